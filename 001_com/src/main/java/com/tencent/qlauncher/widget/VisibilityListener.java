/*
 * Notified when visibility changes, with a flag for whether the change is bubbling.
 */
package com.tencent.qlauncher.widget;

public interface VisibilityListener {
    void onVisibilityChanged(boolean visible, boolean bubbling);
}
