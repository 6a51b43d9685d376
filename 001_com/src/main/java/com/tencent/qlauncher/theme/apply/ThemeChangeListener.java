/*
 * Listener that ThemeResources holds weakly and ThemeRefreshTask calls on the main thread.
 */
package com.tencent.qlauncher.theme.apply;

public interface ThemeChangeListener {
    abstract void onThemeChanged();
}
