/*
 * Callback for NavigationViewsManager's add and remove calls. On add it only logs a view without a
 * positive id. On remove it drops that view's id from the manager's tracked list and skips a null
 * view.
 */
package com.tencent.qlauncher.utils;

import android.view.View;

import qrom.component.log.QRomLog;

public final class NavigationViewCallback implements ViewCallback {
    final NavigationViewsManager manager;

    public NavigationViewCallback(NavigationViewsManager m) {
        manager = m;
    }

    @Override
    public final void onViewAdded(View view) {
        if (view.getId() <= 0) {
            QRomLog.e("NavigationViewsManager", "addView() view.id is 0");
        }
    }

    @Override
    public final void onViewRemoved(View v) {
        if (v != null)
            manager.untrackViewId(v.getId());

    }
}
