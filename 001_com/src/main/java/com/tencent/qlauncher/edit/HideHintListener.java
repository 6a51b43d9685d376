/*
 * Listener for the hint fade-out. Whether the animation ends or is cancelled, it sets the hint
 * view GONE and restores alpha to 1.
 */
package com.tencent.qlauncher.edit;

import android.animation.Animator;
import android.view.View;

final class HideHintListener implements Animator.AnimatorListener {

    final EditHintController owner;

    HideHintListener(EditHintController controller) {
        this.owner = controller;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Alpha returns to 1 so that a later instant show, which only changes visibility, is not
        // left transparent.
        this.owner.hintView.setAlpha(1.0F);
        this.owner.hintView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.owner.hintView.setAlpha(1.0F);
        this.owner.hintView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }
}
