/*
 * Receives RemindDialog events; onCancel is reached through CancelListener whenever the dialog is
 * cancelled.
 */
package com.tencent.wehome.component.opt.view;

public interface RemindDialogListener {

    public void onShow(RemindDialog dialog);

    public void onCancel(RemindDialog dialog);

}
