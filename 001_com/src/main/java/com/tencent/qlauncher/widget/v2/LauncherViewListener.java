/*
 * Callbacks that receive the memory view that was shown or hidden.
 */
package com.tencent.qlauncher.widget.v2;

public interface LauncherViewListener {
    void onShow(LauncherMemoryViewBase base);
    void onHide(LauncherMemoryViewBase base);
}
