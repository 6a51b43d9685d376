/*
 * Feeds every touch to the page's gesture detector and returns its result, after first calling
 * performClick on the touched view.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.view.MotionEvent;
import android.view.View;

final class WallpaperPageTouchListener implements View.OnTouchListener {
    final WallpaperPageView view;
    
    WallpaperPageTouchListener(WallpaperPageView view) {
        this.view = view;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        
        v.performClick();
        
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A lastTouchX of -1 marks that no move has been seen since the last up or cancel,
                // so onDown fires once per gesture at its first move; the stored value is the
                // event's y.
                if (view.lastTouchX == -1) {
                    if (view.pageListener != null) {
                        view.pageListener.onDown();
                    }
                    view.lastTouchX = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.lastTouchX = -1.0f;
                break;
        }
        
        return view.gestureDetector.onTouchEvent(event);
    }
}
