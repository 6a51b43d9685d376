/*
 * Starts the launcher activity under Robolectric, binds the wallpaper thumbnail service by hand,
 * applies the default theme through ThemeApplier and checks the result. The apply hands work to
 * the theme load thread, whose results come back through the main looper. The test therefore runs
 * the main looper in a polling loop until the system wallpaper id changes. Afterwards the callback
 * must have fired and the applier must no longer be applying. ThemeManager must also report the
 * default theme as current, and the wallpaper id must have grown.
 */
package com.tencent.qlauncher.theme.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperThumbnailService;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.theme.config.ThemeConstants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Applying a theme on the running launcher goes through ThemeApplier (the theme load
 * thread, the icon manager's reload): the theme becomes the current one, its wallpaper is set
 * through the thumbnail service, and the caller is told it was applied.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeApplyTest {
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;

    /**
     * Runs after each test whether it passed or failed; the null check covers a test that failed
     * before the activity was built.
     */
    @After
    public void closeTheDesktop() {
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }

    @Test
    public void applyingTheDefaultThemeMakesItCurrentAndSetsItsWallpaper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        // Robolectric does not create a service for bindService on its own. Registering the
        // component with the binder from a service built here makes any bind to
        // WallpaperThumbnailService during the apply receive that binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // The id before the apply; a later id greater than this one is taken as proof that the
        // theme set a wallpaper.
        int before = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);

        // A one-element array because the anonymous callback may only capture an effectively final
        // local: the array reference stays fixed while the callback writes its element.
        final boolean[] applied = new boolean[1];
        ThemeApplier.getInstance().applyTheme(ThemeConstants.defaultThemeId, true, new ThemeCallback() {
            @Override
            public void onApplied() {
                applied[0] = true;
            }
        });
        // Up to 200 rounds with 25 ms sleeps, about 5 seconds. Each round runs the main looper's
        // pending tasks so results posted back from the load thread can run. The loop ends as soon
        // as the wallpaper id moves.
        for (int k = 0; k < 200 && wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) == before; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(applied[0]);
        // Checked only after the loop, so the applying flag must already be cleared once the
        // wallpaper id has changed and the main looper has run.
        assertFalse(ThemeApplier.getInstance().isApplying());
        assertEquals(ThemeConstants.defaultThemeId, ThemeManager.getInstance().getCurrentThemeId());
        assertTrue("the theme's wallpaper is set", wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
    }
}
