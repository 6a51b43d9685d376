/*
 * Static helpers used when checking and drawing bubble messages. They read an installed package's
 * version code, test whether a package is installed or a launcher shortcut exists for a URI, and
 * clip an icon to rounded corners. They hold no state, and fall back to 0, false or null for empty
 * input, a package that is not found, or an unusable bitmap.
 */
package com.tencent.qlauncher.optbubble;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.utils.PlaceholderBitmap;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.memory.BitmapLoader;

public final class BubbleUtil {
    /**
     * Translates a message element type into the type used by BubbleProvider.findBubbleEntry. 0 maps to
     * 0, 3 maps to 7, and anything else maps to -1.
     */
    public static int mapElementType(int type) {
        switch (type) {
            case 0:
                return 0;

            case 3:
                return 7;

            default:
                return -1;
        }
    }

    /**
     * Returns 0 both when the package manager gives no info and when it throws
     * NameNotFoundException, so callers comparing versions see an unknown package as version 0.
     */
    public static int getVersionCode(String itemKey) {
        int result = 0;
        try {
            PackageInfo info = PackageManagerUtils.getPackageInfo(
                    Launcher.getInstance(), itemKey, 0);
            if (info != null) {
                result = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Empty or null names short-circuit to false without asking the package manager.
     */
    public static boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        return PackageManagerUtils.isPackageInstalled(
                LauncherApp.getInstance(), packageName);
    }

    /**
     * Looks up a launcher shortcut by the given URI. Any non-null result counts as present, and an
     * empty URI gives false.
     */
    public static boolean hasOfflineItem(String offlineUrl) {
        if (TextUtils.isEmpty(offlineUrl)) {
            return false;
        } else {
            LauncherDataHelper helper = LauncherDataHelper.getInstance();
            Object item = helper.getShortcutByUri(offlineUrl);
            return item != null;
        }
    }

    /**
     * Returns null for a null or recycled source, or when no blank bitmap can be allocated.
     * Otherwise the result is a new ARGB_8888 bitmap of the same size.
     */
    public static Bitmap roundBitmap(Bitmap src, int radius) {
        Bitmap dst = null;
        if (src != null && !src.isRecycled()) {
            dst = BitmapLoader.getInstance().createBlankBitmap(
                    src.getWidth(),
                    src.getHeight(),
                    Bitmap.Config.ARGB_8888);
            if (dst != null) {
                Canvas canvas = new Canvas(dst);
                Paint paint = new Paint();
                paint.setColor(Color.WHITE);
                Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
                RectF rectF = new RectF(rect);
                paint.setAntiAlias(true);
                // The white rounded rectangle, with 12 px corner radii, is the mask: SRC_IN then
                // keeps source pixels only where this mask is opaque, so the corners become
                // transparent.
                canvas.drawRoundRect(rectF, 12.0F, 12.0F, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(src, rect, rect, paint);
                // Points the canvas at a placeholder so it no longer draws into dst once dst is
                // returned.
                canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
            }
        }
        return dst;
    }
}
