package com.tencent.qlauncher.home;

import android.view.animation.Animation;

/** When the popup has slid out, its window is taken down. */
final class NotifyPopupHideListener implements Animation.AnimationListener {
    final NotifyPopup popup;

    NotifyPopupHideListener(NotifyPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        try {
            popup.container.removeView(popup.contentView);
            popup.windowManager.removeView(popup.container);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
