package com.tencent.qlauncher.home;

import android.view.animation.Interpolator;

final class QuintEaseOutInterpolator implements Interpolator {

    public QuintEaseOutInterpolator() {
    }

    /**
     * Quintic ease-out: 1 + (f-1)^5, so f=0 gives 0, f=1 gives 1, f=0.5 gives 0.96875.
     */
    @Override
    public final float getInterpolation(float f) {
        float f1 = f - 1.0F;
        return 1.0F + f1 * ((f1 * f1 * f1) * f1);
    }
}
