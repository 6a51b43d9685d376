/*
 * Sends keyword searches to the AppStoreDataCenter singleton and passes the answers to a
 * SuggestItemSelectListener. It registers its data listener when built and removes it in reset, so
 * it must be reset when done. Only the answer for the keyword of the last search call reaches the
 * callback.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppSimpleInfo;

import android.content.Context;

import com.tencent.qlauncher.appstore.data.AppStoreDataCenter;
import com.tencent.qlauncher.appstore.data.AppStoreDataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the search page's searches: asks the data center for the apps of a keyword and hands the
 * answer to the last keyword's callback.
 */
final class AppStoreSearchController {
    /**
     * Each search asks for the first page (index 0) with 20 apps.
     */
    private static final int PAGE_SIZE = 20;

    private SuggestItemSelectListener callback;
    private String keyword;

    private final AppStoreDataListener listener = new AppStoreDataListener() {
        @Override
        public void onSearchResult(int errorCode, String kw, int totalPages, List<AppSimpleInfo> apps) {
            // Answers for an older keyword, or arriving after reset, are dropped.
            if (callback == null || kw == null || !kw.equals(keyword)) {
                return;
            }
            if (errorCode == 0) {
                // A null app list becomes an empty one, so the callback never gets null.
                callback.onSearchResult(apps == null ? new ArrayList<AppSimpleInfo>() : apps);
            } else {
                callback.onSearchFailed(AppStoreSearchController.class, "search: " + errorCode);
            }
        }
    };

    AppStoreSearchController(Context context) {
        AppStoreDataCenter.getInstance().addListener(listener);
    }

    void setCallback(SuggestItemSelectListener callback) {
        this.callback = callback;
    }

    /** type: where the keyword came from (2 a suggestion, 3 a hot word). */
    void search(String keyword, int type) {
        // Stored before the request is sent so that its answer matches.
        this.keyword = keyword;
        AppStoreDataCenter.getInstance().search(keyword, type, 0, PAGE_SIZE);
    }

    void reset() {
        callback = null;
        keyword = null;
        AppStoreDataCenter.getInstance().removeListener(listener);
    }
}
