/*
 * Runs the download-and-install flow for messages that carry a download action. It finds a URL,
 * either from the action itself or from a WUP request that asks for a package's URL. It then
 * starts, resumes, pauses or restarts tasks in LauncherDownloadManager and installs finished APKs.
 * pendingUrlMsgs maps a key (the action's URL or a PullDownloadUrl placeholder) to the messages
 * waiting on it. cacheMsg must fill that map before startWupDownload runs, because both the WUP
 * response and onTaskStateChanged find their messages through it. autoInstallBases holds messages
 * whose silent task was deleted; they are downloaded again when that task reports status 7.
 */
package com.tencent.wehome.component.opt;

import TRom.DownloadUrlRsp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.account.ActivityFinishListener;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.DialogFactory;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;
import com.tencent.wehome.component.opt.utils.OptResultCallback;
import com.tencent.wehome.component.opt.utils.OptUtils;
import com.tencent.wehome.component.opt.utils.PackageWatchManager;
import com.tencent.wehome.component.opt.view.RemindDialog;
import com.tencent.wehome.component.opt.wup.OptWupReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupReqExtraData;

public class OptDownloadManager implements DownloadTaskListener
{
    /**
     * Created once by getInstance; any context passed on later calls is ignored.
     */
    private static OptDownloadManager instance;

    /**
     * Holds the application context rather than the caller's context, so this long-lived singleton
     * keeps no Activity.
     */
    private Context appContext;
    private LauncherDownloadManager downloadManager;
    private OptManager msgStore;
    /**
     * Bound to the main looper, so showToast can be called from any callback thread and the toast
     * still runs on the main thread.
     */
    private MessageHandler handler;
    /**
     * Only one remind dialog exists at a time; showRemindDialog dismisses and drops the previous
     * one before building a new one.
     */
    private RemindDialog remindDialog;

    /**
     * URL -> (id -> OptMsgBase)
     */
    private Map<String, Map<Long, OptMsgBase>> pendingUrlMsgs = new ConcurrentHashMap<String, Map<Long, OptMsgBase>>();

    /**
     * 等待后台静默任务删除后重新下载的运营消息
     */
    private List<OptMsgBase> autoInstallBases = new ArrayList<OptMsgBase>();

    /**
     * 安装结果监听器
     */
    private OptResultCallback installCallback = new OptInstallListener(this);

    private OptDownloadManager(Context context)
    {
        this.appContext = context.getApplicationContext();
        this.downloadManager = LauncherDownloadManager.getInstance(this.appContext);
        this.msgStore = OptManager.getInstance();
        this.handler = new MessageHandler(context.getMainLooper());
    }

    public static OptDownloadManager getInstance(Context context)
    {
        if (instance == null)
            synchronized (OptDownloadManager.class)
            {
                // Checked again inside the lock so that two first callers racing here build only
                // one instance.
                if (instance == null)
                    instance = new OptDownloadManager(context);
            }
        return instance;
    }

    /**
     * Receives the result of the request sent by startWupDownload. It is also called directly with
     * success false when that request could not be sent. extraStr is the pendingUrlMsgs key the
     * messages were cached under.
     */
    public final void onDownloadUrlResponse(boolean success, byte[] responseData, QRomWupReqExtraData extraData)
    {
        String extraStr = extraData.extraStr;
        OptMsgAction action = (OptMsgAction) extraData.getWupExtraData("extra_opt_msg_action");
        // Both extras are written by startWupDownload under these same keys.
        boolean isBackgroup = ((Boolean) extraData.getWupExtraData("extra_opt_background")).booleanValue();
        boolean urlReceived=false;
        if (success)
        {//如果wup请求成功
            com.qq.taf.jce.JceStruct response = WupUtils.parseResponse(responseData);
            if (response != null)
            {
                DownloadUrlRsp rsp = (DownloadUrlRsp)response;
                if (!(TextUtils.isEmpty(rsp.sUrl)))
                {
                    // The server's URL, size, name and icon are used, but the messages stay keyed
                    // by extraStr.
                    startDownloadTask(action, extraStr, rsp.sUrl, rsp.iApkSize, rsp.sAppName, rsp.sAppIcon, isBackgroup);
                    urlReceived=true;
                }
            }
        }
        // Fallback trace: if extraStr is a plain URL, that URL is downloaded directly using the
        // action's own APK size. If extraStr is a PullDownloadUrl placeholder there is nothing to
        // fall back to. A foreground request then shows a failure toast and drops the cache, while
        // a background one fails silently and keeps it.
        if (!(urlReceived))
        {//如果url没有获取成功
            if ((!(TextUtils.isEmpty(extraStr))) && (!(extraStr.startsWith("PullDownloadUrl:///requestPackageName/"))))
                startDownloadTask(action, extraStr, extraStr, action.getApkSize(), null, null, isBackgroup);
            else if (!(isBackgroup))
                onDownloadUrlFailed(extraStr);
        }
    }

