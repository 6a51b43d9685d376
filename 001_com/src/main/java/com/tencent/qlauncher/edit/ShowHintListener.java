/*
 * Listener for the hint fade-in. It makes the hint VISIBLE when the animation starts, so the view
 * is shown while alpha rises from 0.
 */
package com.tencent.qlauncher.edit;

import android.animation.Animator;
import android.view.View;

final class ShowHintListener implements Animator.AnimatorListener {

    final EditHintController owner;

    ShowHintListener(EditHintController controller) {
        this.owner = controller;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.owner.hintView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Without this reset, a fade-in cancelled partway would leave the text partly transparent.
        this.owner.hintView.setAlpha(1.0F);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
