/*
 * Lets a download cache read a screen's row by position and have that row redrawn after its
 * download changed.
 */
package com.tencent.qlauncher.appstore.data;

import com.tencent.qlauncher.appstore.model.AppItem;

/**
 * A screen whose rows AppStoreCache keeps in step with their downloads: the cache takes the row at a
 * position and tells the screen when that row changed.
 */
public interface AppStoreSearchCallback {
    AppItem getItem(int position);

    void updateDownloadUI(int position, AppItem item);
}
