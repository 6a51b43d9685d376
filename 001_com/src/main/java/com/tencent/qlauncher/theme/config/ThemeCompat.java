/*
 * Static theme layout helpers: two checks of whether the current theme id is in a fixed list, and
 * a size override. On screens judged legacy, resolveSizeOverride returns 89 in place of the given
 * dimension. The screen check runs once, on the first resolveSizeOverride call, and its result is
 * kept for the rest of the process.
 */
package com.tencent.qlauncher.theme.config;

import android.content.Context;

import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.tms.qube.config.ScreenMetrics;

public final class ThemeCompat {

    private static final int[] themeIdsFirst = new int[] {0, 259};

    private static final int[] themeIdsSecond = new int[] {0, 259};

    private static boolean useLegacyLayout = false;

    private static boolean initialized = false;

    public static boolean inFirstThemeList() {
        int themeId = ThemeManager.getInstance().getCurrentThemeId();
        boolean inlist = false;
        for (int i = 0; i < themeIdsFirst.length; i++) {
            if (themeIdsFirst[i] == themeId) {
                inlist = true;
                break;
            }
        }
        return inlist;
    }

    public static boolean inSecondThemeList() {
        int themeId = ThemeManager.getInstance().getCurrentThemeId();
        boolean inlist = false;
        for (int i = 0; i < themeIdsSecond.length; i++) {
            if (themeIdsSecond[i] == themeId) {
                inlist = true;
                break;
            }
        }
        return inlist;
    }

    /**
     * Legacy means a diagonal of at least 6.0 inches and a width of at most 1080. Example: 6.2
     * inches at width 1080 qualifies, while 6.2 inches at width 1440 does not.
     */
    private static void detectLegacyScreen(Context context) {
        if (null == context) {
            return;
        }

        ScreenMetrics instance = ScreenMetrics.getInstance(context);
        int iWidth = instance.getWidth();
        if (ScreenMetrics.getInstance(context).getDiagonalInches() >= 6.0 && iWidth <= 1080.0F) {
            useLegacyLayout = true;
        }
    }

    public static int resolveSizeOverride(Context context, int dimen) {
        // initialized is set even when context is null, so a first call with null prevents
        // detection for the rest of the process.
        if (!initialized) {
            detectLegacyScreen(context);
            initialized = true;
        }

        if (useLegacyLayout) {
            return 89;
        }

        return dimen;
    }
}
