/*
 * Created per row when the row is bound; it passes the row's position and holder to
 * adapter.callback.onDownloadClick.
 */
package com.tencent.qlauncher.appstore.ui;

import android.view.View;

import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;

/**
 * The download button of one list row: handed to the adapter's AppStoreCache with the row.
 */
final class NormalItemClickListener implements View.OnClickListener {
    private final AppStoreBaseAdapter adapter;
    private final AppItem item;
    /**
     * The position the row had when it was bound.
     */
    private final int position;
    private final AppStoreItemHolder holder;

    NormalItemClickListener(AppStoreBaseAdapter adapter, AppItem item, int position, AppStoreItemHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens without a callback or an item; the callback gets the position and
        // holder, not the item.
        if (adapter.callback != null && item != null) {
            adapter.callback.onDownloadClick(adapter.context, position, holder);
        }
    }
}
