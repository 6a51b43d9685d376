/*
 * Singleton that starts and serves the remote push and WUP layer. init stores the context, starts
 * the message helper and launches an InitTask, which fills tcm and loads the network status;
 * getTcmManager needs that context before it can return a manager. Readiness queries reload
 * NetEnvConfig and treat status 1 as ready. WUP callbacks and decoded push data go to
 * NotifyMsgProcessor, while forwardPushMessage hands raw messages to PushMessageHandler's own
 * thread.
 */
package com.tencent.remote;

import OPT.PushData;

import TRom.QubeMsg;

import android.content.Context;
import android.util.SparseArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.remote.msgHelper.NotifyMsgProcessor;
import com.tencent.remote.push.PushMessageHandler;
import com.tencent.tms.remote.netenv.NetEnvConfig;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.request.WupRequestCallback;

import middle.tcm.TCMServiceImpl;

import qrom.component.push.TCMManager;
import qrom.component.wup.QRomQuaFactory;
import qrom.component.wup.QRomWupReqExtraData;

public final class QubeRemoteManager implements WupRequestCallback {

    private static QubeRemoteManager instance = null;

    private SparseArray callbacks;
    /**
     * ***************************************************************
     * Context与QUA 准备阶段的数据
     */
    // 上下文
    Context context = null;
    String qua = null;
    //---------------------------------
    // 状态变量
    private int initState = 0;
    boolean initialized = false;
    /**
     * ***************************************************************
     * Helpers
     */
    //---------------------------------
    // 网络状态
    private NetEnvConfig networkStatus = new NetEnvConfig();

    private NotifyMsgProcessor msgHelper = new NotifyMsgProcessor();

    private PushMessageHandler pushHandler = new PushMessageHandler();

    /**
     * Cache filled once by getTcmManager and returned on every later call.
     */
    private TCMManager tcmManager = null;
    /**
     * Written by InitTask from getTcmManager's result; it stays null until that task has run, or
     * when no context was set.
     */
    TCMManager tcm = null;

    private long createTime = System.currentTimeMillis();

    private QubeRemoteManager() {
        callbacks = new SparseArray(3);
    }

    public static QubeRemoteManager getInstance() {
        if (instance == null) {
            instance = new QubeRemoteManager();
        }
        return instance;
    }

    /**
     * ***********************************************************************
     * INITIALIZATION<br/>
     * 未初始化时启动异步初始化任务<br/>
     * 该异步任务会初始化TCM和网络状态
     *
     * @see InitTask
     */
    public final void init(Context context) {
        // The context is replaced on every call, even when initialization is skipped, so later TCM
        // setup and InitTask use the newest one.
        this.context = context;
        if (!initialized) {
            startInit();
        }
    }

    final TCMManager getTcmManager() {
        if (tcmManager == null) {
            // Without a context nothing is created and null is returned, so a later call made
            // after init can still build the manager.
            if (tcmManager == null && context != null) {
                String qua = QRomQuaFactory.buildQua(context);
                tcmManager = TCMManager.initInstance(context, qua);
                TCMServiceImpl.init(context);
            }
        }
        return tcmManager;
    }

    /**
     * 直接启动异步初始化任务
     */
    private void startInit() {
        // Starts the message helper on the calling thread, then hands TCM setup and network status
        // loading to the InitTask.
        msgHelper.start();

        InitTask task = new InitTask(this);
        task.execute(new Void[0]);
    }

    /** 查询是否可以进行网络交互 */
    public final boolean isNetworkReady() {
        return getReadyState() == 1;
    }

    /** 分发push数据 */
    private void dispatchPushData(PushData data) {
        if (data != null) {
            msgHelper.handlePush(data);
        }
    }

    ////////////////////////////////////////////////////////////////
    private void handlePushData(PushData data) {
        dispatchPushData(data);
    }

    /**
     * 收到 Wup 消息回调
     */
    @Override
    public final boolean onWupResponse(int seq, byte[] data, int action, QRomWupReqExtraData extra) {
        return msgHelper.onWupData(seq, data, action, extra);
    }

    /**
     * 收到 Wup 错误回调
     */
    @Override
    public final boolean onWupError(int seq, int errCode, int action, String img, QRomWupReqExtraData extra) {
        return msgHelper.onWupError(seq, errCode, action, img, extra);
    }

    /**
     * 查询当前是否可以直接进行网络交互
     * (包含需要校验的检测部分)
     *
     * @return 返回网络状态
     */
    public final int getReadyState() {
        // Reloads the network environment on every call, then returns 1 when queryNetworkReady
        // finds status 1 and 0 otherwise.
        initStatusHelper();
        return queryNetworkReady() ? 1 : 0;
    }

    /**
     * load network status helper<br/>
     * 确认当前网络状态
     */
    final void initStatusHelper() {
        networkStatus.loadNetEnv(LauncherApp.getInstance());
    }

    /**
     * query the network ready state<br/>
     * 确认当前网络状态, 如果= 1 说明已经联通网络<br/>
     */
    public final boolean queryNetworkReady() {
        int status = this.networkStatus.getNetEnv();
        // 状态未知时重新加载
        if (status == -1) {
            initStatusHelper();
            status = this.networkStatus.getNetEnv();
        }

        return status != 1 ? false : true;
    }

    ////////////////////////////////////////////////////////////////
    //	MSG API
    ///////////////////////////////////////////////////////////////

    /**
     * 解析原始push消息
     */
    public final void handleRawPush(byte[] bytes) {
        QubeMsg msg = new QubeMsg();
        // Decoding takes two stages, bytes to QubeMsg and then its vQubeData to PushData; a null
        // from either stage drops the message without notice.
        if (WupUtils.parseQubeMsg(bytes, msg) != null) {
            PushData data = new PushData();
            if (WupUtils.decodePushData(msg.vQubeData, data) != null) {
                handlePushData(data);
            }
        }
    }

    public final void forwardPushMessage(int sequence, int msgType, byte[] data, boolean notifyFlag) {
        // Only queues the message; parsing and dispatch happen later on PushMessageHandler's
        // thread.
        pushHandler.postMessage(sequence, msgType, data, notifyFlag);
    }

}
