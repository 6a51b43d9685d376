/*
 * Builds a square themed icon of the cached icon size by drawing a trimmed source bitmap onto a
 * blank canvas. Circular icons with effects enabled are drawn alone with extra padding; all other
 * icons first get a theme background picked per package by pickBackground, then are scaled by
 * theme percentages. Both paths center the icon while leaving room below for the shadow height,
 * and an optional mask and shadow pass finishes it. Null comes back when the source is missing or
 * recycled, the icon size is 0, or the blank bitmap cannot be created.
 */
package com.tencent.qlauncher.theme.icon;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.theme.bitmap.IconBitmapUtils;
import com.tencent.qlauncher.theme.bitmap.TrimResult;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.BitmapLoader;

public final class IconComposer {

    /**
     * trimResult must be non-null, since both branches read its isCircular flag and source bounds.
     */
    public static Bitmap compose(Context context, String pkg, Bitmap iconBitmap, Bitmap reservedBitmap,
            boolean enableEffect, TrimResult trimResult, boolean enableMask, BitmapFactory.Options options) {
        if (iconBitmap == null || iconBitmap.isRecycled()) {
            return null;
        }

        final ThemeResources theme = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());
        int iconSize = ThemeResourceCache.getInstance(context).getIconSize();
        Bitmap result = null;

        if (iconSize != 0) {
            result = BitmapLoader.getInstance().createBlankBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888);
        }

        if (iconSize == 0 || result == null) {
            return null;
        }

        final int shadowHeight = (int)((float)(theme.getDimensionPixelSize("launcher_theme_icon_shadow_height", R.dimen.launcher_theme_icon_shadow_height) * iconSize) / iconSize);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        int padding = ThemeResourceCache.getInstance(context).getIconPadding();

        Rect bounds = new Rect();

        if (trimResult.isCircular && enableEffect) {

            // Theme id 102 gets 5 density-scaled pixels of extra padding, every other theme 2; at
            // density 2 that is 10 or 4 pixels.
            if (theme.getThemeId() == 102) {
                padding += (int)(5 * theme.density);
            } else {
                padding += (int)(2 * theme.density);
            }

            padding = (int)((float)(padding * iconSize) / iconSize);

            RectF target = IconBitmapUtils.computeIconRect(padding, trimResult);

            // Centers horizontally and lifts the icon by half the shadow height: with iconSize 96,
            // a 60 by 60 target and shadowHeight 6, the offsets are 18 and 15.
            target.offset((iconSize - target.width()) / 2, (iconSize - target.height() - shadowHeight) / 2);
            canvas.drawBitmap(iconBitmap, trimResult.bounds, target, paint);

        } else {

            int counts = theme.getInteger("launcher_theme_config_icon_background_num", R.integer.launcher_theme_config_icon_background_num, theme.isDefaultResourceUsed());

            bounds.set(0, 0, iconSize, iconSize);

            if (counts > 0) {
                Bitmap background = pickBackground(pkg, counts);
                if (background != null) {
                    canvas.drawBitmap(background, null, bounds, paint);
                }
            }

            int scale = theme.getInteger("launcher_theme_icon_rect_scale", R.integer.launcher_theme_icon_rect_scale, true);
            int innerImageDy = (int)((float)(theme.getDimensionPixelSize("launcher_theme_icon_composite_inner_image_dy", R.dimen.launcher_theme_icon_composite_inner_image_dy) * iconSize) / iconSize);

            padding = (padding * iconSize) / iconSize;

            // scale is a percentage of padding: padding 80 with scale 90 gives 72, and a
            // non-circular icon with irregular scale 80 then gets 57 after truncation.
            int rectSize = (int)(padding * (scale / 100.0F));

            if (!trimResult.isCircular) {
                int irregularScale = theme.getInteger("launcher_theme_icon_irregular_scale", R.integer.launcher_theme_icon_irregular_scale, true);
                rectSize = (int)((float)rectSize * irregularScale / 100.0F);
            }

            RectF target = IconBitmapUtils.computeIconRect(rectSize, trimResult);

            // Same centering as the circular branch, then moved up by innerImageDy pixels.
            target.offset((iconSize - target.width()) / 2, (iconSize - target.height() - shadowHeight) / 2 - innerImageDy);

            canvas.drawBitmap(iconBitmap, trimResult.bounds, target, paint);
        }

        // Mask and shadow are drawn over the whole square after the icon, so they cover the output
        // of either branch.
        if (enableMask) {
            bounds.set(0, 0, iconSize, iconSize);
            Bitmap mask = ThemeResourceCache.getInstance(context).getThemeBitmap("launcher_theme_icon_mask", R.drawable.launcher_theme_icon_mask, ThemeManager.getInstance().getTheme(context).isDefaultResourceUsed());
            Bitmap shadow = ThemeResourceCache.getInstance(context).getThemeBitmap("launcher_theme_icon_shadow", R.drawable.launcher_theme_icon_shadow, ThemeManager.getInstance().getTheme(context).isDefaultResourceUsed());
            IconBitmapUtils.drawWithMask(canvas, bounds, paint, mask, shadow);
        }

        return result;
    }

    /**
     * A numeric pkg picks its absolute value modulo counts, other text its hash code, and an empty
     * pkg the current time, which can differ between calls; pkg "7" with counts 3 gives index 1.
     */
    private static Bitmap pickBackground(String pkg, int counts) {

        final ThemeResources theme = ThemeManager.getInstance().getTheme(LauncherApp.getInstance());

        if (counts <= 0) {
            return null;
        }

        int index = 0;

        if (!TextUtils.isEmpty(pkg)) {
            try {
                index = Math.abs(Integer.parseInt(pkg)) % counts;
            } catch (NumberFormatException e) {
                index = Math.abs(pkg.hashCode()) % counts;
            }
        } else {
            index = (int)(System.currentTimeMillis() % counts);
        }

        // The fallback resource id adds index to launcher_theme_icon_bg_0, so the bg_N drawables
        // need consecutive ids.
        Bitmap background = theme.getBitmap(String.format("launcher_theme_icon_bg_%1$d", index), R.drawable.launcher_theme_icon_bg_0 + index, theme.isDefaultResourceUsed());

        return background;
    }
}
