/*
 * Maps input t to 1 + (t - 1)^5, so 0 gives 0, 0.5 gives 0.96875 and 1 gives 1.
 */
package com.tencent.qlauncher.widget.v2;

import android.view.animation.Interpolator;

final class EaseOutQuartInterpolator implements Interpolator
{
    public final float getInterpolation(float n) {
        n -= 1.0f;
        return n * (n * n * n * n) + 1.0f;
    }
}
