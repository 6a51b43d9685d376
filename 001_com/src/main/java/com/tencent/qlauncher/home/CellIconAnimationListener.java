package com.tencent.qlauncher.home;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

import com.tencent.qlauncher.animation.ReversibleAnimator;

final class CellIconAnimationListener implements ValueAnimator.AnimatorUpdateListener
{
    final CellLayout layout;
    final ReversibleAnimator iconHolder;
    final int index;
    
    CellIconAnimationListener(final CellLayout cellLayout, final ReversibleAnimator iconHolder, final int index) {
        super();
        this.layout = cellLayout;
        this.iconHolder = iconHolder;
        this.index = index;
    }
    
    @Override
    public void onAnimationUpdate(final ValueAnimator valueAnimator) {
        if ((Bitmap)this.iconHolder.getTag() == null) {
            valueAnimator.cancel();
            return;
        }
        this.layout.iconAnimationValues[this.index] = (float)valueAnimator.getAnimatedValue();
        this.layout.invalidate(this.layout.iconAnimationRects[this.index]);
    }
}
