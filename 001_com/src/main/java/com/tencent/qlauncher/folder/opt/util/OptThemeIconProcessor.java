/*
 * Composes recommended-app icons into launcher-style square icons as an ImageLoader subclass,
 * where each decoded bitmap passes through transformBitmap before the loader uses it. Composition
 * draws onto a blank square of the outer icon size. A non-circular icon is trimmed, scaled by the
 * theme's rect percentage and drawn over a fixed background; a circular icon goes into a slightly
 * enlarged frame. The theme mask and shadow are then applied over the whole square. The default
 * theme and a reusable bounds Rect are created on first composition and shared by later calls
 * through the single instance.
 */
package com.tencent.qlauncher.folder.opt.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.theme.bitmap.TrimResult;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

/**
 * 统一的合成方法，合成推荐应用中的图标
 *
 */
public class OptThemeIconProcessor extends ImageLoader {
    private ThemeResources themeConfig;
    private Rect iconBounds;

    private static OptThemeIconProcessor instance;

    /**
     * Single instance guarded by the class lock; the first caller's context creates it with a
     * cache directory named "OptDefThemeIcon", and later contexts are not used.
     */
    public static OptThemeIconProcessor getInstance(Context context) {
        synchronized (OptThemeIconProcessor.class) {
            if (instance == null) {
                File cacheDir = ImageLoader.getCacheFile(context, "OptDefThemeIcon", true);
                instance = new OptThemeIconProcessor(context, cacheDir);
            }
            return instance;
        }
    }

    private OptThemeIconProcessor(Context context, File cacheDir) {
        super(context, cacheDir);
        super.setMemoryCacheRatio(0.1F);
        super.setPlaceholderResId(R.drawable.launcher_theme_ic_app_default);
    }

    @Override
    protected final Bitmap transformBitmap(Bitmap icon) {
        // When composition returns null, the loader gets the original bitmap back instead of
        // nothing.
        Bitmap result = null;
        result = composeIcon(super.context, null, icon, null, true);
        return result != null ? result : icon;
    }

    /**
     * Synchronized so two threads composing at once still create the theme and bounds Rect only
     * once; it must run before composeIconInternal, which reads both.
     */
    private synchronized void ensureThemeLoaded() {
        if (themeConfig == null) {
            themeConfig = ThemeManager.createDefaultTheme(super.context);
            iconBounds = new Rect();
        }
    }

    private Bitmap composeIcon(Context context, String name, Bitmap source, Bitmap background,
                               boolean useMask) {
        ensureThemeLoaded();
        Bitmap result = null;
        // Trim bounds give the visible part of the source and whether it is circular, which picks
        // the drawing branch below.
        TrimResult trim = IconBitmapUtils.findTrimBounds(source, true);

        result = composeIconInternal(context, null, source, null, true, trim, true, null);

        return result;
    }

    private Bitmap composeIconInternal(Context context, String name, Bitmap source, Bitmap background,
                                       boolean upgrading, TrimResult trim, boolean useThemeMask, BitmapFactory.Options old_options) {
        Bitmap result;
        // Returns null for a missing or recycled source, an outer size of 0, or a failed blank
        // bitmap; transformBitmap then falls back to the source.
        if (source == null || source.isRecycled())
            return null;

        result = null;
        int iconSize = IconBitmapUtils.getIconOuterSize(context);
        if (iconSize != 0) {
            result = BitmapLoader.getInstance().createBlankBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        }
        if (iconSize == 0 || result == null)
            return null;

        // Multiplying and dividing by iconSize leaves the shadow height itself, e.g. 6 * 96 / 96 =
        // 6; it is later taken off the vertical centring so the icon sits above the shadow.
        int delta_y = (int) ((float) (themeConfig.getDimensionPixelSize("launcher_theme_icon_shadow_height", R.dimen.launcher_theme_icon_shadow_height) * iconSize) / iconSize);
        Canvas c = new Canvas(result);
        Paint paint = new Paint(Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG);
        final int inner = IconBitmapUtils.getIconInnerSize(context);
        if (!trim.isCircular) {
            iconBounds.set(0, 0, iconSize, iconSize);

            Bitmap pkg_bg = BitmapLoader.getInstance().decodeResource(context.getResources(),
                    R.drawable.opt_icon_bg);

            if (null != pkg_bg) {
                c.drawBitmap(pkg_bg, null, iconBounds, paint);
            }

            {
                // scale is a percentage: with an inner size of 72 and scale 90, realIconSize
                // becomes 72 * 90 / 100 = 64.8 pixels.
                final int scale = themeConfig.getInteger(
                        "launcher_theme_icon_rect_scale", R.integer.launcher_theme_icon_rect_scale, true);

                // 图片纵向偏移的距离
                int delta_dy = (int) ((float) (themeConfig.getDimensionPixelSize(
                        "launcher_theme_icon_composite_inner_image_dy",
                        R.dimen.launcher_theme_icon_composite_inner_image_dy)
                        * iconSize) / iconSize);

                float realIconSize = (float) (inner * iconSize / iconSize);
                realIconSize = realIconSize * scale / 100;

                RectF src_rect = IconBitmapUtils.computeIconRect((int) realIconSize, trim);
                // Centres the rect horizontally and lifts it: for a 64 by 64 rect in a 96 icon
                // with shadow height 4, dx = 16 and dy = (96 - 64 - 4) / 2 = 14, before the
                // composite dy is subtracted.
                float dx = (iconSize - src_rect.width()) / 2;
                float dy = (iconSize - src_rect.height() - delta_y) / 2;
                dy -= delta_dy;

                src_rect.offset(dx, dy);

                c.drawBitmap(source, trim.bounds, src_rect, paint);
            }
        } else {
            int themeId = themeConfig.getThemeId();
            int frameInner;
            // Circular icons get a frame a few density-scaled pixels larger than the inner size,
            // with a wider margin for theme id 102; e.g. inner 72 at density 2 gives 82 or 76.
            if (themeId == 102) {
                frameInner = inner + (int) (5 * themeConfig.density);
            } else {
                frameInner = inner + (int) (2 * themeConfig.density);
            }
            final int frame_size = (int) ((float) (frameInner * iconSize) / iconSize);
            RectF src_rect = IconBitmapUtils.computeIconRect(frame_size, trim);

            float dx = (iconSize - src_rect.width()) / 2;
            float dy = (iconSize - src_rect.height() - delta_y) / 2;

            src_rect.offset(dx, dy);
            c.drawBitmap(source, trim.bounds, src_rect, paint);
        }

        Bitmap icon_mask = null;
        Bitmap icon_shadow = null;

        // Resets the shared bounds to the full square, since the mask and shadow cover the whole
        // icon in both branches.
        iconBounds.set(0, 0, iconSize, iconSize);
        icon_mask = ThemeResourceCache.getInstance(context).getThemeBitmap("launcher_theme_icon_mask", R.drawable.launcher_theme_icon_mask,
                ThemeManager.getInstance().getTheme(super.context).isDefaultResourceUsed());
        icon_shadow = ThemeResourceCache.getInstance(context).getThemeBitmap("launcher_theme_icon_shadow", R.drawable.launcher_theme_icon_shadow,
                ThemeManager.getInstance().getTheme(super.context).isDefaultResourceUsed());
        IconBitmapUtils.drawWithMask(c, iconBounds, paint, icon_mask, icon_shadow);

        return result;
    }

}
