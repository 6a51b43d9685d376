/*
 * Serves script calls from a web page about recommended folder apps. handleJsCall takes names of
 * the form FolderOpt.method with a JSON parameter, and dispatchAction runs the matching handler.
 * Handlers reply by building javascript: URLs and posting them through the attached
 * MessageHandler. Downloads use the shared LauncherDownloadManager, and task changes return
 * through downloadListener into notifyStatus. Installs are queued with PendingRequestManager,
 * whose tracking callbacks lead to onDownloadFinished and checkAndExit. One process-wide instance
 * keeps optMsgs, pkgToUrl, updateInfos and pendingCallbackId across pages, and it ends the process
 * once nothing is downloading or waiting to install.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.allapps.ui.AllAppListAdapter.AllAppYybUpdateInfo;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.folder.opt.util.OptTrackCallback;
import com.tencent.qlauncher.folder.opt.util.OptUtil;
import com.tencent.qlauncher.folder.opt.util.PendingRequestManager;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.webview.view.TMSWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FolderOptJsBridge {

    /**
     * Method names a page may call after the FolderOpt prefix; dispatchAction maps each one to a
     * single handler.
     */
    public static final String METHOD_getDownloadStatus = "getDownloadStatus";
    public static final String METHOD_download = "download";
    public static final String METHOD_open = "openApp";
    public static final String METHOD_delete = "delete";
    public static final String METHOD_install = "install";
    public static final String METHOD_pause = "pause";
    public static final String METHOD_isAppInstalled = "isAppInstalled";

    /**
     * JSON keys read from call parameters; every handler needs callbackId, and a handler without
     * it sends no reply.
     */
    private static final String KEY_url = "url";
    private static final String KEY_callbackId = "callbackId";

    /**
     * The required first segment of a call name; a call with any other prefix is left unhandled.
     */
    private static final String OBJ_projectName = "FolderOpt";
    /**
     * Dispatched like the public names, even though it is private to this class.
     */
    private static final String METHOD_getUpdateUrl = "getUpdateUrl";

    /**
     * Result code sent in themeCallback when the JSON payload, not the code, carries the answer.
     */
    private static final int RESULT_NO = 0;

    private static final String METHOD_getStatus = "getStatus";

    /**
     * Page status codes; getStatus and notifyStatus also send the bare numbers 3 to 6 beyond these
     * three.
     */
    private static final int STATUS_WAIT = 0;
    private static final int STATUS_DOWNLOADING = 1;
    private static final int STATUS_FINISHED = 2;
    private Context context;
    /**
     * Callback id of the install the page is waiting on, or -1 for none. installApp sets it,
     * attach and notifyStatus reset it, and FolderOptUtilListener reads it when tracking fails.
     */
    long pendingCallbackId = -1;
    /**
     * The single bridge, created under the class lock in getInstance.
     */
    private static FolderOptJsBridge instance;
    /**
     * The URL most recently handled by getStatus or startDownload; startDownload stores it in
     * pkgToUrl under the task's package.
     */
    private String lastDownloadUrl = null;

    private LauncherDownloadManager downloadManager = null;
    /**
     * Maps package name to download URL and is filled only by startDownload. checkAndExit polls
     * these URLs, and onDownloadFinished looks up the URL to report. No code in this class removes
     * entries, so every URL started since creation is still checked.
     */
    private Map pkgToUrl = new HashMap();
    /**
     * Set by attach and cleared by detach; while it is null, every reply to the page is dropped
     * and scheduleTimeout does nothing.
     */
    private MessageHandler messageHandler;
    /**
     * While null, the notify methods return without building a script.
     */
    private TMSWebView webView;
    /**
     * FolderOptMsg entries, each added once as judged by contains; findMsgByPkg searches them when
     * reporting a finished install.
     */
    private List optMsgs = new ArrayList();
    /**
     * The page's own message from attach; startDownload uses its package when the call gives none.
     */
    private FolderOptMsg currentMsg;
    /**
     * Optional; while it reports pending tasks, checkAndExit returns without doing anything.
     */
    private PendingTaskChecker pendingChecker;

    /**
     * checkAndExit acts only while this is true; attach sets it back to true for each new page.
     */
    boolean active = true;

    /**
     * Makes sure checkAndExit unregisters the receiver only once.
     */
    private boolean receiverRegistered = false;
    private static final String METHOD_logText = "log";

    /**
     * The receiver is registered here, so it stays registered from the first getInstance until
     * checkAndExit finds nothing left to do.
     */
    private FolderOptJsBridge(Context context) {
        this.context = context;
        registerFolderClosedReceiver();
        initDownloadManager();
    }

    /**
     * Uses the application instance, not the caller's context, to get the shared manager.
     */
    private void initDownloadManager() {
        downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
    }

    /**
     * Creates the bridge on the first call. Later calls ignore their context and return the same
     * object, so the first caller's context is used for every receiver, toast and install.
     */
    static FolderOptJsBridge getInstance(Context context) {
        synchronized (FolderOptJsBridge.class) {
            if (instance == null) {
                instance = new FolderOptJsBridge(context);
            }
            return instance;
        }
    }


    /**
     * Binds the bridge to a new page: later replies go to wv through handler, and msg becomes the
     * fallback package for downloads.
     */
    public final void attach(TMSWebView wv, MessageHandler handler, FolderOptMsg msg) {
        this.webView = wv;
        this.messageHandler = handler;
        this.currentMsg = msg;

        // Re-enables checkAndExit and drops any install callback left over from an earlier page.
        active = true;
        pendingCallbackId = -1;

        // Keeping msg in optMsgs lets onDownloadFinished find it by package for reporting.
        if (msg != null) {
            if (!optMsgs.contains(msg)) {
                optMsgs.add(msg);
            }
        }

    }

    /**
     * The handles are cleared first, so the exit check cannot post anything to a closed page.
     */
    public final void detach() {
        this.webView = null;
        this.messageHandler = null;
        checkAndExit();
    }

    /**
     * Splits the trimmed name at dots; for example FolderOpt.download with a JSON param reaches
     * dispatchAction("download", param). It returns false for an empty name, an empty param or a
     * different first segment.
     */
    public final boolean handleJsCall(String clz, String param) {
        boolean handled = false;
        if (!TextUtils.isEmpty(clz)) {
            String[] clzs = clz.trim().split("\\.");
            if (OBJ_projectName.equals(clzs[0])) {
                if (!TextUtils.isEmpty(param)) {

                    handled = dispatchAction(clzs[1], param);
                }
            }
        }
        return handled;
    }

    /**
     * Runs at most one handler per call and ignores that handler's own result, so true only means
     * that the name is known and both strings are non-empty. Answers reach the page later through
     * themeCallback or updateProgress.
     */
    public final boolean dispatchAction(String method, String param) {
        boolean handled = false;
        if (!TextUtils.isEmpty(method) && !TextUtils.isEmpty(param)) {
            if (METHOD_download.equals(method)) {
                startDownload(param);
                handled = true;
            } else if (METHOD_pause.equals(method)) {
                pauseDownload(param);
                handled = true;
            } else if (METHOD_getDownloadStatus.equals(method)) {
                getDownloadStatus(param);
                handled = true;
            } else if (METHOD_install.equals(method)) {
                installApp(param);
                handled = true;
            } else if (METHOD_delete.equals(method)) {
                deleteApk(param);
                handled = true;
            } else if (METHOD_isAppInstalled.equals(method)) {
                isAppInstalled(param);
                handled = true;
            } else if (METHOD_logText.equals(method)) {
                logMessage(param);
                handled = true;
            } else if (METHOD_getStatus.equals(method)) {
                getStatus(param);
                handled = true;
            } else if (METHOD_open.equals(method)) {
                openApp(param);
                handled = true;
            } else if (METHOD_getUpdateUrl.equals(method)) {
                queryUpdateUrl(param);
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Listens for the folder-closed broadcast on the bridge's context; checkAndExit unregisters
     * it.
     */
    private void registerFolderClosedReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.qlauncher.ACTION_FOLDER_CLOSED");
        context.registerReceiver(folderClosedReceiver, filter);
        receiverRegistered = true;
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private BroadcastReceiver folderClosedReceiver = new FolderClosedReceiver(this);

    /**
     * 只解析消息，不输出日志
     */
    private static void logMessage(String param) {
        // A param without a msg string only prints a stack trace, and no reply is sent to the
        // page.
        try {
            JSONObject jo = new JSONObject(param);
            jo.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replies 1 when OptUtil.startAppByPackage reports success and 0 otherwise, with no payload.
     */
    private void openApp(String param) {
        long callbackId = -1;
        String packageName = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            packageName = jb.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A missing callbackId or packageName means the page gets no reply at all.
        if (callbackId != -1 && !TextUtils.isEmpty(packageName)) {
            int result = OptUtil.startAppByPackage(context, packageName) ? 1 : 0;
            notifyThemeCallback(webView, String.valueOf(callbackId), result, null);
        }
    }

    /**
     * Update entries supplied through setUpdateInfos; getStatus, installApp and queryUpdateUrl
     * search them by packageName.
     */
    private List updateInfos;

    /**
     * 查询应用宝升级URL
     */
    private void queryUpdateUrl(String param) {
        // Replies with code 0 and a JSON object whose url is the yybDownloadUrl of the last
        // matching entry; the object is empty when nothing matches, the list is empty or
        // packageName is missing.
        long callbackId = -1;
        String packageName = "";
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            packageName = jb.getString("packageName");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A reply is sent whenever callbackId parsed, even if packageName did not.
        if (callbackId != -1) {
            JSONObject resultJo = null;
            String result = null;
            try {
                resultJo = new JSONObject();

                if (updateInfos != null && !updateInfos.isEmpty()
                        && !TextUtils.isEmpty(packageName)) {
                    Iterator itr = updateInfos.iterator();
                    while (itr.hasNext()) {
                        AllAppYybUpdateInfo ui = (AllAppYybUpdateInfo) itr.next();
                        if (ui != null && TextUtils.equals(ui.packageName, packageName)) {
                            resultJo.put("url", ui.yybDownloadUrl);
                        }
                    }
                }
                result = resultJo.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            notifyThemeCallback(webView, String.valueOf(callbackId), RESULT_NO, result);
        }

    }

    /**
     * Reports status 4 with progress 0 when the package is installed and no update entry matches
     * it. Otherwise it derives the status from the task for the decoded URL, starting from 5 if an
     * update exists and 0 if not. For example, an installed app with an update whose task has
     * status 3 at 40 percent gets {"status":1,"progress":40}.
     */
    private void getStatus(String param) {
        long callbackId = -1;
        String url = null;
        String packageName = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            url = jb.getString(KEY_url);
            packageName = jb.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (callbackId != -1 && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(packageName)) {
            try {
                // Decoding lets a percent-encoded URL match the stored task URL; if decoding
                // fails, the raw string is kept.
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean installed = OptUtil.isPackageInstalled(context, packageName);

            boolean hasUpdate = false;
            if (updateInfos != null && !updateInfos.isEmpty()
                    && !TextUtils.isEmpty(packageName)) {
                Iterator itr = updateInfos.iterator();
                while (itr.hasNext()) {
                    AllAppYybUpdateInfo ui = (AllAppYybUpdateInfo) itr.next();
                    if (ui != null && TextUtils.equals(ui.packageName, packageName)) {
                        hasUpdate = true;
                    }
                }
            }
            if (installed && !hasUpdate) {
                String status = buildStatusJson(4,0);
                notifyThemeCallback(webView, String.valueOf(callbackId), RESULT_NO, status);
            } else {
                // Recorded so that a later startDownload can store it in pkgToUrl.
                lastDownloadUrl = url;
                DownloadTask task = null;
                task = downloadManager.getTaskByUrl(url);
                // 有可用升级时返回状态5
                int result = STATUS_WAIT;
                // Task statuses missing from the switch below, such as 1 or 2, keep this starting
                // value.
                if (hasUpdate) {
                    result = 5;
                }
                int progress = 0;
                if (task != null) {
                    // Subscribes downloadListener, so later changes to this task are pushed to the
                    // page through notifyStatus.
                    downloadManager.addObserver(task.getTaskId(), downloadListener);
                    int status = task.getStatus();
                    progress = task.getPercent();
                    // This table differs from the one in notifyStatus; for example, task status 0
                    // gives 1 here but 0 there.
                    switch (status) {
                        case 0:
                        case 3:
                            result = STATUS_DOWNLOADING;
                            break;
                        case 4:
                            result = 3;
                            break;
                        case 5:
                            result = STATUS_WAIT;
                            break;
                        case 6:
                            result = STATUS_FINISHED;
                            break;
                        case 7:
                            result = STATUS_WAIT;
                            break;
                    }
                }

                String status = buildStatusJson(result,progress);
                notifyThemeCallback(webView, String.valueOf(callbackId), RESULT_NO, status);
            }
        }
    }

    /**
     * For example, (1, 40) gives {"status":1,"progress":40}; the result is null only if a put
     * throws.
     */
    private static String buildStatusJson(int status, int progress){
        String result = null;
        try{
            JSONObject jb = new JSONObject();
            jb.put("status", status);
            jb.put("progress", progress);
            result = jb.toString();
        }catch (JSONException e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Resumes, installs or creates the download described by param, and returns true when it
     * acted. It is synchronized so that two starts cannot interleave their updates to optMsgs and
     * pkgToUrl.
     */
    private synchronized boolean startDownload(String param) {
        boolean handled = false;
        int networkType = NetworkUtils.getNetworkType(context);
        // A network type of 0 shows the network-error toast and returns before parsing, so the
        // page gets no reply.
        if (networkType == 0) {
            Toast.makeText(context, R.string.theme_download_network_error_msg,
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        String packageName = null;
        long callbackId = -1;
        String url = null;
        String downloadName = null;
        String iconUrl = null;
        // Keys are read in order, so a missing key leaves it and every later key at its default;
        // for example, no packageName also leaves downloadName and iconUrl null.
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            url = jb.getString(KEY_url);
            packageName = jb.getString("packageName");
            downloadName = jb.getString("downloadName");
            iconUrl = jb.getString("iconUrl");
            // The icon address is stored with a URL: prefix.
            iconUrl = "URL:"+iconUrl;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TextUtils.isEmpty(url);
        try {
            url = URLDecoder.decode(url, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The package comes from packageName, or else from the attached currentMsg; with neither,
        // the method returns false.
        if (callbackId != -1 && !TextUtils.isEmpty(url)) {
            lastDownloadUrl = url;
            String taskPkg = null;
            if (!TextUtils.isEmpty(packageName)) {
                // This local shadows the field and has both title and package set to packageName,
                // so findMsgByPkg can find it after the install.
                FolderOptMsg currentMsg = new FolderOptMsg();
                currentMsg.setTitle(packageName);
                currentMsg.setPkgName(packageName);
                if (!optMsgs.contains(currentMsg)) {
                    optMsgs.add(currentMsg);
                }
                taskPkg = packageName;
            } else if (this.currentMsg == null) {
                return false;
            } else {
                taskPkg = this.currentMsg.getPkgName();
            }

            // Registering the URL makes checkAndExit wait for this download and lets
            // onDownloadFinished address the page by package.
            pkgToUrl.put(taskPkg, lastDownloadUrl);
            DownloadTask task = downloadManager.getTaskByUrl(url);
            // An existing task in status 6 is started again under its own id instead of a new task
            // being created.
            if (task != null && 6 == task.getStatus()) {
                downloadManager.startTask(task.getTaskId(), downloadListener);
                return true;
            } else {
                // For a task in status 4, a missing file removes the task and falls through to a
                // fresh download. A present file is queued with PendingRequestManager, whose
                // results reach optUtilListener, and the installer is launched.
                if (task != null && 4 == task.getStatus()) {
                    File file = new File(task.getDirPath(), task.getFileName());
                    if (!file.exists()) {
                        downloadManager.deleteTask(task.getTaskId(), true);
                    } else {
                        PendingRequestManager.getInstance(context).submitWithFile(file, taskPkg,
                                optUtilListener, null);
                        FileUtils.startInstallIntent(context, file);
                        return true;
                    }
                }
                String fName = null;
                String[] urlFl = url.split("\\?");
                if (urlFl != null && urlFl.length >= 2) {
                    String[] cs = urlFl[1].split("&");
                    if (cs != null && cs.length > 0) {
                        String[] css = cs[0].split("=");
                        if (css != null && css.length >= 2) {
                            fName = new File(css[1]).getName();
                        }
                    }
                }
                if (TextUtils.isEmpty(fName)) {
                    fName = StringUtils.md5Hex(url);
                }
                // Makes sure the saved file ends in .apk, for example abc becomes abc.apk.
                if (!fName.endsWith(".apk")) {
                    fName = fName + ".apk";
                }
                task = new DownloadTask();
                // A new task with no directory is stored in the shared download directory.
                if (StringUtils.isEmpty(task.getDirPath())) {
                    task.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
                }
                task.setUrl(url);
                task.setTitle(taskPkg);
                task.setFileName(fName);
                task.setTitle(downloadName);
                // This model type is what onDownloadFinished queries to find the tasks this bridge
                // started.
                task.setModelType("download_type_optwebview");
                // Stores OPT_ plus the package, for example OPT_com.a.b; parseTaskPkg recovers
                // com.a.b from it.
                task.setExtraData(optPackageName(taskPkg));
                task.setIconUrl(iconUrl);
                task.setPackageName(taskPkg);
                downloadManager.submitTask(task, downloadListener);
                return true;
            }
        }
        return handled;
    }

    /**
     * Pauses the task for the decoded URL; it sends no reply, and an unknown URL does nothing.
     */
    private boolean pauseDownload(String param) {
        boolean handled = false;
        long callbackId = -1;
        String url = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            url = jb.getString(KEY_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callbackId != -1 && !TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadTask task = downloadManager.getTaskByUrl(url);
            if (task != null) {
                downloadManager.pauseTask(task.getTaskId());
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Answers through updateProgress rather than themeCallback.
     */
    private boolean getDownloadStatus(String param) {
        boolean handled = false;
        long callbackId = -1;
        String url = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            url = jb.getString(KEY_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callbackId != -1 && !TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadTask task = downloadManager.getTaskByUrl(url);
            // With no task, notifyStatus sends status 5 with progress 0 and skips the message that
            // carries speed.
            notifyStatus(url, RESULT_NO, task);
            handled = true;
        }
        return handled;
    }

    /**
     * Returns false only when callbackId or url is missing, and it never replies through
     * themeCallback directly.
     */
    private boolean installApp(String param) {
        boolean result = true;
        String packageName = null;
        long callbackId = -1;
        String url = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            url = jb.getString(KEY_url);
            packageName = jb.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callbackId != -1 && !TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }

            boolean hasUpdate = false;
            if (updateInfos != null && !updateInfos.isEmpty()) {
                Iterator itr = updateInfos.iterator();
                while (itr.hasNext()) {
                    AllAppYybUpdateInfo ui = (AllAppYybUpdateInfo) itr.next();
                    if (ui != null && TextUtils.equals(ui.packageName, packageName)) {
                        hasUpdate = true;
                    }
                }
            }

            boolean installed = OptUtil.isPackageInstalled(context, packageName);
            // An installed package with no matching update counts as finished right away.
            if (installed && !hasUpdate) {
                //如果已经安装，就直接设置为成功
                pendingCallbackId = callbackId;
                onDownloadFinished(packageName);
            } else {
                DownloadTask task = downloadManager.getTaskByUrl(url);
                if (task != null) {
                    String dirPath = task.getDirPath();
                    String fileName = task.getFileName();
                    File file = new File(dirPath, fileName);
                    if (task.getStatus() == 4 && file.exists()) {
                        // Kept so that FolderOptUtilListener can answer this callback if tracking
                        // of the install fails.
                        pendingCallbackId = callbackId;
                        PendingRequestManager.getInstance(context).submitWithFile(file, packageName,
                                optUtilListener, null);
                        FileUtils.startInstallIntent(context, file);
                    } else {
                        downloadManager.restartTask(task);
                    }

                } else {
                    // With no task at all, the same param is treated as a download request.
                    startDownload(param);
                }
            }

        } else {
            result = false;
        }
        return result;
    }

    /**
     * Receives tracking results for queued installs: a report leads to onDownloadFinished, a
     * failure to notifyCallback and the end to checkAndExit.
     */
    private OptTrackCallback optUtilListener = new FolderOptUtilListener(this);

    /**
     * Deletes only the downloaded file and leaves the task in downloadManager.
     */
    private boolean deleteApk(String param) {
        boolean result = true;
        long callbackId = -1;
        String url = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            url = jb.getString(KEY_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callbackId != -1 && !TextUtils.isEmpty(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            DownloadTask task = downloadManager.getTaskByUrl(url);
            boolean deleted = true;
            if (task != null) {
                String dirPath = task.getDirPath();
                String fileName = task.getFileName();
                File file = new File(dirPath, fileName);
                if (file.exists()) {
                    deleted = file.delete();
                }
            }
            // Replies 1 when no file was left or the delete succeeded, and 0 when File.delete
            // fails.
            notifyThemeCallback(webView, String.valueOf(callbackId), deleted ? 1 : 0, null);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Replies 1 if the package is installed and 0 if not; a missing key means no reply.
     */
    private boolean isAppInstalled(String param) {
        boolean result = true;
        long callbackId = -1;
        String packageName = null;
        try {
            JSONObject jb = new JSONObject(param);
            callbackId = jb.getLong(KEY_callbackId);
            packageName = jb.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (callbackId != -1 && !TextUtils.isEmpty(packageName)) {
            boolean installed = OptUtil.isPackageInstalled(context, packageName);
            notifyThemeCallback(webView, String.valueOf(callbackId), installed ? 1 : 0, null);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Maps the task status to a page status: 0 gives 0, 1 to 3 give 1, 4 gives 2, 5 gives 3, 6
     * gives 4, and anything else or a null task gives 5. The percent argument is not read;
     * progress always comes from the task. Any exception is caught and printed, so a listener call
     * never throws.
     */
    void notifyStatus(String url, int percent, DownloadTask task) {
        try {
            int taskSt = STATUS_WAIT;
            int progress = 0;
            if (task != null) {
                int status = task.getStatus();
                progress = task.getPercent();
                switch (status) {
                    case 0:
                        taskSt = STATUS_WAIT;
                        break;
                    case 1:
                    case 2:
                    case 3:
                        taskSt = STATUS_DOWNLOADING;
                        break;
                    case 4:
                        taskSt = 2;
                        break;
                    case 5:
                        taskSt = 3;
                        break;
                    case 6:
                        taskSt = 4;
                        break;
                    default:
                        taskSt = 5;
                }
            } else {
                taskSt = 5;
            }

            // The package is recovered from the task's OPT_-prefixed extra data.
            String packageName = task != null ? parseTaskPkg(task.getExtraData()) : null;
            // STATUS_FINISHED can only come from a non-null task, so task is not null inside this
            // block.
            if (taskSt == STATUS_FINISHED) {
                String dirPath = task.getDirPath();
                String fileName = task.getFileName();
                File file = new File(dirPath, fileName);
                if (file.exists()) {
                    // Clears the waiting id, so a tracking failure for this automatically queued
                    // install reports callback id -1 rather than an earlier install's id.
                    pendingCallbackId = -1;
                    PendingRequestManager.getInstance(context).submitWithFile(file, packageName,
                            optUtilListener, null);
                }
                checkAndExit();
            }

            // The page receives two updateProgress calls: this plain one, and then one with speed
            // when a task exists.
            notifyProgress(webView, url, progress, taskSt);

            notifyProgressWithSpeed(webView, url, progress, taskSt, task);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always replies with code 0 and no payload; resultCode is not forwarded.
     */
    void notifyCallback(long callbackId, int resultCode) {
        notifyThemeCallback(webView, String.valueOf(callbackId), RESULT_NO, null);
    }

    /**
     * One listener is shared by every task this bridge starts or observes.
     */
    private com.tencent.qlauncher.engine.download.manager.DownloadTaskListener downloadListener = new DownloadTaskListener(this);

    /**
     * Runs when pkg is installed, either directly from installApp or through a tracking report. It
     * deletes the files of this bridge's tasks for pkg, reports the matching FolderOptMsg, tells
     * the page state 6 for the package's URL, and then checks whether the process may end.
     */
    public final void onDownloadFinished(String pkg) {
        List tks = downloadManager.queryTasks("task_model_type", "download_type_optwebview");
        if(tks!=null){
            Iterator itr = tks.iterator();
            while(itr.hasNext()){
                DownloadTask ht = (DownloadTask) itr.next();
                int status = ht.getStatus();
                // Files of tasks in status 0, 2, 3 or 6 are kept; the files of all other statuses
                // are deleted.
                if(status!=0 && status!=3
                        && status!=2 && status!= 6){
                    String taskPkg = parseTaskPkg(ht.getExtraData());
                    if(pkg.equals(taskPkg)){
                        FileUtils.deleteFileIn(ht.getDirPath(), ht.getFileName());
                    }
                }
            }
        }

        //上报装机总结果
        FolderOptMsg opt = findMsgByPkg(pkg);
        // opt is null when no message for pkg was kept, and it is passed on unchanged.
        OptStatUtil.reportFolderMsg738(context, opt);

        String url = null;
        // This is null if pkg was never downloaded here, and the page then receives the string
        // "null" as the URL.
        url = (String) pkgToUrl.get(pkg);
        if (webView != null) {
            notifyProgress(webView, url, 0, 6);
        }
        checkAndExit();
    }

    /**
     * Builds a call such as javascript:updateProgress("u", 40,1,{"speed":"1024"}). It needs both a
     * page and a task.
     */
    private void notifyProgressWithSpeed(WebView webView, String url, int percent, int state, DownloadTask task) {
        if (webView != null && task != null) {
            StringBuilder sb = new StringBuilder("javascript:");
            JSONObject sjb = new JSONObject();
            try {
                long speed = task.getAvgSpeed();
                // An average speed of -1 is sent as 0.
                if (-1 == speed)
                    speed = 0;
                sjb.put("speed", String.valueOf(speed));
                sb.append("updateProgress").append("(" + jsString(url)).append(", ")
                        .append(percent + ",")
                        .append(state + ",").append(sjb.toString() + ")");
                loadUrlInWebView(sb.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a call such as javascript:updateProgress("u", 40,1).
     */
    private void notifyProgress(WebView webView, String url, int percent, int state) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append("updateProgress").append("(" + jsString(url)).append(", ")
                    .append(percent + ",")
                    .append(state + ")");
            loadUrlInWebView(sb.toString());
        }
    }

    /**
     * JSON quoting escapes quotes and backslashes so the URL is a valid script string; a null
     * value becomes the literal "null".
     */
    private static String jsString(String value) {
        return JSONObject.quote(String.valueOf(value));
    }

    /**
     * Builds a call such as javascript:themeCallback(12, 1,null). result is inserted as it is, so
     * it must already be valid script text such as JSON.
     */
    private void notifyThemeCallback(WebView webView, String callbackId, int resultCode, String result) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append("themeCallback").append("(" + callbackId)
                    .append(", " + resultCode + ",").append(result + ")");
            loadUrlInWebView(sb.toString());
        }
    }

    /**
     * Does not touch the web view. It posts message 29 to messageHandler with the script under
     * webview_reload_url, so loading happens wherever that handler processes the message; without
     * a handler the script is dropped.
     */
    private void loadUrlInWebView(String url) {

        if (messageHandler != null) {
            Message msg = new Message();
            msg.what = 29;
            Bundle bundle = new Bundle();
            bundle.putString("webview_reload_url", url);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * 根据包名查找保存的对象
     */
    private FolderOptMsg findMsgByPkg(String packageName) {
        // Returns the first match in insertion order, or null for an empty name or no match.
        if (!TextUtils.isEmpty(packageName)) {
            Iterator itr = optMsgs.iterator();
            while (itr.hasNext()) {
                FolderOptMsg oi = (FolderOptMsg) itr.next();
                String pkg = oi.getPkgName();
                if (packageName.equals(pkg)) {
                    return oi;
                }
            }
        }
        return null;
    }


    /**
     * For example, com.a.b becomes OPT_com.a.b.
     */
    private static String optPackageName(String packageName) {
        return "OPT_" + packageName;
    }

    /**
     * Splits at the first underscore only, so OPT_com.a_b gives com.a_b; text without an
     * underscore gives null.
     */
    private static String parseTaskPkg(String extraData) {
        String result = null;
        if (!TextUtils.isEmpty(extraData)) {
            String[] cs = extraData.split("_", 2);
            if (cs.length >= 2) {
                result = cs[1];
            }
        }
        return result;
    }

    /**
     * Posted through messageHandler by scheduleTimeout.
     */
    private Runnable timeoutTask = new TimeoutTask(this);
    private static final int TIME_OUT = 10 * 1000;

    /**
     * Removing first means repeated calls push the run back to 10 000 ms after the latest call
     * instead of queuing several runs.
     */
    public final void scheduleTimeout() {
        if (messageHandler != null) {
            messageHandler.removeCallbacks(timeoutTask);
            messageHandler.postDelayed(timeoutTask, TIME_OUT);
        }
    }


    /**
     * Synchronized, so concurrent callers from listeners, detach and tracking cannot unregister
     * twice or race on the checks.
     */
    final synchronized void checkAndExit() {
        if (active) {

            // The external checker is asked first and can stop the rest of the check.
            if (pendingChecker != null) {
                if (pendingChecker.hasPendingTasks()) {
                    return;
                }
            }

            // Busy means that some URL in pkgToUrl has a task in status 0, 2 or 3; other statuses,
            // and URLs with no task, do not hold the process.
            boolean busy = false;
            Iterator<String> itr = pkgToUrl.values().iterator();
            while (itr.hasNext()) {
                String url = itr.next();
                DownloadTask task = downloadManager.getTaskByUrl(url);
                if (task != null) {
                    int status = task.getStatus();
                    if (status == 0 || status == 2
                            || status == 3) {
                        busy = true;
                        break;
                    }
                }
            }
            //待安装
            busy = PendingRequestManager.getInstance(context).hasPending() || busy;
            // With nothing running, the receiver is released once through receiverRegistered
            // before any exit.
            if (!busy) {
                if (receiverRegistered) {
                    context.unregisterReceiver(folderClosedReceiver);
                    receiverRegistered = false;
                }
                // 没有进行中的下载或安装时结束进程
                if (!isBlacklistedDevice()) {
                    // On listed devices the receiver is still unregistered, but the process keeps
                    // running.
                    System.exit(0);
                }
            }
        }
    }

    /**
     * True only when Build.DEVICE ends with one of the two listed suffixes; model plays no part in
     * the result.
     */
    private static boolean isBlacklistedDevice(){
        String device = android.os.Build.DEVICE;
        String model = android.os.Build.MODEL;
        return !TextUtils.isEmpty(device) && (device.endsWith("R7Plusm") || device.endsWith("ha3g"));
    }

    /**
     * Keeps the caller's list itself, so later changes to that list are seen by status queries;
     * null turns off update matching.
     */
    public final void setUpdateInfos(List ui) {
        this.updateInfos = ui;
    }

    /**
     * Passing null removes the external check from checkAndExit.
     */
    public final void setPendingChecker(PendingTaskChecker checker) {
        this.pendingChecker = checker;
    }

}
