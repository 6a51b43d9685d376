/*
 * Click handler for the recommendation dialog: it closes the dialog if it is still showing in a
 * live activity. It then builds a quick-load message with code 100 through getQuickLoadMsgAlt,
 * passes it to OptManager.checkMsg with 300, and logs a statistics action.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.app.Activity;
import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.view.PimsecureRecommDialog;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptConverter;
import com.tencent.wehome.component.opt.OptManager;

/**
 * 系统管家推荐对话框按钮点击处理
 */

final class PimsecureDialogClickListener implements View.OnClickListener {

    private final Activity activity;
    private final PimsecureRecommDialog dialog;
    
    LayoutOptManager owner;
    
    PimsecureDialogClickListener(LayoutOptManager manager,Activity act, PimsecureRecommDialog dlg) {
        owner = manager;
        activity = act;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // Any error while dismissing is ignored, so the message check and the log still run even
        // if the window is gone.
        try {
            if (activity != null && !activity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
        LayoutOptMsg msg = LayoutOptConverter.getQuickLoadMsgAlt(owner.context, false, 100);
        OptManager.getInstance().checkMsg(300, msg);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_940");
    }
}
