/*
 * Reacts to a view action by cancelling any pending hide runnable, then shows the resolver only
 * when the acted-on view is the static tip view.
 */
package com.tencent.qlauncher.resolver;

import android.view.View;

import com.tencent.qlauncher.lite.touchtools.ui.ViewActionListener;

final class ResolverViewCallback implements ViewActionListener {
    final ResolverWindowManager windowManager;

    ResolverViewCallback(ResolverWindowManager manager) {
        this.windowManager = manager;
    }

    @Override
    public final void onViewAction(View view) {
        // The cancel runs for every action, even when the view is not the tip view.
        this.windowManager.mHandler.removeCallbacks(this.windowManager.mHideRunnable);
        if (view != null && view == ResolverWindowManager.sTipView) {
            this.windowManager.showResolver();
        }
    }
}
