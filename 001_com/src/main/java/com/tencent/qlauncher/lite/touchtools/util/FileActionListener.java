/*
 * Handles the two buttons of a title-and-message dialog that offers to install a file. Each button
 * logs its own statistics action and dismisses the dialog, and confirm also starts the installer.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

final class FileActionListener implements DialogCallback {
    final File file;
    final TitleMessageDialog dialog;

    FileActionListener(TitleMessageDialog dialog, File file) {
        this.dialog = dialog;
        this.file = file;
    }

    @Override
    public final void onCancel() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1112");
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1113");
        // The context is taken from the dialog before the dismiss on the next line.
        FileUtils.startInstallIntent(this.dialog.getContext(), this.file);
        this.dialog.dismiss();
    }
}
