/*
 * Handles the two buttons of the content view's download prompt. Either button dismisses the
 * content view's downloadDialog. Confirming also builds a FolderOptMsg that wraps one OptMsgAction
 * for a fixed package and pull-download URL, passes it to OptManager.checkMsg and logs a
 * statistics action. The title string is read from the application instance's resources, not from
 * a view context.
 */
package com.tencent.qlauncher.allapps.ui;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qqlauncher.R;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgAction;

final class DownloadPromptListener implements DialogCallback {
    final AllAppContentView contentView;
    
    DownloadPromptListener(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void onCancel() {
        this.contentView.downloadDialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        // The dialog is dismissed first, so it closes even if building or sending the message
        // later throws.
        this.contentView.downloadDialog.dismiss();
        OptMsgAction optMsgAction = new OptMsgAction();
        optMsgAction.setOperType(4);
        optMsgAction.setPackageName("com.tencent.android.qqdownloader");
        optMsgAction.setUrl("PullDownloadUrl:///requestPackageName/com.tencent.android.qqdownloader");
        FolderOptMsg optMsg = new FolderOptMsg();
        optMsg.setPkgName("com.tencent.android.qqdownloader");
        optMsg.addOptMsgAction(optMsgAction);
        optMsg.setTitle(LauncherApp.getInstance().getResources().getString(R.string.defaultworkspaceconfig_qqdownloader));
        optMsg.setIconUrl("res:///drawable/launcher_theme_ic_app_qqdownloader");
        OptManager.getInstance().checkMsg(100, optMsg);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1128");
    }
}
