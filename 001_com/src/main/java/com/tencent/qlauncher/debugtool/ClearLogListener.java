/*
 * Click listener that holds the debug dialog and asks it to clear the log directory on each click.
 */
package com.tencent.qlauncher.debugtool;

import android.view.View;

/**
 * The clear button of the debug dialog.
 */
final class ClearLogListener implements View.OnClickListener {
    final DebugtoolDialog dialog;

    ClearLogListener(DebugtoolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.clearLogDir();
    }
}
