/*
 * Singleton that downloads plugin packages and installs them, along two paths. For opt messages,
 * downloadAndInstall chooses a remind dialog or a network check, and prepareDownload queues the
 * message under a URL key in pendingActions. requestDownloadUrl then asks the server for a real
 * URL, and onUrlResponse hands it to queueDownload, whose task reports to onTaskStateChanged,
 * which installs the file and keeps a PendingInstall for the installer callbacks. For
 * installer-requested plugins, onPluginInstallStart calls downloadPlugin, whose tasks
 * DownloadStateListener finishes. pendingActions is guarded by rwLock, and pkgDownloadUrls by its
 * own monitor.
 */
package com.tencent.qlauncher.plugin;

import TRom.DownloadUrlRsp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.ItemPair;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.opt.ItemOptMsg;
import com.tencent.qlauncher.opt.OptItemDao;
import com.tencent.qlauncher.opt.OptMsgHelper;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.DialogFactory;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.qmasterplugin.util.PluginPaths;
import com.tencent.qmasterpluginsdk.PluginCallback;
import com.tencent.qmasterpluginsdk.PluginInstallListener;
import com.tencent.qmasterpluginsdk.PluginInstallManager;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.view.RemindDialog;
import com.tencent.wehome.component.opt.wup.OptWupReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupReqExtraData;

/**
 * The constructor registers this object with PluginInstallManager as both listener and callback,
 * which is why instances are obtained through getInstance.
 */
public class PluginDownloadManager2 implements DownloadTaskListener, PluginCallback, PluginInstallListener {
    private static PluginDownloadManager2 instance;
    private ReadWriteLock rwLock = new ReentrantReadWriteLock();
    /**
     * Maps a download key, either a real URL or a PullDownloadUrl placeholder, to the messages
     * waiting for it. It is read through getActions copies and changed while rwLock's write lock
     * is held.
     */
    private Map pendingActions = new HashMap();
    /**
     * Set by onTaskStateChanged and read by onPluginInstallSuccess for reporting, so it holds the
     * message from the most recent task callback.
     */
    private ItemOptMsg currentMsg = null;

    /**
     * Returns null rather than throwing when the message is not an ItemOptMsg, and callers pass
     * the result on or stop on null.
     */
    static ItemOptMsg asItemOptMsg(OptMsgBase base) {
        ItemOptMsg msg = null;
        if (base != null && base instanceof ItemOptMsg) {
            msg = (ItemOptMsg) base;
        }
        return msg;
    }

    /**
     * Keeps only the application context, which the main-looper handler and launchActivity then
     * use.
     */
    private PluginDownloadManager2(Context context) {
        this.context = context.getApplicationContext();
        downloadManager = LauncherDownloadManager.getInstance(this.context);
        mainHandler = new Handler(this.context.getMainLooper());
        PluginInstallManager.getInstance().addListener(this);
        PluginInstallManager.getInstance().setPluginCallback(this);
    }

