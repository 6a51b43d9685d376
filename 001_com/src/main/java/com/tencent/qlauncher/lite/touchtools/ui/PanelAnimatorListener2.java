/*
 * Ends an animated hide of the use panel. When the hide animation finishes, it removes the
 * overlay, restores the opening panel and saves the items, and it ignores the start, cancel and
 * repeat callbacks.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class PanelAnimatorListener2 implements Animator.AnimatorListener {
    final TouchUsePanel owner;

    PanelAnimatorListener2(TouchUsePanel panel) {
        owner = panel;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The null check and the reset to null make a second end callback do nothing once the
        // overlay is already gone.
        if (owner.panelView != null) {
            owner.panelView.clearFocus();
            owner.panelView.removeFromWindow();
            owner.panelView = null;
            if (owner.openPanel != null) {
                owner.openPanel.restorePanel();
            }
            owner.saveItems();
        }
    }
}
