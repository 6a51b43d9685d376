/*
 * At animation start, switches the V3 memory drawable from rocket display to percent display,
 * seeds its temporary memory with the shared previous memory usage and takes the circle color for
 * the index given at construction as the temporary circle color; at animation end it sets
 * circleBgAlpha to -1.
 */
package com.tencent.qlauncher.widget.v2;

import android.animation.Animator;

import com.tencent.qlauncher.widget.animation.AnimationCallback;

final class CirclePercentListener implements AnimationCallback {
    final LauncherMemoryViewV3.MemoryViewDrawable drawable;

    final int colorIndex;

    CirclePercentListener(LauncherMemoryViewV3.MemoryViewDrawable drawable, int colorIndex) {
        this.drawable = drawable;
        this.colorIndex = colorIndex;
    }

    @Override
    public final void onStart(Animator animator) {
        drawable.mShowPercent = true;
        drawable.mShowRocket = false;
        drawable.setTempMem(LauncherMemoryViewBase.mPreUsedMemoryUsage);
        drawable.tempCircleColor = drawable.getCircleColor(colorIndex);
    }

    @Override
    public final void onEnd(Animator animator) {
        drawable.circleBgAlpha = -1;
    }
}
