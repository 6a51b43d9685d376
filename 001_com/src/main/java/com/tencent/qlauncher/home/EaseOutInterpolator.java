package com.tencent.qlauncher.home;

import android.view.animation.Interpolator;

final class EaseOutInterpolator implements Interpolator
{
	private final float curvature;

    public EaseOutInterpolator(float curvature)
    {
        this.curvature = 0.5F;
    }

	@Override  
	public final float getInterpolation(float input)
	{
		// Normalised by the value at input 1 so the curve maps 0 to 0 and 1 to 1. With curvature
		// 0.5, valueAtOne is 2/3 and input 0.5 gives 0.5 / (2/3) = 0.75.
		float value = 1.0F - curvature / (curvature + input);
		float valueAtOne = 1.0F - curvature / (curvature + 1.0F);
		return value / valueAtOne;
	}
}
