/*
 * Divides scrolling between the detail view's inner info pager and the outer settings page
 * scroller. While the inner pager may swipe, a touch-down hands scrolling to it. A release, a
 * cancel, or a rightward drag on its first page hands scrolling back to the outer page.
 */
package com.tencent.settings.fragment;

import android.view.MotionEvent;
import android.view.View;

final class PagerTouchListener
implements View.OnTouchListener {
    final SettingVersionUpdateDetailView detailView;
    /**
     * X position of the latest down event; it starts at 0 before any touch.
     */
    float downX;

    PagerTouchListener(SettingVersionUpdateDetailView settingVersionUpdateDetailView) {
        this.detailView = settingVersionUpdateDetailView;
        this.downX = 0.0f;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // While inner swiping is locked, touches leave outer scrolling as ScrollLockAdapter set
        // it.
        if (this.detailView.infoViewPager.isSwipeEnabled()) {
            switch (motionEvent.getAction()) {
                default: {
                    return false;
                }
                // On up or cancel the gesture is over, so outer scrolling is allowed
                // again.
                case MotionEvent.ACTION_UP: 
                case MotionEvent.ACTION_CANCEL: {
                    this.detailView.settingsListener.setPageViewEnableScroll(true);
                    return false;
                }
                // Down blocks outer scrolling and records the start x, which the move case
                // compares against.
                case MotionEvent.ACTION_DOWN: {
                    this.detailView.settingsListener.setPageViewEnableScroll(false);
                    this.downX = motionEvent.getX();
                    return false;
                }
                case MotionEvent.ACTION_MOVE: {
                    int currentPage = this.detailView.infoViewPager.getCurrentItem();
                    // Example: a down at x 100 and a move to x 150 on page 0 leave the switch and
                    // re-enable outer scrolling, since page 0 has nothing further to its left.
                    boolean movingRight = motionEvent.getX() > this.downX;
                    if (currentPage == 0 && movingRight) break;
                    // Any other move, on a later page or leftward, keeps outer scrolling off.
                    this.detailView.settingsListener.setPageViewEnableScroll(false);
                    return false;
                }
            }
            this.detailView.settingsListener.setPageViewEnableScroll(true);
        }
        // Every path returns false, so the pager itself still receives each touch event.
        return false;
    }
}
