package com.tencent.qlauncher.home;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {

    public QuintEaseOutInterpolator() {
    }

    /**
     * Quintic ease-out: 1 + (input-1)^5, so input=0 gives 0, input=1 gives 1, input=0.5 gives 0.96875.
     */
    @Override
    public final float getInterpolation(float input) {
        float shifted = input - 1.0F;
        return 1.0F + shifted * ((shifted * shifted * shifted) * shifted);
    }
}
