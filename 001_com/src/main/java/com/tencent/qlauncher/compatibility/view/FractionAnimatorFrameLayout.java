/*
 * Lets a FrameLayout be positioned horizontally in screen widths, so ObjectAnimator can animate it
 * through the fractionX getter and setter. The screen width is read once at construction, and both
 * accessors use it to convert between a fraction and the X position.
 */
package com.tencent.qlauncher.compatibility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qube.display.StatusBarHelper;

/**
 * 可用FractionAnimator的FrameLayout, 可以直接使用ObjectAnimator.ofFloat(view, "fractionX", fromFraction, toFraction).start();
 */

public class FractionAnimatorFrameLayout extends FrameLayout {
	
	/**
	 * Pixel width from StatusBarHelper. If it is not positive, the getter returns 0 and the setter
	 * places the view at x 0.
	 */
	private int mScreenWidth;
	
	public FractionAnimatorFrameLayout(Context context) {
		super(context);
		init(context);
	}

	public FractionAnimatorFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FractionAnimatorFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		mScreenWidth = StatusBarHelper.getInstance().getScreenWidth();
	}
	
	/**
	 * Get FractionX, 0 - 1.0.
	 */
	public float getFractionX() {
		float fraction = 0f;
		if (mScreenWidth > 0) {
			fraction = this.getX() / mScreenWidth;
		}
		return fraction;
	}
	
	/**
	 * Set FractionX to 0 - 1.0.
	 */
	public void setFractionX(float fraction) {
		float x = 0f;
		if (mScreenWidth > 0) {
			x = fraction * mScreenWidth;
		}
		this.setX(x);
	}

}
