/*
 * Adapts the download engine in QRomDownloadManagerBase to the launcher. A single process-wide
 * instance turns base-class callbacks into toasts and status-bar notifications, supplies the
 * download directory, routes logs to QRomLog and forwards task updates to remote observers as
 * Bundles. New tasks must pass a LauncherConfig check before the base class sees them. The
 * remote-observer map is the shared state, and every access to it holds its monitor.
 */
package qrom.component.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.config.LauncherConfig;
import com.tencent.qlauncher.engine.download.DownloadObserver;
import com.tencent.qlauncher.engine.download.DownloadNotifier;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;

import java.io.File;

import qrom.component.log.QRomLog;

public final class QRomDownloadManager extends QRomDownloadManagerBase
{
    /**
     * Created on the first getInstance call. The context passed on that call is the one kept, and
     * later contexts are ignored.
     */
    private static QRomDownloadManager instance;

    public static final String TAG = "DownloadManager";

    /**
     * Task type codes shared by callers. TASK_TYPE_NONE is 0, and no two types share a value.
     */
    public static final int TASK_TYPE_YIYA_TTS = 3;
    public static final int TASK_TYPE_YIYA_SPEECH = 7;
    public static final int TASK_TYPE_YIYA_WAKE_UP = 12;

    public static final int TASK_TYPE_SEARCH = 4;
    public static final int TASK_TYPE_UPDATE = 5;
    public static final int TASK_TYPE_OPERATING_APP_ICON = 8;
    public static final int TASK_TYPE_RECOMMENDED_ICON = 9;
    public static final int TASK_TYPE_QLOCK = 10;
    public static final int TASK_TYPE_CLOUD_THEME = 11;
	public static final int TASK_TYPE_NONE = 0;
    static Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started = false;
    
    /**
     * Maps task id to observer. A put on an id already present replaces the earlier observer.
     */
    private SparseArray remoteObservers;
    private DownloadNotifier notifier;
    
    public QRomDownloadManager(Context context)
    {
        super(context);
        remoteObservers = new SparseArray(2);
        registerSubclsInstance(this);
        notifier = new DownloadNotifier();
        logd(TAG, "QubeDownloadManager constructor pid=" + android.os.Process.myPid());
    }

