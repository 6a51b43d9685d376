/*
 * Shows a short error toast for a failed online theme request and reports the failure to the
 * fragment's list frame with onLoadError(1).
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

final class ThemeOnlineErrorRunnable implements Runnable {
    final ThemeOnLineFragment fragment;

    ThemeOnlineErrorRunnable(ThemeOnLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Toast.makeText(LauncherApp.getInstance(), R.string.wup_error_msg, Toast.LENGTH_SHORT).show();
        this.fragment.listFrame.onLoadError(1);
    }
}
