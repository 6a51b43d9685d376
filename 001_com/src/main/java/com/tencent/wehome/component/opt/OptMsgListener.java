/*
 * Callback interface through which a client of the operation-message component joins each stage.
 * These are loading (start, optional interception of the loaded list, then success or failure) and
 * user actions on a message (intercept, handle, success). They also cover asynchronous icon
 * arrival, the download confirmation view and its interactions, download status changes and
 * install completion. OptIconManager looks up the listener registered for a message type. It calls
 * onOptMsgBitmapLoaded once per waiting holder when an icon load ends with a drawable.
 */
package com.tencent.wehome.component.opt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

/**
 * 运营位
 * 运营位数据加载的观察者接口，如果需要使用运营位数据，则需要注册此接口的实现类
 */
public interface OptMsgListener {

    /**
     * 获取一个最近可用的activity
     * 用于显示dialog
     * @return Activity
     */
    Activity getVaildActivity();

    /**
     * 在得到运营数据后，修改或过滤掉一部分数据
     * @param list 原始要显示的数据
     * @param listenerTag 监听器注册时的标签
     * @param loadData 缓存的数据
     * @return 是否拦截
     */
    boolean onInterceptLoadedOptMsgs(List list, String listenerTag, byte [] loadData);

    /**
     * 拦截用户对消息的操作
     * @return 是否拦截
     */
    boolean onInterceptOptMsgAction(OptMsgBase optMsg, OptMsgAction optAction);

    /**
     * 处理一条运营位消息
     */
    boolean handleOptMsgAction(OptMsgBase optMsg, OptMsgAction optAction);

    /**
     * 观察者准备要开始读取运营位数据了
     */
    void onLoadStart(Bundle data);

    /**
     * 在得到运营数据后通知观察者
     * @param list 要显示的数据
     * @param listenerTag 监听器注册时的标签
     * @param loadData 缓存的数据
     */
    void onLoadSuccess(List list, String listenerTag, byte[] loadData, Bundle data);

    /**
     * 观察者没有得到运营数据，通知观察者做相应的处理
     */
    void onLoadFailed(Bundle data);

    /**
     * 消息被处理成功
     */
    void onHandleOptMsgActionSuccess(OptMsgBase optMsg, OptMsgAction optAction);

    /**
     * 消息icon异步加载成功
     */
    void onOptMsgBitmapLoaded(OptMsgBase optMsg, String bitmapUrl, Bitmap result);

    /**
     * 获取运营位进入触发下载确定框view
     * @param msg 运营位数据
     * @param action 运营位要触发的动作
     * @return View
     */
    View getDownloadRemindView(OptMsgBase msg, OptMsgAction action);

    /**
     * Returns an id array for the download confirmation dialog of this message and action;
     * OptMsgListenerAdapter returns null unless overridden.
     */
    int[] getDownloadRemindDialogIds(OptMsgBase msg, OptMsgAction action);

    /**
     * 运营位进入触发下载确定框view的各种交互回调
     * @param msg 运营位数据
     * @param action 运营位要触发的动作
     * @param remindAction 操作
     */
    void onDownloadRemindViewAction(OptMsgBase msg, OptMsgAction action, DownloadRemindAction remindAction, boolean isAutoDownload);


    /**
     * 触发下载的运营位，其下载状态的变化
     * @param opt 运营位数据
     * @param task 下载任务
     */
    void onOptDownloadStatusChanged(OptMsgBase opt, DownloadTask task, boolean showProgressImmediately);


    /**
     * 下载安装成功后回调
     * @param packagename 包名
     */
    void onInstallSuccess(String packagename, OptMsgBase opt);
}