    public static QRomDownloadManager getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (QRomDownloadManager.class)
            {
                if (instance == null)
                    instance = new QRomDownloadManager(context);
            }
        }
        return instance;
    }

    public static String getPackageName()
    {
        return AppConstants.PACKAGE_NAME;
    }


    /**
     * The base class handles the event first, and a toast follows only for types 101, 102 and 103.
     * For 103 the reason code picks the message: reason 4 gives the network-error text, while a
     * code outside 0 to 6 maps to 0 and shows nothing.
     */
    public final void notifyGlobalToast(int type, int reasonCode)
    {
        super.notifyGlobalToast(type, reasonCode);

        int resourceId = 0;
        switch (type) {
        default:
            break;
        case 103:
            resourceId = errorCodeToStringRes(reasonCode);
            break;
        case 101:
            resourceId = R.string.download_file_will_redownload;
            break;
        case 102:
            resourceId = R.string.download_task_started_already;
            break;
        }
        if (resourceId != 0) {
            Toast.makeText(LauncherApp.getInstance(), resourceId,
                        Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void notifyUpdateNotification(DownloadData downloadData)
    {
        // Status 1 and 2 refresh the notification, 5 and 6 remove it, and 4 shows the error
        // message. Status 3 either removes it or shows the success message, depending on whether a
        // file exists at the task's path. Any other status leaves the notification as it is.
        if (downloadData.getStatus() == 1) {
            logd(TAG, "add notifyUpdateNotification downloadData.id=" + downloadData.getId());
            notifier.updateNotification(downloadData);
        } else if (downloadData.getStatus() == 2) {
            notifier.updateNotification(downloadData);
        } else if (downloadData.getStatus() == 3) {
            if (StorageUtils.isFileExists(downloadData.getFilePath())) {
                notifier.removeNotification(downloadData.getId());
            } else {
                notifier.showNotification(downloadData, LauncherApp.getInstance()
                        .getString(R.string.download_success_notify_message));
            }
        } else if (downloadData.getStatus() == 5 || downloadData.getStatus() == 6) {
            logd(TAG, "remove notifyUpdateNotification  downloadData.id=" + downloadData.getId());
            notifier.removeNotification(downloadData.getId());
        } else if (downloadData.getStatus() == 4) {
            notifier.showNotification(downloadData, LauncherApp.getInstance()
                    .getString(R.string.download_error_notify_message));
        }
    }

    @Override
    public final void notifyRemoveAllDownloadNotification()
    {
        notifier.removeAllNotifications();
    }

    @Override
    public final void notifyDownloadErrStatistic(int reason)
    {
    }

    @Override
    public final File getDownloadDir()
    {
        return StorageUtils.getDownloadDir();
    }

    /**
     * Each log level writes both to the matching QRomLog level and to its trace output.
     */
    @Override
    public final void logd(String tag, String msg) {
        QRomLog.d(tag, msg);
        QRomLog.trace(tag, msg);
    }

    @Override
    public final void logi(String tag, String msg) {
        QRomLog.i(tag, msg);
        QRomLog.trace(tag, msg);
    }

    @Override
    public final void logw(String tag, String msg) {
        QRomLog.w(tag, msg);
        QRomLog.trace(tag, msg);
    }

    @Override
    public final void loge(String tag, String msg) {
        QRomLog.e(tag, msg);
        QRomLog.trace(tag, msg);
    }

    public final void addRemoteObserver(int taskId, DownloadObserver remote)
    {
        synchronized (remoteObservers)
        {
            remoteObservers.put(taskId, remote);
        }
        return;
    }

    public final void removeRemoteObserver(int taskId)
    {
        synchronized (remoteObservers)
        {
            remoteObservers.remove(taskId);
        }
        return;
    }

    /**
     * The data is bundled once, and the same Bundle goes to every registered observer, whatever
     * task id it was registered under. Each call is caught on its own, so one failing observer
     * does not stop the rest. The lock is held throughout, so add and remove wait until
     * notification ends.
     */
    private void notifyRemoteObservers(DownloadData data)
    {
        synchronized (remoteObservers)
        {
            if (remoteObservers.size() > 0)
            {
                Bundle bundledData = DownloadDataBundler.toBundle(data);
                int count = remoteObservers.size();
                for (int i = 0; i < count; i++)
                    try
                    {
                        ((DownloadObserver)remoteObservers.valueAt(i)).onDownloadUpdated(bundledData);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
            }
        }
        return;
    }

    /**
     * Adds nothing to the base behaviour; remote observers are reached through fireObserverEvent
     * instead.
     */
    @Override
    public final void onTaskStateChanged(DownloadData data)
    {
        super.onTaskStateChanged(data);
    }

    @Override
    public final void fireObserverEvent(int taskState, DownloadData data)
    {
        super.fireObserverEvent(taskState, data);
        // Local observers get every event through the base class, but state -100 is not passed on
        // to remote observers.
        if (taskState != -100)
            notifyRemoteObservers(data);
    }

    /**
     * Reason codes 0 to 6 map to error strings. Any other code returns 0, which notifyGlobalToast
     * treats as no toast.
     */
    private static int errorCodeToStringRes(int errorCode)
    {
        switch (errorCode)
        {
        case 0:
            return R.string.error_code_unknown;
        case 1:
            return R.string.error_code_sdcard;
        case 2:
            return R.string.error_code_sdcard_no_space;
        case 3:
            return R.string.error_code_create_file;
        case 4:
            return R.string.error_code_network;
        case 5:
            return R.string.error_code_wap;
        case 6:
            return R.string.error_code_rename;
        }
        return 0;
    }

    public static void showFixHostNameDialog(Context context, int msgId, String hostname)
    {
        // Does nothing without a context or with an empty hostname. OK hands the hostname to
        // ConfirmHostNameListener, and Cancel dismisses the dialog.
        if (context != null && !TextUtils.isEmpty(hostname))
        {
            QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(context, 133, true);
            dialog.setTitle(R.string.fix_hostname_title);
            dialog.setMessage(msgId);
            dialog.setButtons(android.R.string.ok, new int[] { android.R.string.cancel });
            dialog.setButtonListeners(new ConfirmHostNameListener(dialog, hostname), new View.OnClickListener[] { new DismissDialogListener(dialog) });
            dialog.show();
        }
    }
    
    public final int addNewTask(DownloadData task) {
        // The isDownloadAllowed check is static, and the getInstance result is discarded. When
        // downloads are not allowed, -1 is returned and the base class never receives the task.
        LauncherConfig.getInstance();
        if (!LauncherConfig.isDownloadAllowed()) {
            return -1;
        }
        return super.addNewTask(task);
    }
    
    
    public final int startDownloadAtOnce(DownloadData task, boolean isNotifyGlobalToast, DownloadOptions options) {
        // Same check as addNewTask: when downloads are not allowed, -1 is returned without
        // reaching the base class.
        LauncherConfig.getInstance();
        if (!LauncherConfig.isDownloadAllowed()) {
            return -1;
        }
        return super.startDownloadAtOnce(task, isNotifyGlobalToast, options);
    }
}
