/*
 * Default implementation of OptMsgListener, so a subclass overrides only the callbacks it needs.
 * Interception and handling return false, view and id lookups return null, event callbacks do
 * nothing, and the activity lookup returns the launcher.
 */
package com.tencent.wehome.component.opt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

/**
 * 运营位
 *
 * 适配器类，继承此类只需要实现自己需要的接口方法即可。
 */
public class OptMsgListenerAdapter implements OptMsgListener{

    /**
     * Returns false, meaning the loaded list is not intercepted.
     */
    @Override
    public boolean onInterceptLoadedOptMsgs(List list, String listenerTag, byte[] loadData) {
        return false;
    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        return false;
    }

    /**
     * Returns false, reporting that this listener did not handle the action.
     */
    @Override
    public boolean handleOptMsgAction(OptMsgBase msg, OptMsgAction action) {
        return false;
    }

    @Override
    public void onLoadStart(Bundle data) {

    }

    @Override
    public void onLoadSuccess(List list, String listenerTag, byte[] loadData, Bundle data) {}

    @Override
    public void onLoadFailed(Bundle data) {}

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase msg, OptMsgAction action) {}

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase msg, String bitmapUrl, Bitmap result) {}

    /**
     * The only default that returns a live object: the launcher instance serves as the activity
     * for showing dialogs.
     */
    @Override
    public Activity getVaildActivity() {
        return Launcher.getInstance();
    }

    @Override
    public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action, DownloadRemindAction remindAction, boolean status) {

    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask task, boolean isMainThread) {

    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase msg) {

    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action) {
        return null;
    }
}
