/*
 * Runnable that pushes a loaded theme list into the fragment's list frame and, on its first run
 * only, builds the fragment's tabs and selects the initial tab when that index is not -1.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import java.util.List;

final class ThemeListRefreshTask implements Runnable {
    final ThemeOnLineFragment fragment;
    final List themes;

    ThemeListRefreshTask(ThemeOnLineFragment fragment, List themes) {
        this.fragment = fragment;
        this.themes = themes;
    }

    public final void run() {
        fragment.listFrame.setDataList(themes);
        fragment.listFrame.onPageLoaded(18);
        fragment.listFrame.setViewState(3);
        fragment.listFrame.onPageAppended();
        // tabsLoaded is set before buildTabs, so later refreshes only update the list.
        if (!fragment.tabsLoaded) {
            fragment.tabsLoaded = true;
            fragment.buildTabs();
            if (fragment.initialTabIndex != -1) {
                fragment.selectTab(fragment.initialTabIndex);
                return;
            }
        }
    }
}
