/*
 * Scroller that calls its listener once each scroll or fling has finished. Each of the three start
 * overrides raises a flag. computeScrollOffset clears the flag and fires the callback the first
 * time the base class reports that no motion is left.
 */
package com.tencent.qlauncher.find;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller that notifies a callback once a started scroll or fling has finished.
 */
public class FeedsScroller extends Scroller {

    private FeedsCallback listener;
    /**
     * True from a start call until the first computeScrollOffset that sees the motion end; this
     * stops onFinished from firing again on later polls.
     */
    private boolean scrolling;

    public FeedsScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        boolean status = super.computeScrollOffset();
        if (!status && scrolling) {
            try {
                // Any exception from the callback is swallowed, including the one thrown when no
                // listener has been set, so the flag still resets below.
                listener.onFinished();
            } catch (Exception e) {
            }
            scrolling = false;
        }
        return status;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy);
        scrolling = true;

    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, duration);
        scrolling = true;
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        scrolling = true;
    }

    /**
     * The listener can be set or replaced at any time; it is only read when a scroll finishes.
     */
    public final void setListener(FeedsCallback l) {
        listener = l;
    }
}