    /**
     * 通过 Msg 获取 task , 如果 DownloadTask 队列中找不到则去 db 中找.
     * 
     * @return null -- 任务不存在
     */
    protected final DownloadTask getDownloadTask(OptMsgBase msg)
    {
        // Looks for the task in memory by the message's download URL first, then in the database.
        // It returns null when both lookups miss or the message has no download action.
        DownloadTask task = null;
        String url = getDownloadUrl(msg);
        if (!(TextUtils.isEmpty(url)))
        {
            task = getTaskByUrl(url);
            if (task != null)
                return task;
        }
        task = findTaskInDb(msg);
        return task;
    }

    /**
     * @return null - 任务不存在
     */
    private DownloadTask findTaskInDb(OptMsgBase msg)
    {
        DownloadTask task = null;
        String url = getDownloadUrl(msg);
        if (!(TextUtils.isEmpty(url)))
        {
            // Matches on the task's extra data, which startDownloadTask sets to the same key. If
            // several rows match, only the first is used.
            List tasks = this.downloadManager.queryTasks("task_extra_data", url);
            if ((tasks != null) && (tasks.size() > 0))
            {
                task = (DownloadTask)tasks.get(0);
            }
        }
        return task;
    }

    /**
     * @return null -- 不是下载类型运营消息
     */
    private static String getDownloadUrl(OptMsgBase msg)
    {
        // Returns the URL of the first action whose oper type is 4 or 8. It returns null for a
        // null message, for an empty action list, or when no action has either type.
        String url = null;
        if (msg != null)
        {
            List actions = msg.getOptMsgActions();
            if ((actions != null) && (!(actions.isEmpty())))
            {
                Iterator iterator = actions.iterator();
                while (iterator.hasNext())
                {
                    OptMsgAction action = (OptMsgAction)iterator.next();
                    int operType = action.getOperType();
                    if ((operType != 4) && (operType != 8))
                        continue;
                    url = action.getUrl();
                    break;
                }
            }
        }
        return url;
    }

    private static OptMsgAction getDownloadAction(OptMsgBase msg)
    {
        // Uses the same selection as getDownloadUrl but returns the action. The loop skips other
        // types, stops at the first match, and ends with null once the iterator runs out.
        OptMsgAction action = null;
        if (msg != null)
        {
            List actions = msg.getOptMsgActions();
            if (actions != null)
            {
                Iterator iterator = actions.iterator();
                while (true)
                {
                    if (iterator.hasNext())
                    {
                        action = (OptMsgAction)iterator.next();
                        int operType = action.getOperType();
                        if ((operType != 4) && (operType != 8))
                            continue;
                    }
                    else
                    {
                        action = null;
                    }
                    break;
                }
            }
        }
        return action;
    }

