package com.tencent.qlauncher.beautify.wallpaper.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperDataHelper;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallpaperGroupListActivity;
import com.tencent.qlauncher.beautify.wallpaper.view.WallpaperItemView;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperPageView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * On the local wallpaper page, 轮播壁纸 -> select all -> confirm turns rolling on for the
 * saved wallpapers and closes the page; once the interval has passed, the desktop coming to the front sets one of them.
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

    private static void waitFor(BooleanSupplier done, int steps) throws InterruptedException {
        for (int i = 0; i < steps && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
    }

    /** A wallpaper saved earlier (as the swap popup's "save" keeps one): a 720x1280 picture of one colour. */
    private static void save(int id, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(WallpaperHelper.getWallpaperDir(), "saved" + id + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WallpaperItem saved = new WallpaperItem();
        saved.id = id;
        saved.protoUrl = file.getPath();
        saved.thumbnailUrl = file.getPath();
        saved.origin = 1;
        saved.source = 4;
        assertTrue(WallpaperDataHelper.saveWallpaper(RuntimeEnvironment.getApplication(), saved));
    }

    @Test
    public void aChosenWallpaperIsSetWhenTheIntervalHasPassed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        save(41, Color.RED);
        save(42, Color.BLUE);
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        waitFor(() -> false, 20);

        // the local wallpaper page, its list loaded; its more menu's 轮播壁纸 opens the rolling page
        launcherController.pause();
        Intent local = new Intent(app, BeautifyLocalActivity.class).putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, 1);
        ActivityController<BeautifyLocalActivity> localPage = Robolectric.buildActivity(BeautifyLocalActivity.class, local).setup().visible();
        waitFor(() -> WallpaperDataManager.getInstance().getLoadStatus(2) == 0, 200);
        localPage.get().findViewById(R.id.set_rolling_wallpaper_btn).performClick();
        Intent open = shadowOf(localPage.get()).getNextStartedActivity();
        assertEquals(WallpaperGroupListActivity.class.getName(), open.getComponent().getClassName());
        localPage.pause();
        ActivityController<WallpaperGroupListActivity> page = Robolectric.buildActivity(WallpaperGroupListActivity.class, open).setup().visible();
        // select all, confirm
        View choose = page.get().findViewById(R.id.set_rolling_wallpaper_choose_btn);
        waitFor(() -> choose.getVisibility() == View.VISIBLE, 200);
        assertEquals(View.VISIBLE, choose.getVisibility());
        choose.performClick();
        page.get().findViewById(R.id.set_rolling_wallpaper_confirm).performClick();
        assertTrue("confirm closes the page", page.get().isFinishing());
        assertTrue(SettingsCloudManager.getInstance().launcherHandler.getBoolean("repeat_play_wallpaper"));
        assertEquals(2, WallpaperDataManager.getInstance().loadAllWallpapers().size());
        page.pause().stop().destroy();
        localPage.stop().destroy();

        // the last switch was four hours ago (the interval is three); back to the desktop
        SettingsCloudManager.getInstance().launcherHandler.putLong("repeat_play_wallpaper_cur_time",
                System.currentTimeMillis() - 4 * 3600 * 1000L);
        WallpaperManager wm = WallpaperManager.getInstance(app);
        int before = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        launcherController.resume();
        // set by the rolling switch, which notes the time of the switch
        BooleanSupplier switched = () -> SettingsCloudManager.getInstance().launcherHandler
                .getLong("repeat_play_wallpaper_cur_time", 0L) > System.currentTimeMillis() - 60 * 1000L;
        waitFor(() -> wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before && switched.getAsBoolean(), 200);
        assertTrue(wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        assertTrue(switched.getAsBoolean());
    }

    /** On the local wallpaper page, a long press selects a saved wallpaper; 删除 and OK delete it. */
    @Test
    public void aSelectedWallpaperIsDeletedOnConfirm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        save(43, Color.GREEN);
        File saved = new File(WallpaperHelper.getWallpaperDir(), "saved43.jpg");
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        waitFor(() -> false, 20);

        launcherController.pause();
        Intent local = new Intent(app, BeautifyLocalActivity.class).putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, 1);
        ActivityController<BeautifyLocalActivity> localPage = Robolectric.buildActivity(BeautifyLocalActivity.class, local).setup().visible();
        WallpaperPageView page = (WallpaperPageView) localPage.get().findViewById(R.id.wallpaper_local_view);
        waitFor(() -> page.getWallpaperList() != null && !page.getWallpaperList().isEmpty(), 200);
        assertEquals(1, page.getWallpaperList().size());
        // a long press selects it; 删除, then OK in the dialog
        WallpaperSwapTest.find(page, WallpaperItemView.class).performLongClick();
        localPage.get().findViewById(R.id.wallpaper_delete_wallpaper).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
        waitFor(() -> page.getWallpaperList().isEmpty(), 200);
        assertTrue(page.getWallpaperList().isEmpty());
        assertTrue("the picture is deleted", !saved.exists());
        localPage.pause().stop().destroy();
    }
}
