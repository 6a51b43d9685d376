/*
 * Animation callback for the V3 memory drawable whose start does nothing; when the animation ends
 * it sets both circleAlpha and percentAlpha back to -1 and writes a debug line under the
 * "memory_view" tag.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

import qrom.component.log.QRomLog;

final class CircleAlphaResetListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    CircleAlphaResetListener(LauncherMemoryViewV3.MemoryViewDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onStart(Animator animator) {
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.circleAlpha = -1;
        drawable.percentAlpha = -1;
        QRomLog.d("memory_view", "circleBgAlphaAnim end");
    }
}