    protected final synchronized void downloadAndInstall(OptMsgBase msg, OptMsgAction action)
    {
        // Entry point for a click on a message. A clicked message with an existing non-silent task
        // toggles that task: paused resumes, failed restarts, active pauses, and completed
        // installs if the file is there. Every other case falls through to a dialog.
        QRomLog.d("OptDownloadManager", "downloadAndInstall : " + msg.toString());
        DownloadTask task = getDownloadTask(msg);//判断当前是否有该任务存在
        String url = action.getUrl();
        // Download type 0 is what startDownloadTask gives silent downloads. A silent task is never
        // toggled here; it falls through to the dialog instead.
        if ((task != null) && (msg.isClicked()))
        {
            int status = task.getStatus();
            if (status == 6)//已经暂停
            {
                if (task.getDownloadType() != 0)
                {
                    this.downloadManager.resumeTask(task.getTaskId());
                    // The observer is added only when this message is not yet cached under the
                    // URL, so repeated clicks on the same message do not register it again.
                    if (!(containsMsg(msg, url)))
                    {
                        cacheMsg(msg, url);
                        this.downloadManager.addObserver(task.getTaskId(), this);
                    }
                    return;
                }
            }
            else
            {
                if (status == 5)//任务失败
                {
                    if (task.getDownloadType() != 0)
                    {
                        this.downloadManager.restartTask(task);
                        if (!(containsMsg(msg, url)))
                        {
                            cacheMsg(msg, url);
                            this.downloadManager.addObserver(task.getTaskId(), this);
                        }
                        return;
                    }
                }
                else
                {
                    if (status == 7)
                    {
                        // Drops every message cached under the URL, then continues on to show the
                        // dialog.
                        removeUrlCache(null, url);
                    }
                    else
                    {
                        if (status == 4)//完成
                        {
                            // Returns only when an install actually started. A missing file (which
                            // deletes the task) or a message that is not due for download falls
                            // through to the dialog.
                            if (checkLocalApk(msg, action, task))
                                return;
                        }
                        else
                        {
                            if (((status == 0) || (status == 2)) || (status == 3))//处于待下载|下载中|等待状态
                                if (task.getDownloadType() != 0)
                                {
                                    this.downloadManager.pauseTask(task.getTaskId());
                                    if (!(containsMsg(msg, url)))
                                    {
                                        cacheMsg(msg, url);
                                        this.downloadManager.addObserver(task.getTaskId(), this);
                                    }
                                    return;
                                }
                        }
                    }
                }
            }
        }
        // Oper type 8 with a tip title uses the custom remind dialog; everything else gets the
        // network-aware prompt.
        if ((action.getOperType() == 8) && (!(TextUtils.isEmpty(action.getTipTitle()))))
        {
            showRemindDialog(msg, action);
        }
        else
        {
            showDownloadPrompt(msg, action);
        }
    }

    protected final synchronized void pauseDownload(OptMsgBase msg)
    {
        // Removes the message's task through deleteTask. Does nothing when getDownloadTask finds
        // no task.
        DownloadTask task = getDownloadTask(msg);
        if (task != null)
            this.downloadManager.deleteTask(task.getTaskId(), true);
    }

    final OptMsgListener getCallback(OptMsgBase msg)
    {
        // Looks up the listener registered in OptManager for the message's class id. The result
        // may be null, and every caller checks for that.
        return this.msgStore.getListener(this.msgStore.getClassId(msg));
    }

