/*
 * Turns one animated float into three rotations on CleanOptimizeDialog's views, so the fan and
 * both dials spin at fixed ratios. For a value of 100, the fan turns 425°, the inner dial turns
 * -150° (the opposite way) and the outer dial turns 200°.
 */
package com.tencent.qlauncher.clean;

import android.animation.ValueAnimator;

final class RotationUpdateListener
    implements ValueAnimator.AnimatorUpdateListener
{

    RotationUpdateListener(CleanOptimizeDialog cleanoptimizedialog)
    {
        dialog = cleanoptimizedialog;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueanimator)
    {
        float f = ((Float)valueanimator.getAnimatedValue()).floatValue();
        dialog.flabellum.setRotation(4.25F * f);
        dialog.dialInner.setRotation(-1.5F * f);
        dialog.dialOuter.setRotation(2.0F * f);
    }

    final CleanOptimizeDialog dialog;
}
