/*
 * Same flow as the other recommendation click handler, but for a plain Dialog: close it if it is
 * showing, then build a quick-load message with code 102 through getQuickLoadMsg. The message goes
 * to OptManager.checkMsg with 300, and a different statistics action is logged.
 */
package com.tencent.qlauncher.preference.classify.opt;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qlauncher.preference.classify.opt.util.LayoutOptConverter;
import com.tencent.wehome.component.opt.OptManager;

/**
 * 推荐对话框按钮点击处理
 */

final class RecommendDialogClickListener implements View.OnClickListener {

    private final Activity activity;
    private final Dialog dialog;

    LayoutOptManager owner;

    RecommendDialogClickListener(LayoutOptManager manager, Activity act, Dialog dlg) {
        owner = manager;
        activity = act;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        // A null dialog or a dismiss failure throws inside the try and is ignored, so the message
        // check and the log always run.
        try {
            if (activity != null && !activity.isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore
        }
        LayoutOptMsg msg = LayoutOptConverter.getQuickLoadMsg(owner.context, false, 102);
        OptManager.getInstance().checkMsg(300, msg);
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1087");
    }
}
