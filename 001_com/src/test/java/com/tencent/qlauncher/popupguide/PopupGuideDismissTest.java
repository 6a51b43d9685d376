package com.tencent.qlauncher.popupguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.tencent.action.util.FeatureSwitch;
import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;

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
 * First start: the new-user guide closes when dismissed, even right after another tap
 * (a class of its own, as PopupGuideTest's next start shows no guide).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PopupGuideDismissTest {

    @Test
    public void theGuideClosesRightAfterAnotherTap() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        ActivityController<Launcher> home = Robolectric.buildActivity(Launcher.class).setup();
        for (int i = 0; i < 40; i++) { // the guide is chosen on its own worker thread
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(PopupGuideTest.hasGuide(home.get().getWindow().getDecorView()));
        FeatureSwitch.isEnabled(); // a tap the switch took a moment before
        LauncherUI.stopPopupGuide();
        assertFalse(PopupGuideTest.hasGuide(home.get().getWindow().getDecorView()));
        home.pause().stop().destroy();
    }
}
