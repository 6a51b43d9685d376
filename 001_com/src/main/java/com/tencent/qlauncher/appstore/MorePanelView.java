/*
 * Binds the shared more-panel view to the topic fragment. The download manager entry opens that
 * screen and closes the panel. Every close calls the fragment's removeMorePanel instead of acting
 * on the view.
 */
package com.tencent.qlauncher.appstore;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;

/**
 * The topic page's menu: the download manager opens from it, and it closes on a touch outside it.
 */
final class MorePanelView extends AppStoreMorePanelView {
    private final AppTopicDetailFragment fragment;

    MorePanelView(AppTopicDetailFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onDownloadManager() {
        // By name: the manager screen is its own part of the launcher.
        getContext().startActivity(new Intent().setClassName(getContext(),
                "com.tencent.qlauncher.engine.download.LauncherDownloadManagerActivity"));
        // Closed after the start request; the fragment decides how the panel leaves.
        dismiss();
    }

    @Override
    public void dismiss() {
        fragment.removeMorePanel();
    }
}
