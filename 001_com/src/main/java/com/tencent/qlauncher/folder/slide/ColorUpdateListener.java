/*
 * Each frame casts the animator's current value to an Integer colour. It must therefore be
 * attached to an animator that produces Integer values, such as one built with
 * ValueAnimator.ofArgb or an ArgbEvaluator.
 */
package com.tencent.qlauncher.folder.slide;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Paints the animated colour as the target's background (the dim behind an opening folder).
 */
final class ColorUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    private final View target;

    ColorUpdateListener(View target) {
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        target.setBackgroundColor((Integer) animation.getAnimatedValue());
    }
}
