/*
 * Fetches the next search hot word on a background thread and stores it in the widget's hotWord
 * field. If the resulting word is empty, it posts a reset to the default word and sends a fresh
 * hot word request. Otherwise it posts a text refresh, but only when the word differs from what
 * the bar shows.
 */
package com.tencent.qlauncher.widget;

import android.text.TextUtils;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * 后台读取下一个搜索热词
 */
final class SearchLoadTask extends AsyncTaskCompat<Void, Void, Void> {
    final LauncherSearchWidget searchWidget;

    SearchLoadTask(LauncherSearchWidget launcherSearchWidget) {
        searchWidget = launcherSearchWidget;
    }

    @Override
    protected final Void doInBackground(Void... params) {
        if (searchWidget.searchBar == null) {
            return null;
        }

        // Set before fetching, so SearchWidgetHandler's message 97 does not start a second task.
        searchWidget.hotWordRequested = true;

        SearchQuery word = LauncherSearchWidget.getNextHotWord(searchWidget.appContext);
        // A null result keeps the previous hot word, so an earlier word can still pass the empty
        // check below.
        if (word != null) {
            searchWidget.hotWord = word.getText();
        }

        // UI changes are posted to the widget's view because this method runs off the main thread.
        if (TextUtils.isEmpty(searchWidget.hotWord)) {
            searchWidget.post(new SearchEmptyRunnable(this));
            LauncherSearchWidget.sendHotWordRequest(searchWidget.appContext, LauncherSearchWidget.hotWordCount, true);
        } else {
            // The word is compared with the trimmed bar text, so an unchanged word causes no
            // refresh and no statistics.
            if (!TextUtils.equals(searchWidget.hotWord, searchWidget.searchBar.getText().toString().trim())) {
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1285", searchWidget.hotWord);
                Statistics.logAction("SEARCH_WIFI_COUNT_115");
                searchWidget.post(new SearchTextRunnable(this));
            }
        }

        return null;
    }
}
