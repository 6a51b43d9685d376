/*
 * Measures and shapes launcher icon bitmaps: it finds the box of visible pixels in an icon, sizes
 * a target rectangle from that box, masks icons onto a canvas, loads raw icons for apps and
 * activities, and turns the theme's icon scale into pixel sizes. findTrimBounds picks between an
 * exact full scan and a faster edge scan, and the resulting TrimResult feeds computeIconRect. All
 * three scans run under one static lock. The two scans that copy pixels into an array share a
 * weakly held int buffer, so concurrent callers take turns and the buffer can be dropped when
 * memory is short. Both size getters read the current theme's scale through getIconScale.
 */
package com.tencent.qlauncher.theme.bitmap;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.config.ThemeCompat;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;
import com.tencent.tms.qube.memory.BitmapLoader;

import java.lang.ref.WeakReference;

/**
 * 图标包图标修饰工具方法类，包括一些常用的函数
 *
 */
public final class IconBitmapUtils {

    /**
     * 像素缓存弱引用,减少内存开销
     */
    private static WeakReference pixelCache = null;


    /**
     * 像素同步锁
     */
    private static final byte[] pixelLock = new byte[0];


    /**
     * 如果位图不为空且未被回收，那么调用{@link Bitmap#recycle()}方法回收
     *
     * @param bitmap 需要回收的位图
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
    }


    /**
     * 根据矩形区域合成位图
     *
     * @param canvas 画布
     * @param rect   矩形
     * @param paint  画笔
     * @param mask   掩模
     * @param above  上层位图
     */
    public static void drawWithMask(Canvas canvas, Rect rect, Paint paint,
                                    Bitmap mask, Bitmap above) {
        // The canvas must already hold the base image: DST_IN keeps the existing pixels only where
        // the mask has alpha, scaling their alpha by the mask's, with the mask stretched to rect.
        if (mask != null) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(mask, null, rect, paint);
            // Leaving the paint with no transfer mode restores default source-over blending for
            // the overlay below.
            paint.setXfermode(null);
        }
        // The overlay is drawn after masking, so the mask does not clip it; with a null mask it is
        // simply drawn over the canvas.
        if (above != null)
            canvas.drawBitmap(above, null, rect, paint);
    }


    /**
     * 根据裁剪结果自动计算图标应有的大小
     *
     * @param radius 基准边长
     * @param result 裁剪结果
     * @return 返回裁剪RectF
     */
    public static RectF computeIconRect(int radius, TrimResult result) {
        // ratio is folded to short side over long side, so it is at most 1. Example: bounds 80x40
        // give 0.5; with radius 100, a box flagged isCircular yields 200x100, otherwise 100x50.
        float ratio = (float) result.bounds.width() / (float) result.bounds.height();
        if (ratio > 1.0f) ratio = 1.0f / ratio;
        // A flagged box is grown so its short side equals radius; any other box is shrunk so its
        // long side equals radius, keeping the aspect either way; square bounds give radius x
        // radius in both cases.
        if (result.isCircular) {
            if (result.bounds.width() > result.bounds.height()) {
                return new RectF(0, 0, radius / ratio, radius);
            } else
                return new RectF(0, 0, radius, radius / ratio);
        } else {
            if (result.bounds.width() > result.bounds.height()) {
                return new RectF(0, 0, radius, ratio * radius);
            } else
                return new RectF(0, 0, ratio * radius, radius);
        }
    }


    /**
     * 根据位图图标分析图标透明边缘的大小
     *
     * @param bitmap 分析的位图
     * @param isPrecise 是否是慢速而精确的分析
     * @return 返回分析结果
     */
    public static TrimResult findTrimBounds(Bitmap bitmap, boolean isPrecise) {
        // The precise path reads every pixel and tests the whole box for fill; the fast path walks
        // inward from opposite edges and stops early, falling back as trimAlphaBounds shows.
        return isPrecise ? trimByPixelScan(bitmap) : trimAlphaBounds(bitmap);
    }


    /**
     * 从位图上分析裁剪区域（比较耗时，但更加全面可靠）
     *
     * @param bitmap 需要裁剪的位图
     * @return 返回裁剪结果
     */
    private static TrimResult trimByPixelScan(Bitmap bitmap) {
        final TrimResult result = new TrimResult();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // The lock covers both buffer reuse and the scan, because the shared array is filled and
        // then rewritten in place below.
        synchronized (pixelLock) {
            int[] pixels = null;
            if (pixelCache != null)
                pixels = (int[]) pixelCache.get();

            // The cached array is reused when it holds at least width*height entries; a longer one
            // left by a bigger bitmap works because only the first width*height entries are read.
            // A cleared or too short array is replaced and the weak reference renewed.
            if (pixels == null || pixels.length < width * height) {
                pixels = new int[width * height];
                pixelCache = new WeakReference(pixels);
            }

            // The row stride equals width, so pixel (x, y) sits at index y*width + x.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);


            // 检测所有边角
            int pix, alpha;
            boolean hasPixel = false;
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pix = pixels[y * width + x];
                    // A zero int is fully transparent, so it is skipped without extracting alpha.
                    if (pix != 0) {
                        alpha = Color.alpha(pix);
                        if (alpha > 28) {
                            // The first visible pixel sets left and top; later pixels only move
                            // them outward. right and
                            // bottom are inclusive pixel indices here, not exclusive edges.
                            result.bounds.left = (!hasPixel || result.bounds.left > x) ? x : result.bounds.left;
                            result.bounds.right = (result.bounds.right < x) ? x : result.bounds.right;

                            result.bounds.top = (!hasPixel || result.bounds.top > y) ? y : result.bounds.top;
                            result.bounds.bottom = (result.bounds.bottom < y) ? y : result.bounds.bottom;
                            hasPixel = true;
                            // Visible pixels are overwritten with their alpha value (0 to 255),
                            // which the fill check below compares with 178 directly.
                            pixels[y * width + x] = alpha;
                        }
                    }
                }
            }


            //检测不透明像素是否填满接近正方形的区域
            int edgeCount = 0;
            for (int y = result.bounds.top; y <= result.bounds.bottom; y++) {
                for (int x = result.bounds.left; x < result.bounds.right; x++) {
                    if (pixels[y * width + x] > 178) edgeCount++;
                }
            }
            // isCircular needs a near-square box (width/height from 0.80 to 1.25) in which at
            // least 93% of the cells counted above 178. Example: a 100x100 box with 9,400 such
            // cells gives 0.94 and is flagged.
            final float ratio = (float) result.bounds.width() / (float) result.bounds.height();
            final float similarity = (float) edgeCount / (result.bounds.width() * result.bounds.height());
            result.isCircular = (ratio >= 0.80f && ratio <= 1.25f && similarity >= 0.93f);
            // With no visible pixel, or visible pixels in a single row or column (so right equals
            // left or bottom equals top), the box becomes the whole bitmap and the flag set just
            // above is cleared.
            if (result.bounds.width() == 0 || result.bounds.height() == 0) {
                result.bounds.set(0, 0, width, height);
                result.isCircular = false;
            }

            return result;
        }
    }


    /**
     * 快速分析位图所有边角（只扫描一半的像素，存在重复扫描的可能）
     *
     * @param bitmap 需要分析的位图
     * @return 返回裁剪结果
     */
    private static TrimResult trimAlphaBounds(Bitmap bitmap) {
        final TrimResult result = new TrimResult();
        // Tries the array scan first, then per-pixel getPixel reads; if both report failure the
        // box becomes the whole bitmap. isCircular keeps whatever scanEdgesByRows computed, since
        // neither later step touches it.
        if (!scanEdgesByRows(bitmap, result) && !scanEdgesByPixel(bitmap, result)) {
            final int width = bitmap.getWidth(), height = bitmap.getHeight();
            result.bounds.top = 0;
            result.bounds.left = 0;
            result.bounds.right = width;
            result.bounds.bottom = height;
        }
        return result;
    }


    /**
     * 按照行扫描像素的方式来取像素数组，分析效率高
     *
     * @param bitmap 需要分析的位图
     * @param result 裁剪结果
     * @return 如果成功则返回true
     */
    private static boolean scanEdgesByRows(Bitmap bitmap, TrimResult result) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        synchronized (pixelLock) {
            int[] pixels = null;
            if (pixelCache != null)
                pixels = (int[]) pixelCache.get();

            if (pixels == null || pixels.length < width * height) {
                pixels = new int[width * height];
                pixelCache = new WeakReference(pixels);
            }

            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);


            // Each flag freezes its edge at the first column or row, walking inward, that holds a
            // pixel with alpha above 28.
            boolean isLeftFinished = false, isTopFinished = false;
            boolean isRightFinished = false, isBottomFinished = false;

            // Columns are walked in mirrored pairs from both sides, up to width/2, so left and
            // right are found in one pass; right is stored as an exclusive edge. Example: width
            // 100 with the rightmost visible column at index 89 (x = 10) gives right = 90.
            for (int x = 0; x < width / 2; x++) {
                for (int y = 0; y < height; y++) {
                    if (!isLeftFinished && Color.alpha(pixels[y * width + x]) > 28) {
                        result.bounds.left = x;
                        isLeftFinished = true;
                    }
                    if (!isRightFinished && Color.alpha(pixels[y * width + width - 1 - x]) > 28) {
                        result.bounds.right = width - x;
                        isRightFinished = true;
                    }
                }
                if (isLeftFinished && isRightFinished)
                    break;
            }

            boolean retval = false;
            // Rows are paired the same way, and success depends only on finding both top and
            // bottom within height/2 rows, whatever happened with left and right. Example: height
            // 100 with the lowest visible row 94 gives bottom = 95.
            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width; x++) {
                    if (!isTopFinished && Color.alpha(pixels[y * width + x]) > 28) {
                        result.bounds.top = y;
                        isTopFinished = true;
                    }
                    if (!isBottomFinished && Color.alpha(pixels[(height - y - 1) * width + x]) > 28) {
                        result.bounds.bottom = height - y;
                        isBottomFinished = true;
                    }
                }
                if (isTopFinished && isBottomFinished) {
                    retval = true;
                    break;
                }
            }


            // 检验裁剪完后的图是否填满接近正方形的区域
            int edgeCount = 0;
            // The fill check runs even when retval is false, over the exclusive box [left, right)
            // x [top, bottom), and this time it reads the alpha of the raw colours.
            for (int y = result.bounds.top; y < result.bounds.bottom; y++) {
                for (int x = result.bounds.left; x < result.bounds.right; x++) {
                    if (Color.alpha(pixels[x + y * width]) > 178) edgeCount++;
                }
            }
            final float ratio = (float) result.bounds.width() / (float) result.bounds.height();
            final float similarity = (float) edgeCount / (result.bounds.width() * result.bounds.height());
            // Same near-square and 93% thresholds as trimByPixelScan.
            result.isCircular = (ratio >= 0.80f && ratio <= 1.25f && similarity >= 0.93f);


            return retval;
        }
    }


    /**
     * 按照像素扫描位图，逐个调用getPixel读取像素，速度较慢
     *
     * @param bitmap 需要扫描的位图
     * @param result 裁剪结果
     * @return 如果成功扫描到则返回true
     */
    private static boolean scanEdgesByPixel(Bitmap bitmap, TrimResult result) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // Holds pixelLock although it uses no buffer, so it never runs alongside the array scans.
        synchronized (pixelLock) {
            boolean isLeftFinished = false, isTopFinished = false;
            boolean isRightFinished = false, isBottomFinished = false;

            // Same mirrored edge walks as scanEdgesByRows, but reading one pixel per getPixel
            // call; right and bottom are again exclusive, and only top and bottom decide the
            // result.
            for (int x = 0; x < width / 2; x++) {
                for (int y = 0; y < height; y++) {
                    if (!isLeftFinished && Color.alpha(bitmap.getPixel(x, y)) > 28) {
                        result.bounds.left = x;
                        isLeftFinished = true;
                    }
                    if (!isRightFinished && Color.alpha(bitmap.getPixel(width - 1 - x, y)) > 28) {
                        result.bounds.right = width - x;
                        isRightFinished = true;
                    }
                }
                if (isLeftFinished && isRightFinished)
                    break;
            }

            for (int y = 0; y < height / 2; y++) {
                for (int x = 0; x < width; x++) {
                    if (!isTopFinished && Color.alpha(bitmap.getPixel(x, y)) > 28) {
                        result.bounds.top = y;
                        isTopFinished = true;
                    }
                    if (!isBottomFinished && Color.alpha(bitmap.getPixel(x, height - y - 1)) > 28) {
                        result.bounds.bottom = height - y;
                        isBottomFinished = true;
                    }
                }
                if (isTopFinished && isBottomFinished)
                    return true;
            }

            return false;
        }
    }


    private static Bitmap loadActivityIcon(ActivityInfo activityInfo) {
        try {
            // Resolves the owning app's Resources and decodes the activity's icon resource as
            // ARGB_8888. A resId of 0 or below, or any exception while resolving or decoding,
            // gives null.
            Resources pkgResources = PackageManagerUtils.getAppResources(LauncherApp.getInstance(), activityInfo.applicationInfo);
            int resId = activityInfo.getIconResource();
            if (resId > 0) {
                return BitmapLoader.getInstance().decodeResourceWithConfig(pkgResources, resId, Bitmap.Config.ARGB_8888, false);
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static Bitmap loadComponentIcon(Context context, String packageName, String activityName) {
        // ClassifyManager.findDevice maps the package and activity names to a ComponentEntry; an
        // unknown component yields null.
        ComponentEntry activity = ClassifyManager.findDevice(packageName, activityName);
        if (activity == null)
            return null;

        return loadActivityIcon(activity.getActivityInfo());
    }

    public static Bitmap loadThemeIcon(Context context, AppShortcutInfo appIconInfo) {
        Bitmap icon = null;
        // Hidden shortcuts, unknown components, drawables without a positive intrinsic size, and
        // any exception all leave icon null.
        if (appIconInfo.isVisible) {
            ComponentEntry entry = ClassifyManager.findDevice(appIconInfo.packageName, appIconInfo.className);
            if (entry != null) {
                try {
                    Drawable bg = entry.getIcon(0);
                    if (bg != null) {
                        final int w = bg.getIntrinsicWidth(), h = bg.getIntrinsicHeight();
                        if (w > 0 && h > 0) {
                            // The drawable is rendered at its intrinsic size into a new bitmap
                            // that the caller receives and is responsible for, for example through
                            // recycleBitmap.
                            Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                            Canvas cvs = new Canvas(drawn);
                            bg.setBounds(0, 0, cvs.getWidth(), cvs.getHeight());
                            bg.draw(cvs);
                            icon = drawn;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return icon;
    }

    public static int getIconScale(Context context) {
        ThemeResources theme = com.tencent.qlauncher.theme.apply.ThemeManager.getInstance().getTheme(context);
        // The scale is a percentage: the size getters below multiply their base dimension by
        // scale/100.
        int scale = theme.getInteger("launcher_theme_icon_scale", R.integer.launcher_theme_icon_scale, true);
        if (theme.getThemeId() == 259)
            scale = ThemeCompat.resolveSizeOverride(LauncherApp.getInstance(), scale);
        return scale;
    }

    public static int getIconOuterSize(Context context) {
        // Example: a 96 px base dimension at scale 90 gives 96 * 0.9 = 86.4, truncated to 86.
        return (int) (context.getResources().getDimensionPixelSize(R.dimen.launcher_theme_icon_outer_size) * (getIconScale(context) / 100f));
    }

    public static int getIconInnerSize(Context context) {
        // Uses the same scale as the outer size, so the inner-to-outer ratio stays that of the two
        // dimension resources, apart from truncation.
        return (int) (context.getResources().getDimensionPixelSize(R.dimen.launcher_theme_icon_inner_size) * (getIconScale(context) / 100f));
    }
}
