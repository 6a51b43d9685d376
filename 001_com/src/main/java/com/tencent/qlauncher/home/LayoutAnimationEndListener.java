/*
 * Tracks one view's animation inside a CellLayout. When the animation finishes uncancelled, it
 * flags the layout params for relayout and requests a new layout of the view. In every case it
 * removes the params from the layout's pendingAnimations map.
 */
package com.tencent.qlauncher.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class LayoutAnimationEndListener extends AnimatorListenerAdapter {
    /**
     * Set by onAnimationCancel. Animator calls onAnimationEnd after a cancel too, so this flag
     * tells the two endings apart.
     */
    boolean cancelled;
    final CellLayout layout;
    final CellLayout.LayoutParams params;
    final View view;

    LayoutAnimationEndListener(CellLayout cellLayout, CellLayout.LayoutParams layoutParams, View view) {
        this.layout = cellLayout;
        this.cancelled = false;
        this.params = layoutParams;
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationCancel(Animator animator) {
        this.cancelled = true;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        if (!this.cancelled) {
            this.params.needsRelayout = true;
            this.view.requestLayout();
        }
        if (this.layout.pendingAnimations.containsKey(this.params)) {
            this.layout.pendingAnimations.remove(this.params);
        }
        if (this.layout.pendingAnimations.isEmpty() && this.layout.callback != null) {
            HomeCallback callback = this.layout.callback;
        }
    }
}
