/*
 * Shows a short bad-network toast on the theme list. When count is positive it also reports the
 * error through the list frame.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.widget.Toast;

import com.tencent.qqlauncher.R;

final class ThemeListNetworkErrorRunnable implements Runnable {
    final ThemeListActivity activity;
    final int count;

    ThemeListNetworkErrorRunnable(ThemeListActivity activity, int i) {
        this.activity = activity;
        this.count = i;
    }

    @Override
    public final void run() {
        Toast.makeText(this.activity, R.string.theme_detail_bad_network, Toast.LENGTH_SHORT).show();
        // With count 0 or less only the toast appears. A loading frame gets onLoadError(3);
        // otherwise the activity shows its network error.
        if (this.count > 0) {
            if (this.activity.listFrame.loading) {
                this.activity.listFrame.onLoadError(3);
            } else {
                this.activity.showNetworkError();
            }
        }
    }
}
