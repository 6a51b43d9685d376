/*
 * Holds the views of one store list row and turns an AppItem's state and download into its
 * button's text and progress. update picks one text and one progress value, then sets both on the
 * AppDownloadButton in that order.
 */
package com.tencent.qlauncher.appstore.model;

import android.content.res.Resources;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.qlauncher.appstore.ui.AppDownloadButton;
import com.tencent.qlauncher.appstore.ui.AppStoreStarView;
import com.tencent.qqlauncher.R;

import qrom.component.download.DownloadTaskInfo;

/**
 * The views of one app store row; update shows the row's install and download state on its button.
 */
public class AppStoreItemHolder {
    public NetworkImageView icon;
    public TextView name;
    public AppStoreStarView star;
    public TextView desc;
    public TextView desc2;
    public AppDownloadButton downloadButton;

    /**
     * Installed at the offered version: open. With a download: its percent while it runs, install
     * once done, go on when paused or failed. Otherwise download, or update for an older install.
     */
    public final void update(AppItem item) {
        // Nothing is drawn when the row has no button or no item.
        if (downloadButton == null || item == null) {
            return;
        }
        Resources res = downloadButton.getResources();
        DownloadTaskInfo download = item.downloadInfo;
        // The bar stays full (100) except where a download's own progress is shown.
        int progress = 100;
        String text;
        if (item.state == AppItem.STATE_INSTALLED) {
            text = res.getString(R.string.launcher_download_open);
        } else if (download != null && download.taskId > 0 && download.status >= 1 && download.status <= 6) {
            switch (download.status) {
                // Status 4 keeps the full bar and shows the install text.
                case 4:
                    text = res.getString(R.string.launcher_download_install);
                    break;
                case 5:
                case 6:
                    progress = download.progress;
                    text = res.getString(R.string.launcher_download_goon);
                    break;
                default:
                    // Statuses 1 to 3: progress 37, for example, sets the bar to 37 and formats 37
                    // into the progress text.
                    progress = download.progress;
                    text = res.getString(R.string.appstore_download_btn_progress, download.progress);
                    break;
            }
        } else {
            // With no current download: the update text for STATE_UPDATE, the download text for
            // STATE_NONE.
            text = res.getString(item.state == AppItem.STATE_UPDATE
                    ? R.string.appstore_download_btn_update : R.string.appstore_download_btn_download);
        }
        downloadButton.setText(text);
        downloadButton.setProgress(progress);
    }
}
