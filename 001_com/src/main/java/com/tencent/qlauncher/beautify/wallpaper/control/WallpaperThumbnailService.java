/*
 * Android service that sets the system wallpaper from a file path, a resource id or a bitmap, and
 * tests whether the current wallpaper has a blank left edge. Paths that decode or scale go through
 * decodeScaledBitmap or scaleBitmap. These fit the image to the screen's real height and to its
 * width, doubled for images wider than tall. The result then goes to setBitmapWallpaper, which
 * JPEG-encodes it in memory and streams it to WallpaperManager. Every setStream call here runs
 * under a lock on the class object, together with the desired-size update where one is made.
 * Clients reach the service through the ThumbnailServiceStub returned by onBind.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.app.Service;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.tencent.component.db.util.CursorCloser;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.device.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WallpaperThumbnailService extends Service {
    /**
     * Built with this service and returned by every onBind call.
     */
    private WallpaperRequestStub binder = new ThumbnailServiceStub(this);
    /**
     * Set in onCreate; applyBitmap passes it on for the desired-size update, so it is null until
     * the service has been created.
     */
    Context appContext;

    /**
     * Applies a wallpaper by source type: 1 means source is a file path, 2 means source is a resource id
     * in decimal text. Any exception, or any other type, returns false.
     */
    public static boolean applyWallpaper(Context context, int type, String source, boolean asIs) {
        boolean success = false;
        FileInputStream fileInputStream = null;
        WallpaperManager instance = WallpaperManager.getInstance(LauncherApp.getInstance());
        if (instance != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Decodes with inJustDecodeBounds set, so options should come back holding the image
            // bounds that applyDesiredDimensionsForImage and decodeScaledBitmap read later.
            WallpaperHelper.loadBitmap(context, type, source, options);
            try {
                if (type == 1) {
                    File file = new File(source);
                    // A type 1 source that is empty, or that names no existing file, falls through
                    // with success false.
                    if (!TextUtils.isEmpty(source) && file.exists()) {
                        // When asIs is true the file is streamed to the system as is, with no
                        // rescaling; otherwise it is decoded at screen scale first.
                        if (asIs) {
                            fileInputStream = new FileInputStream(file);
                            // The desired-size update and setStream run as one step against the
                            // other wallpaper writes in this class.
                            synchronized (WallpaperThumbnailService.class) {
                                WallpaperHelper.applyDesiredDimensionsForImage(context, options);
                                instance.setStream(fileInputStream);
                            }
                            // Returning inside try still runs finally, which closes the file
                            // stream.
                            return true;
                        }
                        // Scaled path: the decoded bitmap goes to setBitmapWallpaper, and a null
                        // decode leaves success false.
                        Bitmap scaledBitmap = decodeScaledBitmap(context, source, options);
                        if (scaledBitmap != null) {
                            success = setBitmapWallpaper(context, scaledBitmap);
                        }
                    }
                } else if (type == 2) {
                    // A non-numeric source throws NumberFormatException, which is caught, so the
                    // method returns false.
                    instance.setResource(Integer.parseInt(source));
                    return true;
                }
            } catch (Exception e) {
            } finally {
                CursorCloser.closeQuietly(fileInputStream);
            }
        }
        // False when the manager is missing, when the type is neither 1 nor 2, or when any step
        // threw.
        return success;
    }

    public final boolean applyBitmap(Context context, Bitmap bitmap, boolean scale) {
        if (bitmap == null) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The desired size is set here from the original size; setBitmapWallpaper sets it again
        // from the bitmap it receives. For example, with scale true on a 1080 by 1920 screen, a
        // 4320 by 1920 bitmap ends at 2160 by 960.
        WallpaperHelper.applyDesiredDimensions(this.appContext, width, height);
        return setBitmapWallpaper(context, scale ? scaleBitmap(context, bitmap) : bitmap);
    }

    private static Bitmap scaleBitmap(Context context, Bitmap bitmap) {
        if (bitmap != null && bitmap.isRecycled()) {
            return null;
        }
        int width = ScreenMetrics.getInstance(context).getWidth();
        int realHeight = ScreenMetrics.getInstance(context).getRealHeight();
        int bitmapWidth = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (bitmapWidth > height) {
            // Bitmaps wider than tall get twice the screen width as their limit.
            width *= 2;
        }
        if (bitmapWidth <= width && height <= realHeight) {
            // A bitmap within both limits is returned unchanged, with no copy.
            return bitmap;
        }
        float scale = ((float) width) / ((float) bitmapWidth);
        float heightScale = ((float) realHeight) / ((float) height);
        try {
            // The tighter ratio keeps the aspect ratio. On 1080 by 1920 with a 4320 by 1920
            // bitmap, the limits are 2160 and 1920 and the ratios are 0.5 and 1.0, giving 2160 by
            // 960.
            scale = Math.min(scale, heightScale);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            return BitmapLoader.getInstance().cropBitmap(bitmap, 0, 0, bitmapWidth, height, matrix, true);
        } catch (Exception e) {
            // If scaling throws, the unscaled bitmap is used.
            return bitmap;
        }
    }

    /**
     * Streams the file to WallpaperManager untouched, under the class lock and without any
     * desired-size update. Returns false for an empty path, a missing file or an IOException.
     */
    public static boolean setWallpaperFromFile(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        FileInputStream fileInputStream = null;
        synchronized (WallpaperThumbnailService.class) {
            try {
                fileInputStream = new FileInputStream(file);
                WallpaperManager.getInstance(context).setStream(fileInputStream);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                CursorCloser.closeQuietly(fileInputStream);
            }
        }
    }

    /**
     * Decodes the file at path so it fits the screen. It expects options to already hold the
     * bounds from a bounds-only decode, and it changes options in place.
     */
    private static Bitmap decodeScaledBitmap(Context context, String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        int width = ScreenMetrics.getInstance(context).getWidth();
        int realHeight = ScreenMetrics.getInstance(context).getRealHeight();
        // Cleared so that the loadBitmap calls below decode pixels rather than only bounds.
        options.inJustDecodeBounds = false;
        try {
            // landscape images span two screens horizontally
            if (options.outWidth > options.outHeight) {
                width *= 2;
            }
            // There are three cases: larger than a limit on either side; smaller on both sides;
            // otherwise at least one side equals its limit and none exceeds it, and that case
            // decodes as is.
            if (options.outWidth > width || options.outHeight > realHeight) {
                // Subsampling shrinks the image while decoding; any excess that remains is removed
                // by the matrix scale below.
                options.inSampleSize = BitmapLoader.calculateInSampleSize(options, width, realHeight);
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inJustDecodeBounds = false;
                bitmap = WallpaperHelper.loadBitmap(context, 1, path, options);
                if (bitmap == null) {
                    return bitmap;
                }
                if (bitmap.getWidth() > width || bitmap.getHeight() > realHeight) {
                    // For example, with limits of 1080 by 1920 and a 1500 by 2000 decode,
                    // min(0.72, 0.96) is 0.72, giving about 1080 by 1440.
                    float scale = Math.min(((float) width) / ((float) bitmap.getWidth()), ((float) realHeight) / ((float) bitmap.getHeight()));
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    return BitmapLoader.getInstance().cropBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
            } else if (options.outWidth < width && options.outHeight < realHeight) {
                bitmap = WallpaperHelper.loadBitmap(context, 1, path, options);
                if (bitmap == null) {
                    return bitmap;
                }
                // This is the upscale case. A 540 by 800 image on a 1080 by 1920 screen gives
                // min(2.0, 2.4) = 2.0, so the result is 1080 by 1600.
                float scale = Math.min(((float) width) / ((float) options.outWidth), ((float) realHeight) / ((float) options.outHeight));
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                return BitmapLoader.getInstance().cropBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
            } else {
                bitmap = WallpaperHelper.loadBitmap(context, 1, path, options);
            }
        } catch (Exception e) {
        }
        // After an exception, whatever was decoded so far is returned, or null.
        return bitmap;
    }

    private static boolean setBitmapWallpaper(Context context, Bitmap bitmap) {
        boolean success = false;
        if (bitmap != null) {
            WallpaperManager instance = WallpaperManager.getInstance(LauncherApp.getInstance());
            if (instance != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(2048);
                // Encoded as JPEG at quality 100 into memory; if compress returns false, nothing
                // is set and the result is false.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream)) {
                    ByteArrayInputStream byteArrayInputStream = null;
                    try {
                        byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                        synchronized (WallpaperThumbnailService.class) {
                            // The desired size comes from the bitmap actually being set, inside
                            // the same lock as setStream.
                            WallpaperHelper.applyDesiredDimensions(context, bitmap.getWidth(), bitmap.getHeight());
                            instance.setStream(byteArrayInputStream);
                        }
                        // Any exception from building the stream or from the manager leaves
                        // success false.
                        success = true;
                    } catch (Exception e) {
                    } finally {
                        CursorCloser.closeQuietly(byteArrayInputStream);
                        CursorCloser.closeQuietly(byteArrayOutputStream);
                        if (bitmap != null && bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        return success;
    }

    // Checks whether the current wallpaper's first pixel column is entirely black or transparent.
    final boolean isBlankEdgeWallpaper() {
        Drawable drawable = null;
        boolean blank = false;
        WallpaperManager instance = WallpaperManager.getInstance(LauncherApp.getInstance());
        if (instance == null) {
            return false;
        }
        // Only static wallpapers are examined; a live wallpaper has WallpaperInfo and returns
        // false.
        if (instance.getWallpaperInfo() == null) {
            instance.getDesiredMinimumHeight();
            instance.getDesiredMinimumWidth();
            try {
                // If getDrawable throws, drawable stays null and the method returns false.
                drawable = instance.getDrawable();
            } catch (Exception e) {
            }
            if (drawable != null && (drawable instanceof BitmapDrawable)) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                if (bitmap == null || bitmap.isRecycled()) {
                    return false;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width == height) {
                    // A square bitmap counts as blank with no scan.
                    return true;
                }
                int max = Math.max(ScreenMetrics.getInstance(this).getWidth(), ScreenMetrics.getInstance(this).getRealHeight());
                int min = Math.min(ScreenMetrics.getInstance(this).getWidth(), ScreenMetrics.getInstance(this).getRealHeight());
                if (width < min || height < max) {
                    // False when the bitmap is narrower than the shorter screen side or shorter
                    // than the longer one.
                    return false;
                }
                if (width != height) {
                    int[] pixels = new int[height];
                    // If the bitmap is recycled here, the zero-filled array reads as transparent,
                    // so every row matches and the result is blank.
                    if (!bitmap.isRecycled()) {
                        try {
                            // Reads only column x = 0, one pixel per row, into pixels; stride 1
                            // packs the pixels one after another.
                            bitmap.getPixels(pixels, 0, 1, 0, 0, 1, height);
                        } catch (IllegalStateException e) {
                            return false;
                        }
                    }
                    int row = 0;
                    while (true) {
                        if (row >= height) {
                            // Every row matched, so the left edge is blank.
                            blank = true;
                            break;
                        }
                        int pixel = pixels[row];
                        // Any other pixel means the edge is not blank.
                        if (!(pixel == Color.BLACK || pixel == Color.TRANSPARENT)) {
                            blank = false;
                            break;
                        }
                        row++;
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        // This runs only after a pixel scan, on API 14 and above; square and
                        // undersized bitmaps return before reaching it.
                        DeviceUtils.refreshWallpaperManager(instance);
                    }
                } else {
                    blank = true;
                }
            }
        }
        return blank;
    }

    public void onCreate() {
        super.onCreate();
        // Android calls onCreate before onBind, so appContext is in place before any client holds
        // the binder.
        this.appContext = LauncherApp.getInstance();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // Adds nothing to the default start behavior.
        return super.onStartCommand(intent, flags, startId);
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
