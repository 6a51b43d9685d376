/*
 * Notified by ThemeApplier.applyTheme after a new-theme load returns.
 */
package com.tencent.qlauncher.theme.apply;

/**
 * 主题应用完成后的回调接口。
 */
public interface ThemeCallback{
    void onApplied();
}
