/*
 * Listener attached to the remind dialog for a message action. When the dialog reports onShow, it
 * starts the network check and download through startDownloadOrWarn and reports one event. On
 * cancel it only reports a different event. The manager, message and action are captured when
 * showRemindDialog creates it.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.view.RemindDialog;
import com.tencent.wehome.component.opt.view.RemindDialogListener;

final class RemindDialogCallback implements RemindDialogListener {
    final PluginDownloadManager2 manager;
    final OptMsgBase base;
    final OptMsgAction action;

    RemindDialogCallback(PluginDownloadManager2 manager, OptMsgBase base, OptMsgAction action) {
        this.manager = manager;
        this.base = base;
        this.action = action;
    }

    @Override
    public final void onShow(RemindDialog dialog) {
        manager.startDownloadOrWarn(base, action);
        OptMsgHelper.report(PluginDownloadManager2.asItemOptMsg(base), "RED_ASSISTANT_COUNT_56");
    }

    @Override
    public final void onCancel(RemindDialog dialog) {
        OptMsgHelper.report(PluginDownloadManager2.asItemOptMsg(base), "RED_ASSISTANT_COUNT_57");
    }
}
