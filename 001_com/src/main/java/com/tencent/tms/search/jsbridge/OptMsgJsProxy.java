/*
 * Connects a WebView page to the launcher's download manager. The page sends a command name and a
 * JSON argument string, and dispatchAction routes them to handlers that download, pause, report
 * status, install, delete or open an app. Results go back by loading javascript: URLs
 * (themeCallback or updateProgress) on the activity's UI thread. A single instance holds the
 * application context, and init must supply the WebView and activity, or every callback is
 * dropped. Every task started or observed here shares one TaskStateListener, which calls
 * notifyTaskState on each state change. taskPackages remembers which URL was downloaded for which
 * package, for refreshAllProgress.
 */
package com.tencent.tms.search.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.util.DownloadBroadcasts;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qqlauncher.R;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import qrom.component.log.QRomLog;

public class OptMsgJsProxy
{
    private static OptMsgJsProxy instance;
    private Activity activity;

    /**
     * Splits at the first underscore only, so "OPT_a_b" yields "a_b". A string without an
     * underscore yields null.
     */
    private static String extractSecondPart(String extraData)
    {
        String[] parts = extraData.split("_", 2);
        return parts.length < 2 ? null : parts[1];
    }

    /**
     * Created once under the class lock. Only the first caller's context is kept, and contexts
     * passed later are ignored.
     */
    public static OptMsgJsProxy getInstance(Context context ) {
        synchronized (OptMsgJsProxy.class) {
            if ( instance == null ) {
                instance = new OptMsgJsProxy( context );
            }
            return instance;
        }
    }

    /**
     * Stored as the task's extra data; notifyTaskState strips the prefix back off with
     * extractSecondPart.
     */
    private static String optTagFor(String packageName) {
        return "OPT_" + packageName;
    }

    private static void logMessage( String message ) {
        // Stays null when the argument is not valid JSON or has no "msg", and that null is what
        // gets logged.
        String msg = null;
        try {
            msg = new JSONObject( message ).getString( "msg" );
        }
        catch ( JSONException e )
        {
            e.printStackTrace();
        }
        QRomLog.i("OptMsgJsProxy", msg );
    }

    /**
     * Returns true whenever the command name is recognised, even if the handler then rejects its
     * arguments. It returns false for an empty command, empty arguments or an unknown name.
     */
    public final boolean dispatchAction( String cmd, String args ) {
        QRomLog.i( "OptMsgJsProxy", "cmd : " + cmd + ", params : " + args );
        if ( TextUtils.isEmpty( cmd ) || TextUtils.isEmpty( args ))
        {
            return false;
        }
        else {
            if ( "download"         .equals(cmd)) { doDownload( args ); return true; }
            if ( "pause"            .equals(cmd)) { doPause(args); return true; }
            if ( "getDownloadStatus".equals(cmd)) { getDownloadStatus(args); return true; }
            if ( "install"          .equals(cmd)) { installApp(args); return true; }
            if ( "delete"           .equals(cmd)) { deleteFile(args); return true; }
            if ( "isAppInstalled"   .equals(cmd)) { isAppInstalled(args); return true; }
            if ( "log"              .equals(cmd)) { logMessage(args); return true; }
            if ( "getStatus"        .equals(cmd)) { getStatus(args); return true; }
            if ( "openApp"          .equals(cmd)) { openApp(args); return true; }
        }
        return false;
    }

