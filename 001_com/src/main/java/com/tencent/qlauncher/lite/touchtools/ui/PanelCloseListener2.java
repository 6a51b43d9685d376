/*
 * Finishes closing a ChoosePanel once its close animation ends. It removes the overlay, brings
 * back the caller panels, then runs the action passed to closeAndRun.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class PanelCloseListener2 implements Animator.AnimatorListener {
    final ChoosePanel panel;
    final int action;

    PanelCloseListener2(ChoosePanel panel, int action) {
        this.panel = panel;
        this.action = action;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        try {
            // panelView is nulled after removal, so a repeated end callback skips the teardown but
            // still runs the action.
            if (panel.panelView != null) {
                panel.panelView.clearFocus();
                panel.panelView.removeAllViews();
                panel.panelView.removeFromWindow();
                panel.panelView = null;
                if (panel.openPanel != null) {
                    panel.openPanel.restorePanel();
                }
                if (panel.touchPanel != null) {
                    panel.touchPanel.showPanel();
                }
            }
            // Action 1 reloads the callers, 2 commits selectedItem, and 0 only closes.
            if (action == 1) {
                panel.notifyClosed();
            } else if (action == 2) {
                panel.commitSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }
}