    private void startDownloadTask(OptMsgAction action, String extraStr, String downloadUrl, int apkSize, String appName, String iconUrl, boolean silentDownload)
    {
        // Runs once the real download URL is known. Nothing happens unless at least one message is
        // cached under extraStr. Only the first cached message supplies the title, icon and file
        // name.
        List cacheMsgs = getCachedMsgs(extraStr);
        OptMsgBase msg = null;
        if ((cacheMsgs != null) && (!(cacheMsgs.isEmpty())))
            msg = (OptMsgBase)cacheMsgs.get(0);
        if (msg != null)
        {
            int status = -1;
            DownloadTask existingTask = this.downloadManager.getTaskByUrl(downloadUrl);
            if (existingTask != null)
                status = existingTask.getStatus();
            // Existing task by status: paused is started, failed is restarted, and active (0, 2 or
            // 3) returns. Completed returns for silent downloads, and otherwise installs if it
            // can. All remaining cases build a new task.
            if (status == 6)
            {
                this.downloadManager.startTask(existingTask.getTaskId(), this);
            }
            else
            {
                if (status == 5)
                {
                    this.downloadManager.restartTaskWithListener(existingTask, this);
                }
                else
                {
                    if (status == 4)
                    {
                        if (silentDownload)
                            return;
                        else
                        //检测已经下载完成的安装包是否可以直接安装，如果是直接安装，否则删除任务，然后继续执行下载
                            if (checkLocalApk(msg, action, existingTask))//如果已开始安装，直接返回
                            return;
                    }
                    else if ((status == 0) || (status == 2) || (status == 3))
                    {
                        return;
                    }
                }
                DownloadTask downloadTask = new DownloadTask();
                downloadTask.setDirPath(getDownloadDir());//获取下载目录
                downloadTask.setUrl(downloadUrl);
                if (!(TextUtils.isEmpty(appName)))
                    downloadTask.setTitle(appName);
                else
                    downloadTask.setTitle(msg.getTitle());
                // The file name hashes extraStr, not downloadUrl. A placeholder key therefore
                // keeps the same file name whatever URL the server returns.
                downloadTask.setFileName(getApkFileName(msg, extraStr));//以链接的 md5 作为文件名
                if (TextUtils.isEmpty(iconUrl))
                    iconUrl = msg.getIconUrl();
                downloadTask.setIconUrl(OptUtils.resolveIconUrl(this.appContext, iconUrl));
                // Storing the key as extra data is what lets findTaskInDb and onTaskStateChanged
                // map this task back to pendingUrlMsgs.
                downloadTask.setExtraData(extraStr);//传递下载链接
                downloadTask.setPackageName(action.getPackageName());
                // Silent requests get download type 0; downloadAndInstall and handleDownloadAction
                // later rely on this to recognise silent tasks.
                if (silentDownload)
                    downloadTask.setDownloadType(0);
                else
                    downloadTask.setDownloadType(1);
                downloadTask.setFileSize((long)apkSize);
                File apkFile = new File(downloadTask.getDirPath(), downloadTask.getFileName());
                // A file with the same name is removed first so the new task never resumes from
                // leftover bytes.
                if (apkFile.exists())//如果该目录下已经存在该文件，直接删除
                    apkFile.delete();
                this.downloadManager.submitTask(downloadTask, this);
            }
        }
    }

    private static String getDownloadDir()
    {
        return FileUtils.getDownloadDir().getAbsolutePath();
    }

    /**
     * 获取apk文件名
     */
    private static String getApkFileName(OptMsgBase msg, String downloadUrl)
    {
        // The name is the MD5 hex of the second argument plus ".apk", so one key always maps to
        // the same file in the download directory.
        String fileName = null;
        fileName = StringUtils.md5Hex(downloadUrl);
        fileName = fileName + ".apk";
        return fileName;
    }

    private DownloadTask getTaskByUrl(String downloadUrl)
    {
        DownloadTask task = null;
        task = this.downloadManager.getTaskByUrl(downloadUrl);
        if (task == null)
            task = null;
        return task;
    }

    final void showDownloadPrompt(final OptMsgBase msg, final OptMsgAction action)
    {
    	Resources resources = this.appContext.getResources();
        // Network state is refreshed before it is read, so the decision uses current connectivity.
        NetworkUtil.refresh(this.appContext);
        if (NetworkUtil.isConnected())
        {
            // On wifi (APN type 4, per the comment below) the download starts with no dialog, and
            // the listener is told 0.
            if (NetworkUtil.getApnType() == 4)
            {//如果在wifi环境下，直接开始下载
            	//后续在该函数里是否准备下载该任务（有可能任务本身已经下载完成，直接执行安装命令）
                handleDownloadAction(msg, action, false);
                notifyActivityFinish(getCallback(msg), 0);
            }
            else
            {
            	// The dialog is attached to the listener's valid activity when there is one, and
            	// otherwise to the Launcher instance.
            	Activity activity = Launcher.getInstance();//获取Activity
                OptMsgListener listener = getCallback(msg);
                if (listener != null)
                {
                    Activity validActivity = listener.getVaildActivity();
                    if (validActivity != null)
                        activity = validActivity;
                    else
                        activity = Launcher.getInstance();
                }
                TitleMessageDialog dialog = DialogFactory.createTextDialog(activity, resources.getString(R.string.folder_opt_3g_remind_title), resources.getString(R.string.folder_opt_3g_remind_msg), true);
                dialog.setRightButtonText(R.string.common_dialog_ok);
                dialog.setRightButtonBlueText(1);
                dialog.setLeftButtonText(R.string.common_dialog_cancel);
                // The dialog's negative listener receives both buttons. Confirm starts the
                // download and reports 0; cancel reports 1.
                dialog.setNegativeListener(new OptRemindConfirmListener(this, msg, action, dialog, listener));
                dialog.show();
            }
        }
        else
        {
        	//网络不可用
            notifyActivityFinish(getCallback(msg), -1);
            // Without a network the listener gets -1 and a toast is shown directly; this path is
            // already on the caller's thread and does not use the handler.
            Toast.makeText(this.appContext, resources.getString(R.string.error_code_network), Toast.LENGTH_SHORT).show();
        }
        
    }

