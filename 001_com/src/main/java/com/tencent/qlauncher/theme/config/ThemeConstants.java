/*
 * Theme constants: action strings built from the app package prefix, the themes directory on
 * external storage, and the default theme id read from customized configuration.
 */
package com.tencent.qlauncher.theme.config;

import android.os.Environment;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;

/**
 * Theme constants
 */
public final class ThemeConstants {
    public static String actionApplyNewTheme = AppConstants.packagePrefix + ".ThemeThumbnailFrame.ACTION_APPLY_NEW_THEME";
    public static String actionApplyNewThemeResult = AppConstants.packagePrefix + ".ThemeThumbnailFrame.ACTION_APPLY_NEW_THEME_RESULT";
    public static String actionDeleteTheme = AppConstants.packagePrefix + ".THEME.ACTION_DELETE_THEME";
    /**
     * Computed once at class load from the external storage root.
     */
    public static final String themeDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/qlauncher_themes/";
    /**
     * Read once at class load from the customized config key, with 0 as the fallback.
     * ThemeResources.isDefaultResourceUsed always returns true for this id.
     */
    public static final int defaultThemeId = CustomizedConfig.getInt(LauncherApp.getInstance(), "customized_integer_theme_default_id", 0);
    /**
     * The theme package prefix with the default id appended. For example, default id 0 gives the
     * prefix ending in 0.
     */
    public static final String themePackagePrefix = "com.tencent.qlauncher.theme" + defaultThemeId;
}
