/*
 * Animator listener that, when its animation ends, removes the TouchSwitchPanel's overlay view
 * from the window and asks the open panel to restore itself.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class RefreshCallback implements Animator.AnimatorListener {
    final TouchSwitchPanel panel;

    RefreshCallback(TouchSwitchPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        try {
            if (panel.panelView != null) {
                panel.panelView.clearFocus();
                panel.panelView.removeFromWindow();
                // Nulling the field lets a later end callback skip the removal.
                panel.panelView = null;
            }
            if (panel.openPanel != null) {
                // This runs even when panelView was already null.
                panel.openPanel.restorePanel();
            }
        } catch (Exception e) {
            // A failure in removal or restore is printed and swallowed.
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}
