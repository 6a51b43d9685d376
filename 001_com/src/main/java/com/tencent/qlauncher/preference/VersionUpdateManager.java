/*
 * Checks for, downloads, patches and installs launcher updates. A check sends a WUP request of
 * type 107; the reply reaches onWupResponse or onWupError and then handleCheckResponse, which
 * parses an UpgradeInfo, stores it Base64-encoded in settings and posts the outcome to a
 * main-looper handler. A download starts in onApkDownloaded and goes to startDownloadTask, which
 * either submits a DownloadTask observed by this object or finishes at once when the file on disk
 * already matches the md5. When an observed task completes, onTaskStateChanged applies a binary
 * patch for tasks marked "isPatch", checks the md5 and ends in onApkReady or onUpdateUnavailable.
 * The download path shares pendingSlot, the patch flags and the slot states: slot 1 takes its URLs
 * and md5 from patchInfo and any other slot takes them from versionInfo.
 */
package com.tencent.qlauncher.preference;

import TRom.CheckUpgradeRsp;
import TRom.QubeCheckUpgradeRsp;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.bspatch.BsPatchManager;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.db.DownloadProvider;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.popupguide.control.GuidePopupOptManager;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsModule;
import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.util.FileNameUtils;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.network.NetworkUtil;
import com.tencent.tms.remote.wup.request.WupRequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * Singleton that serves as the download-task listener and as the WUP callback for update work.
 * Results never go back to callers directly; they are posted as handler messages 34, 36, 37 and
 * 38.
 */
public final class VersionUpdateManager implements DownloadTaskListener, WupRequestCallback {
    /**
     * Set as the action of the intent built in showDownloadedNotification, so Launcher can tell
     * that intent apart from an ordinary home launch.
     */
    public static final String ALREADY_DOWNLOADED_ACTION = AppConstants.ACTION_PREFIX + ".com.tencent.qlauncher.already.downloaded";
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static VersionUpdateManager instance = null;

    /**
     * Holds the id that RemoteWupHandler.send returned for the pending check, or -1 when none is
     * pending; a negative id from send is treated as a failed check.
     */
    private int checkRequestId = -1;

    private ExceptionReporter exceptionReporter;

    private SettingsCloudManager settingsManager = SettingsCloudManager.getInstance();

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates the list;
     * the add and remove methods below skip duplicates and nulls.
     */
    CopyOnWriteArrayList statusListeners = new CopyOnWriteArrayList();

    CopyOnWriteArrayList progressListeners = new CopyOnWriteArrayList();
    /**
     * 1 when the slot-0 download is a patch. parseVersionInfo sets it from sPatchURL,
     * checkUpgradeWithSource sets it when it finds a live patch task, and onUpdateUnavailable
     * clears it.
     */
    public int hasPatch = 0;
    /**
     * State of slot 1. The values set in this class are -1 (reset), 0 (install failed), 7
     * (patching) and 8 (patch failed).
     */
    public int secondarySlotState = -1;
    /**
     * State of slot 0, with the same values as slot 1 plus 5, which onApkReady and
     * updateStoredTitle set when the APK file exists.
     */
    public int primarySlotState = -1;
    /**
     * The slot-1 counterpart of hasPatch; startDownloadTask reads it to decide whether to mark a
     * slot-1 task as "isPatch".
     */
    public int hasPatchSlot1 = 0;
    // slot (0 or 1) of the package currently being downloaded, -1 when none
    public int pendingSlot = -1;
    /**
     * Supplies packageMd5, patchSize and packageUrl whenever pendingSlot is 1, and is placed
     * second by buildVersionList.
     */
    public UpgradeInfo patchInfo = null;
    /**
     * Width available for version content; computeContentWidth fills it in the constructor.
     */
    public int contentWidth = 0;
    /**
     * Stays -1 until a decoded check response sets it to 0; it is sent as arg2 of message 38.
     */
    public int checkResult = -1;
    /**
     * Field initializers run before the constructor body, so this reads the stored info before
     * checkStoredVersion may clear the stored copy.
     */
    public UpgradeInfo versionInfo = loadVersionInfo();
    boolean pendingUpdate = false;
    /**
     * Bound to the main looper, so messages sent from WUP callbacks, download callbacks and worker
     * threads are handled on the UI thread.
     */
    private MessageHandler handler = new MenuHandler(this, Looper.getMainLooper());
    private boolean downloadedNotificationShown = false;

    /**
     * The order is width, then the stored-version check (which may clear stored info and start a
     * background thread), then the exception reporter, which installApk and onTaskStateChanged use
     * later.
     */
    private VersionUpdateManager() {
        computeContentWidth();
        checkStoredVersion();
        this.exceptionReporter = new ExceptionReporter(LauncherApp.getInstance());
        this.exceptionReporter.start();
    }

    public static VersionUpdateManager getInstance() {
        if (instance == null) {
            instance = new VersionUpdateManager();
        }
        return instance;
    }

    /**
     * onApkDownloaded records the app version under this key. If the running version now differs
     * from it, the stored UpgradeInfo is cleared and a background thread started. A missing key
     * (null) skips this.
     */
    private void checkStoredVersion() {
        String ver = this.settingsManager.miscHandler.getString("key_userful_update_version");
        if (ver != null) {
            String version = PublicBuildInfo.getAppVn(LauncherApp.getInstance());
            if (!version.equals(ver)) {
                clearVersionInfo();
                startAsyncCheck(false, -1);
            }
        }
    }

