/*
 * Each no-argument method carries out one desktop action and returns nothing, so callers get no
 * result back.
 */
package com.tencent.settings;

/**
 * The desktop actions a home-screen gesture can be set to run (LauncherGestureHelper).
 */
public interface GestureActions {
    void expandNotifications();

    void openSearch();

    void openBeautify();

    void openAllApps();

    void openPrivateFolderByGesture();

    void openDesktopMenu();
}