    static void notifyActivityFinish(OptMsgListener listener, int result)
    {
        // Results reach only listeners that also implement ActivityFinishListener; all others, and
        // null, are ignored.
        if ((listener != null) && (listener instanceof ActivityFinishListener))
            ((ActivityFinishListener)listener).onFinshActivity(result);
    }

    public final void retryDownload(OptMsgBase msg, OptMsgAction action)
    {
        // The action argument is not used. The message's first download action is retried as a
        // silent download.
        OptMsgAction downloadAction = getDownloadAction(msg);
        if (downloadAction != null)
            handleDownloadAction(msg, downloadAction, true);
    }

    /**
     * 开始下载任务
     */
    void handleDownloadAction(OptMsgBase msg, OptMsgAction action, boolean silentDownload)
    {
        // Runs one download request. With no URL, a PullDownloadUrl placeholder with the package
        // name is written into the action itself, so later getDownloadUrl calls return the
        // placeholder key.
        String url = action.getUrl();
        DownloadTask task;
        if (TextUtils.isEmpty(url))
        {
            url = "PullDownloadUrl:///requestPackageName/" + action.getPackageName();
            action.setUrl(url);
        }
        int status = -1;
        task = getDownloadTask(msg);
        if (task != null)
            status = task.getStatus();
        // Trace: a completed task with a foreground request stops here if checkLocalApk starts an
        // install. A completed task with a silent request always stops. A missing task (status -1)
        // goes on.
        if ((status != 4) || ((!silentDownload) && (!checkLocalApk(msg, action, task))))
        {
            // A message that is wifi-silent and not clicked skips the connectivity check and its
            // toast.
            if ((!(shouldDownloadNow(msg))) || (checkNetworkAvailable()))
            {
                OptMsgBase cachedMsg = cacheMsg(msg, url);
                if (!(silentDownload))
                {
                    // A user-triggered download turns a wifi-silent message into a normal one and
                    // stores that change through updateMsg.
                    if (cachedMsg.isWifiSilentDownload())
                    {
                        cachedMsg.setWifiSilentDownload(false);
                        this.msgStore.updateMsg(cachedMsg);
                    }
                    if ((task != null) && (task.getDownloadType() == 0))
                    {
                        // A silent task cannot become a foreground one in place. It is deleted,
                        // and the message waits in autoInstallBases until onTaskStateChanged sees
                        // status 7 for its URL.
                        this.downloadManager.deleteTask(task.getTaskId(), true);
                        this.autoInstallBases.add(cachedMsg);
                        return;
                    }
                }
                // Read after cacheMsg has put this message under url, so an active task always
                // returns below without a second request.
                boolean pending = hasPendingUrl(url);
                if (status == 6)
                {
                    // A paused task is started, and the flow still goes on to startWupDownload.
                    this.downloadManager.startTask(task.getTaskId(), this);
                }
                else
                {
                    if (status == 5)
                    {
                        this.downloadManager.restartTaskWithListener(task, this);
                        return;
                    }
                    if (status == 4)
                    {
                        // A completed task only gets here when no install started, so it is
                        // deleted and requested again.
                        this.downloadManager.deleteTask(task.getTaskId(), true);
                    }
                    else if (((status == 0) || (status == 2)) || (status == 3))
                    {
                        if (pending)
                            return;
                    }
                }
                startWupDownload(cachedMsg, action, url, silentDownload);
            }
        }
    }

