/*
 * Listens on the search overlay's fade-out. As soon as the fade starts, it clears focus from the
 * overlay and asks the open panel to restore itself. End, cancel and repeat are ignored.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class SearchHideAnimListener implements Animator.AnimatorListener {
    final SearchPanel searchPanel;

    SearchHideAnimListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        try {
            // Both references are required; if either is null, nothing happens.
            if (searchPanel.openPanel != null && searchPanel.searchPanelView != null) {
                searchPanel.searchPanelView.clearFocus();
                searchPanel.openPanel.restorePanel();
            }
        } catch (Exception e) {
            // An exception from clearFocus or restorePanel is printed and does not stop the fade.
            e.printStackTrace();
        }
    }
}
