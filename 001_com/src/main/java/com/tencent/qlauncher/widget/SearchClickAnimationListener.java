/*
 * When the search bar's press animation ends, opens search with the widget's current hot word. It
 * chooses the source tag from the widget's search mode and logs the hot word to statistics.
 */
package com.tencent.qlauncher.widget;

import android.animation.Animator;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.find.data.FindDataManager;

final class SearchClickAnimationListener implements Animator.AnimatorListener {
    final SearchClickListener clickListener;
    
    SearchClickAnimationListener(SearchClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Nothing happens if the widget has been disabled or has no context by the time the
        // animation ends.
        if (clickListener.searchWidget.isEnabled() && clickListener.searchWidget.appContext != null) {
            // Search mode 2 passes the "from_find" source and also reports a count through
            // FindDataManager; every other mode passes "from_widget". Both branches pass 2 as the
            // last launch argument.
            if (2 == clickListener.searchWidget.searchMode) {
                LauncherSearchWidget.launchSearch(clickListener.searchWidget.appContext, "from_find", clickListener.searchWidget.hotWord, 2);
                FindDataManager.getInstance();
                FindDataManager.reportWifiCount("QLAUNCHER_WIFI_COUNT_1300");
            } else {
                LauncherSearchWidget.launchSearch(clickListener.searchWidget.appContext, "from_widget", clickListener.searchWidget.hotWord, 2);
            }
            // The hot word is logged whichever branch ran.
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1286", clickListener.searchWidget.hotWord);
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
