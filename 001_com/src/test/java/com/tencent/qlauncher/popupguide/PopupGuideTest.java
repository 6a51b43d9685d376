/*
 * Starts the Launcher twice in paused looper mode and checks that a shown GuidePopupView is in the
 * window after the first start only. Whatever the first start stores must survive its destroy and
 * keep the second start from showing the guide.
 */
package com.tencent.qlauncher.popupguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.StartRunner;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.popupguide.view.GuidePopupView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import android.os.Environment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * First start: the new-user guide pops up over the desktop once the first start has
 * loaded (LauncherInitRunnable -> LauncherUI.startPopupGuide); the next start shows none.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PopupGuideTest {

    /**
     * In paused mode the clock moves only when told. Each of the 40 rounds advances the main
     * looper by 50 ms and sleeps 50 ms of real time so the worker thread can run, about 2 s in
     * all.
     */
    private static void idle() throws InterruptedException {
        // The guide is chosen on its own worker thread and shown on the main thread.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    public static boolean hasGuide(View v) {
        // isShown is true only when the view and all its ancestors are visible and attached, so a
        // popup that is present but hidden does not count.
        if (v instanceof GuidePopupView && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasGuide(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void theGuideShowsOnTheFirstStartOnly() throws Exception {
        StartRunner.installApps();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        // setup() runs create, start, resume and makes the window visible, which starts the
        // first-start loading that shows the guide.
        ActivityController<Launcher> first = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        assertTrue(hasGuide(first.get().getWindow().getDecorView()));
        // The first launcher is fully destroyed before the second is built, so the second start
        // runs on its own.
        first.pause().stop().destroy();
ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted

        ActivityController<Launcher> second = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        // The same waiting time as the first start is given, so the absence of a guide is not just
        // a guide that has not appeared yet.
        assertFalse(hasGuide(second.get().getWindow().getDecorView()));
        second.pause().stop().destroy();
    }
}
