/*
 * Checks the float view setting and its service end to end. The first test stores the flag as off,
 * opens SettingsActivity on the float view page, clicks the view with id 4097 and expects
 * FloatViewService to be started. It then runs that service itself, waits for the static floatView
 * to be attached, taps touch_img and expects openPanel to be set. The second test clicks the same
 * view with the flag as it starts and expects the service stopped and false stored. The service's
 * static fields are what both tests read.
 */
package com.tencent.qlauncher.lite.touchtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The float view page of the settings switches the ball on, which starts the service;
 * the service shows the ball in its own window, and a tap on the ball opens the panel.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatViewServiceTest {

    @Test
    public void theSettingStartsTheBallAndATapOpensThePanel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("open_floatview", false); // the user had switched it off
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("key_setting_page_id", "key_settingfloat_view"))
                .setup().get();
        // Clears services started during activity setup, so getNextStartedService returns the one
        // the click started.
        shadowOf(app).clearStartedServices(); // the app's own start runs the plugin service
        settings.findViewById(4097).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(FloatViewService.class.getName(), started.getComponent().getClassName());

        // Robolectric does not run a started service by itself; the service is built from the
        // click's intent and given onCreate and onStartCommand with flags 0 and start id 1.
        ServiceController<FloatViewService> service = Robolectric.buildService(FloatViewService.class, started)
                .create().startCommand(0, 1);
        // Up to 100 rounds of a 20 ms sleep and a main looper idle, about 2 s, because floatView
        // may be set only after posted work runs.
        for (int i = 0; i < 100 && FloatViewService.floatView == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(FloatViewService.floatView);
        assertTrue(FloatViewService.floatView.isAttachedToWindow());

        FloatViewService.floatView.findViewById(R.id.touch_img).performClick();
        // Advances the looper 300 ms so the tap's work runs before openPanel is checked.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNotNull(FloatViewService.openPanel);
        service.destroy();
    }

    @Test
    public void theFirstTapOnTheSwitchTurnsTheBallOff() {
        Application app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                new Intent(app, SettingsActivity.class).putExtra("key_setting_page_id", "key_settingfloat_view"))
                .setup().get();
        settings.findViewById(4097).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertNotNull(stopped);
        assertEquals(FloatViewService.class.getName(), stopped.getComponent().getClassName());
        // The default passed is true, so this passes only if false was actually stored.
        assertFalse(SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true));
    }
}
