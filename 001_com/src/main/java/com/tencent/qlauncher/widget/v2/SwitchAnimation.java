/*
 * Animation that computes a float between a start and an end value, which callers read through
 * getCurrentValue rather than through the Transformation.
 */
package com.tencent.qlauncher.widget.v2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class SwitchAnimation extends Animation
{
    public final void setRange(final float startValue, final float endValue) {
        // Setting a range also resets currentValue to the start value, so reads made before the
        // next frame return the start.
        this.endValue = endValue;
        this.startValue = startValue;
        this.currentValue = startValue;
    }
    
    SwitchAnimation(final SwitchV2 switchView) {
        super();
        this.endValue = 0.0f;
        this.startValue = 0.0f;
        this.currentValue = 0.0f;
        this.switchView = switchView;
    }
    
    public final float getCurrentValue() {
        return this.currentValue;
    }
    
    @Override
    protected final void applyTransformation(final float n, final Transformation transformation) {
        super.applyTransformation(n, transformation);
        // n is the interpolated progress; with a range of 0 to 20 and n at 0.25, currentValue
        // becomes 5.
        this.currentValue = this.startValue + (this.endValue - this.startValue) * n;
    }
    
    final SwitchV2 switchView;
    private float currentValue;
    private float startValue;
    private float endValue;
}
