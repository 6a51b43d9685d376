/*
 * Shows a short error toast after a failed online theme load and reports it to the given list
 * frame. It passes onLoadError(-1) while the frame is still loading, otherwise onLoadError(1), the
 * same code ThemeOnlineErrorRunnable uses.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

final class ThemeOnlineRetryRunnable implements Runnable {
    final ThemeOnLineFragment fragment;
    final ThemeOnlineListFrame listFrame;

    ThemeOnlineRetryRunnable(ThemeOnLineFragment fragment, ThemeOnlineListFrame themeOnlineListFrame) {
        this.fragment = fragment;
        this.listFrame = themeOnlineListFrame;
    }

    @Override
    public final void run() {
        Toast.makeText(LauncherApp.getInstance(), R.string.wup_error_msg, Toast.LENGTH_SHORT).show();
        if (this.listFrame.loading) {
            this.listFrame.onLoadError(-1);
        } else {
            this.listFrame.onLoadError(1);
        }
    }
}
