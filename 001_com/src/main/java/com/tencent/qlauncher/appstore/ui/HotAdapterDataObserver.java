/*
 * Fills the hot word list of AppStoreHotAdapter from the data center's answer and reports back to
 * the adapter's listener.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppHotWord;

import com.tencent.qlauncher.appstore.data.AppStoreDataListener;

import java.util.List;

/**
 * Puts the hot words the server sent into the hot word list and tells the search page.
 */
final class HotAdapterDataObserver extends AppStoreDataListener {
    private final AppStoreHotAdapter adapter;

    HotAdapterDataObserver(AppStoreHotAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onGetHotWords(int errorCode, List<AppHotWord> hotWords) {
        if (errorCode == 0) {
            // Only on error code 0: the words go in, the list redraws, and then the listener hears
            // of it.
            adapter.setHotWords(hotWords);
            adapter.notifyDataSetChanged();
            if (adapter.listener != null) {
                adapter.listener.onSearchResponse(AppStoreHotAdapter.class);
            }
        } else if (adapter.listener != null) {
            adapter.listener.onSearchFailed(AppStoreHotAdapter.class, "hot words: " + errorCode);
        }
    }
}