    private void openApp(String message) {
        // -1 marks "no callback id". When the JSON is bad or lacks callbackId, it stays -1 and no
        // reply is sent.
        long callbackId = -1L;
        String packageName;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            packageName = json.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
            packageName = null;
        }
        if (callbackId != -1L && !TextUtils.isEmpty(packageName)) {
            // The page receives 1 if the launch succeeded and 0 otherwise, with no message.
            int result = SearchUtils.launchPackage(appContext, packageName) ? 1 : 0;
            callThemeCallbackJs(webView, String.valueOf(callbackId), result, null);
        }
    }

    /**
     * Replies through themeCallback with value 0 and a JSON {status, progress}. An installed
     * package reports status 4 with progress 0; otherwise the status is derived from the download
     * task.
     */
    private void getStatus(String message) {
        QRomLog.d("OptMsgJsProxy", "downloadManager : " + LauncherDownloadManager.getInstance(appContext).toString());
        long callbackId = -1L;
        String url = null;
        String packageName;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            url = json.getString("url");
            packageName = json.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
            packageName = null;
        }
        if (callbackId != -1L && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(packageName)) {
            if (SearchUtils.hasPackage(appContext, packageName)) {
                String statusJson = buildStatusJson(4, 0);
                callThemeCallbackJs(webView, String.valueOf(callbackId), 0, statusJson);
            } else {
                QRomLog.d("OptMsgJsProxy", "url : " + url);
                // Remembers the last URL queried; doDownload overwrites the same field.
                lastUrl = url;
                DownloadTask task = LauncherDownloadManager.getInstance(appContext).getTaskByUrl(url);
                int progress;
                int status;
                if (task != null) {
                    // Registers the shared listener, so later state changes of this task also
                    // reach the page through notifyTaskState.
                    LauncherDownloadManager.getInstance(appContext).addObserver(task.getTaskId(), taskListener);
                    // Codes sent here: task states 0, 2 and 3 become 1, 4 becomes 3, 6 becomes 2,
                    // and anything else or no task becomes 0. These differ from notifyTaskState's
                    // codes for the same states.
                    int taskStatus = task.getStatus();
                    QRomLog.i("OptMsgJsProxy", "status : " + taskStatus);
                    // Scaled by 100 and truncated toward zero, e.g. 0.456 becomes 45.
                    progress = (int) (DownloadBroadcasts.getProgress(task) * 100.0F);
                    // Map the download task status to the page's status code
                    if (taskStatus == 0 || taskStatus == 2 || taskStatus == 3) {
                        status = 1;
                    } else if (taskStatus == 4) {
                        status = 3;
                    } else if (taskStatus == 6) {
                        status = 2;
                    } else {
                        status = 0;
                    }
                } else {
                    status = 0;
                    progress = 0;
                }
                // A finished task whose file is gone is dropped and reported as not downloaded
                if (status == 3 && !new File(task.getDirPath(), task.getFileName()).exists()) {
                    // Status 3 is only ever set for a non-null task, so task exists here. The task
                    // record is removed so later queries report 0 until a new download starts.
                    LauncherDownloadManager.getInstance(appContext).deleteTask(task.getTaskId(), false);
                    status = 0;
                }
                String statusJson = buildStatusJson(status, progress);
                callThemeCallbackJs(webView, String.valueOf(callbackId), 0, statusJson);
            }
        }
    }

    /**
     * Returns null if building the JSON fails; callThemeCallbackJs then sends the literal text
     * null.
     */
    private static String buildStatusJson(int status, int progress) {
        String result = null;
        try {
            JSONObject json = new JSONObject();
            json.put("status", status);
            json.put("progress", progress);
            result = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Replies 1 if the package is installed and 0 if not. The returned flag reports whether the
     * arguments were usable, but dispatchAction ignores it.
     */
    private boolean isAppInstalled(String message) {
        boolean handled = true;
        long callbackId = -1L;
        String packageName;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            packageName = json.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
            packageName = null;
        }
        if (callbackId != -1L && !TextUtils.isEmpty(packageName)) {
            int installed = SearchUtils.hasPackage(appContext, packageName) ? 1 : 0;
            callThemeCallbackJs(webView, String.valueOf(callbackId), installed, null);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Replies 1 when no file is left afterwards: no task for the URL, no file on disk, or the
     * delete succeeded. It replies 0 only when delete fails. The download task record itself is
     * kept.
     */
    private boolean deleteFile(String message) {
        int result = 0;
        boolean handled = true;
        long callbackId = -1L;
        String url;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            url = null;
        }
        if (callbackId != -1L && !TextUtils.isEmpty(url)) {
            DownloadTask task = LauncherDownloadManager.getInstance(appContext).getTaskByUrl(url);
            if (task != null) {
                String dirPath = task.getDirPath();
                String fileName = task.getFileName();
                File file = new File(dirPath, fileName);
                if (file.exists()) {
                    if (file.delete()) {
                        result = 1;
                    }
                } else {
                    result = 1;
                }
            } else {
                result = 1;
            }
            callThemeCallbackJs(webView, String.valueOf(callbackId), result, null);
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * Sends no callback. An installed package is launched. Otherwise the installer starts only for
     * a task in state 4 whose file exists, and in every other case nothing happens.
     */
    private boolean installApp(String message) {
        String packageName = null;
        boolean handled = true;
        String url = null;
        long callbackId = -1L;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            url = json.getString("url");
            packageName = json.getString("packageName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSON error after url was read leaves packageName null, yet the call still goes ahead
        // with it.
        if (callbackId != -1L && !TextUtils.isEmpty(url)) {
            if (SearchUtils.hasPackage(appContext, packageName)) {
                SearchUtils.launchPackage(appContext, packageName);
            } else {
                DownloadTask task = LauncherDownloadManager.getInstance(appContext).getTaskByUrl(url);
                if (task != null) {
                    String dirPath = task.getDirPath();
                    String fileName = task.getFileName();
                    File file = new File(dirPath, fileName);
                    if (task.getStatus() == 4 && file.exists()) {
                        FileUtils.startInstallIntent(appContext, file);
                    }
                }
            }
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * The callbackId is only checked, never used. The answer goes out through updateProgress keyed
     * by URL, and an unknown URL passes a null task, which reports status 5.
     */
    private boolean getDownloadStatus(String message) {
        boolean handled = false;
        long callbackId = -1L;
        String url;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            url = null;
        }
        if (callbackId != -1L && !TextUtils.isEmpty(url)) {
            notifyTaskState(url, 0, LauncherDownloadManager.getInstance(appContext).getTaskByUrl(url));
            handled = true;
        }
        return handled;
    }

    /**
     * Pauses only a task that already exists for the URL, and sends no callback.
     */
    private boolean doPause(String message) {
        boolean handled = false;
        long callbackId = -1L;
        String url;
        try {
            JSONObject json = new JSONObject(message);
            callbackId = json.getLong("callbackId");
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            url = null;
        }
        if (callbackId != -1L && !TextUtils.isEmpty(url)) {
            DownloadTask task = LauncherDownloadManager.getInstance(appContext).getTaskByUrl(url);
            if (task != null) {
                LauncherDownloadManager.getInstance(appContext).pauseTask(task.getTaskId());
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Synchronized, so two download requests cannot both find no task and each add one. With
     * network type 0, the user only sees a toast and nothing is queued.
     */
    private synchronized boolean doDownload(String message) {
        boolean handled = false;
        if (SearchUtils.getNetworkType(appContext) == 0) {
            Toast.makeText(appContext, R.string.search_no_network, Toast.LENGTH_SHORT).show();
        } else {
            String iconUrl = null;
            String packageName = null;
            String downloadName = null;
            long callbackId = -1L;
            String url = null;
            try {
                JSONObject json = new JSONObject(message);
                callbackId = json.getLong("callbackId");
                url = json.getString("url");
                downloadName = json.getString("downloadName");
                iconUrl = json.getString("iconUrl");
                packageName = json.getString("packageName");
                // Reached only if every field parsed. After an earlier parse error, later fields
                // stay null and iconUrl gets no "URL:" prefix.
                iconUrl = "URL:" + iconUrl;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (callbackId != -1L && !TextUtils.isEmpty(url)) {
                lastUrl = url;
                if (progressManager != null) {
                    // Keyed by the provider's package name, not by the packageName from the JSON.
                    // refreshAllProgress later walks this map.
                    taskPackages.put(progressManager.getPackageName(), lastUrl);
                }
                DownloadTask task = LauncherDownloadManager.getInstance(appContext).getTaskByUrl(url);
                if (task != null) {
                    QRomLog.d("OptMsgJsProxy", "task status : " + task.getStatus());
                }
                // Existing task in state 4: the APK is installed again. State 6: the task is
                // resumed. Any other state, or no task, falls through to adding a new task for the
                // URL.
                if (task != null && 4 == task.getStatus()) {
                    LauncherDownloadManager.getInstance(appContext).addObserver(task.getTaskId(), taskListener);
                    FileUtils.installApk(appContext, task.getDirPath() + File.separator + task.getFileName());
                    handled = true;
                } else if (task != null && 6 == task.getStatus()) {
                    LauncherDownloadManager.getInstance(appContext).addObserver(task.getTaskId(), taskListener);
                    LauncherDownloadManager.getInstance(appContext).resumeTask(task.getTaskId());
                    handled = true;
                } else {
                    // The file name is taken from the value of the first query parameter
                    String[] urlParts = url.split("\\?");
                    String[] params;
                    String[] pair;
                    String fileName;
                    // Example: "a/b?f=x&v=2" splits into "f=x" and gives "x". Without a query, or
                    // when the first parameter has no '=', the name falls back to
                    // FileUtils2.getFileBaseName(url).
                    if (urlParts != null && urlParts.length >= 2 && (params = urlParts[1].split("&")) != null && params.length > 0
                            && (pair = params[0].split("=")) != null && pair.length >= 2) {
                        fileName = pair[1];
                    } else {
                        fileName = null;
                    }
                    if (TextUtils.isEmpty(fileName)) {
                        fileName = FileUtils2.getFileBaseName(url);
                    }
                    // Keeps only the last path segment, e.g. "d/x" becomes "x". A missing .apk
                    // suffix is then appended, giving "x.apk".
                    fileName = new File(fileName).getName();
                    if (!fileName.endsWith(".apk")) {
                        fileName = fileName + ".apk";
                    }
                    QRomLog.d("OptMsgJsProxy", "fileName : " + fileName);
                    DownloadTask newTask = new DownloadTask();
                    // A fresh task gets the shared download directory when it has no directory of
                    // its own.
                    if (StringUtils.isEmpty(newTask.getDirPath())) {
                        newTask.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
                    }
                    newTask.setUrl(url);
                    newTask.setTitle(downloadName);
                    newTask.setFileName(fileName);
                    newTask.setModelType("task_type_no_download_manager_page");
                    newTask.setExtraData(optTagFor(packageName));
                    newTask.setPackageName(packageName);
                    newTask.setIconUrl(iconUrl);
                    // An old file of the same name is deleted before queueing, so the new download
                    // does not land on top of it.
                    File file = new File(newTask.getDirPath(), newTask.getFileName());
                    if (file.exists()) {
                        file.delete();
                    }
                    LauncherDownloadManager.getInstance(appContext).addTask(newTask, taskListener);
                    handled = true;
                }
            }
        }
        return handled;
    }

    /**
     * Pushes one task's state to the page through updateProgress. It is called by
     * TaskStateListener on every state change and by getDownloadStatus. A null task is reported as
     * progress 0 and status 5.
     */
    final void notifyTaskState(String url, int ignore, DownloadTask task)
    {
        int status = 0;
        int progress;
        if (task != null)
        {
            // State 0 gives 0, 2 and 3 give 1, 4 gives 2, 5 gives 3, 6 gives 4, and anything else
            // 5.
            int taskStatus = task.getStatus();
            progress = (int)(100.0F * DownloadBroadcasts.getProgress(task));
            // Map the download task status to the page's progress state
            if (taskStatus != 0)
            {
                if (taskStatus == 3 || taskStatus == 2)
                    status = 1;
                else if (taskStatus == 4)
                    status = 2;
                else if (taskStatus == 5)
                    status = 3;
                else if (taskStatus == 6)
                    status = 4;
                else
                    status = 5;
            }
        }
        else
        {
            progress = 0;
            status = 5;
        }
        // For extra data "OPT_pkg" this yields "pkg", the package name recorded by doDownload.
        String extra = task != null ? extractSecondPart(task.getExtraData()) : null;
        if (status == 2)
        {
            // Status 2 is only set for a non-null task, so task exists here. A completed download
            // immediately starts the installer and reports its package name to StatisticsManager.
            String dirPath = task.getDirPath();
            String fileName = task.getFileName();
            File file = new File(dirPath, fileName);
            if (file.exists())
                FileUtils.startInstallIntent(this.appContext, file);
            if (!TextUtils.isEmpty(extra))
                StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_123", extra);
        }
        callUpdateProgressJs(this.webView, url, progress, status);
    }

    /**
     * Must run before any reply can reach the page. Until webView and activity are set, both JS
     * helpers return silently.
     */
    public final void init(WebView webView, Activity activity, PackageInfoProvider packageInfoProvider, HashMap taskFlags)
    {
        this.webView = webView;
        this.activity = activity;
        this.progressManager = packageInfoProvider;
        this.taskFlags = taskFlags;
    }

    private String lastUrl = null;
    /**
     * Accepts names such as "FolderOpt.download" and dispatches "download". Extra dot-separated
     * parts are ignored, so "FolderOpt.a.b" dispatches "a".
     */
    public final boolean handleFolderOpt( String url , String args ) {
        QRomLog.i( "OptMsgJsProxy", "cmd : " + url + ", params : " + args );
        if (TextUtils.isEmpty(url)) return false ;
        String[] parts = url.trim().split("\\.");
        if (parts.length < 2 || !"FolderOpt".equals(parts[0]) || TextUtils.isEmpty(args)) return false ;
        return dispatchAction(parts[1], args);
    }

    /**
     * For each package downloaded here that is now installed, sends updateProgress with progress 0
     * and status 6, a code notifyTaskState never produces.
     */
    public final void refreshAllProgress() {
        if (taskPackages != null) {
            for (Map.Entry entry : (Set<Map.Entry>) taskPackages.entrySet()) {
                String key = (String) entry.getKey();
                String url = (String) entry.getValue();
                if (SearchUtils.hasPackage(this.appContext, key) && webView != null) {
                    callUpdateProgressJs(webView, url, 0, 6);
                }
            }
        }
    }

    WebView webView;

    /**
     * Builds javascript:updateProgress("<url>", progress,status). Example: url u, 45, 1 gives
     * javascript:updateProgress("u", 45,1).
     */
    private void callUpdateProgressJs(WebView webView, String url, int progress, int status )
    {
        if ((webView == null) || (this.activity == null))
        {
            return;
        }
        else {
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append("updateProgress");
            sb.append("(\"" + url );
            sb.append("\", ");
            sb.append(progress + ",");
            sb.append(status + ")");
            QRomLog.i("OptMsgJsProxy", "call js : " + sb.toString());
            activity.runOnUiThread(jsRunnerFor(sb.toString()));
        }
    }

    /**
     * The first argument is the callback id, written unquoted because it is numeric. The message
     * is appended raw, so it must be a JSON literal or null, e.g. themeCallback(7,
     * 0,{"status":4,"progress":0}).
     */
    private void callThemeCallbackJs(WebView webView , String url, int value , String message )
    {
        if ( webView == null || activity == null) {
            return;
        }
        else {
            StringBuilder sb = new StringBuilder("javascript:");
            sb.append("themeCallback");
            sb.append("(" + url );
            sb.append(", ");
            sb.append(value + ",");
            sb.append(message + ")");
            QRomLog.i("OptMsgJsProxy", "call js : " + sb.toString());
            activity.runOnUiThread(jsRunnerFor(sb.toString()));
        }
    }

    /**
     * Reads the webView field again when the runnable runs, not the value at posting time, so a
     * WebView replaced or cleared in between is respected.
     */
    private Runnable jsRunnerFor(final String command) {
        return new Runnable() {
            @Override
            public void run() {
                if (OptMsgJsProxy.this.webView == null) return;
                OptMsgJsProxy.this.webView.loadUrl(command);
            }
        };
    }

    private PackageInfoProvider progressManager;
    /**
     * One listener is shared by every task this class starts or observes.
     */
    private DownloadTaskListener taskListener = new TaskStateListener( this );
    /**
     * Maps package name to the URL last downloaded for it. Each new download for the same key
     * replaces the earlier URL.
     */
    private Map taskPackages = new HashMap();
    HashMap taskFlags = null;
    private Context appContext;

    private OptMsgJsProxy( Context context ) {
        // Keeps only the application context, so the singleton does not hold on to the caller's
        // own context.
        appContext = context.getApplicationContext();
    }

}
