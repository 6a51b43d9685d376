/*
 * The released VOptRefreshView is passed in, so one listener can serve several views.
 */
package com.tencent.qlauncher.folder.opt.view;

/**
 * Told by VOptRefreshView when the user released it to refresh.
 */
public interface OptRefreshListener {
    void onRefresh(VOptRefreshView view);
}
