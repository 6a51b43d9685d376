/*
 * Handles the two buttons of a confirm dialog for a recommended item. Both buttons close the
 * dialog. Confirming also records the reminder time in the folder settings, using the item view's
 * context, before it runs the given action.
 */
package com.tencent.qlauncher.folder.opt.view;

import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class ConfirmDialogListener implements DialogCallback
{
    final OptRecommItemView view;
    final TitleMessageDialog dialog;
    final Runnable confirmAction;
    
    ConfirmDialogListener(OptRecommItemView view, TitleMessageDialog dialog, Runnable confirmAction)
    {
        this.view = view;
        this.dialog = dialog;
        this.confirmAction = confirmAction;
    }
    
    @Override
    public final void onConfirm()
    {
        dialog.dismiss();
        FolderOptSettings.getInstance(view.getContext()).recordRemind3gTime();
        confirmAction.run();
    }
    
    @Override
    public final void onCancel()
    {
        dialog.dismiss();
    }
}
