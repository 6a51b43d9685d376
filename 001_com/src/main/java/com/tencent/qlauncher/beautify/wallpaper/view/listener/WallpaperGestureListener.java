/*
 * Turns raw touch events into zoom, scroll and fling calls on a TouchMode listener. Each event
 * first goes to a ScaleGestureDetector, whose ScaleListener calls back into listener.zoom; the
 * action switch then tracks single-pointer drags. A drag starts only once the pointer is at least
 * the touch slop from the last consumed point, and after that each move hands its delta to scroll.
 * On up, a velocity tracker obtained at down decides whether to fling. setListener must be called
 * before any gesture reaches zoom, scroll or fling, because listener is read without a null check.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import qrom.component.log.QRomLog;

public class WallpaperGestureListener implements HighlightView {
    /**
     * Position of the last consumed event, which is the down point and then each point passed to
     * scroll, so deltas are measured from there.
     */
    private float lastX;
    private float lastY;

    /**
     * Set once the pointer leaves the touch slop during the current press, reset on each down, and
     * exposed through isDragging.
     */
    private boolean dragging;

    /**
     * Both values come from the device's ViewConfiguration in pixels; the fling minimum is per
     * second, matching computeCurrentVelocity(1000).
     */
    private final float minFlingVelocity;
    private final float touchSlop;

    protected TouchMode listener;
    private ScaleListener scaleListener;
    protected final ScaleGestureDetector scaleDetector;
    private VelocityTracker velocityTracker;

    public WallpaperGestureListener(Context context) {
        final ViewConfiguration config = ViewConfiguration.get(context);
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        touchSlop = config.getScaledTouchSlop();

        scaleListener = new ScaleListener(this);
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        try {
            // Scale detection sees every event before drag handling, and its exceptions are only
            // logged, so drag tracking still runs.
            scaleDetector.onTouchEvent(ev);
        } catch (Exception e) {
            QRomLog.e("FroyoGestureDetector", "onTouchEvent e = " + e.toString());
        }

        // The action is not masked, so secondary-pointer down and up events match no case and are
        // ignored here.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is obtained for each press and released again on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(ev);
                }
                lastX = getEventX(ev);
                lastY = getEventY(ev);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = getEventX(ev);
                final float y = getEventY(ev);
                // Before dragging starts, deltas accumulate from the down point: with a slop of 8,
                // a move to (6,6) gives a distance of about 8.49, so dragging starts and scroll
                // gets (6,6).
                final float dx = x - lastX;
                final float dy = y - lastY;
                if (!dragging) {
                    // Use Pythagorean Theorem to know whether touch event has exceeded touch slop.
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    listener.scroll(dx, dy);
                    // The last point advances only while dragging, so small movements keep
                    // counting toward the slop.
                    lastX = x;
                    lastY = y;
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(ev);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging && null != velocityTracker) {
                    lastX = getEventX(ev);
                    lastY = getEventY(ev);
                    velocityTracker.addMovement(ev);
                    // The argument 1000 gives velocities in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    // Either axis reaching the minimum is enough; with a minimum of 50, vX 30 and
                    // vY -60 passes on vY. The velocities are negated before being passed along
                    // with the release point.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.fling(lastX, lastY, -vX, -vY);
                    }
                }
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            // Cancel releases the tracker without a fling; dragging keeps its value until the next
            // down.
            case MotionEvent.ACTION_CANCEL:
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }
        return handled;
    }

    @Override
    public final boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    @Override
    public final boolean isDragging() {
        return dragging;
    }

    @Override
    public final void setListener(TouchMode listener) {
        this.listener = listener;
    }

    private static float getEventX(MotionEvent event) {
        return event.getX();
    }

    private static float getEventY(MotionEvent event) {
        return event.getY();
    }
}