    /**
     * The screen content width minus the horizontal margin on both sides; for example, 1080 minus
     * 2 × 24 gives 1032.
     */
    private void computeContentWidth() {
        ScreenMetrics screenMetrics = ScreenMetrics.getInstance(LauncherApp.getInstance());
        this.contentWidth = screenMetrics.getContentWidth() - ((int) LauncherApp.getInstance().getResources().getDimension(R.dimen.launcher_setting_version_group_margin_horizon)) * 2;
    }

    /**
     * Registers the listener once; null and listeners already present are ignored.
     */
    public final void addProgressListener(MenuEventListener listener) {
        if (listener != null && !this.progressListeners.contains(listener)) {
            this.progressListeners.add(listener);
        }
    }

    /**
     * Removes the listener only when it is present, so removing twice does nothing.
     */
    public final void removeProgressListener(MenuEventListener listener) {
        if (listener != null && this.progressListeners.contains(listener)) {
            this.progressListeners.remove(listener);
        }
    }

    public final void addStatusListener(MenuStateListener listener) {
        if (listener != null && !this.statusListeners.contains(listener)) {
            this.statusListeners.add(listener);
        }
    }

    public final void removeStatusListener(MenuStateListener listener) {
        if (listener != null && this.statusListeners.contains(listener)) {
            this.statusListeners.remove(listener);
        }
    }

    /**
     * Posts message 34 with the list and the result code. Code 0, which onWupResponse uses when it
     * cannot decode the reply, also starts the DownloadRestartTask thread.
     */
    final void sendVersionList(ArrayList list, int resultCode) {
        Message m = this.handler.obtainMessage(34);
        m.arg1 = resultCode;
        m.obj = list;
        this.handler.sendMessage(m);
        if (resultCode == 0) {
            startAsyncCheck(false, -1);
        }
    }

    /**
     * Message 36 carries a state in arg1 and a value in arg2; onTaskStateChanged passes 2 and the
     * task percentage.
     */
    final void sendProgressMessage(int state, int value) {
        Message m = this.handler.obtainMessage(36);
        m.arg1 = state;
        m.arg2 = value;
        this.handler.sendMessage(m);
    }

    /**
     * Message 37 carries a state code and the slot it refers to, for example 5 ready, 4 failed, 7
     * patching, 8 patch failed or 6 from onApkDownloaded.
     */
    final void sendStateMessage(int state, int slot) {
        Message m = this.handler.obtainMessage(37);
        m.arg1 = state;
        m.arg2 = slot;
        this.handler.sendMessage(m);
    }

    /**
     * Message 38 is sent instead of the list when the check came from a push notification.
     */
    private void sendCheckResultMessage(int resultCode, int result) {
        Message m = this.handler.obtainMessage(38);
        m.arg1 = resultCode;
        m.arg2 = result;
        this.handler.sendMessage(m);
    }

    /**
     * Same as checkUpgradeWithSource with an empty source string.
     */
    public final boolean checkUpgrade(boolean fromNotification) {
        return checkUpgradeWithSource(fromNotification, "");
    }