    private boolean checkNetworkAvailable()
    {
        // The failure toast goes through showToast, so this check may run off the main thread.
        boolean available = true;
        if (!(NetworkUtils.isNetworkConnected(LauncherApp.getInstance())))
        {
            showToast(R.string.update_check_faild);
            available = false;
        }
        return available;
    }

    private void notifyStatusChanged(String extraStr, DownloadTask task, boolean shouldInstall)
    {
        // Every message cached under the key is told the new task state. Only the message at index
        // 0 may get shouldInstall, so at most one message drives an install.
        List msgs = getCachedMsgs(extraStr);
        if ((msgs != null) && (!(msgs.isEmpty())))
        {
            int count = msgs.size();
            for (int j = 0; j < count; ++j)
            {
                boolean install = shouldInstall;
                OptMsgBase msg = (OptMsgBase)msgs.get(j);
                OptMsgListener listener = getCallback(msg);
                if (listener == null)
                    continue;
                // j counts skipped messages too, so if the first message has no listener, no
                // message receives true. The list comes from a ConcurrentHashMap's values, so
                // "first" is not the order of insertion.
                if (j != 0)
                    install = false;
                listener.onOptDownloadStatusChanged(msg, task, install);
            }
        }
    }

    private int startWupDownload(OptMsgBase msg, OptMsgAction action, String extraStr, boolean silentDownload)
    {
        String packageName;
        if (extraStr.startsWith("PullDownloadUrl:///requestPackageName/"))
        {
            String[] parts = extraStr.replace("PullDownloadUrl:///requestPackageName/", "").split("/");
            if ((parts != null) && (parts.length > 0))
                packageName = parts[0];
            else
                packageName = action.getPackageName();
        }
        else
        {
            packageName = action.getPackageName();
        }
        OptWupReceiver optWupReceiver = OptWupReceiver.getInstance(this.appContext);
        com.qq.jce.wup.UniPacket wupPacket = RomWupRequests.getDownloadUrl(optWupReceiver.getRomBaseInfo(this.appContext), packageName, null);
        QRomWupReqExtraData extraData = new QRomWupReqExtraData();
        extraData.extraStr = extraStr;
        // These extras travel with the request and come back to onDownloadUrlResponse, which reads
        // them under the same keys.
        extraData.addWupReqExtraData("extra_opt_msg_action", action);
        extraData.addWupReqExtraData("extra_opt_background", Boolean.valueOf(silentDownload));
        // A request id of zero or less means nothing was sent. The failure path then runs at once,
        // so cached messages are not left waiting for a response.
        int requestId = optWupReceiver.send(1003, wupPacket, 8000L, false, extraData);
        if (requestId <= 0)
            onDownloadUrlResponse(false, null, extraData);
        return requestId;
    }

    private void onDownloadUrlFailed(String extraStr)
    {
        // Drops every message cached under the key, so a later click starts a fresh request.
        showToast(R.string.get_app_download_url_failed_tips);
        removeUrlCache(null, extraStr);
    }

    private OptMsgBase cacheMsg(OptMsgBase msg, String downloadUrl)
    {
        // An absent or empty entry is replaced with a new map.
        Map<Long, OptMsgBase> map = this.pendingUrlMsgs.get(downloadUrl);
        if ((map == null) || (map.isEmpty()))
        {
            map = new ConcurrentHashMap<Long, OptMsgBase>();
            this.pendingUrlMsgs.put(downloadUrl, map);
        }
        // If a message with the same id is already cached, that cached instance is returned. Flag
        // changes made by handleDownloadAction then apply to the cached copy. Trace: id 5 cached
        // as object A, then called with B of id 5, returns A.
        OptMsgBase cached = map.get(msg.getId());
        if (cached == null)
            map.put(msg.getId(), msg);
        else
            msg = cached;
        return msg;
    }

