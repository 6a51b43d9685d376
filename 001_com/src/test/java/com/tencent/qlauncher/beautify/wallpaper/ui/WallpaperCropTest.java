/*
 * Two Robolectric tests of the crop screen. startWithPicture starts the desktop, binds the
 * thumbnail service, registers free storage and writes a 600x900 blue PNG into the app's files.
 * pressSet clicks set, skips the services the desktop queued at start-up until it reaches the crop
 * service's intent, and runs that service by hand, since Robolectric runs no started service. The
 * first test checks the broadcast result and the heights of the cropped file and the set
 * wallpaper. The second passes a gallery result to the local page, feeds the crop screen's result
 * back, and taps the detail page's button until the wallpaper changes.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qlauncher.beautify.BeautifyLocalActivity;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperCropService;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperThumbnailService;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperConstants;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperPageView;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A local picture opened in the crop screen is cropped by the crop service when "set" is
 * pressed: the service writes a screen-high wallpaper file and reports it to the screen, which
 * has the thumbnail service set it as the wallpaper and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperCropTest {
    /** The desktop this test starts; it is closed after the test, as the system does, so no later test finds it. */
    private ActivityController<Launcher> launcherController;

    @After
    public void closeTheDesktop() {
        // Null when the test failed before the desktop was started.
        if (launcherController != null) {
            launcherController.pause().stop().destroy();
        }
    }

    /**
     * Up to 200 rounds; idle() runs every task due now without moving the clock, and the 25 ms
     * sleep lets background threads progress, about 5 s in all.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** The desktop runs, the wallpaper service is bound, the storage has room; returns a picture to crop. */
    private File startWithPicture(Application app) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the host: storage is mounted
        launcherController = Robolectric.buildActivity(Launcher.class).setup();
        Intent bind = new Intent(app, WallpaperThumbnailService.class);
        // Registered for the component as a whole, so binds not matched to a specific intent still
        // get this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, WallpaperThumbnailService.class),
                Robolectric.buildService(WallpaperThumbnailService.class, bind).create().get().onBind(bind));
        // a mounted storage with free room for the cropped file
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The arguments are total, free and available blocks, all 100000, so the whole external
        // disk reads as free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        File picture = new File(app.getFilesDir(), "sea.png");
        // A 600x900 picture has a 2:3 aspect, so fitting it to the screen's height forces a real
        // scale and crop.
        Bitmap bitmap = Bitmap.createBitmap(600, 900, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return picture;
    }

    /**
     * A typed depth-first search: the view itself is tested first, then its children in order; it
     * returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The ViewGroup test sits in the loop condition, so a leaf view ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Presses the crop screen's set button; the system runs the crop service it starts. */
    private static void pressSet(Application app, WallpaperCropActivity crop) {
        crop.findViewById(R.id.wallpaper_crop_set_wallpaper_btn).performClick();
        // The desktop's own start-up services (e.g. the signature check) come first.
        Intent started = shadowOf(app).getNextStartedService();
        // Skips intents with no component or with another class; when the queue runs out the
        // search ends with null and 432 fails.
        while (started != null && (started.getComponent() == null
                || !WallpaperCropService.class.getName().equals(started.getComponent().getClassName()))) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // Built from the exact started intent so the service sees the extras the crop screen set;
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(WallpaperCropService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void setCropsTheLocalPictureAndMakesItTheWallpaper() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = startWithPicture(app);
        final List<Intent> results = new CopyOnWriteArrayList<Intent>();
        // Registered before the crop screen opens, so no crop callback broadcast can be missed.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent);
            }
        }, new IntentFilter(WallpaperConstants.cropCallbackAction));

        // The current id is kept to compare with after the set, since ids rise with each new
        // wallpaper.
        int before = WallpaperManager.getInstance(app).getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        Intent open = new Intent(app, WallpaperCropActivity.class)
                .putExtra("crop_file_path", picture.getAbsolutePath())
                .putExtra("crop_source_type", 1);
        final WallpaperCropActivity crop =
                Robolectric.buildActivity(WallpaperCropActivity.class, open).setup().visible().get();
        // cropOverlay is assigned once the picture has loaded, which happens after setup returns.
        waitFor(() -> crop.cropOverlay != null);
        assertNotNull("the picture is loaded into the crop view", crop.cropOverlay);

        pressSet(app, crop);

        waitFor(() -> !results.isEmpty());
        // One press must give exactly one callback.
        assertEquals(1, results.size());
        // The default false makes a missing crop_result extra fail the check.
        assertTrue(results.get(0).getBooleanExtra("crop_result", false));
        File cropped = new File(results.get(0).getStringExtra("crop_file_path"));
        assertTrue(cropped.isFile());
        Bitmap wallpaper = BitmapFactory.decodeFile(cropped.getPath());
        // The cropped file's height must equal the crop screen's screen height.
        assertEquals(crop.screenHeight, wallpaper.getHeight());

        // the screen hands the file on to be set, then closes
        WallpaperManager wm = WallpaperManager.getInstance(app);
        // Finishing follows the callback, so this waits for the hand-off to complete.
        waitFor(() -> crop.isFinishing());
        assertTrue(crop.isFinishing());
        assertTrue(wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) > before);
        ParcelFileDescriptor set = wm.getWallpaperFile(WallpaperManager.FLAG_SYSTEM);
        // The set wallpaper must be the cropped, screen-high picture, not the 900-high source.
        assertEquals(crop.screenHeight, BitmapFactory.decodeFileDescriptor(set.getFileDescriptor()).getHeight());
    }

    /**
     * The local page's gallery pick: the crop screen saves the picture among the local wallpapers,
     * the page lists it on return, and its detail page sets it as the wallpaper.
     */
    @Test
    public void anImportedPictureIsListedAndCanBeSet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = startWithPicture(app);
        BeautifyLocalActivity local = Robolectric.buildActivity(BeautifyLocalActivity.class,
                new Intent(app, BeautifyLocalActivity.class).putExtra(BeautifyLocalActivity.BEAUTIFY_EXTRA_PAGE, 1))
                .setup().visible().get();
        // The page view is added only after setup, so it is found by polling the decor view.
        waitFor(() -> find(local.getWindow().getDecorView(), WallpaperPageView.class) != null);
        WallpaperPageView page = find(local.getWindow().getDecorView(), WallpaperPageView.class);
        // the gallery hands back the picture; the crop screen saves it
        local.onActivityResult(BeautifyLocalActivity.REQUEST_CODE_GET_CONTENT, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(local).getNextStartedActivityForResult().intent;
        final WallpaperCropActivity crop =
                Robolectric.buildActivity(WallpaperCropActivity.class, cropIntent).setup().visible().get();
        waitFor(() -> crop.cropOverlay != null);
        pressSet(app, crop);
        waitFor(() -> crop.isFinishing());
        // The crop screen's result is returned to the local page as on a real return, which
        // prompts the page to reload its list.
        shadowOf(local).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        waitFor(() -> !page.getWallpaperList().isEmpty());
        List listed = page.getWallpaperList();
        assertEquals(1, listed.size());
        WallpaperItem imported = (WallpaperItem) listed.get(0);
        // The listed item's path lies under wallpaper/other, where the crop screen saved its copy
        // of the picture.
        assertTrue(imported.protoUrl.contains("wallpaper/other"));

        // a tap opens its detail page, whose button sets it (a tap before the picture shows asks to wait)
        page.onItemClick(page, imported);
        WallpaperDetailActivity detail = Robolectric.buildActivity(WallpaperDetailActivity.class,
                shadowOf(local).getNextStartedActivity()).setup().visible().get();
        WallpaperManager wm = WallpaperManager.getInstance(app);
        int before = wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM);
        View button = detail.findViewById(R.id.wallpaper_detail_text_btn_right);
        // Up to 400 rounds of about 25 ms each. The button is pressed on rounds 0, 40, 80 and so
        // on, about one second apart, so a press made before the picture is ready is retried. The
        // loop stops as soon as the wallpaper id changes.
        for (int k = 0; k < 400 && wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) == before; k++) {
            if (k % 40 == 0) {
                button.performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // A different id suffices here; a new wallpaper was set only if the id moved.
        assertTrue("the imported picture is the wallpaper", wm.getWallpaperId(WallpaperManager.FLAG_SYSTEM) != before);
    }
}
