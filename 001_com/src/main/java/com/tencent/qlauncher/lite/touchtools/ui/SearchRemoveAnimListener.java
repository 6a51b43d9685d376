/*
 * Once the reverse animation set ends, removes the search overlay from its window and nulls the
 * reference. Start, repeat and cancel do nothing.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.animation.Animator;

final class SearchRemoveAnimListener implements Animator.AnimatorListener {
    final SearchPanel searchPanel;

    SearchRemoveAnimListener(SearchPanel searchPanel) {
        this.searchPanel = searchPanel;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {

    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // The null check makes a repeated end event a no-op once the overlay is gone.
        if (searchPanel.searchPanelView != null) {
            searchPanel.searchPanelView.removeFromWindow();
            searchPanel.searchPanelView = null;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {

    }

    @Override
    public final void onAnimationStart(Animator animation) {

    }
}
