/*
 * Closes its dialog on message 153 and ignores every other message.
 */
package com.tencent.qlauncher.common;

import android.os.Looper;
import android.os.Message;

/** The loading dialog's handler: message 153 closes the dialog (a load that took too long). */
final class DialogHandler extends MessageHandler {
    static final int MSG_TIMEOUT = 153;
    final LauncherLoadingDialog dialog;

    DialogHandler(LauncherLoadingDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other what values have no effect, and since handleMessage is overridden without super,
        // processMessage and onHandleMessage never run here.
        if (msg.what == MSG_TIMEOUT) {
            dialog.dismiss();
        }
    }
}
