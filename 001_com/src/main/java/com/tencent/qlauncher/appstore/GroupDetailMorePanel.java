/*
 * Binds the shared more-panel view to the category fragment. The download manager entry opens that
 * screen by class name and then closes the panel. Closing always goes through the fragment's
 * hideMorePanel.
 */
package com.tencent.qlauncher.appstore;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;

/**
 * The category page's menu: the download manager opens from it, and it closes on a touch outside it.
 */
final class GroupDetailMorePanel extends AppStoreMorePanelView {
    private final AppGroupDetailFragment fragment;

    GroupDetailMorePanel(AppGroupDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDownloadManager() {
        // By name: the manager screen is its own part of the launcher.
        getContext().startActivity(new Intent().setClassName(getContext(),
                "com.tencent.qlauncher.engine.download.LauncherDownloadManagerActivity"));
        // Closed after the start request, so the panel does not stay over the category page.
        dismiss();
    }

    @Override
    public void dismiss() {
        fragment.hideMorePanel();
    }
}
