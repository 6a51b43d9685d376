/*
 * Animates one float from the start given to setRange to its end; callers advance it with step and
 * read the result with getValue.
 */
package com.tencent.qlauncher.home;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class WorkspaceFloatAnimation extends Animation
{
	private float fromValue;
	float toValue;
	private float currentValue;

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		// When from equals to, currentValue keeps the start value set by setRange.
		if (this.fromValue != this.toValue)
			this.currentValue = (this.fromValue + interpolatedTime * (this.toValue - this.fromValue));
	}

	public final void setRange(float from, float to)
	{
		this.fromValue = from;
		this.toValue = to;
		this.currentValue = from;
	}

	/**
	 * Returns getTransformation's result, which is true while the animation still has frames to
	 * run.
	 */
	public final boolean step(long currentTime)
	{
		return getTransformation(currentTime, null);
	}

	public final float getValue()
	{
		return this.currentValue;
	}
}
