/*
 * Drawable that paints an animated progress arc by handing each frame to an AnimationStrategy.
 * start() makes sure a SweepAnimator exists and runs it, and the animator's setters call tick() to
 * request redraws. draw() paints only while the running flag is set. The arc rectangle and paint
 * are owned here and read by the strategy on every draw.
 */
package com.tencent.qlauncher.splash.ui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public final class CircularProgressDrawable extends Drawable implements Animatable {
	private AnimationConfig config;
	private RectF arcBounds;
	private Paint paint;
	private AnimationStrategy animation;
	private boolean running;

	CircularProgressDrawable(AnimationConfig config) {
		this.config = config;
		arcBounds = new RectF();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(config.strokeWidth);
	}

	@Override
	public final void draw(Canvas canvas) {
		if (isRunning()) {
			animation.draw(canvas, paint);
		}
	}

	@Override
	public final void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public final void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
	}

	@Override
	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected final void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		float width = config.strokeWidth;
		// Insets by half the stroke plus half a pixel so the stroke stays inside the bounds; for
		// example, bounds 0..100 with stroke 8 give 4.5..95.5.
		arcBounds.left = bounds.left + width / 2f + 0.5f;
		arcBounds.right = bounds.right - width / 2f - 0.5f;
		arcBounds.top = bounds.top + width / 2f + 0.5f;
		arcBounds.bottom = bounds.bottom - width / 2f - 0.5f;
	}

	@Override
	public final void start() {
		ensureAnimation();
		animation.start();
		running = true;

		this.invalidateSelf();
	}

	private void ensureAnimation() {
		// A TimedArcAnimation is stopped and replaced. An existing SweepAnimator is reused, so
		// repeated start() calls restart the same animators.
		if (animation == null || animation instanceof TimedArcAnimation) {
			if (animation != null) {
				animation.stop();
			}
			animation = new SweepAnimator(this, config);
		}
	}

	@Override
	public final void stop() {
		running = false;
		animation.stop();

		this.invalidateSelf();
	}

	public final void tick() {
		// Without a callback no view will draw this drawable, so the animation is stopped rather
		// than left ticking; a redraw is still requested.
		if (getCallback() == null) {
			this.stop();
		}
		invalidateSelf();
	}

	@Override
	public final boolean isRunning() {
		return running;
	}

	public final Paint getPaint() {
		return paint;
	}

	public final RectF getArcBounds() {
		return arcBounds;
	}
}
