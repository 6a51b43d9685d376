/*
 * Collects the progress-ring settings, seeding them from app resources, and turns them into an
 * AnimationConfig for a new CircularProgressDrawable. The constructor sets the interpolators first
 * and then reads the defaults. build() copies the current values into a fresh config for each
 * call, but every config shares this builder's color array.
 */
package com.tencent.qlauncher.splash.ui;

import android.content.Context;
import android.os.PowerManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.tencent.qqlauncher.R;

public class CircularProgressDrawable$Builder {
	/**
	 * Static, so every builder and every drawable it builds shares these two interpolator
	 * instances.
	 */
	private static final Interpolator LINEAR_INTERPOLATOR;
	private static final Interpolator CUSTOM_INTERPOLATOR;
	
	private int[] colors;
	private float strokeWidth;
	private float sweepSpeed;
	private float rotationSpeed;
	private int minSweepAngle;
	private int maxSweepAngle;
	private Interpolator angleInterpolator;
	private Interpolator sweepInterpolator;
	private int sweepMode;
	private PowerManager powerManager;

	static {
		LINEAR_INTERPOLATOR = new LinearInterpolator();
		CUSTOM_INTERPOLATOR = new LoginCallback();
	}

	/**
	 * Speeds of 1.0 keep the animator's base durations of 2000 ms per turn and 600 ms per sweep
	 * pass. With the single default color, the animator never blends colors.
	 */
	private void initDefaults(Context context, boolean alwaysUseSimpleAnimation) {
		sweepMode = 1;
		powerManager = ThemeListUpdater.getPowerManager(context);

		strokeWidth = context.getResources().getDimension(R.dimen.cpb_default_stroke_width);
		sweepSpeed = 1.0f;
		rotationSpeed = 1.0f;
		colors = new int[] { context.getResources().getColor(R.color.cpb_default_color) };
		minSweepAngle = context.getResources().getInteger(R.integer.cpb_default_min_sweep_angle);
		maxSweepAngle = context.getResources().getInteger(R.integer.cpb_default_max_sweep_angle);
	}

	public CircularProgressDrawable$Builder(Context context) {
		this(context, false);
	}

	private CircularProgressDrawable$Builder(Context context, boolean alwaysUseSimpleAnimation) {
		angleInterpolator = CUSTOM_INTERPOLATOR;
		sweepInterpolator = LINEAR_INTERPOLATOR;
		initDefaults(context, alwaysUseSimpleAnimation);
	}

	/**
	 * The names differ between builder and config: sweepSpeed becomes the expand speed,
	 * sweepInterpolator the expand interpolator, and angleInterpolator the rotation interpolator.
	 */
	public CircularProgressDrawable build() {
		AnimationConfig config = new AnimationConfig();
		config.strokeWidth = strokeWidth;
		config.colors = colors;
		config.expandSpeed = sweepSpeed;
		config.rotateSpeed = rotationSpeed;
		config.expandInterpolator = sweepInterpolator;
		config.rotateInterpolator = angleInterpolator;
		config.minSweep = minSweepAngle;
		config.maxSweep = maxSweepAngle;
		return new CircularProgressDrawable(config);
	}
}
