/*
 * An Animation that only tracks an int moving linearly from startValue to endValue; callers drive
 * it by calling advance with the clock time, then read getCurrentValue.
 */
package com.tencent.qlauncher.widget.v2;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class MemoryAnimation extends Animation {
	private int startValue;
	private int endValue;
	private int currentValue;
	private Transformation transformation;
	
	public MemoryAnimation(int startValue, int endValue) {
		this.startValue = startValue;
		this.endValue = endValue;
		this.currentValue = startValue;
		transformation = new Transformation();
	}

	@Override
	protected final void applyTransformation(float interpolatedTime, Transformation t) {
		// Time 0 or equal ends leave the last value in place; otherwise, for example, 20 to 100 at
		// time 0.5 gives 60.
		if (startValue != endValue && interpolatedTime != 0) {
			currentValue = (int) (this.startValue + ((endValue - startValue) * interpolatedTime)); 
		}
	}

	public final boolean advance(long currentTimeInMillis) {
		return getTransformation(currentTimeInMillis, transformation);
	}
	
	public final void setStartValue(int startValue) {
		this.startValue = startValue; 
	}
	
	public final int getCurrentValue() {
		return currentValue;
	}
}
