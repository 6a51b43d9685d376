/*
 * Tracks a panel's dismiss animation: it sets the panel's dismissing flag when the animation
 * starts, clears it on cancel, and runs the panel's cleanup when it ends.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class PanelAnimatorListener implements Animator.AnimatorListener {
    final boolean clearAfterStart;
    final TouchOpenPanel panel;

    PanelAnimatorListener(TouchOpenPanel touchOpenPanel, boolean clearAfterStart) {
        this.panel = touchOpenPanel;
        this.clearAfterStart = clearAfterStart;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        this.panel.dismissing = true;
        // With clearAfterStart set, the panel view leaves the window at once instead of at the
        // end, and the field is set to null so this check skips it on later starts.
        if (this.clearAfterStart && this.panel.panelView != null) {
            this.panel.panelView.removeFromWindow();
            this.panel.panelView = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        this.panel.cleanupPanel();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        this.panel.dismissing = false;
    }
}