    private boolean containsMsg(OptMsgBase msg, String downloadUrl)
    {
        Map<Long, OptMsgBase> map = this.pendingUrlMsgs.get(downloadUrl);
        if ((map != null) && (!(map.isEmpty())))
            return (map.get(Long.valueOf(msg.getId())) != null);

        return false;
    }

    private void removeUrlCache(OptMsgBase msg, String downloadUrl)
    {
        // Removes the whole entry for the URL, not one message. An empty URL does nothing.
        if (!(TextUtils.isEmpty(downloadUrl)))
            this.pendingUrlMsgs.remove(downloadUrl);
    }

    private boolean hasPendingUrl(String downloadUrl)
    {
        Map<Long, OptMsgBase> map = this.pendingUrlMsgs.get(downloadUrl);
        return ((map != null) && (!(map.isEmpty())));
    }

    private void showToast(int resId)
    {
        this.handler.post(new OptToastRunnable(this, resId));
    }

    private synchronized void showRemindDialog(final OptMsgBase msg, OptMsgAction action)
    {
        // Nothing is shown without a listener, because the dialog's ids, view and activity all
        // come from it.
        OptMsgListener listener = getCallback(msg);
        if (listener != null)
        {
            Activity activity;
            if (this.remindDialog != null)
            {
                if (this.remindDialog.isShowing())
                    this.remindDialog.dismiss();
                this.remindDialog = null;
            }
            int[] dialogIds = listener.getDownloadRemindDialogIds(msg, action);
            activity = listener.getVaildActivity();
            if (activity == null)
            {
                activity = Launcher.getInstance();
                // With neither the listener's activity nor the Launcher available, no dialog is
                // built; any previous dialog has already been dismissed.
                if (activity == null)
                    return;
            }
            this.remindDialog = new RemindDialog(activity, dialogIds);
            View remindView = listener.getDownloadRemindView(msg, action);
            boolean taskReady = isTaskReady(msg);
            String installText = null;
            //仅在任务已下载完成时使用安装按钮文字
            if ((!taskReady) || (TextUtils.isEmpty(installText = action.getTipInstallBtnText())))
                installText = null;
            //根据不同状态布局下载和安装按钮
            this.remindDialog.addTip(msg, action, remindView, installText);
            // taskReady is passed to OptRemindViewListener as its isSilentDownload argument.
            this.remindDialog.setListener(new OptRemindViewListener(this, listener, msg, action, taskReady));
            if (activity != null)
            if (!(activity.isFinishing()))
            {
                this.remindDialog.show();
                // SHOW is reported only after the dialog is really shown on an activity that is
                // not finishing.
                listener.onDownloadRemindViewAction(msg, action, DownloadRemindAction.SHOW, taskReady);
            }
        }
    }

    /**
     * 根据任务url来获取运营消息
     * @param downloadUrl 下载链接
     * @return null -- 没有缓存的运营消息
     */
    private List<OptMsgBase> getCachedMsgs(String downloadUrl)
    {
        List<OptMsgBase> msgList = null;
        if (!(TextUtils.isEmpty(downloadUrl)))
        {
        	// Returns a new list copied from the map, or null for an empty key or when no messages
        	// are cached under it.
        	Map<Long, OptMsgBase> idMsgMap = this.pendingUrlMsgs.get(downloadUrl);
        	//判断当前在缓存中是否已经存在该下载任务
            if ((idMsgMap != null) && (!(idMsgMap.isEmpty())))
            {
            	msgList = new ArrayList<OptMsgBase>(idMsgMap.values());
            }
        }
        return msgList;
    }

    private void installApkFile(OptMsgBase msg, String packageName, String dirPath, String fileName)
    {
        // Hands the APK path to FileUtils.installApk, then watches the package so the listener
        // hears about the result.
        FileUtils.installApk(this.appContext, dirPath + File.separator + fileName);
        notifyInstallResult(packageName, msg);
    }

