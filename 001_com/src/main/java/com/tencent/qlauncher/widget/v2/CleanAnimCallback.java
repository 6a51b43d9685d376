/*
 * Receives clean-animation start and end events and drawable-change notifications.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.drawable.Drawable;

public interface CleanAnimCallback {
    void onCleanAnimStart();

    void onCleanAnimEnd();

    void onDrawableChanged(Drawable drawable);
}
