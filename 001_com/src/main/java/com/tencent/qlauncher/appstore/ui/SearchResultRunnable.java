/*
 * Carries one answer to the main thread and updates the search page from it.
 */
package com.tencent.qlauncher.appstore.ui;

import java.util.List;

/**
 * A search page answer on the main thread: 0 hot words or suggestions came, 1 the search found
 * apps (shown on the result page), 2 a request failed (the bad network text shows).
 */
final class SearchResultRunnable implements Runnable {
    private final AppStoreSearchPage page;
    private final Object result;
    private final int kind;

    SearchResultRunnable(AppStoreSearchPage page, Object result, int kind) {
        this.page = page;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The loading view is hidden for every kind; kind 0 does nothing more.
        page.hideLoadingView();
        if (kind == 1) {
            // Only kind 1 reads result, which must be a List.
            page.downloadPage.setList((List) result);
        } else if (kind == 2) {
            page.showBadNetworkView();
        }
    }
}
