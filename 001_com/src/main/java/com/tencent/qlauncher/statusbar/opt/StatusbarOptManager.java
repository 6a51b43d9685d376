/*
 * Keeps one cached status bar message of type 212 and connects it to the shared OptManager,
 * registering this object as that type's listener. While a stored flag is unset, construction
 * seeds a default free WiFi message that has an open action and a download action. getStatusbarMsg
 * fills the cache from the local store and requests a remote pull when the stored pull time is
 * more than a day old. onLoadSuccess replaces the cache with the first loaded message. Most
 * callbacks only log statistics, and an install success posts StatusbarOptUpdateTask to the main
 * thread to re-check the cached message.
 */
package com.tencent.qlauncher.statusbar.opt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

/**
 * statusbar optimization manager
 *
 */
public class StatusbarOptManager implements OptMsgListener {

    /**
     * Lazily created singleton. After release clears it, the next getInstance builds a fresh
     * manager, which runs init and register again.
     */
    private static StatusbarOptManager instance;
    /**
     * Main-looper handler used by postUpdateMsg, so StatusbarOptUpdateTask runs on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    /**
     * Package-private so that StatusbarOptUpdateTask can read optManager and statusbarMsg
     * directly.
     */
    OptManager optManager;
    /**
     * Cached message. It stays null until a local query or a load callback supplies one, and
     * release resets it to null.
     */
    StatusbarOptMsg statusbarMsg;

    private StatusbarOptManager() {
        this.context = LauncherApp.getInstance();
        optManager = OptManager.getInstance();
        // OptManager is initialized before register and insertDefaultMsg use it.
        optManager.init(this.context);
        // 212: 状态栏消息类型
        optManager.register(212, StatusbarOptMsg.class, this);

        //首次启动时插入默认的免费WiFi消息
        if (!SettingsCloudManager.getInstance().miscHandler.getBoolean("key_statusbar_opt_msg_inserted")) {
            // The flag is set only when insertMsg returns non-null, so a failed insert is tried
            // again on the next construction.
            insertDefaultMsg();
        }
    }

    public static StatusbarOptManager getInstance() {
        if (instance == null) {
            synchronized (StatusbarOptManager.class) {
                instance = new StatusbarOptManager();
                return instance;
            }
        }
        return instance;
    }

    /**
     * Afterwards getInstance constructs a new manager and repeats the constructor's setup.
     */
    public final void release() {
        statusbarMsg = null;
        synchronized (StatusbarOptManager.class) {
            instance = null;
        }
    }

    /**
     * 创建默认的免费WiFi消息
     */
    private void insertDefaultMsg() {
        // This local variable shadows the cached field, so seeding does not fill the cache.
        // getStatusbarMsg later picks the message up through queryMsgs.
        StatusbarOptMsg statusbarMsg = new StatusbarOptMsg();
        statusbarMsg.setServiceMsgId(10000);
        statusbarMsg.setTitle(context.getString(R.string.statusbar_freewifi));
        statusbarMsg.setContent("");
        statusbarMsg.setIconUrl("res:///drawable/statusbar_freewifi");
        statusbarMsg.setWifiSilentDownload(true);
        statusbarMsg.setShowFlag(0);
        // Priority 1 action opens a named activity in the WiFi package, and priority 2 (operation
        // type 8) downloads that package. OptManager.getMsgAction decides which of the two is
        // used.
        OptMsgAction openAction = new OptMsgAction();
        openAction.setPriority(1);
        openAction.setOperType(2);
        openAction.setPkgName("com.tencent.wifimanager");
        openAction.setClassName("com.tencent.server.fore.QuickLoadActivity");
        openAction.setAction("");
        openAction.setParamType(0);
        openAction.setParamStr("");
        openAction.setUrl("");
        openAction.setChannel("");
        openAction.setTipImgUrls("");
        openAction.setTipTitle("");
        openAction.setTipContent("");
        openAction.setTipBtnText("");
        openAction.setTipInstallBtnText("");
        statusbarMsg.addOptMsgAction(openAction);

        // Operation type 8 is the value that hasDownloadAction tests for.
        OptMsgAction downloadAction = new OptMsgAction();
        downloadAction.setPriority(2);
        downloadAction.setOperType(8);
        downloadAction.setPkgName("com.tencent.wifimanager");
        downloadAction.setClassName("");
        downloadAction.setAction("");
        downloadAction.setParamType(0);
        downloadAction.setParamStr("");
        downloadAction.setUrl("PullDownloadUrl:///requestPackageName/com.tencent.wifimanager");
        downloadAction.setChannel("");
        downloadAction.setTipImgUrls("http://img.example/uploads/wifi840x408.png");
        downloadAction.setTipTitle("免费WiFi,蹭网神器");
        downloadAction.setTipContent("亿万WiFi热点|智能安全护航|WiFi红包卡券");
        downloadAction.setTipBtnText("立即体验");
        downloadAction.setTipInstallBtnText("免流量安装");
        statusbarMsg.addOptMsgAction(downloadAction);

        Object msg = optManager.insertMsg(statusbarMsg); // return null, insert failed
        if (msg != null) {
            SettingsCloudManager.getInstance().miscHandler.putBoolean("key_statusbar_opt_msg_inserted", true);
        }

    }

