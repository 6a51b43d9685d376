package com.tencent.qlauncher.theme.apply;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Job 2, as far as the start allows (ThemeApplier waits on the desktop): loading a theme the way
 * the theme apply thread does (ThemeManager.loadTheme with apply) makes it the current theme and
 * sets its wallpaper through the thumbnail service; here the built-in default theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeWallpaperTest {

    @Test
    public void applyingTheDefaultThemeSetsItsWallpaper() throws Exception {
        Robolectric.buildActivity(Launcher.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        WallpaperManager wm = WallpaperManager.getInstance(app);
        int before = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);

        ThemeManager.getInstance().loadTheme(true, 0);
        for (int k = 0; k < 200 && wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) == before; k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        assertTrue(ThemeManager.getInstance().isThemeLoaded());
        assertEquals(0, ThemeManager.getInstance().getCurrentThemeId());
        assertTrue("the theme's wallpaper is set", wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
    }
}
