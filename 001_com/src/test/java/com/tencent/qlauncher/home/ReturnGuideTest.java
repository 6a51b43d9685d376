/*
 * Stores a guide promotion through OptManager once the desktop has fully loaded. It then pauses
 * and resumes the Launcher and polls the window for the guide view. Because the message is
 * inserted only after settle returns, it can only show from the resume, not from the first start.
 * There is no tearDown, so the test destroys the activity itself.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.qlauncher.popupguide.PopupGuideTest;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.wehome.component.opt.OptManager;

import TRom.MsgCommCond;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * A promotion the server sent (guide popup type 3, stored) shows when the user comes back to the
 * loaded desktop: LauncherUI.onResume asks the guide chain at position -2.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReturnGuideTest {

    @Test
    public void aStoredPromotionShowsWhenTheDesktopComesBack() throws Exception {
        // Apps are installed before the activity is built, so the desktop loads with them.
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // not the first start: its new-user guide was seen before
        SettingsCloudManager.getInstance().launcherHandler.setBoolean("first_load_end", true);
        GuidePopupOptMsg msg = new GuidePopupOptMsg();
        msg.setServiceMsgId(31);
        msg.setTitle("整理桌面");
        msg.setPopUpType(3);
        msg.setMsgType(2); // a promotion (type 0 offers setting the default desktop)
        msg.setIconUrl("res:///drawable/old_launcher_guide_popup_img_default");
        MsgCommCond cond = new MsgCommCond();
        cond.iThemeFlag = 1; // any theme but -1
        cond.iThemeID = -1;
        msg.setMsgCommCond(cond);

        // Built only after the stored flag and the message are prepared; settle with true waits
        // for the full load.
        ActivityController<Launcher> launcher = Robolectric.buildActivity(Launcher.class).setup();
        LauncherStartTest.settle(launcher.get(), true);
        GuidePopupOptManager.getInstance(); // the guides' store, where a server answer goes
        OptManager.getInstance().insertMsg(msg);
        // Pausing and resuming the loaded activity runs onResume again, which is the path under
        // test.
        launcher.pause().resume();
        boolean shown = false;
        // Up to 100 rounds of 50 ms looper time plus a 50 ms sleep, ending as soon as the guide is
        // found.
        for (int i = 0; i < 100 && !shown; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            shown = PopupGuideTest.hasGuide(launcher.get().getWindow().getDecorView());
        }
        // Destroyed before the assert, since this class has no tearDown.
        launcher.pause().stop().destroy();
        assertTrue(shown);
    }
}
