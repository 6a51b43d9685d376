/*
 * When the search icon's animation ends, opens search with the current hot word, picking the
 * source tag from the search mode. It then logs an action and the hot word to statistics.
 */
package com.tencent.qlauncher.widget;

import android.animation.Animator;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.find.data.FindDataManager;

final class SearchIconAnimationListener implements Animator.AnimatorListener {
    final SearchIconClickListener owner;

    SearchIconAnimationListener(SearchIconClickListener searchIconClickListener) {
        owner = searchIconClickListener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Mode 2 uses "from_find" plus a FindDataManager count, and other modes use
        // "from_widget_searchicon". This path passes 1 as the last launch argument, where the bar
        // click path passes 2.
        if (2 == owner.searchWidget.searchMode) {
            LauncherSearchWidget.launchSearch(owner.searchWidget.appContext, "from_find", owner.searchWidget.hotWord, 1);
            FindDataManager.getInstance();
            FindDataManager.reportWifiCount("QLAUNCHER_WIFI_COUNT_1299");
        } else {
            LauncherSearchWidget.launchSearch(owner.searchWidget.appContext, "from_widget_searchicon", owner.searchWidget.hotWord, 1);
        }

        Statistics.logAction("SEARCH_WIFI_COUNT_91");
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1286", owner.searchWidget.hotWord);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
