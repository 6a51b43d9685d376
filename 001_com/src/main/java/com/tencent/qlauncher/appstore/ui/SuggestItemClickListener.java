/*
 * Passes an app suggestion's position to adapter.itemListener.onDownloadClick when its button is
 * tapped.
 */
package com.tencent.qlauncher.appstore.ui;

import android.view.View;

/**
 * The download button of an app suggestion: handed to the search page's AppStoreCache.
 */
final class SuggestItemClickListener implements View.OnClickListener {
    private final AppStoreSuggestAdapter adapter;
    private final int position;

    SuggestItemClickListener(AppStoreSuggestAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemListener != null) {
            // No holder is handed on (null), unlike a normal list row; the listener has only the
            // position.
            adapter.itemListener.onDownloadClick(adapter.context, position, null);
        }
    }
}
