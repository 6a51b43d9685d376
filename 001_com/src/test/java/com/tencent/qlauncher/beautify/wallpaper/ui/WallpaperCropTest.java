package com.tencent.qlauncher.beautify.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperCropService;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperThumbnailService;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Job 3: a local picture opened in the crop screen is cropped by the crop service when "set" is
 * pressed: the service writes a screen-high wallpaper file and reports it to the screen, which
 * has the thumbnail service set it as the wallpaper and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCropTest {

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void setCropsTheLocalPictureAndMakesItTheWallpaper() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        Robolectric.buildActivity(Launcher.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        // a mounted storage with free room for the cropped file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File picture = new File(app.getFilesDir(), "sea.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        final List<Intent> results = new CopyOnWriteArrayList<Intent>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(WallpaperConstants.cropCallbackAction));

        int before = WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        Intent open = new Intent(app, WallpaperCropActivity.class)
                .putExtra("crop_file_path", picture.getAbsolutePath())
                .putExtra("crop_source_type", 1);
        final WallpaperCropActivity crop =
                Robolectric.buildActivity(WallpaperCropActivity.class, open).setup().visible().get();
        waitFor(() -> crop.cropOverlay != null);
        assertNotNull("the picture is loaded into the crop view", crop.cropOverlay);

        crop.findViewById(R.id.wallpaper_crop_set_wallpaper_btn).performClick();
        // The desktop's own start-up services (e.g. the signature check) come first.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && (started.getComponent() == null
                || !WallpaperCropService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(WallpaperCropService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(WallpaperCropService.class, started).create().startCommand(0, 1);

        waitFor(() -> !results.isEmpty());
        assertEquals(1, results.size());
        assertTrue(results.get(0).getBooleanExtra("crop_result", false));
        File cropped = new File(results.get(0).getStringExtra("crop_file_path"));
        assertTrue(cropped.isFile());
        Bitmap wallpaper = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(crop.screenHeight, wallpaper.getHeight());

        // the screen hands the file on to be set, then closes
        WallpaperManager wm = WallpaperManager.getInstance(app);
        waitFor(() -> crop.isFinishing());
        assertTrue(crop.isFinishing());
        assertTrue(wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        ParcelFileDescriptor set = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        assertEquals(crop.screenHeight, BitmapFactory.decodeFileDescriptor(set.getFileDescriptor()).getHeight());
    }
}
