/*
 * Gesture listener for a WallpaperPageView that acts on only two gestures. A long press triggers
 * the view's long-click handling while it has a parent. A single tap performs a click and returns
 * its result. Down, fling and scroll return false, and show-press does nothing.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class WallpaperPageGestureListener implements GestureDetector.OnGestureListener {
    final WallpaperPageView view;
    
    WallpaperPageGestureListener(WallpaperPageView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
         return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (view.getParent() != null) {
            view.performLongClick();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,
            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return view.performClick();
    }
}
