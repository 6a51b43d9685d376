/*
 * An AnimationCallback that gives a MemoryViewDrawable the used-memory percentage when its
 * animation starts.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

/**
 * The circle comes back after the clean: it shows the memory used now.
 */
final class CleanAnimListenerOne implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;
    final int usedMemory;

    CleanAnimListenerOne(LauncherMemoryViewV3.MemoryViewDrawable drawable, int usedMemory) {
        this.drawable = drawable;
        this.usedMemory = usedMemory;
    }

    @Override
    public final void onStart(Animator animator) {
        // The value is set at start rather than end, so it is already in place while the animator
        // runs. onEnd does nothing.
        drawable.setPercentValue(usedMemory);
    }

    @Override
    public final void onEnd(Animator animator) {
    }
}
