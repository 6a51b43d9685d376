/*
 * Receives OptManager callbacks for the wind bell id that WindBellManager registers. Only a
 * successful load with at least one message does anything: it reports the list and asks the
 * manager to show on the current page. Every other callback is empty or returns a neutral value
 * (false, null or an empty array). As a result, this listener intercepts nothing and handles no
 * action, bitmap, download or install itself.
 */
package com.tencent.qlauncher.windbell;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.windbell.util.WindBellReporter;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

public final class WindBellOptListener implements OptMsgListener {

    @Override
    public void onLoadStart(Bundle bundle) {
    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List msgList, String key, byte[] jceRspCacheData) {
        return false;
    }

    @Override
    public void onLoadSuccess(List msgList, String key, byte[] jceRspCacheData, Bundle bundle) {
        // A null or empty list triggers nothing, so a load without messages never causes a show
        // attempt.
        if (msgList != null && !msgList.isEmpty()) {
            WindBellReporter.reportMsgList(msgList);
            // -1 stands for the current workspace page, which the manager looks up before it shows.
            WindBellManager.getInstance().onWorkspaceChanged(-1, true);
        }
    }

    @Override
    public void onLoadFailed(Bundle bundle) {
    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        return false;
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        return false;
    }

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase msg, OptMsgAction action) {
    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase msg, String fileId, Bitmap bitmap) {
    }

    @Override
    public Activity getVaildActivity() {
        return null;
    }

    @Override
    public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action, DownloadRemindAction remindAction, boolean done) {
    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask task, boolean isDownloadOpt) {
    }

    @Override
    public void onInstallSuccess(String pkgName, OptMsgBase msg) {
    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
        return new int[0];
    }
}
