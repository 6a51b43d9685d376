/*
 * Contract for an arc animation: draw renders the current frame with the given paint, while start
 * and stop control its running.
 */
package com.tencent.qlauncher.splash.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

/** How CircularProgressDrawable's arc moves: it draws the current frame and starts and stops. */
interface AnimationStrategy {
	void draw(Canvas canvas, Paint paint);

	void start();

	void stop();
}
