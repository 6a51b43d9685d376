/*
 * Adapter that routes the drawable's clean-animation start and end events to the V3 memory view.
 * On any drawable change it invalidates that view so it redraws.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.drawable.Drawable;

final class MemoryViewV3CleanCallback implements CleanAnimCallback {
    final LauncherMemoryViewV3 view;

    MemoryViewV3CleanCallback(LauncherMemoryViewV3 view) {
        this.view = view;
    }

    @Override
    public final void onCleanAnimStart() {
        view.onCleanAnimStart();
    }

    @Override
    public final void onCleanAnimEnd() {
        view.onCleanAnimEnd();
    }

    @Override
    public final void onDrawableChanged(Drawable who) {
        view.invalidate();
    }
}
