/*
 * Binds the shared more-panel view to the store activity. A tap on the download manager entry
 * starts that screen and then closes the panel. Every close goes through the activity's
 * hideMorePanel rather than the view itself.
 */
package com.tencent.qlauncher.appstore;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.appstore.ui.AppStoreMorePanelView;

/**
 * The store's menu: the download manager opens from it, and it closes on a touch outside it.
 */
final class AppStoreMorePanel extends AppStoreMorePanelView {
    private final AppStoreActivity activity;

    AppStoreMorePanel(AppStoreActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onDownloadManager() {
        // By name: the manager screen is its own part of the launcher.
        getContext().startActivity(new Intent().setClassName(getContext(),
                "com.tencent.qlauncher.engine.download.LauncherDownloadManagerActivity"));
        // The panel closes right after the manager screen is requested, so it is not left open
        // over the store.
        dismiss();
    }

    @Override
    public void dismiss() {
        activity.hideMorePanel();
    }
}
