package com.tencent.qlauncher.home;

/**
 * Whether the desktop UI has finished loading, and whether it was released (the launcher
 * destroyed) so the next start rebuilds it.
 */
final class UiLifecycleState {
    private static volatile boolean loaded;
    private static volatile boolean uiReleased;

    private UiLifecycleState() {
    }

    static void setLoaded(boolean value) {
        loaded = value;
    }

    static boolean isLoaded() {
        return loaded;
    }

    static void setUiReleased(boolean value) {
        uiReleased = value;
    }

    static boolean isUiReleased() {
        return uiReleased;
    }
}
