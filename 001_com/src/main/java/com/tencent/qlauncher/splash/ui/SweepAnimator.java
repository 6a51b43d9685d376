/*
 * Runs the spinning arc. An endlessly repeating rotation animator turns it, while a forward (grow)
 * and a reverse (shrink) animator hand off to each other through their listeners, changing color
 * between passes. Listeners write the package-visible fields and call the setters, and each setter
 * calls the drawable's tick() to request a redraw. draw() combines rotation, accumulated offset
 * and sweep into one arc. stop() cancels all four animators.
 */
package com.tencent.qlauncher.splash.ui;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

final class SweepAnimator implements AnimationStrategy {

	final static ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();

	private final static Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

	CircularProgressDrawable drawable;
	int[] colors;
	int minSweep;
	int maxSweep;
	/**
	 * True while the arc grows from a fixed start edge and false while it shrinks toward a fixed
	 * end edge; draw() reads it to choose which edge stays put.
	 */
	boolean expanding;
	/**
	 * Set by start() so the first grow pass begins at zero sweep; cleared when that pass finishes.
	 */
	boolean restarting;
	int colorIndex;
	int currentColor;

	private ValueAnimator rotationAnimator;
	ValueAnimator forwardAnimator;
	ValueAnimator reverseAnimator;
	private ValueAnimator fadeAnimator;

	/**
	 * Angle added at each pass change so the visible arc does not jump when draw() switches its
	 * anchored edge.
	 */
	private float rotationOffset = 0.0f;
	private float rotation = 0.0f;

	private float sweepAngle;
	private float sweepScale = 1f;

	private Interpolator expandInterpolator;
	private Interpolator rotateInterpolator;
	private float expandSpeed;
	private float rotateSpeed;

	public SweepAnimator(CircularProgressDrawable drawable, AnimationConfig config) {
		this.drawable = drawable;
		this.expandInterpolator = config.expandInterpolator;
		this.rotateInterpolator = config.rotateInterpolator;
		this.colorIndex = 0;
		this.colors = config.colors;
		this.currentColor = this.colors[0];
		this.expandSpeed = config.expandSpeed;
		this.rotateSpeed = config.rotateSpeed;
		this.minSweep = config.minSweep;
		this.maxSweep = config.maxSweep;

		this.initAnimators();
	}

	private void resetSweep() {
		restarting = true;
		sweepScale = 1f;
		drawable.getPaint().setColor(currentColor);
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		float startAngle = rotation - rotationOffset;
		float sweepAngle = this.sweepAngle;

		if (!expanding) {
			// While shrinking, the end edge is anchored: start plus sweep always equals rotation
			// minus offset plus 360.
			startAngle += (360 - sweepAngle);
		}

		startAngle = startAngle % 360;

		// Scaling keeps the end edge fixed; for example, sweep 200 at scale 0.5 draws 100 degrees,
		// starting 100 degrees later.
		if (sweepScale < 1f) {
			sweepAngle *= sweepScale;

			// Adjust the start angle when scaling the sweep angle
			startAngle = (startAngle + (this.sweepAngle - sweepAngle)) % 360;
		}

		RectF arcBounds = drawable.getArcBounds();
		canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint);
	}

	@Override
	public final void start() {
		fadeAnimator.cancel();
		resetSweep();

		rotationAnimator.start();
		forwardAnimator.start();
	}

	@Override
	public final void stop() {
		cancelAll();
	}

	private void cancelAll() {
		rotationAnimator.cancel();
		forwardAnimator.cancel();
		reverseAnimator.cancel();
		fadeAnimator.cancel();
	}

	final void onExpandFinished() {
		expanding = true;
		// Keeps the arc continuous. After a shrink ends at min 20, adding 20 moves the start from
		// rotation-offset+340 to rotation-offset-20, which is the same angle modulo 360.
		rotationOffset += (minSweep);
	}

	final void onContractFinished() {
		expanding = false;
		// After a grow ends at max 300, adding 60 leaves the start at rotation minus the old
		// offset, so the anchored edge swaps without a jump.
		rotationOffset += (360 - this.maxSweep);
	}

	public final void setRotation(float rotation) {
		this.rotation = rotation;
		this.drawable.tick();
	}

	public final void setSweepAngle(float sweepAngle) {
		this.sweepAngle = sweepAngle;
		this.drawable.tick();
	}

	final void setSweepScale(float sweepScale) {
		this.sweepScale = sweepScale;
		this.drawable.tick();
	}

	private void initAnimators() {
		this.rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
		this.rotationAnimator.setInterpolator(rotateInterpolator);
		// Speeds divide the base durations; for example, rotateSpeed 2 makes one turn take 1000
		// ms.
		this.rotationAnimator.setDuration((long) (2000f / rotateSpeed));
		this.rotationAnimator.addUpdateListener(new RotationUpdateListener(this));
		this.rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
		this.rotationAnimator.setRepeatMode(ValueAnimator.RESTART);

		this.forwardAnimator = ValueAnimator.ofFloat(minSweep, maxSweep);
		this.forwardAnimator.setInterpolator(expandInterpolator);
		this.forwardAnimator.setDuration((long) (600f / expandSpeed));
		this.forwardAnimator.addUpdateListener(new ArcUpdateListener(this));
		this.forwardAnimator.addListener(new ArcStartListener(this));

		this.reverseAnimator = ValueAnimator.ofFloat(maxSweep, minSweep);
		this.reverseAnimator.setInterpolator(expandInterpolator);
		this.reverseAnimator.setDuration((long) (600f / expandSpeed));
		this.reverseAnimator.addUpdateListener(new ColorUpdateListener(this));
		this.reverseAnimator.addListener(new ArcEndListener(this));

		this.fadeAnimator = ValueAnimator.ofFloat(1f, 0f);
		this.fadeAnimator.setInterpolator(LINEAR_INTERPOLATOR);
		this.fadeAnimator.setDuration(200L);
		this.fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
	}
}
