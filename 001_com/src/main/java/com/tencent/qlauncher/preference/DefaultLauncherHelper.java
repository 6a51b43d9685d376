/*
 * Static helper with a fixed answer: isLayoutStyle always returns false, so callers always take
 * their other branch.
 */
package com.tencent.qlauncher.preference;

/** Where the settings let the user make this the default desktop. */
public final class DefaultLauncherHelper {
    private DefaultLauncherHelper() {
    }

    /** The settings have no layout-style page here: the default desktop is set from the main page. */
    public static boolean isLayoutStyle() {
        return false;
    }
}
