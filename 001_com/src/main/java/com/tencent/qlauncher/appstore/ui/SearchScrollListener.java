/*
 * Listens to a search list's scroll state and hides the soft keyboard of the page's window.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scrolling a search list puts the keyboard away.
 */
final class SearchScrollListener implements AbsListView.OnScrollListener {
    private final AppStoreSearchPage page;

    SearchScrollListener(AppStoreSearchPage page) {
        this.page = page;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state but idle (a touch scroll or a fling) hides it, so the keyboard goes as soon as
        // a scroll starts.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) page.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            // getSystemService can return null; then nothing is hidden.
            if (imm != null) {
                imm.hideSoftInputFromWindow(page.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
