/*
 * Click listener that holds the debug dialog and asks it to export the log on each click.
 */
package com.tencent.qlauncher.debugtool;

import android.view.View;

/**
 * The export button of the debug dialog.
 */
final class ExportLogListener implements View.OnClickListener {
    final DebugtoolDialog dialog;

    ExportLogListener(DebugtoolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.exportLog();
    }
}
