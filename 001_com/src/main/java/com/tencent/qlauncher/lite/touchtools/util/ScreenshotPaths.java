/*
 * Builds a timestamped PNG file path for a screenshot. The path sits under Pictures/Screenshots on
 * external storage when it is mounted, and under the app's private files directory otherwise. The
 * directory is created as a side effect of building the path.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class ScreenshotPaths {
    public static final String screenshotSubdir= "Pictures" + File.separator + "Screenshots" + File.separator;

    /**
     * Only the exact state "mounted" selects external storage. Read-only or absent media fall back
     * to internal storage.
     */
    private static String getStorageRoot(Context context) {
        if ("mounted".equals(Environment.getExternalStorageState()))
            return Environment.getExternalStorageDirectory().toString();
        return context.getFilesDir().toString();
    }

    private static String ensureScreenshotDir(Context context) {
        StringBuffer stringBuffer = new StringBuffer(getStorageRoot(context)).append(File.separator).append(ScreenshotPaths.screenshotSubdir);
        File file = new File(stringBuffer.toString());
        if (!file.exists())
            file.mkdirs();
        return stringBuffer.toString();
    }

    public static String buildScreenshotPath(Context context) {
        // The pattern uses hh, the 12-hour clock with no AM/PM field, so a capture at 14:05:09
        // gets hour 02. Two captures in the same second give the same name.
        String simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss").format(new Date());
        return new StringBuffer(ensureScreenshotDir(context)).append("Screenshot").append("_").append(simpleDateFormat).append(".png").toString();
    }
}
