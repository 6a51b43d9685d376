/*
 * Callback that receives one boolean saying whether a dialog's outcome was handled.
 */
package com.tencent.qlauncher.engine.download.installer;

public interface DialogHandledCallback {
    public void onDialogHandled(boolean handled);
}
