/*
 * When an animation ends, hides the four icon layouts and shows the open-panel image inside the
 * full-screen panel view. The other three callbacks do nothing.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.animation.Animator;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qqlauncher.R;

final class HidePanelViewsListener implements Animator.AnimatorListener {
    final View firstView;
    final View secondView;
    final View thirdView;
    final View fourthView;
    final View panelView;

    HidePanelViewsListener(View oneIconLayout,View twoIconsLayout,View threeIconsLayout,View fourIconsLayout,View fullScreenPanelView) {
        this.firstView = oneIconLayout;
        this.secondView = twoIconsLayout;
        this.thirdView = threeIconsLayout;
        this.fourthView = fourIconsLayout;
        this.panelView = fullScreenPanelView;
    }

    /**
     * Nothing happens here, but the platform's cancel() also delivers onAnimationEnd, so a
     * cancelled animation still hides the views.
     */
    public final void onAnimationCancel(Animator animator) {

    }

    /**
     * The findViewById lookup runs on each end event, so the panel must contain
     * R.id.open_panel_item_img or the cast below fails on null.
     */
    public final void onAnimationEnd(Animator animator) {
        this.firstView.setVisibility(View.GONE);
        this.secondView.setVisibility(View.GONE);
        this.thirdView.setVisibility(View.GONE);
        this.fourthView.setVisibility(View.GONE);
        ((ImageView) this.panelView.findViewById(R.id.open_panel_item_img)).setVisibility(View.VISIBLE);
    }

    public final void onAnimationRepeat(Animator animator) {

    }

    public final void onAnimationStart(Animator animator) {

    }
}
