/*
 * Measures the desktop's page transition: it scrolls the Workspace halfway between its first two
 * pages, draws it, and reads the first page's alpha. The alpha is 1 before any choice and 0.5 once
 * the fade effect is picked. The pick goes through a real SettingsActivity. The desktop-effect
 * entry on the current settings page is clicked, frames are drawn so its page comes up, and the
 * option the test holds as fade, found by tag, is clicked. The already-running Workspace is then
 * measured again.
 */
package com.tencent.qlauncher.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingPagedView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A screen effect picked on the settings' effect page shows on the desktop at once. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScreenEffectTest {
    /**
     * Destroyed in tearDown; the SettingsActivity is left as built.
     */
    private ActivityController<Launcher> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * 40 rounds of 20 ms looper time with 50 ms real sleeps: 800 ms of scheduled time and about 2
     * seconds of clock.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** The alpha the desktop gives its first page when halfway between the first two. */
    private static float alphaHalfwayBetweenPages(Workspace workspace) {
        // Half the width puts the view halfway from page 0 to page 1; a width of 480 gives scrollX
        // 240.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        // The alpha is read after a full draw into a throwaway bitmap, so it reflects what that
        // draw pass left on the page.
        workspace.draw(new Canvas(Bitmap.createBitmap(workspace.getWidth(), workspace.getHeight(),
                Bitmap.Config.ARGB_8888)));
        return workspace.getChildAt(0).getAlpha();
    }

    @Test
    public void effectPickedInTheSettingsShowsOnTheDesktop() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        controller = Robolectric.buildActivity(Launcher.class).setup();
        idle();
        Workspace workspace = controller.get().getWorkspace();
        // At least two pages are needed to stand between them.
        assertTrue(workspace.getChildCount() > 1);
        assertEquals("no effect: the pages slide", 1f, alphaHalfwayBetweenPages(workspace), 0.01f);

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        // The first child of the settings content is the paged view, and the effect entry is
        // looked up on its current page.
        SettingPagedView pages = (SettingPagedView) ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        pages.getChildAt(pages.getCurrentPage()).findViewById(R.id.key_desktop_effect).performClick();
        // A 480 by 800 frame is drawn in each of 40 rounds of 20 ms looper time, so the effect
        // page's layout and animation advance as they would on a screen.
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            settings.getWindow().getDecorView().draw(new Canvas(frame));
        }
        // The tag is an Integer, so Integer.valueOf(3) matches it through equals.
        View fade = settings.getWindow().getDecorView().findViewWithTag(Integer.valueOf(3));
        fade.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("the fade effect: both pages half shown", 0.5f, alphaHalfwayBetweenPages(workspace), 0.01f);
    }
}
