/*
 * Fixed strategy that draws a 300-degree arc and, when started, redraws at once and schedules one
 * more redraw a second later.
 */
package com.tencent.qlauncher.splash.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

public final class TimedArcAnimation implements AnimationStrategy {
	private final static long REPAINT_DELAY_MS = TimeUnit.SECONDS.toMillis(1);

	private CircularProgressDrawable drawable;
	private Runnable repaintTask;
	private int startAngle;

	public TimedArcAnimation(CircularProgressDrawable drawable) {
		this.drawable = drawable;
		this.repaintTask = drawable::invalidateSelf;
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		canvas.drawArc(drawable.getArcBounds(), startAngle, 300f, false, paint);
	}

	@Override
	public final void start() {
		this.drawable.tick();
		// scheduleSelf expects an uptime-based time, so the delay is added to
		// SystemClock.uptimeMillis(). stop() removes the same Runnable.
		this.drawable.scheduleSelf(repaintTask, SystemClock.uptimeMillis() + REPAINT_DELAY_MS);
	}

	@Override
	public final void stop() {
		this.drawable.unscheduleSelf(repaintTask);
	}
}
