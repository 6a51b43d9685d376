package com.tencent.qlauncher.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.KeyEvent;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.edit.gridview.TwoWayGridView;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;
import com.tencent.qqlauncher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The desktop menu the menu key opens, with its row of quick switches.
 */
@RunWith(RobolectricTestRunner.class)
public class DesktopMenuTest {

    private static void idle(int frames) {
        for (int i = 0; i < frames; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void wifiSwitchInTheMenuRowTurnsWifiOver() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Launcher home = Robolectric.buildActivity(Launcher.class).setup().get();
        idle(50);
        // the user closes the new-user guide and presses the menu key
        GuidePopupOptManager.getInstance().dismissCurrentPopup();
        home.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        idle(30);
        assertTrue(home.getLauncherUI().isDesktopMenuShown());

        TwoWayGridView row = (TwoWayGridView) home.findViewById(R.id.desktop_quick_switch_container);
        ViewGroup cells = (ViewGroup) row.getChildAt(0);
        // the stored order starts with the flashlight (0), then Wi-Fi (1); the customize cell ends the row
        assertEquals(10, cells.getChildCount());
        WifiManager wifi = (WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean before = wifi.isWifiEnabled();

        View wifiCell = cells.getChildAt(1);
        assertNotNull(wifiCell);
        wifiCell.performClick();
        idle(5);

        assertEquals(!before, wifi.isWifiEnabled());
    }
}
