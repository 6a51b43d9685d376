/*
 * Handles the two buttons of the adapter's download prompt dialog. Either button dismisses the
 * dialog. Confirming also builds an opt message that asks for a fixed package to be downloaded,
 * hands it to the OptManager singleton and logs a statistics action. The dialog and the context
 * are read through the adapter given at construction, so that adapter's downloadDialog must be set
 * before either callback runs.
 */
package com.tencent.qlauncher.allapps.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qqlauncher.R;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

final class AdapterDownloadPromptListener implements DialogCallback {
    final AllAppListAdapter adapter;
    
    AdapterDownloadPromptListener(AllAppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onCancel() {
        this.adapter.downloadDialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        this.adapter.downloadDialog.dismiss();
        OptMsgAction optMsgAction = new OptMsgAction();
        optMsgAction.setOperType(4);
        optMsgAction.setPackageName("com.tencent.android.qqdownloader");
        optMsgAction.setUrl("PullDownloadUrl:///requestPackageName/com.tencent.android.qqdownloader");
        FolderOptMsg optMsg = new FolderOptMsg();
        optMsg.setPkgName("com.tencent.android.qqdownloader");
        optMsg.addOptMsgAction(optMsgAction);
        // The title comes from the adapter's own context resources.
        optMsg.setTitle(this.adapter.context.getResources().getString(R.string.defaultworkspaceconfig_qqdownloader));
        optMsg.setIconUrl("res:///drawable/launcher_theme_ic_app_qqdownloader");
        OptManager.getInstance().checkMsg(100, optMsg);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1128");
    }
}
