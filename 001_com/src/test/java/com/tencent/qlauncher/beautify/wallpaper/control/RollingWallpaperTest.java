package com.tencent.qlauncher.beautify.wallpaper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 3: a saved wallpaper chosen on the rolling-wallpaper page becomes the wallpaper once the
 * rolling interval has passed and the desktop comes to the front.
 */
@RunWith(RobolectricTestRunner.class)
public class RollingWallpaperTest {
    private ActivityController<Launcher> launcherController;

    @After
    public void tearDown() {
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    @Test
    public void aChosenWallpaperIsSetWhenTheIntervalHasPassed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        // a wallpaper saved earlier (as the swap popup's "save" keeps one): a 600x1000 picture
        Bitmap picture = Bitmap.createBitmap(600, 1000, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(0x40, 0xA0, 0x60));
        File file = new File(WallpaperHelper.getWallpaperDir(), "saved.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperItem saved = new WallpaperItem();
        saved.id = 31;
        saved.protoUrl = file.getPath();
        saved.thumbnailUrl = file.getPath();
        saved.origin = 1;
        saved.source = 4;
        assertTrue(WallpaperDataHelper.saveWallpaper(app, saved));

        // the rolling page, opened from the local wallpapers screen (which is loading its list): select all, confirm
        WallpaperDataManager.getInstance().refreshWallpapers();
        Intent open = new Intent(app, WallpaperGroupListActivity.class).putExtra("pageType", "set_rolling_wallpaper");
        ActivityController<WallpaperGroupListActivity> page =
                Robolectric.buildActivity(WallpaperGroupListActivity.class, open).setup().visible();
        View choose = page.get().findViewById(R.id.set_rolling_wallpaper_choose_btn);
        waitFor(() -> choose.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        page.get().findViewById(R.id.set_rolling_wallpaper_confirm).performClick();
        waitFor(() -> !WallpaperDataManager.getInstance().loadAllWallpapers().isEmpty());
        assertTrue(SettingsCloudManager.getInstance().launcherHandler.getBoolean("repeat_play_wallpaper"));
        page.pause().stop().destroy();

        // the last switch was four hours ago (the interval is three)
        SettingsCloudManager.getInstance().launcherHandler.putLong("repeat_play_wallpaper_cur_time",
                System.currentTimeMillis() - 4 * 3600 * 1000L);
        WallpaperManager wm = WallpaperManager.getInstance(app);
        int before = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        waitFor(() -> wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        assertTrue(wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        Bitmap set = BitmapFactory.decodeFileDescriptor(wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM).getFileDescriptor());
        // the saved 600x1000 picture, scaled to the screen's height
        assertEquals(60 * set.getHeight() / 100, set.getWidth(), 1);
    }
}