    /**
     * Double-checked creation. The context argument matters only on the first call, and later
     * calls return the existing instance whatever context they pass.
     */
    public static PluginDownloadManager2 getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginDownloadManager2.class) {
                if (instance == null) {
                    instance = new PluginDownloadManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Drops the whole list stored for the key, not a single message. An empty or null URL leaves
     * the map unchanged.
     */
    private void removePendingAction(OptMsgBase action, String downloadUrl) {
        if (!TextUtils.isEmpty(downloadUrl)) {
            Lock lock = rwLock.writeLock();
            lock.lock();
            pendingActions.remove(downloadUrl);
            lock.unlock();
        }
    }

    /**
     * Returns a copy taken under the read lock so callers can iterate without holding it. Null
     * stands for both a missing list and an empty one.
     */
    private List getActions(String key) {
        List list = null;
        Lock lock = rwLock.readLock();
        lock.lock();
        List actions = (List) pendingActions.get(key);
        if (actions != null && !actions.isEmpty()) {
            list = new ArrayList(actions);
        }
        lock.unlock();
        return list;
    }

    private DownloadTask getDownloadTask(String key) {
        DownloadTask task = downloadManager.getTaskByUrl(key);
        return task;
    }

    /**
     * Entry point for a message action. If this exact message is already queued for the URL, the
     * task state decides what happens. A state-4 task whose file exists ends the call, and one
     * whose file is gone is deleted and its queue cleared. States 0, 2 and 3 only show a toast,
     * and states 5, 6 and 7 clear the queue. Afterwards, operation type 8 with a tip title shows
     * the remind dialog, and anything else goes to the network check.
     */
    protected final synchronized void downloadAndInstall(OptMsgBase base, OptMsgAction action) {
        try {
            QRomLog.d("PluginDownloadManager", "downloadAndInstall : " + base.toString());
            String downloadUrl = action.getUrl();
            List list = getActions(downloadUrl);
            if (list != null && list.contains(base)) {
                DownloadTask task = getDownloadTask(downloadUrl);
                if (task != null) {
                    int state = task.getStatus();
                    if (!(state == 6 || state == 7 || state == 5)) {
                        if (state == 4) {
                            String path = task.getDirPath();
                            String fileName = task.getFileName();
                            File file = new File(path, fileName);
                            if (file.exists()) {
                                checkPendingActions(downloadUrl, task);
                                return;
                            }
                            // The stale task and its queue are removed so the code below starts
                            // over from the dialog or the network check.
                            downloadManager.deleteTask(task.getTaskId(), true);
                            removePendingAction(null, downloadUrl);
                        } else if (!(state == 0 || state == 2 || state == 3)) {
                        } else {
                            showToast(R.string.update_downloading);
                            return;
                        }
                    } else {
                        removePendingAction(null, downloadUrl);
                    }
                }
            }
            if(action.getOperType() == 8 && !TextUtils.isEmpty(action.getTipTitle())) {
                showRemindDialog(base, action);
            }else {
                startDownloadOrWarn(base, action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a plugin name to the URL of its current download. It is package-private because
     * DownloadStateListener checks task titles against it; that listener and downloadPlugin use
     * the map's monitor.
     */
    Map pkgDownloadUrls = new HashMap();
    /**
     * Maps a package name to its PendingInstall. It is filled when a downloaded file is passed to
     * the installer and emptied by finishInstall, and Hashtable synchronizes each put and remove.
     */
    private Hashtable pendingInstalls = new Hashtable();
    LauncherDownloadManager downloadManager;
    private Handler mainHandler;
    private final Context context;

    /**
     * Downloads a plugin the installer asked for. If the name already maps to a different URL with
     * a task, that task is deleted first. For the new URL's task, states 5, 6 and 7 restart it,
     * and a state-4 task with its file present or states 0, 2 and 3 return unchanged. A state-4
     * task without its file is deleted. Every other case records the name and submits a new task
     * with DownloadStateListener.
     */
    private synchronized void downloadPlugin(String name, String downloadUrl) {
        try {
            synchronized (pkgDownloadUrls) {
                if (pkgDownloadUrls != null) {
                    String oldUrl = (String) pkgDownloadUrls.get(name);
                    DownloadTask task = downloadManager.getTaskByUrl(oldUrl);
                    if (task != null && !TextUtils.equals(oldUrl, downloadUrl)) {
                        downloadManager.deleteTask(task.getTaskId(), true);
                    }
                }
            }
            DownloadTask task = downloadManager.getTaskByUrl(downloadUrl);
            int state = -1;
            if (task != null) {
                state = task.getStatus();
            }
            if (state == 6 || state == 7 || state == 5) {
                downloadManager.restartTaskWithListener(task, this);
                return;
            }
            if (state == 4) {
                String path = task.getDirPath();
                String fileName = task.getFileName();
                File file = new File(path, fileName);
                if (file.exists()) {
                    return;
                }
                downloadManager.deleteTask(task.getTaskId(), true);
            } else if (!(state == 0 || state == 2 || state == 3)) {
            } else {
                return;
            }
            // The name is recorded just before submission so DownloadStateListener, which keys on
            // the task title, recognises the new task.
            synchronized (pkgDownloadUrls) {
                pkgDownloadUrls.put(name, downloadUrl);
            }
            DownloadTask newTask = new DownloadTask();
            if (StringUtils.isEmpty(newTask.getDirPath())) {
                newTask.setDirPath(getPluginDir());
            }
            newTask.setUrl(downloadUrl);
            newTask.setTitle(name);
            // The file name is only the decimal hashCode of the plugin name, so a name hashing to
            // -123 gives the file "-123". A new URL for the same name reuses that file, which is
            // why a leftover file is deleted before submitting.
            newTask.setFileName(urlTaskId(name, downloadUrl));
            newTask.setExtraData(downloadUrl);
            newTask.setDownloadType(0);
            File newFile = new File(newTask.getDirPath(), newTask.getFileName());
            if (newFile.exists()) {
                newFile.delete();
            }
            downloadManager.submitTask(newTask, downloadListener);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Uses the application instance as context, so no activity is needed.
     */
    private static void showToast(int resId) {
        Toast.makeText(LauncherApp.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The dialog is built and its listener set in every case, but it is shown and the event
     * reported only for a launcher that exists and is not finishing. The download starts from
     * RemindDialogCallback.onShow.
     */
    private void showRemindDialog(OptMsgBase base, OptMsgAction action) {
        Launcher launcher = Launcher.getInstance();
        RemindDialog remindDialog = new RemindDialog(launcher);
        remindDialog.showTip(base, action, null);
        remindDialog.setListener(new RemindDialogCallback(this, base, action));
        if(launcher != null && !launcher.isFinishing()) {
            remindDialog.show();
            OptMsgHelper.report(asItemOptMsg(base), "RED_ASSISTANT_COUNT_55");
        }
    }

    /**
     * Starts the real download once a URL is known. objDownloadUrl is the key prepareDownload
     * queued under, and downloadUrl is the resolved URL. Nothing happens unless a message is
     * queued under the key. The task for downloadUrl is restarted, reused or cleared as in
     * downloadPlugin. Then the first queued message is moved to the new key, and a task titled
     * with it is submitted with this manager as listener.
     */
    private void queueDownload(OptMsgAction action, String objDownloadUrl, String downloadUrl, int apkSize) {
        try {
            List list = getActions(objDownloadUrl);
            // Only the first queued message decides the title, the file name and whether anything
            // is downloaded.
            OptMsgBase base = (list == null || list.isEmpty()) ? null : (OptMsgBase) list.get(0);
            if (base != null) {
                int taskStatus = -1;
                DownloadTask task = downloadManager.getTaskByUrl(downloadUrl);
                if (task != null) {
                    taskStatus = task.getStatus();
                }
                if (taskStatus == 6 || taskStatus == 7 || taskStatus == 5) {
                    downloadManager.restartTaskWithListener(task, this);
                    return;
                }
                if (taskStatus == 4) {
                    String dir = task.getDirPath();
                    String fileName = task.getFileName();
                    File file = new File(dir, fileName);
                    if (file.exists()) {
                        checkPendingActions(objDownloadUrl, task);
                        return;
                    }
                    downloadManager.deleteTask(task.getTaskId(), true);
                } else if (!(taskStatus == 0 || taskStatus == 2 || taskStatus == 3)) {
                } else {
                    return;
                }
                // 以新的下载地址作为等待队列的键
                Lock lock = rwLock.writeLock();
                lock.lock();
                if (objDownloadUrl.startsWith("PullDownloadUrl:///requestPackageName/")) {
                    pendingActions.remove(objDownloadUrl);
                    list.clear();
                }
                // getActions takes the read lock while this thread holds the write lock, which
                // ReentrantReadWriteLock permits.
                if(getActions(downloadUrl) == null) {
                    list.add(base);
                    pendingActions.put(downloadUrl, list);
                }
                
                lock.unlock();
                
                if(action != null) {
                    String pkgName = action.getPkgName();
                    if(TextUtils.isEmpty(pkgName)) {
                        pkgDownloadUrls.put(pkgName, downloadUrl);
                    }
                }

                DownloadTask newTask = new DownloadTask();
                if (StringUtils.isEmpty(newTask.getDirPath())) {
                    newTask.setDirPath(getPluginDir());
                }
                newTask.setUrl(downloadUrl);
                newTask.setTitle(base.getTitle());
                // The file name is the hashCode of the message's package name, so base must be an
                // ItemOptMsg or the cast throws and the catch below swallows it.
                newTask.setFileName(packageTaskId(base, objDownloadUrl));
                // The original queue key, not the resolved URL, travels with the task as extra
                // data.
                newTask.setExtraData(objDownloadUrl);
                newTask.setDownloadType(0);
                newTask.setFileSize(apkSize);
                File newFile = new File(newTask.getDirPath(), newTask.getFileName());
                if (newFile.exists()) {
                    newFile.delete();
                }
                downloadManager.submitTask(newTask, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getPluginDir() {
        return PluginPaths.PLUGIN_DIR;
    }

    private static String packageTaskId(OptMsgBase base, String objDownloadUrl) {
        int hashCode = ((ItemOptMsg) base).getPkgName().hashCode();
        return "" + hashCode;
    }

    private static String urlTaskId(String name, String url) {
        int hashCode = name.hashCode();
        return "" + hashCode;
    }

    private void checkPendingActions(String url, DownloadTask item) {
        List actions = getActions(url);
        if (actions != null && !actions.isEmpty()) {

        }
    }

    void prepareDownload(OptMsgBase base, OptMsgAction action) {
        String objDownloadUrl = action.getUrl();
        if (TextUtils.isEmpty(objDownloadUrl)) {
            objDownloadUrl = "PullDownloadUrl:///requestPackageName/" + action.getPackageName();
            action.setUrl(objDownloadUrl);
        }

        // 存入等待下载队列
        Lock lock = rwLock.writeLock();
        lock.lock();
        boolean hasPendingActions = false; // 是否已经存在等待下载的消息
        List list = (List) pendingActions.get(objDownloadUrl);
        if (list == null || list.isEmpty()) {
            list = new ArrayList();
        } else {
            hasPendingActions = true;
        }
        // contains relies on OptMsgBase equality, and the list is stored only when a message was
        // added, which also stores a newly created list.
        if (!list.contains(base)) {
            list.add(base);
            pendingActions.put(objDownloadUrl, list);
        }
        lock.unlock();

        DownloadTask task = getDownloadTask(objDownloadUrl);
        int taskStatus = -1;
        if (task != null) {
            taskStatus = task.getStatus();
        }

        // 该安装包已存在
        if (taskStatus == 4) {
            File file = new File(task.getDirPath(), task.getFileName());
            if (file.exists()) {
                checkPendingActions(objDownloadUrl, task);
                return;
            }
        }

        // 开始下载apk
        if (isNetworkAvailable()) {
            if (taskStatus == 6 || taskStatus == 7 || taskStatus == 5) {
                downloadManager.restartTaskWithListener(task, this);
                return;
            }
            // This task is in state 4 but its file is gone, as checked above, so the leftover is
            // deleted before a fresh request.
            if (taskStatus == 4) {
                FileUtils
                        .deleteFileIn(task.getDirPath(), task.getFileName());
            } else if (!(taskStatus == 0 || taskStatus == 2 || taskStatus == 3)) {
            } else {
                // Another message already started this download, so the new one only waits in the
                // queue. A lone message in these states falls through and requests the URL again.
                if (hasPendingActions) {
                    return;
                }
            }
            requestDownloadUrl(base, action, objDownloadUrl);
        }
    }

    /**
     * 检查当前的网络状态，根据不同的状态去下载安装包文件
     */
    final void startDownloadOrWarn(OptMsgBase base, OptMsgAction action) {
        // With no connection only a toast appears. APN type 4 downloads at once, and any other
        // type first shows a confirmation dialog whose ConfirmDialogCallback calls
        // prepareDownload.
        Resources res = context.getResources();
        NetworkUtil.refresh(context);
        if (!NetworkUtil.isConnected())
            Toast.makeText(context, res.getString(R.string.error_code_network), Toast.LENGTH_SHORT).show();
        else {
            int apnType = NetworkUtil.getApnType();
            if (apnType == 4)
                prepareDownload(base, action);
            else {
                String title = res.getString(R.string.folder_opt_3g_remind_title);
                String msg = res.getString(R.string.folder_opt_3g_remind_msg);
                TitleMessageDialog dialog = DialogFactory.createTextDialog(Launcher.getInstance(), title, msg, true);
                dialog.setRightButtonText(R.string.common_dialog_ok);
                dialog.setRightButtonBlueText(1);
                dialog.setLeftButtonText(R.string.common_dialog_cancel);
                dialog.setNegativeListener(new ConfirmDialogCallback(this, base, action, dialog));
                dialog.show();
            }
        }
    }

    /**
     * Completes requestDownloadUrl, either from the WUP receiver or directly when sending failed,
     * and gets the key and action back from the extra data. A parsed reply with a non-empty URL
     * queues that URL with its reported size. Otherwise a placeholder or empty key ends with a
     * toast and a cleared queue, while a real key falls back to downloading the key itself with
     * the action's size.
     */
    public final void onUrlResponse(boolean isSuccess, byte[] value, QRomWupReqExtraData extraData) {
        String objDownloadUrl = extraData.extraStr;
        OptMsgAction action = (OptMsgAction) extraData.getWupExtraData("extra_opt_msg_action");

        boolean isOK = false;

        // 成功后续处理
        if (isSuccess) {
            // value is null only on the direct call after a failed send, which passes isSuccess
            // false and so never reaches parsing.
            com.qq.taf.jce.JceStruct wupResponse = WupUtils.parseResponse(value);
            if(wupResponse != null) {
                DownloadUrlRsp gRsp = (DownloadUrlRsp) wupResponse;
                if (!TextUtils.isEmpty(gRsp.sUrl)) {
                    isOK = true;
                    queueDownload(action, objDownloadUrl, gRsp.sUrl, gRsp.iApkSize);
                }
            }
        }

        // 失败后续处理
        if (!isOK) {
            if (TextUtils.isEmpty(objDownloadUrl) || objDownloadUrl.startsWith("PullDownloadUrl:///requestPackageName/")) {
                onUrlFailed(objDownloadUrl);
            } else {
                queueDownload(action, objDownloadUrl, objDownloadUrl, action.getApkSize());
            }
        }

    }

    private void onUrlFailed(String objDownloadUrl) {
        removePendingAction(null, objDownloadUrl);
        showToast(R.string.get_app_download_url_failed_tips);
    }

    private int requestDownloadUrl(OptMsgBase base, OptMsgAction action, String objDownloadUrl) {
        String downloadUrl = objDownloadUrl.startsWith("PullDownloadUrl:///requestPackageName/") ? objDownloadUrl
                .replace("PullDownloadUrl:///requestPackageName/", "") : action.getPackageName();
        OptWupReceiver optReceiver = OptWupReceiver.getInstance(context);
        com.qq.jce.wup.UniPacket requestPacket = RomWupRequests.getDownloadUrl(optReceiver.getRomBaseInfo(context), downloadUrl, null);

        QRomWupReqExtraData extraData = new QRomWupReqExtraData();
        extraData.extraStr = objDownloadUrl;
        extraData.addWupReqExtraData("extra_opt_msg_action", action);
        int seqNo = optReceiver.send(1004, requestPacket, 8000L,
                false, extraData);
        if (seqNo <= 0) {
            onUrlResponse(false, null, extraData);
        }
        return seqNo;
    }

    /**
     * Shows a toast as a side effect when offline, so callers only branch on the result.
     */
    private static boolean isNetworkAvailable() {
        if (!NetworkUtils.isNetworkConnected(LauncherApp.getInstance())) {
            showToast(R.string.update_check_faild);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Copies the task's status and percent onto the message's launcher icon. A cached icon in the
     * message tag is dropped when it is no longer in its folder or on the workspace. The icon is
     * then found again through the message's group id, and if none is found nothing changes.
     */
    private void updateLauncherItem(ItemOptMsg itemMsg, DownloadTask task, int flag) {
        try {
            ItemCollection itemFolder = null;
            int statue = task.getStatus();
            int percent = task.getPercent();
            AppShortcutInfo item = null;
            Object tagObj = itemMsg.getTag();
            LauncherManagerRefined manager = LauncherApp.getInstance().getLauncherManager();
            if (tagObj != null) {
                item = (AppShortcutInfo) tagObj;
                // 验证item是否还在
                if (item.isInFolder()) {
                    ItemCollection folder = manager.getFolderById(item.containerId);
                    if (folder == null || folder.items == null || !folder.items.contains(item)) {
                        item = null;
                        itemMsg.setTag(null);
                    }
                } else {
                    List v = manager.getWorkspaceItems();
                    if (v == null || !v.contains(item)) {
                        item = null;
                        itemMsg.setTag(null);
                    }
                }
            }
            if (item == null) {
                OptMsgGroup group = LayoutOptManager.getInstance(context).getGroup(itemMsg.getGroupId());
                long itemId = OptItemDao.getItemId(context, group);
                if (itemId > 0) {
                    item = LauncherApp.getInstance().getLauncherManager().findItemById(itemId);
                    if (item != null) {
                        itemMsg.setTag(item);
                    }
                }
            }

            if (item != null) {
                List list = new ArrayList();
                item.downloadState = statue;
                item.downloadPercent = percent;
                // 95 is the cap onTaskStateChanged applies, so a capped update sets the fields but
                // posts no UI refresh. The 100 set by finishInstall does post one.
                if (percent != 95) {
                    item.cacheFile = new File(task.getDirPath(), task.getFileName());
                    // A containerId of -1 skips the folder lookup and leaves itemFolder null.
                    if (item.containerId != -1L) {
                        itemFolder = LauncherApp.getInstance().getLauncherManager().getFolderById(item.containerId);
                    }
                    list.add(new ItemPair(item, null, itemFolder));

                    mainHandler.post(new LauncherUpdateTask(this, list));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports against currentMsg, then either starts the given activity or pushes configuration to
     * the plugin. Unless dynamic is set, finishInstall marks the icon as 100 percent.
     */
    @Override
    public void onPluginInstallSuccess(String pkgName, String dillClass, boolean autoStart, boolean dynamic) {
        if(currentMsg != null) {
            OptMsgHelper.report(currentMsg, "RED_ASSISTANT_COUNT_59");
        }
        try {
            if (autoStart) {
                launchActivity(pkgName, dillClass);
            } else {
                LauncherApp.getInstance().getWechatConfigManager().pushConfigToPlugin();
            }
            if (!dynamic) {
                finishInstall(pkgName, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    @Override
    public void onPluginInstallChange(String apkPath, int dex2oatState) {
    }

    @Override
    public void onPluginInstallFailed(String pkgName, int errorCode) {
        finishInstall(pkgName, false);
    }

    /**
     * The pending entry is removed in every case, even without a usable workspace, so a later
     * callback for the same package finds nothing. Only a workspace that allows editing gets the
     * icon updated, with status 5 on failure or 100 percent on success.
     */
    private void finishInstall(String pkgName, boolean success) {
        Launcher launcher = Launcher.getInstance();
        LauncherUI launcherUI = launcher != null ? launcher.getLauncherUI() : null;
        PendingInstall item = (PendingInstall) pendingInstalls.remove(pkgName);
        if (launcherUI != null && launcherUI.getWorkspace() != null && !launcherUI.getWorkspace().isEditingDisabled()) {
            if (item != null) {
                if (!success) {
                    item.task.setStatus(5);
                } else if (item.task != null) {
                    item.task.setPercent(100);
                }
                updateLauncherItem(item.msg, item.task, 1);
            }
        }
    }

    @Override
    public void onPluginUninstallSuccess(String pkgName) {
    }

    @Override
    public void onPluginUninstallFailed(String pkgName) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the stored context is the application context,
     * not an activity.
     */
    private void launchActivity(String packageName, String activityClass) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName(packageName, activityClass);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Listener for installer-requested downloads. This manager's own onTaskStateChanged handles
     * the opt-message tasks keyed by pendingActions.
     */
    private DownloadTaskListener downloadListener = new DownloadStateListener(this);

    /**
     * Called by the installer with a plugin name and URL, and the download then runs through
     * downloadPlugin and DownloadStateListener.
     */
    @Override
    public final void onPluginInstallStart(String name, String downloadUrl) {
        try {
            downloadPlugin(name, downloadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles progress of opt-message downloads by walking the messages queued under the task URL,
     * stopping entirely at the first one that is not an ItemOptMsg. In state 4 an existing file is
     * installed under the message's package name, remembered for finishInstall, and its task
     * deleted. Progress is shown only when no classify manager exists and the workspace allows
     * editing; otherwise the loop ends after the first message.
     */
    @Override
    public void onTaskStateChanged(DownloadTask item) {
        try {
            List actions = getActions(item.getUrl());
            if (actions == null) {
                return;
            }
            Iterator iterator = actions.iterator();
            while (iterator.hasNext()) {
                OptMsgBase base = (OptMsgBase) iterator.next();
                ItemOptMsg itemMsg = asItemOptMsg(base);
                if (itemMsg == null) {
                    return;
                }

                int statue = item.getStatus();
                currentMsg = itemMsg;
                if (statue == 4) {
                    String path = item.getDirPath();
                    String fileName = item.getFileName();
                    File file = new File(path, fileName);
                    if (file.exists()) {
                        OptMsgHelper.report(itemMsg, "RED_ASSISTANT_COUNT_58");
                        PluginInstallManager.getInstance().installPlugin(file.getAbsolutePath(), itemMsg.getPkgName(), true);
                        // finishInstall looks this entry up by the same package name when the
                        // installer reports back.
                        pendingInstalls.put(itemMsg.getPkgName(), new PendingInstall(this, itemMsg, item));
                    }
                    downloadManager.deleteTask(item.getTaskId(), false);
                }
                if (!ClassifyManagerProvider.getInstance().hasManager()) {
                    Launcher launcher = Launcher.getInstance();
                    LauncherUI launcherUI = launcher.getLauncherUI();
                    if (launcherUI != null && launcherUI.getWorkspace() != null
                            && !launcherUI.getWorkspace().isEditingDisabled()) {
                        // The percent is capped at 95 while the install is pending. A task at 98
                        // is stored as 95, and updateLauncherItem then updates fields but posts
                        // nothing until finishInstall sets 100.
                        if (item.getPercent() >= 95) {
                            item.setPercent(95);
                        }
                        if (item.getPercent() != 100 && statue != 4) {
                            updateLauncherItem(itemMsg, item, 1);
                        }
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
