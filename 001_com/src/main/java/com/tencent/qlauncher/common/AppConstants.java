/*
 * Holds string constants only; every package, action and authority prefix here equals
 * PACKAGE_NAME, while packagePrefix is a different string used for theme names.
 */
package com.tencent.qlauncher.common;

/**
 * Names the launcher uses for itself: its package, and the prefixes of its actions and provider
 * authorities.
 */
public final class AppConstants {
    /** The application package (the R package). */
    public static final String PACKAGE_NAME = "com.tencent.qqlauncher";
    /**
     * These aliases and the package names below all point at PACKAGE_NAME, so changing
     * PACKAGE_NAME moves every one of them.
     */
    public static final String packageName = PACKAGE_NAME;
    public static final String LAUNCHER_PACKAGE_NAME = PACKAGE_NAME;
    /** Package of the launcher's own desktop widgets. */
    public static final String DEFAULT_PACKAGE = PACKAGE_NAME;
    /** Package whose changed components are re-enabled (the launcher's own). */
    public static final String WATCHED_PACKAGE = PACKAGE_NAME;
    /** Package of the "all apps" desktop entry, which belongs to the launcher itself. */
    public static final String ALL_APPS_PACKAGE = PACKAGE_NAME;
    /** Java package of the code, the prefix of the theme actions. */
    public static final String packagePrefix = "com.tencent.qlauncher";
    /**
     * Actions and authorities start with the application package, not packagePrefix:
     * ACTION_PUSH_TIPS is "com.tencent.qqlauncher.action.PUSH_TIPS".
     */
    public static final String ACTION_PREFIX = PACKAGE_NAME;
    public static final String AUTHORITY_PREFIX = PACKAGE_NAME;
    /** The built-in theme, id 0 ("com.tencent.qlauncher.theme" + id). */
    public static final String DEFAULT_THEME_PACKAGE = packagePrefix + ".theme0";
    public static final String DEFAULT_NAME = "default";
    /** Host of the beautify://HOST/theme_detial links. */
    public static final String BEAUTIFY_HOST = "launcher";
    /** App id the QQ share carries; the build sets none. */
    public static final String QQ_APP_ID = "";

    /**
     * Each action is ACTION_PREFIX plus ".action." and a name, so receivers must match the full
     * string.
     */
    public static final String ACTION_PUSH_TIPS = ACTION_PREFIX + ".action.PUSH_TIPS";
    public static final String ACTION_CHECK_CALLBACKS = ACTION_PREFIX + ".action.CHECK_CALLBACKS";
    public static final String ACTION_WALLPAPER_CHECKED = ACTION_PREFIX + ".action.WALLPAPER_CHECKED";

    private AppConstants() {
    }
}