    /**
     * Returns true when a new check request was sent, even if sending failed, since that failure
     * is reported as code 4. Returns false when a download for the stored full or patch URL is
     * already live, in which case this attaches to it and reports the stored info.
     */
    public final boolean checkUpgradeWithSource(boolean fromNotification, String source) {
        UpgradeInfo upgradeInfo = loadVersionInfo();
        String patchUrl = null;
        String fullUrl = null;
        if (upgradeInfo != null) {
            fullUrl = upgradeInfo.packageUrl;
            patchUrl = upgradeInfo.patchUrl;
        }
        boolean observingPatch = false;
        // The full package URL is tried first; the patch URL is tried only when no live task
        // exists for the full URL, so observingPatch is true only for a patch task.
        if (!observeTaskByUrl(fullUrl)) {
            observingPatch = observeTaskByUrl(patchUrl);
            if (!observingPatch) {
                resetState();
                RemoteWupHandler remoteWupHandler = RemoteWupHandler.getInstance();
                QRomWupReqExtraData qRomWupReqExtraData = null;
                // The extra flag travels with the request and comes back in extraData, so
                // handleCheckResponse sends message 38 instead of message 34.
                if (fromNotification) {
                    qRomWupReqExtraData = new QRomWupReqExtraData();
                    qRomWupReqExtraData.addWupReqExtraData("OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION", true);
                }
                // The reply comes back through onWupResponse or onWupError, where type 107
                // identifies it.
                this.checkRequestId = remoteWupHandler.send(107, RomWupRequests.checkUpgrade(remoteWupHandler.getRomBaseInfo(LauncherApp.getInstance()), 3, source), 15000L, true, qRomWupReqExtraData);
                // A negative id means nothing was sent, so the failure is reported at once as code
                // 4 with no extra data, which yields a list message rather than message 38.
                if (this.checkRequestId < 0) {
                    reportCheckFailure(null, 4);
                }
                return true;
            }
        }
        // Marks slot 0 as in progress (isUpdateInProgress returns true), so later download
        // callbacks take their md5 and URLs from versionInfo.
        this.pendingSlot = 0;
        if (observingPatch) {
            this.hasPatch = 1;
        }
        reloadVersionInfo();
        // When opened from a notification, no list is posted on this path.
        if (!fromNotification) {
            sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 1);
        }
        return false;
    }

    /**
     * hasPatch and hasPatchSlot1 are left alone here; they keep their values until
     * parseVersionInfo or onUpdateUnavailable changes them.
     */
    private void resetState() {
        this.patchInfo = null;
        this.versionInfo = null;
        this.secondarySlotState = -1;
        this.primarySlotState = -1;
        this.checkResult = -1;
        this.pendingSlot = -1;
    }

    /**
     * Without mounted external storage nothing is downloaded, and only state 6 is sent for the
     * slot. The app version is recorded only for a non-empty URL, so checkStoredVersion can later
     * detect that the version changed.
     */
    public final void onApkDownloaded(String packageUrl, String versionName, int slot) {
        if (FileUtils.isExternalStorageMounted()) {
            if (!TextUtils.isEmpty(packageUrl)) {
                this.settingsManager.miscHandler.setStringSilently("key_userful_update_version", PublicBuildInfo.getAppVn(LauncherApp.getInstance()));
            }
            // Must precede startDownloadTask, which reads pendingSlot to pick the md5 source and
            // decide on patch marking.
            this.pendingSlot = slot;
            startDownloadTask(packageUrl);
            sendProgressMessage(2, 0);
            sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 1);
            return;
        }
        sendStateMessage(6, slot);
    }

    /**
     * True only for a non-empty URL whose live task id is positive; this object is then registered
     * as that task's observer.
     */
    public final boolean observeTaskByUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            int taskId = queryTaskIdByUrl(url);
            if (taskId > 0) {
                LauncherDownloadManager.getInstance(LauncherApp.getInstance()).addObserver(taskId, this);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * True from the start of a download, or from attaching to one, until completion or failure
     * sets pendingSlot back to -1.
     */
    public final boolean isUpdateInProgress() {
        return this.pendingSlot != -1;
    }

    /**
     * Returns null when no live task matches. On a match it also registers this object as
     * observer, the same side effect observeTaskByUrl has.
     */
    public final DownloadTask getDownloadTask(String url) {
        DownloadTask downloadTask = null;
        int taskId = queryTaskIdByUrl(url);
        if (taskId > 0) {
            LauncherDownloadManager.getInstance(LauncherApp.getInstance()).addObserver(taskId, this);
            downloadTask = LauncherDownloadManager.getInstance(LauncherApp.getInstance()).getTask(taskId);
        }
        return downloadTask;
    }

    /**
     * Returns the task_id of the first type-0 task with exactly this URL and status 0, 2, 3 or 6.
     * Statuses 4 and 5, which onTaskStateChanged treats as completion and failure, are not
     * matched. An empty URL, a null cursor or no rows gives -1, and the cursor is closed whenever
     * it was returned.
     */
    private static int queryTaskIdByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        int result = -1;
        Cursor query = LauncherApp.getInstance().getContentResolver().query(DownloadProvider.downloadUri, null, "task_download_type = ? and task_url = ? and (task_status = ? or task_status = ? or task_status = ? or task_status = ?)", new String[]{"0", url, "0", "2", "3", "6"}, null);
        if (query != null && query.getCount() > 0) {
            query.moveToFirst();
            result = query.getInt(query.getColumnIndex("task_id"));
        }
        if (query != null) {
            query.close();
        }
        return result;
    }

    /** Resumes the update download of the given task. */
    final void continueDownload(int slot, int taskId) {
        // Passing this object as listener routes the resumed task's state changes to
        // onTaskStateChanged.
        LauncherDownloadManager.getInstance(LauncherApp.getInstance()).startTask(taskId, this);
    }

    /**
     * Each call starts a new thread running DownloadRestartTask with this manager.
     */
    private void startAsyncCheck(boolean restart, int slot) {
        new Thread(new DownloadRestartTask(this, false, -1)).start();
    }

    /**
     * Each call starts a new thread running DownloadStatusRefreshTask.
     */
    public final void startRefreshThread() {
        new Thread(new DownloadStatusRefreshTask(this)).start();
    }

    /**
     * Each call starts a new thread running DownloadCompleteCheckTask.
     */
    public final void startPatchCheckThread() {
        new Thread(new DownloadCompleteCheckTask(this)).start();
    }

    /**
     * Starts the install intent only if the file exists and, when md5 is non-empty, its hash
     * equals md5. An empty path fails without a report. Every failure shows a toast and sends
     * state 4 plus a refreshed list.
     */
    public final void installApk(Context context, String filePath, int msgType, String versionName, String md5) {
        boolean success = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (!file.exists()) {
                // A missing file is reported as "FileGone" and success stays false.
                this.exceptionReporter.reportErrorLevel(-1, "UpdateError", "FileGone", -1, "version=" + versionName, null, false);
            } else {
                success = true;
                if (!TextUtils.isEmpty(md5)) {
                    String fileMd5 = FileUtils2.getFileMd5(file);
                    if (!md5.equals(fileMd5)) {
                        this.exceptionReporter.reportErrorLevel(-1, "UpdateError", "installMD5", -1, "version=" + versionName + ", md5=" + md5 + ", downloadMd5=" + fileMd5 + ", downloadSize=" + file.length(), null, false);
                        // Deleting the mismatched file means a later startDownloadTask will not
                        // find a matching file on disk and will download again.
                        file.delete();
                        success = false;
                    }
                }
                if (success) {
                    if (msgType == 0) {
                        this.settingsManager.miscHandler.setStringSilently("key_rls_apk_save_dir", filePath);
                    }
                    // State 5 is sent before the installer is launched.
                    sendStateMessage(5, msgType);
                    FileUtils.startInstallIntent(context, file);
                }
            }
        }
        if (!success) {
            // Only slot 0 keeps a saved path; on failure it is cleared and the slot drops back to
            // state 0.
            if (msgType == 0) {
                this.settingsManager.miscHandler.setStringSilently("key_rls_apk_save_dir", null);
                this.primarySlotState = 0;
            }
            // Toast.makeText is called directly here, so this method needs a Looper thread,
            // whereas onApkReady posts its toast through the handler.
            Toast.makeText(context, R.string.install_faild_msg, Toast.LENGTH_LONG).show();
            sendStateMessage(4, msgType);
            sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 1);
        }
    }

    /**
     * An empty path does nothing and sends no message. An existing file marks slot 0 as 5 and
     * saves its path. A missing file posts a failure toast, resets the slot to 0 and sends state
     * 4.
     */
    public final void onApkReady(Context context, String apkPath, int slot) {
        if (!TextUtils.isEmpty(apkPath)) {
            File file = new File(apkPath);
            if (file.exists()) {
                if (slot == 0) {
                    this.primarySlotState = 5;
                    this.settingsManager.miscHandler.setStringSilently("key_rls_apk_save_dir", apkPath);
                    // onTaskStateChanged and startDownloadTask pass the application context, which
                    // is not a Launcher, so from them the installer opens only when hasPatch is 1.
                    if (this.hasPatch == 1) {
                        FileUtils.startInstallIntent(context, file);
                    }
                    if (context instanceof Launcher) {
                        FileUtils.startInstallIntent(context, file);
                    }
                }
                sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 1);
                sendStateMessage(5, slot);
                return;
            }
            // Posted through the main-looper handler because this method is reached from download
            // callbacks and worker threads.
            this.handler.post(new InstallFailToast(this, context));
            if (slot == 0) {
                this.primarySlotState = 0;
            } else if (slot == 1) {
                this.secondarySlotState = 0;
            }
            sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 1);
            sendStateMessage(4, slot);
        }
    }

    /**
     * Reached when a patched APK fails its md5 check. Clearing the slot's patch flag means a later
     * startDownloadTask for that slot no longer marks the task "isPatch".
     */
    private void onUpdateUnavailable(Context context, int slot) {
        this.handler.post(new PatchFailToast(this, context));
        if (slot == 0) {
            this.primarySlotState = 8;
            getInstance().hasPatch = 0;
        } else if (slot == 1) {
            this.secondarySlotState = 8;
            getInstance().hasPatchSlot1 = 0;
        }
        sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 1);
        sendStateMessage(8, slot);
    }

    /**
     * Replaces the in-memory versionInfo with the stored copy, or with null if nothing is stored.
     */
    public final void reloadVersionInfo() {
        this.versionInfo = loadVersionInfo();
    }

    /**
     * Stores null, so later loads return null.
     */
    private void clearVersionInfo() {
        saveVersionInfo(null);
    }

    /**
     * Passing null stores null, which loadVersionInfo treats as no stored info.
     */
    private void saveVersionInfo(UpgradeInfo upgradeInfo) {
        // The bytes from UpgradeInfo.toBytes are stored as Base64 text, the form loadVersionInfo
        // decodes.
        String encoded = null;
        if (upgradeInfo != null) {
            encoded = Base64.encodeToString(upgradeInfo.toBytes(), Base64.DEFAULT);
        }
        this.settingsManager.miscHandler.setString("key_rls_version_info", encoded);
    }

    /**
     * Null or empty stored text gives null; otherwise the text is Base64-decoded and passed to
     * UpgradeInfo.fromBytes.
     */
    private UpgradeInfo loadVersionInfo() {
        String encoded = this.settingsManager.miscHandler.getString("key_rls_version_info");
        if (!TextUtils.isEmpty(encoded)) {
            byte[] decoded = Base64.decode(encoded, Base64.DEFAULT);
            UpgradeInfo upgradeInfo = new UpgradeInfo();
            upgradeInfo.fromBytes(decoded);
            return upgradeInfo;
        }
        return null;
    }

    /**
     * Precondition: pendingSlot is already set, and the UpgradeInfo for that slot (patchInfo for
     * 1, otherwise versionInfo) is non-null. The file name is built from the URL into the download
     * directory.
     */
    private void startDownloadTask(String packageUrl) {
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.setUrl(packageUrl);
        downloadTask.setFileName(FileNameUtils.buildFileName(packageUrl, null, null));
        downloadTask.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
        downloadTask.setDownloadType(0);
        if ((this.pendingSlot == 0 && this.hasPatch == 1) || (this.pendingSlot == 1 && this.hasPatchSlot1 == 1)) {
            downloadTask.setExtraData("isPatch");
        }
        downloadTask.setIconUrl("RES:2130837730");
        // The local path where this download would land; its md5 is compared below to detect a
        // file already fetched.
        String apkUrl = downloadTask.getDirPath() + File.separator + downloadTask.getFileName();
        boolean useSecondary = this.pendingSlot == 1;
        String packageMd5 = useSecondary ? this.patchInfo.packageMd5 : this.versionInfo.packageMd5;
        // A download is submitted unless a known md5 matches the file already on disk. With an
        // empty md5 the download is always submitted; a file that already matches is treated as
        // done and finished synchronously below.
        if (TextUtils.isEmpty(packageMd5) || !packageMd5.equals(FileUtils2.getFileMd5ByPath(apkUrl))) {
            // The size comes from patchSize for slot 1 and from packageSize otherwise;
            // Long.parseLong throws NumberFormatException on an empty or non-numeric string.
            downloadTask.setFileSize(useSecondary ? Long.parseLong(this.patchInfo.patchSize) : Long.parseLong(this.versionInfo.packageSize));
            LauncherDownloadManager.getInstance(LauncherApp.getInstance()).submitTask(downloadTask, this);
            return;
        }
        boolean patchFailed;
        // Read before pendingSlot is reset below, so the result messages still name the right
        // slot.
        int slot = getInstance().pendingSlot;
        String downFile;
        // For a patch the downloaded file is the patch itself; the rebuilt APK is written beside
        // it, named from the slot's package URL.
        if ("isPatch".equals(downloadTask.getExtraData())) {
            String patchFile = downloadTask.getDirPath() + File.separator + downloadTask.getFileName();
            String url = useSecondary ? this.patchInfo.packageUrl : this.versionInfo.packageUrl;
            String patchedFilename = FileNameUtils.buildFileName(url, null, null);
            downFile = downloadTask.getDirPath() + File.separator + patchedFilename;
            sendStateMessage(7, slot);
            if (slot == 0) {
                this.primarySlotState = 7;
            } else if (slot == 1) {
                this.secondarySlotState = 7;
            }
            // The arguments are the installed package's code path, the output APK path and the
            // patch file path, in that order.
            BsPatchManager.applyPatch(LauncherApp.getInstance().getPackageCodePath(), downFile, patchFile);
            // The rebuilt APK must match the package md5. On a mismatch the task and the output
            // are deleted; on a match only the patch file is removed. A null md5 accepts the
            // output unchecked.
            if (packageMd5 != null && !packageMd5.equals(FileUtils2.getFileMd5ByPath(downFile))) {
                LauncherDownloadManager.getInstance(LauncherApp.getInstance()).deleteTask(downloadTask.getTaskId(), true);
                new File(downFile).delete();
                patchFailed = true;
            } else {
                new File(patchFile).delete();
                patchFailed = false;
            }
        } else {
            downFile = downloadTask.getDirPath() + File.separator + downloadTask.getFileName();
            patchFailed = false;
        }
        // The resulting path and the send_already_downloaded_notification flag are stored in
        // settings; saveNotificationConfig and resetUpdateSettings are where this class clears the
        // flag.
        SettingsCloudManager.getInstance().miscHandler.setStringSilently("download_update_apk_file", downFile);
        SettingsCloudManager.getInstance().miscHandler.setBooleanSilently("send_already_downloaded_notification", true);
        // Cleared before the result callbacks, so isUpdateInProgress is already false when their
        // messages are handled.
        getInstance().pendingSlot = -1;
        if (patchFailed) {
            onUpdateUnavailable(LauncherApp.getInstance(), slot);
        } else {
            getInstance().onApkReady(LauncherApp.getInstance(), downFile, slot);
        }
    }

    /**
     * Acts only on a recorded id of zero or more, then resets it to -1 so a second call does
     * nothing.
     */
    public final void cancelCheckRequest() {
        if (this.checkRequestId >= 0) {
            RemoteWupHandler.getInstance().cancel(this.checkRequestId);
            this.checkRequestId = -1;
        }
    }

    /**
     * Decoding takes two stages: the outer CheckUpgradeRsp under the "rsp" key, then the
     * QubeCheckUpgradeRsp inside its vData. Any other type or a failed decode is passed on as code
     * 0.
     */
    @Override
    public final boolean onWupResponse(int requestId, byte[] rspData, int type, QRomWupReqExtraData extraData) {
        // 107 is the check-upgrade request type
        if (type == 107) {
            CheckUpgradeRsp rsp = (CheckUpgradeRsp) WupUtils.decode(rspData, "rsp");
            if (rsp != null) {
                QubeCheckUpgradeRsp dataRsp = WupUtils.decode(rsp.vData, new QubeCheckUpgradeRsp());
                if (dataRsp != null) {
                    handleCheckResponse(dataRsp, 1, extraData);
                    return true;
                }
            }
        }
        handleCheckResponse(null, 0, extraData);
        return true;
    }

    /**
     * Every WUP error becomes code 4 with the request's extra data, so a push-triggered check
     * still answers with message 38.
     */
    @Override
    public final boolean onWupError(int requestId, int type, int errorNo, String errorMsg, QRomWupReqExtraData extraData) {
        handleCheckResponse(null, 4, extraData);
        return false;
    }

    /**
     * Both parameters are ignored; this behaves like a WUP error with no extra data.
     */
    private void reportCheckFailure(QubeCheckUpgradeRsp qubeCheckUpgradeRsp, int resultCode) {
        handleCheckResponse(null, 4, null);
    }

    /**
     * Code 1 with a response parses and stores the info; codes 0 and 4 leave the list empty.
     * Push-triggered checks get message 38; others get message 34 with the list. For example, a
     * failed push check sends 38 with checkResult still at the -1 set by resetState.
     */
    private void handleCheckResponse(QubeCheckUpgradeRsp qubeCheckUpgradeRsp, int resultCode, QRomWupReqExtraData extraData) {
        ArrayList list = new ArrayList();
        boolean openImmediately = false;
        if (extraData != null) {
            Object extra = extraData.getWupExtraData("OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION");
            if (extra != null) {
                // Boolean.parseBoolean on toString accepts both a Boolean true and the text "true"
                // in any case.
                openImmediately = Boolean.parseBoolean(extra.toString());
            }
        }
        if (resultCode == 1 && qubeCheckUpgradeRsp != null) {
            // parseVersionInfo has already saved the info and set versionInfo before the version
            // comparison; a rejection below clears only the in-memory field.
            UpgradeInfo upgradeInfo = parseVersionInfo(qubeCheckUpgradeRsp);
            if (upgradeInfo != null) {
                list.add(upgradeInfo);
                // If the server version is not newer than the installed build, or is older than
                // the one already stored, it is reported as no new version.
                if (!saveNotificationConfig(qubeCheckUpgradeRsp, upgradeInfo.version)) {
                    list.clear();
                    upgradeInfo = null;
                }
            }
            if (upgradeInfo == null) {
                LauncherApp.getInstance().getString(R.string.update_no_new_version);
                this.versionInfo = null;
            }
            // Set to 0 for any decoded response, whether or not it offered a newer version.
            this.checkResult = 0;
            recordUpdateCheckTime();
            if (openImmediately) {
                sendCheckResultMessage(resultCode, this.checkResult);
                return;
            }
        }
        // Reached for codes 0 and 4, and for code 1 without the push flag.
        if (openImmediately) {
            sendCheckResultMessage(resultCode, this.checkResult);
        } else {
            sendVersionList(list, resultCode);
        }
    }

    /**
     * Stores the current time in milliseconds under last_receiver_update_push_in_unwifi;
     * resetUpdateSettings sets it to -1 when the stored version is not newer than the installed
     * build.
     */
    private static void recordUpdateCheckTime() {
        NetworkUtil.getNetworkType(Launcher.getInstance());
        SettingsCloudManager.getInstance().miscHandler.setLongSilently("last_receiver_update_push_in_unwifi", System.currentTimeMillis());
    }

    /**
     * versionInfo comes first and patchInfo second, and nulls are left out, so the list holds 0 to
     * 2 entries and index 0 holds patchInfo when versionInfo is null.
     */
    static ArrayList buildVersionList(UpgradeInfo patchInfo, UpgradeInfo versionInfo) {
        ArrayList list = new ArrayList();
        if (versionInfo != null) {
            list.add(versionInfo);
        }
        if (patchInfo != null) {
            list.add(patchInfo);
        }
        return list;
    }

    /**
     * Returns null only for a null response. Otherwise it fills, persists and adopts the new info,
     * and sets hasPatch to 1 exactly when sPatchURL is non-empty.
     */
    private UpgradeInfo parseVersionInfo(QubeCheckUpgradeRsp qubeCheckUpgradeRsp) {
        UpgradeInfo upgradeInfo = null;
        if (qubeCheckUpgradeRsp != null) {
            upgradeInfo = new UpgradeInfo();
            upgradeInfo.fillFrom(qubeCheckUpgradeRsp);
            saveVersionInfo(upgradeInfo);
            updateStoredTitle(qubeCheckUpgradeRsp.sTitle, 0, true);
            this.versionInfo = upgradeInfo;
            this.hasPatch = TextUtils.isEmpty(qubeCheckUpgradeRsp.sPatchURL) ? 0 : 1;
        }
        return upgradeInfo;
    }

    /**
     * An empty title changes nothing. Slot 0 becomes 5 only when the stored title equals this one
     * and the saved APK path still exists; otherwise both keys are blanked and the slot becomes 0.
     * For example, a stored title equal to the new one with its file deleted gives 0.
     */
    private void updateStoredTitle(String title, int state, boolean flag) {
        if (!TextUtils.isEmpty(title)) {
            int result = 0;
            String storedTitle = this.settingsManager.miscHandler.getString("key_rls_stored_version_title");
            if (!TextUtils.isEmpty(storedTitle) && storedTitle.equals(title)) {
                String apkPath = this.settingsManager.miscHandler.getString("key_rls_apk_save_dir");
                if (!TextUtils.isEmpty(apkPath) && new File(apkPath).exists()) {
                    result = 5;
                }
            }
            if (result != 5) {
                this.settingsManager.miscHandler.setStringSilently("key_rls_stored_version_title", "");
                this.settingsManager.miscHandler.setStringSilently("key_rls_apk_save_dir", "");
            }
            this.primarySlotState = result;
        }
    }

    /**
     * Handles only download type 0 and ignores status 2. Status 3 sends progress; status 5 reports
     * failure for the pending slot and clears it; status 4 runs completion and verification.
     */
    @Override
    public final void onTaskStateChanged(DownloadTask task) {
        boolean md5Failed = false;
        if (task != null && task.getDownloadType() == 0 && task.getStatus() != 2) {
            if (task.getStatus() == 3) {
                sendProgressMessage(2, task.getPercent());
            } else if (task.getStatus() == 5) {
                // Restarts the background thread after a failure, then reports state 4 and list
                // code 4 before the slot is cleared.
                startAsyncCheck(false, -1);
                sendStateMessage(4, this.pendingSlot);
                sendVersionList(buildVersionList(this.patchInfo, this.versionInfo), 4);
                this.pendingSlot = -1;
            } else if (task.getStatus() == 4) {
                // The slot picks the md5 source the same way startDownloadTask does, so it has the
                // same requirement that the slot's UpgradeInfo be non-null.
                int slot = getInstance().pendingSlot;
                boolean useSecondary = slot == 1;
                String packageMd5;
                if (useSecondary) {
                    packageMd5 = this.patchInfo.packageMd5;
                } else {
                    packageMd5 = this.versionInfo.packageMd5;
                }
                String apkPath;
                boolean patchFailed;
                if ("isPatch".equals(task.getExtraData())) {
                    // Same rebuild as in startDownloadTask: the installed package plus the
                    // downloaded patch produce apkPath, which must match the package md5.
                    String downFile = task.getDirPath() + File.separator + task.getFileName();
                    String patchedFilename = FileNameUtils.buildFileName(useSecondary ? this.patchInfo.packageUrl : this.versionInfo.packageUrl, null, null);
                    apkPath = task.getDirPath() + File.separator + patchedFilename;
                    sendStateMessage(7, slot);
                    if (slot == 0) {
                        this.primarySlotState = 7;
                    } else if (slot == 1) {
                        this.secondarySlotState = 7;
                    }
                    BsPatchManager.applyPatch(LauncherApp.getInstance().getPackageCodePath(), apkPath, downFile);
                    if (packageMd5 != null && !packageMd5.equals(FileUtils2.getFileMd5ByPath(apkPath))) {
                        LauncherDownloadManager.getInstance(LauncherApp.getInstance()).deleteTask(task.getTaskId(), true);
                        new File(apkPath).delete();
                        patchFailed = true;
                    } else {
                        new File(downFile).delete();
                        patchFailed = false;
                    }
                } else {
                    apkPath = task.getDirPath() + File.separator + task.getFileName();
                    File file = new File(apkPath);
                    patchFailed = false;
                    // An empty md5 skips this check. On a mismatch the task and file are deleted
                    // and "DownloadMD5" is reported; onApkReady then finds no file, posts the
                    // failure toast and sends state 4.
                    if (!TextUtils.isEmpty(packageMd5)) {
                        String md5 = FileUtils2.getFileMd5(file);
                        if (!packageMd5.equals(md5)) {
                            long length = file.length();
                            LauncherDownloadManager.getInstance(LauncherApp.getInstance()).deleteTask(task.getTaskId(), true);
                            this.exceptionReporter.reportErrorLevel(-1, "UpdateError", "DownloadMD5", -1, "md5=" + task.getFileName() + ", downloadMd5=" + md5 + ", downloadSize=" + length, null, false);
                            file.delete();
                            md5Failed = true;
                        }
                    }
                }
                getInstance().pendingSlot = -1;
                if (patchFailed) {
                    onUpdateUnavailable(LauncherApp.getInstance(), slot);
                } else {
                    // The downloaded path and notification flag are stored only when the md5 check
                    // passed.
                    if (!md5Failed) {
                        SettingsCloudManager.getInstance().miscHandler.setStringSilently("download_update_apk_file", apkPath);
                        SettingsCloudManager.getInstance().miscHandler.setBooleanSilently("send_already_downloaded_notification", true);
                    }
                    getInstance().onApkReady(LauncherApp.getInstance(), apkPath, slot);
                    // Asks GuidePopupOptManager for popup 2 after every completion that is not a
                    // patch failure, including an md5 mismatch.
                    GuidePopupOptManager.getInstance().requestPopupFromServer(2);
                }
            }
        }
    }

    /**
     * The notification uses DEFAULT_LIGHTS and the PendingIntent FLAG_UPDATE_CURRENT,
     * so a repeated notification replaces the extras. The title and text come from
     * saveNotificationConfig; the notification is posted under id 3000, the one the update notification uses.
     */
    public final void showDownloadedNotification(String filePath, int msgType) {
        // Records that the downloaded notification was shown; it is set before the notification is
        // built.
        this.downloadedNotificationShown = true;
        LauncherApp context = LauncherApp.getInstance();
        Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS).setOnlyAlertOnce(true);
        StatusBarHelper.applyNotificationIcon(builder);
        // Targets Launcher with the HOME category and the already-downloaded action, carrying the
        // APK path and package type 0.
        Intent intent = new Intent(context, Launcher.class);
        intent.putExtra("key_package_type", 0);
        intent.putExtra("key_apk_file_path", filePath);
        intent.setAction(ALREADY_DOWNLOADED_ACTION);
        intent.addCategory("android.intent.category.HOME");
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String titleStr = SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("already_downloaded_notification_title", "");
        String textStr = SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("already_downloaded_notification_text", "");
        // The step flag is appended to the statistics label, giving "autoDownload" or
        // "autoDownloadStep".
        String stepFlag = SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("step_update_flag", "");
        builder.setContentTitle(titleStr).setContentText(textStr).setContentIntent(pendingIntent);
        StatusBarHelper.showNotification(context, builder, 3000);
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1089", "autoDownload" + stepFlag);
    }

    /**
     * Only the value 1 enables the push setting; any other value disables it.
     */
    public static void setVersionUpdatePush(int value) {
        SettingsCloudManager.getInstance().miscHandler.setBoolean("version_update_push", value == 1);
    }

    public final void runAsyncCheck() {
        // Starts an UpdateNotifyTask through its execute method with no arguments, unlike the
        // helpers above that start plain threads.
        new UpdateNotifyTask(this).execute(new Void[0]);
    }

    /**
     * Opens the version-upgrade page in settings. The push
     * flag in the intent is what makes the later check deliver message 38. Any exception is
     * swallowed, so no notification is shown.
     */
    public static void showUpdateNotification(int type) {
        // Builds a notification with the same auto-cancel, lights and alert-once settings as
        // showDownloadedNotification.
        try {
            LauncherApp context = LauncherApp.getInstance();
            Notification.Builder builder = new Notification.Builder(context).setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS).setOnlyAlertOnce(true);
            StatusBarHelper.applyNotificationIcon(builder);
            Intent intent = new Intent(context, SettingsActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the application
            // context rather than an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("OPEN_VERSION_UPGRADE_FROM_PUSH_NOTIFACATION", true);
            intent.putExtra("key_setting_page_id", "key_setting_version_upgrade_detail");
            intent.putExtra("key_package_type", 0);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // "Step" in the flag turns the statistics label "normal" into "normalStep".
            String stepFlag = SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("step_update_flag", "");
            String contentText = SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("update_notification_text", "");
            builder.setContentTitle(SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("update_notification_title", "")).setContentText(contentText).setContentIntent(pendingIntent);
            StatusBarHelper.showNotification(context, builder, 3000);
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1089", "normal" + stepFlag);
        } catch (Exception e) {
        }
    }

    /**
     * If the stored server version is newer than the installed build, push stays enabled;
     * otherwise all update notification settings are cleared. With no stored version the default
     * -1 is used, so clearing happens. For example, build 120 with stored 125 keeps push on, while
     * build 125 with stored 125 clears.
     */
    public static void resetUpdateSettings() {
        SettingsModule preferenceManager = SettingsCloudManager.getInstance().miscHandler;
        int savedIVersion = SettingsCloudManager.getInstance().miscHandler.getIntOrDefault("update_version_info_iversion", -1);
        if (PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance()) < savedIVersion) {
            preferenceManager.setBoolean("version_update_push", true);
        } else {
            preferenceManager.setBoolean("version_update_push", false);
            preferenceManager.setIntSilently("update_version_info_iversion", -1);
            preferenceManager.setLongSilently("last_receiver_update_push_in_unwifi", -1L);
            preferenceManager.setBooleanSilently("send_already_downloaded_notification", false);
            preferenceManager.setStringSilently("download_update_apk_file", "");
            preferenceManager.setStringSilently("already_downloaded_notification_title", "");
            preferenceManager.setStringSilently("already_downloaded_notification_text", "");
            preferenceManager.setStringSilently("update_notification_text", "");
            preferenceManager.setStringSilently("update_notification_title", "");
            preferenceManager.setIntSilently("update_notification_interval", 0);
            preferenceManager.setIntSilently("show_update_notification_ceiling", 0);
        }
        // The show count and last-shown timestamp are reset in both branches.
        preferenceManager.setIntSilently("show_update_notification_times", 0);
        preferenceManager.setLongSilently("last_show_update_ntf_timpetamp", 0L);
        // A recorded click stage is logged once, with any step flag appended, and then both values
        // are blanked so the next call logs nothing.
        String clickedStage = preferenceManager.getStringOrDefault("update_ntf_clicked_stage", "");
        if (!TextUtils.isEmpty(clickedStage)) {
            String stepFlag = preferenceManager.getStringOrDefault("step_update_flag", "");
            if (!TextUtils.isEmpty(stepFlag)) {
                clickedStage = clickedStage + stepFlag;
                preferenceManager.setStringSilently("step_update_flag", "");
            }
            preferenceManager.setStringSilently("update_ntf_clicked_stage", "");
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1091", clickedStage);
        }
    }

    /**
     * Returns true only when the server version is above the installed build and at least the
     * stored version. For example, with build 100, stored 0 and server 105, the regular texts are
     * used, the step flag is cleared and 105 is stored. A later server 110 switches to the Low set
     * with step flag "Step". A server 103 against stored 105 returns false.
     */
    private static boolean saveNotificationConfig(QubeCheckUpgradeRsp rsp, int version) {
        boolean hasNew = false;
        SettingsModule pm = SettingsCloudManager.getInstance().miscHandler;
        int storedVersion = pm.getInt("update_version_info_iversion");
        if (PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance()) < version) {
            // A newer version resets the show count, the timestamp, the clicked stage and the
            // downloaded flag, and stores the downloaded-notification texts from the response.
            if (storedVersion < version) {
                pm.setBooleanSilently("send_already_downloaded_notification", false);
                pm.setIntSilently("update_version_info_iversion", version);
                pm.setIntSilently("show_update_notification_times", 0);
                pm.setLongSilently("last_show_update_ntf_timpetamp", 0L);
                pm.setStringSilently("update_ntf_clicked_stage", "");
                SettingsCloudManager.getInstance().miscHandler.setStringSilently("already_downloaded_notification_title", rsp.stNotifyBar.sTitleZero);
                SettingsCloudManager.getInstance().miscHandler.setStringSilently("already_downloaded_notification_text", rsp.stNotifyBar.sBriefZero);
                // A positive stored version means an earlier update was already announced, so the
                // Low texts, interval and limit are used.
                if (storedVersion > 0) {
                    pm.setStringSilently("step_update_flag", "Step");
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_title", rsp.stNotifyBar.sTitleLow);
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_text", rsp.stNotifyBar.sBriefLow);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("update_notification_interval", rsp.iPushIntervalLow);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("show_update_notification_ceiling", rsp.iPushLimitLow);
                } else {
                    pm.setStringSilently("step_update_flag", "");
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_title", rsp.stNotifyBar.sTitle);
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_text", rsp.stNotifyBar.sBrief);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("update_notification_interval", rsp.iPushInterval);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("show_update_notification_ceiling", rsp.iPushLimit);
                }
                hasNew = true;
            } else if (storedVersion == version) {
                if (TextUtils.isEmpty(pm.getStringOrDefault("step_update_flag", ""))) {
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_title", rsp.stNotifyBar.sTitle);
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_text", rsp.stNotifyBar.sBrief);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("update_notification_interval", rsp.iPushInterval);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("show_update_notification_ceiling", rsp.iPushLimit);
                } else {
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_title", rsp.stNotifyBar.sTitleLow);
                    SettingsCloudManager.getInstance().miscHandler.setStringSilently("update_notification_text", rsp.stNotifyBar.sBriefLow);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("update_notification_interval", rsp.iPushIntervalLow);
                    SettingsCloudManager.getInstance().miscHandler.setIntSilently("show_update_notification_ceiling", rsp.iPushLimitLow);
                }
                hasNew = true;
            }
        }
        return hasNew;
    }
}