    /**
     * Once the cache is filled it is returned without touching the store or the pull time. Only an
     * empty cache leads to a query and a possible pull, and the result can still be null.
     */
    public final StatusbarOptMsg getStatusbarMsg() {
        if (statusbarMsg != null) {
            return statusbarMsg;
        }

        // Only the first message of type 212 is used. Any further messages in the list are
        // ignored.
        List msgList = optManager.queryMsgs(212, null, null, null);
        if (msgList != null && msgList.size() != 0) {
            statusbarMsg = (StatusbarOptMsg) msgList.get(0);
        }

        // Example: a stored time 90,000,000 ms before now exceeds 86,400,000 ms (24 h), so a pull
        // is requested. At 80,000,000 ms no pull is requested.
        long time = SettingsCloudManager.getInstance().miscHandler.getLong("statusbar_opt_remote_pull_time");
        long now = System.currentTimeMillis();
        // 距上次拉取超过一天则重新拉取
        if (now - time > 86400000L) {
            requestRemotePull();
        }

        return statusbarMsg;
    }

    public final void requestRemotePull() {
        // Can be called directly to force a pull regardless of the stored pull time.
        optManager.requestOpt(212, 0, 1, null, null);
    }

    public final void postUpdateMsg() {
        // The task reads statusbarMsg when it runs on the main looper, not at the moment it is
        // posted.
        mainHandler.post(new StatusbarOptUpdateTask(this));
    }

    /**
     * Returns true only when a message is cached and the action chosen by OptManager has operation
     * type 8. With nothing cached it returns false without asking OptManager.
     */
    public final boolean hasDownloadAction() {
        if (statusbarMsg != null) {
            OptMsgAction action = optManager.getMsgAction(statusbarMsg);
            if (action != null && 8 == action.getOperType()) {
                return true;
            }
        }
        return false;
    }

    public final Bitmap getIconBitmap() {
        if (statusbarMsg != null) {
            return optManager.loadIcon(212, statusbarMsg, statusbarMsg.getIconUrl(), null, true);
        }
        return null;
    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase optMsgBase, DownloadTask downloadTask, boolean apkExist) {
        // Needs a non-null message and task status 4. One event is always logged, and a second one
        // is added when apkExist is true.
        if (optMsgBase != null && downloadTask.getStatus() == 4) {
            if (apkExist) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1322");
            }
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1327");
        }
    }

    @Override
    public void onLoadStart(Bundle bundle) {
    }

    @Override
    public void onLoadSuccess(List msgList, String displayId, byte[] resp, Bundle data) {
        // Replaces the cache with the first loaded message. If that element is not a
        // StatusbarOptMsg, the cast failure is swallowed and the old cache stays.
        if (msgList != null && msgList.size() != 0) {
            try {
                statusbarMsg = (StatusbarOptMsg) msgList.get(0);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadFailed(Bundle bundle) {}

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase optMsgBase, OptMsgAction action) {}

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase optMsgBase, OptMsgAction action) {
        return false;
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase optMsgBase, OptMsgAction action) {
        return false;
    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase optMsgBase, String url, Bitmap bitmap) {
    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase optMsgBase) {
        // Requires a non-null message and a non-empty package name. It then re-checks the cached
        // message on the main thread and logs two events.
        if (optMsgBase != null && !TextUtils.isEmpty(packageName)) {
            postUpdateMsg();
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1320");
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1323");
        }
    }

    @Override
    public Activity getVaildActivity() {
        return Launcher.getInstance();
    }

    @Override
    public View getDownloadRemindView(OptMsgBase optMsgBase, OptMsgAction action) {
        return null;
    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase optMsgBase, OptMsgAction action) {
        return null;
    }

    /**
     * isAutoDownload adds a second stat for SHOW and for CLICK_DOWNLOAD; CANCEL reports nothing, and
     * nothing is reported while no message is cached.
     */
    @Override
    public void onDownloadRemindViewAction(OptMsgBase optMsgBase, OptMsgAction action, DownloadRemindAction remindAction, boolean isAutoDownload) {
        if (statusbarMsg != null) {
            if (remindAction == DownloadRemindAction.SHOW) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1321");
                if (isAutoDownload) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1324");
                }
            } else if (remindAction == DownloadRemindAction.CLICK_DOWNLOAD) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1325");
                if (isAutoDownload) {
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1326");
                }
            } else if (remindAction == DownloadRemindAction.CANCEL) {

            }
        }
    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List list, String displayId, byte[] resp) {
        return false;
    }
}