    /**
     * 下载成功后需要监控单条消息的安装结果
     */
    private void notifyInstallResult(String packageName, OptMsgBase msg)
    {
        if ((!(TextUtils.isEmpty(packageName))) && (msg != null))
        {
            Map<String, OptMsgBase> extras = new HashMap<String, OptMsgBase>();
            extras.put("extra_opt_msg", msg);
            // The message is stored under "extra_opt_msg", which OptInstallListener reads back
            // when PackageWatchManager reports the package. Nothing is tracked for an empty
            // package name or a null message.
            PackageWatchManager.getInstance(this.appContext).track(packageName, this.installCallback, extras);
        }
    }

    private boolean isTaskReady(OptMsgBase msg)
    {
        boolean ready = false;
        DownloadTask task = getDownloadTask(msg);
        // Ready means only that the task has status 4; whether the file exists is not checked.
        if ((task != null) && (task.getStatus() == 4))
            ready = true;
        return ready;
    }

    private static boolean shouldDownloadNow(OptMsgBase msg)
    {
        // Trace: not clicked and wifi-silent gives false; a click or a message that is not
        // wifi-silent gives true.
        return ((msg.isClicked()) || (!(msg.isWifiSilentDownload())));
    }

    /**
     * 检查完成下载的安装包是否存在,存在则安装，不存在则删除任务
     * @return true -- 已开始安装   false -- 未安装
     */
    boolean checkLocalApk(OptMsgBase msg, OptMsgAction action, DownloadTask task)
    {
        // Expects a non-null task. Returns true only when an install started.
        boolean installing = true;
        String url = action.getUrl();
        String dirPath = task.getDirPath();
        String fileName = task.getFileName();
        //安装包文件存在
        if (new File(dirPath, fileName).exists())
        {
            // Listeners are told the state with shouldInstall false, because the install, if any,
            // starts here.
            notifyStatusChanged(url, task, false);
            //检测该任务是否手动触发的下载
            if (shouldDownloadNow(msg))
                installApkFile(msg, action.getPkgName(), dirPath, fileName);
            else
                installing = false;
        }
        //如果该下载链接已下载待安装的安装包不存在，则删除任务
        else
        {
            // The task is deleted so that a later request creates a fresh download instead of
            // pointing at a missing file.
            this.downloadManager.deleteTask(task.getTaskId(), true);
            installing = false;
        }
        return installing;
    }

    /**
     * 下载任务状态改变后的回调
     * 通知各运营消息，并在需要时监听安装结果
     */
    @Override
    public void onTaskStateChanged(DownloadTask task)
    {
        // Called for every state change of an observed task. All cached messages are notified
        // first, and only the first may receive install true.
        int found = 0;
        String extraStr = task.getExtraData();
        notifyStatusChanged(extraStr, task, true);
        int status = task.getStatus();
        //状态 7：若该链接有等待重新下载的运营消息则重新处理，否则清除缓存
        if (status == 7)
        {
            OptMsgBase pendingMsg = null;
            Iterator iterator = this.autoInstallBases.iterator();
            while (true)
            {
                if (iterator.hasNext())
                {
                    OptMsgBase candidate = (OptMsgBase)iterator.next();
                    String url = getDownloadUrl(candidate);
                    if (!(TextUtils.equals(url, extraStr)))
                        continue;
                    this.autoInstallBases.remove(candidate);
                    pendingMsg = candidate;
                    found = 1;
                }
                if (found != 0)
                {
                    OptMsgAction action = getDownloadAction(pendingMsg);
                    if (action == null)
                        return;
                    // Messages are parked only after their wifi-silent flag was cleared, so this
                    // runs as a foreground download unless the flag changed since then.
                    handleDownloadAction(pendingMsg, action, pendingMsg.isWifiSilentDownload());
                }
                else
                {
                    removeUrlCache(null, extraStr);
                }
                return;
            }
        }
        //下载完成或失败时，监听该消息的安装结果
        if ((status == 4) || (status == 5))
        {
            // On status 4 or 5, the first cached message is linked to the task's package name so
            // that a later install is reported to its listener.
            List msgs = getCachedMsgs(extraStr);
            if ((msgs != null) && (!(msgs.isEmpty())))
            {
                OptMsgBase firstMsg = (OptMsgBase)msgs.get(0);
                notifyInstallResult(task.getPackageName(), firstMsg);
            }
        }
    }
}
