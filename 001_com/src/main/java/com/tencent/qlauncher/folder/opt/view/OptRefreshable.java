/*
 * VOperateScrollView drives the header. The settle step sets state 3 with offset 1 before calling
 * onReleased, and collapsing reports state 0 with offset 0.
 */
package com.tencent.qlauncher.folder.opt.view;

/**
 * The pull-to-refresh header that VOperateScrollView shows above its content: its height, where
 * it is laid out, whether a refresh may start, the header state as the user pulls (with the pull
 * progress), and the release that starts the refresh.
 */
public interface OptRefreshable {
    int getHeaderHeight();

    void layoutHeader(int l, int t, int r, int b);

    boolean isReady();

    void onHeaderStateChanged(int state, float offset);

    void onReleased();
}
