/*
 * Hands a loaded list of online themes to the list frame, then calls onPageLoaded(18), sets view
 * state 3 and appends the page. The data list is set before this page bookkeeping.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import java.util.List;

final class ThemeOnlineUpdateRunnable implements Runnable {
    final ThemeOnLineFragment fragment;
    final List themes;
    final ThemeOnlineListFrame listFrame;

    ThemeOnlineUpdateRunnable(ThemeOnLineFragment fragment, ThemeOnlineListFrame themeOnlineListFrame, List list) {
        this.fragment = fragment;
        this.listFrame = themeOnlineListFrame;
        this.themes = list;
    }

    @Override
    public final void run() {
        this.listFrame.setDataList(this.themes);
        this.listFrame.onPageLoaded(18);
        this.listFrame.setViewState(3);
        this.listFrame.onPageAppended();
    }
}
