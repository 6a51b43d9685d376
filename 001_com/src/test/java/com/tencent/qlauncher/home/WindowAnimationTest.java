/*
 * Sets the reported device manufacturer, starts the Launcher and polls until its window's
 * windowAnimations attribute is no longer 0. It then compares that style id with the one expected
 * for that manufacturer. The helper stores the controller, so tearDown can destroy the activity
 * and put storage back to removed.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.tencent.qqlauncher.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The HOME window gets its transitions by the device's maker (WindowAnimationTask, from Launcher.onCreate). */
@RunWith(RobolectricTestRunner.class)
public class WindowAnimationTest {
    /**
     * Set by windowAnimationsAfterStart; stays null if the build never happened.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    }

    /**
     * Gives 0 if the attribute stays unset through 200 rounds of idling plus 50 ms sleeps, about
     * 10 seconds.
     */
    private int windowAnimationsAfterStart() throws InterruptedException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(Launcher.class).setup();
        Launcher launcher = controller.get();
        for (int i = 0; i < 200 && launcher.getWindow().getAttributes().windowAnimations == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return launcher.getWindow().getAttributes().windowAnimations;
    }

    @Test
    public void theLauncherWindowTakesTheMainStyle() throws Exception {
        // Set before the activity is built, since the style is picked from onCreate onward.
        ShadowBuild.setManufacturer("Google");
        assertEquals(R.style.MainAnimationStyle, windowAnimationsAfterStart());
    }

    @Test
    public void onASamsungPhoneItTakesTheSamsungStyle() throws Exception {
        // Set before start, as in the test above.
        ShadowBuild.setManufacturer("samsung");
        assertEquals(R.style.SamsungAnimationStyle, windowAnimationsAfterStart());
    }
}
