/*
 * Connects the OptManager message service to NotificationOptManager. onInterceptLoadedOptMsgs
 * filters a loaded list in place, dropping notification messages that are already stored or not
 * showable. onLoadSuccess then passes the loaded list to the manager's addMsgs. Every other hook
 * is empty or returns false or null, so this callback intercepts no action and supplies no
 * download-reminder dialog or view.
 */
package com.tencent.qlauncher.notification.opt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

public final class NotificationOptCallback implements OptMsgListener {
    @Override
    public final Activity getVaildActivity() {
        // Supplies the launcher activity singleton whenever an activity is requested.
        return Launcher.getInstance();
    }

    @Override
    public final boolean onInterceptOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        return false;
    }

    @Override
    public final void onInstallSuccess(String pkgName, OptMsgBase msg) {
    }

    @Override
    public final void onOptMsgBitmapLoaded(OptMsgBase msg, String url, Bitmap bitmap) {
    }

    @Override
    public final boolean handleOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        return false;
    }

    @Override
    public final void onLoadSuccess(List msgList, String msgTypeId, byte[] data, Bundle extras) {
        // Forwards the whole loaded list; addMsgs ignores a null or empty list and any entry that
        // is not a NotificationOptMsg.
        NotificationOptManager.getInstance(Launcher.getInstance()).addMsgs(msgList);
    }

    @Override
    public final void onLoadStart(Bundle extras) {
    }

    @Override
    public final int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    @Override
    public final void onHandleOptMsgActionSuccess(OptMsgBase msg, OptMsgAction action) {
    }

    @Override
    public final View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    @Override
    public final void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action,
                                                 DownloadRemindAction remindAction, boolean isChecked) {
    }

    @Override
    public final void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask task, boolean isCompleted) {

    }

    @Override
    public final void onLoadFailed(Bundle extras) {

    }

    /**
     * Drops notification messages that are already stored or cannot be shown.
     */
    @Override
    public final boolean onInterceptLoadedOptMsgs(List msgList, String msgTypeId, byte[] data) {
        // The caller's list is edited in place, and a null list is left alone.
        if (msgList != null) {
            NotificationOptMsg msg;
            int i = 0;

            for (int size = msgList.size(); i < size; i++) {

                OptMsgBase obj = (OptMsgBase) msgList.get(i);
                if (obj instanceof NotificationOptMsg) {
                    msg = (NotificationOptMsg) obj;
                    boolean isInValid = false;
                    // A message already held by the DAO is dropped first, so the showability check
                    // runs only for messages that are not yet stored.
                    if (NotificationOptMsgDao.isExists(msg)) {
                        isInValid = true;
                    } else if (!NotificationOptManager.getInstance(LauncherApp.getInstance()).isShowable(msg)) {
                        isInValid = true;
                    }

                    // After a removal the next element slides into index i, so i and size step
                    // back to revisit that slot. Example: for [A stored, B new], i=0 removes A,
                    // then i goes to -1 and back to 0 with size 1, so B is checked next and the
                    // loop ends.
                    if (isInValid) {
                        msgList.remove(msg);
                        i--;
                        size--;
                    }
                }
            }
        }
        // Returns false whatever was removed.
        return false;
    }
}
