/*
 * Small static file helpers for the assistant. One copies assets into the app's private files
 * folder. Others give a private cache folder, check external storage, name and write PNG
 * screenshots, and give the icon typeface. Every stream is closed in finally through close, which
 * ignores close errors. Failures are logged and come back as false or null, never as exceptions.
 */
package com.tencent.yiya.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import qrom.component.log.QRomLog;

/** Files of the voice assistant: its dictionaries, caches and screenshots. */
public final class FileHelper {
    private static final String TAG = "FileHelper";

    private FileHelper() {
    }

    /** A file under the app's data folder, e.g. "/yiya/pinyin.txt". */
    public static File getFile(Context context, String path) {
        // The path is relative to getFilesDir, so "/yiya/pinyin.txt" lands under files/yiya.
        return new File(context.getFilesDir(), path);
    }

    public static File getDataFile(Context context, String path) {
        return getFile(context, path);
    }

    /** Copies an asset to the file (making its folder); false when the asset can't be read. */
    public static boolean copyAsset(Context context, String assetPath, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // The mkdirs result is not checked; if it fails, the FileOutputStream below throws and
            // the copy returns false.
            dir.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(assetPath);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the asset, which stops the loop; each pass writes only
            // the n bytes just read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            QRomLog.w(TAG, "copyAsset " + assetPath + ": " + e);
            // A partly written file is deleted, so a failed copy leaves no truncated file.
            file.delete();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }

    public static File getCacheDir(Context context) {
        // A "yiya" folder under the app cache, made on demand; callers get the folder even if
        // mkdirs failed.
        File dir = new File(context.getCacheDir(), "yiya");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static boolean isStorageAvailable() {
        // Only the fully mounted state counts; a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdCardAvailable() {
        return isStorageAvailable();
    }

    /** A new file for a screenshot in the pictures folder; null when storage is not available. */
    public static File createScreenshotFile() {
        if (!isStorageAvailable()) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        // Null when the folder is missing and can't be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The name is fixed to the second, so two shots in the same second get the same path and
        // the later save overwrites the earlier.
        String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".png";
        return new File(dir, name);
    }

    public static File getScreenshotFile() {
        return createScreenshotFile();
    }

    public static boolean saveBitmap(Bitmap bitmap, File file) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; the result is compress's
            // own success flag.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            QRomLog.w(TAG, "saveBitmap: " + e);
            return false;
        } finally {
            close(out);
        }
    }

    /** The face the assistant draws its one-letter icons with. */
    public static Typeface loadTypeface(Context context) {
        // Always the bold default face; the context is not used.
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface getIconTypeface(Context context) {
        return loadTypeface(context);
    }
}
