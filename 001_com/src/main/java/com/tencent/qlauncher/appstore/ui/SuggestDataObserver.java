/*
 * Rebuilds AppStoreSuggestAdapter's rows from a suggestion answer and reports to its
 * selectListener. Rows are rebuilt only when the answer's keyword equals adapter.keyword and its
 * error code is 0.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppSimpleInfo;

import com.tencent.qlauncher.appstore.data.AppStoreDataListener;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreSearchItem;

import java.util.List;

/**
 * Shows the suggestions for the keyword typed last (apps first, then keywords) and tells the search
 * page; answers for an older keyword are dropped.
 */
final class SuggestDataObserver extends AppStoreDataListener {
    private final AppStoreSuggestAdapter adapter;

    SuggestDataObserver(AppStoreSuggestAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGetSuggestions(int errorCode, String keyword, List<String> words, List<AppSimpleInfo> apps) {
        // An answer with no keyword, or for another keyword, changes nothing and tells no one.
        if (keyword == null || !keyword.equals(adapter.keyword)) {
            return;
        }
        // On error the old rows stay; only the listener hears of it.
        if (errorCode != 0) {
            if (adapter.selectListener != null) {
                adapter.selectListener.onSearchFailed(AppStoreSuggestAdapter.class, "suggestions: " + errorCode);
            }
            return;
        }
        // Rows are replaced, not appended: 2 apps and 3 words, for example, give 5 rows, with the
        // apps at positions 0 and 1.
        adapter.items.clear();
        if (apps != null) {
            for (AppSimpleInfo app : apps) {
                AppStoreSearchItem item = new AppStoreSearchItem();
                item.type = AppStoreSearchItem.TYPE_APP;
                // A fresh AppItem holds only the app info, so its state is STATE_NONE and it has
                // no download yet.
                item.appItem = new AppItem();
                item.appItem.appInfo = app;
                item.text = app.appName;
                adapter.items.add(item);
            }
        }
        if (words != null) {
            for (String word : words) {
                AppStoreSearchItem item = new AppStoreSearchItem();
                item.type = AppStoreSearchItem.TYPE_KEYWORD;
                item.keyword = word;
                item.text = word;
                adapter.items.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        if (adapter.selectListener != null) {
            adapter.selectListener.onSearchResponse(AppStoreSuggestAdapter.class);
        }
    }
}
