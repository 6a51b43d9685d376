/*
 * Holds the single version setting name in a public array.
 */
package com.tencent.settings;

public final class LauncherVersionKeys {
    public static String[] versionKeys = {"launcher_manager_version"};
}
