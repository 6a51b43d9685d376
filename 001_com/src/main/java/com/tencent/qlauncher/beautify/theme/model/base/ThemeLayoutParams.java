/*
 * Computes the thumbnail sizes once, in a static block that runs when ThemeLayoutData is first
 * used and needs LauncherApp to exist by then.
 */
package com.tencent.qlauncher.beautify.theme.model.base;

import android.content.res.Resources;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

/**
 * 主题缩略图的尺寸（像素），与壁纸的 WallpaperLayoutData 对应
 */
public abstract class ThemeLayoutParams {

    /**
     * 主题格子的尺寸：设计宽高来自 dimen，比例为一行三个格子（含间距）放进屏幕宽度所需的缩放
     */
    public static class ThemeLayoutData extends ThemeLayoutParams {
        private static final int itemWidth;
        private static final int itemHeight;
        private static final float scale;

        static {
            Resources res = LauncherApp.getInstance().getResources();
            itemWidth = res.getDimensionPixelSize(R.dimen.theme_thumbnail_image_width);
            itemHeight = res.getDimensionPixelSize(R.dimen.theme_thumbnail_image_height);
            int gap = res.getDimensionPixelSize(R.dimen.theme_thumbnail_padding);
            int screenWidth = res.getDisplayMetrics().widthPixels;
            // Three items with a gap on each side: 300 px items and 10 px gaps need 960 px.
            int needed = itemWidth * 3 + gap * 6;
            // The guard avoids dividing by zero when the dimens are 0; scale 1 then leaves sizes
            // unchanged.
            scale = needed > 0 ? (float) screenWidth / needed : 1f;
        }

        public static float getScale() {
            return scale;
        }

        /** 设计宽度 */
        public static int getBaseOffset() {
            return itemWidth;
        }

        public static int getItemWidth() {
            // Sizes only shrink: a 720 px screen gives scale 0.75 and width 225, while a 1080 px
            // screen gives 1.125 and keeps 300.
            return scale > 1f ? itemWidth : (int) (itemWidth * scale);
        }

        public static int getItemHeight() {
            return scale > 1f ? itemHeight : (int) (itemHeight * scale);
        }
    }
}
