/*
 * Appends one message and a newline to the debug dialog's log view; DebugtoolDialog.appendLog
 * posts each instance to the main-thread handler.
 */
package com.tencent.qlauncher.debugtool;

final class AppendTextRunnable implements Runnable {
    final DebugtoolDialog dialog;
    final String msg;

    AppendTextRunnable(DebugtoolDialog dialog, String str) {
        this.dialog = dialog;
        this.msg = str;
    }

    @Override
    public final void run() {
        String oldText = this.dialog.logView.getText().toString();
        if (oldText == null) {
            oldText = "";
        }
        this.dialog.logView.setText(String.valueOf(oldText) + this.msg + "\n");
    }
}
