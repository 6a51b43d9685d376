/*
 * Applies a loaded page of online themes to the theme list screen. It sets the page total from
 * themeInfo.order, calls onPageLoaded(18), installs the theme list and titles the screen with
 * className. Last, it switches the frame to view state 3 and appends the page.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.beautify.theme.model.OnlineThemeInfo;

import java.util.List;

final class ThemeListUpdateRunnable implements Runnable {
    final ThemeListActivity activity;
    final OnlineThemeInfo themeInfo;
    final List themes;

    ThemeListUpdateRunnable(ThemeListActivity activity, OnlineThemeInfo onlineThemeInfo, List list) {
        this.activity = activity;
        this.themeInfo = onlineThemeInfo;
        this.themes = list;
    }

    @Override
    public final void run() {
        this.activity.listFrame.setTotalPages(this.themeInfo.order);
        this.activity.listFrame.onPageLoaded(18);
        this.activity.listFrame.setDataList(this.themes);
        this.activity.titleView.setText(this.themeInfo.className);
        this.activity.listFrame.setViewState(3);
        this.activity.listFrame.onPageAppended();
    }
}
