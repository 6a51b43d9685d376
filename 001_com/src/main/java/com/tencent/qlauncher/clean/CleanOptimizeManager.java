/*
 * Keeps one shared cleaning session that binds the remote scanner service, runs a scan task and
 * then a clean task, and reports to a single CleanListener. startClean sets the flags, arms a 10
 * second delayed message and launches CleanScanTask. onScanFinished then either records the
 * scanned junk size or hands over to CleanTask, and finishClean ends the run. The flags, progress,
 * handler and cleanResult are package-visible and shared with the helper classes that call back
 * into these methods.
 */
package com.tencent.qlauncher.clean;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tmsecurelite.commom.ServiceManager;
import com.tencent.tmsecurelite.remote.IRemoteScanner;

public class CleanOptimizeManager {

    private static CleanOptimizeManager instance;

    IRemoteScanner scanner;
    private Context context;
    CleanResult cleanResult;
    boolean bound = false;
    boolean cleaning = false;
    boolean cleanFinished = false;
    int progress = 0;

    CleanListener cleanListener;
    MessageHandler handler = new CleanMessageHandler(this, Looper.getMainLooper());

    private ServiceConnection serviceConnection = new CleanServiceConnection(this);

    public CleanOptimizeManager(Context context) {
        this.context = context;
        cleanResult = new CleanResult(this);
    }

    /**
     * Created lazily on the first call, keeping the context passed then. Contexts from later calls
     * are ignored until release clears the instance.
     */
    public static CleanOptimizeManager getInstance(Context context) {
        if (instance == null) {
            instance = new CleanOptimizeManager(context);
        }
        return instance;
    }

    /**
     * Unbinds, drops the listener and clears the singleton, so the next getInstance call builds a
     * fresh manager with new flags and a new CleanResult.
     */
    public final void release() {
        if (instance != null) {
            instance.unbindCleanService();
            clearListener();
            instance = null;
            progress = 0;
        }
    }

    public final boolean isCleaning() {
        return cleaning;
    }

    public final void bindCleanService() {
        try {
            Intent scannerIntent = ServiceManager.getIntent(0);
            context.bindService(scannerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            UserStatAction.reportException(e, null, null);
        }
    }

    private void unbindCleanService() {
        if (bound) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * Ignored while a run is active, and returns true whether or not a new run began. Message 1 is
     * removed by both onScanFinished and finishClean, so it reaches CleanMessageHandler only if
     * the scan has not finished within 10000 ms.
     */
    public final boolean startClean(boolean appmanOrClean) {
        if (!cleaning) {
            progress = 0;
            cleaning = true;
            cleanFinished = false;
            handler.sendDelayed(1, 10000L);
            if (!bound) {
                bindCleanService();
            }
            new CleanScanTask(this, appmanOrClean).execute();
        }
        return true;
    }

    /**
     * An empty path list skips CleanTask and ends the run at once with a cleaned size of 0.
     */
    private void scanGarbageFiles() {
        cleaning = true;
        if (cleanResult.paths.size() > 0) {
            new CleanTask(this).execute(new Void[0]);
        } else {
            finishClean(0);
        }
    }

    final void onScanFinished(boolean zero_scan_result) {
        cleanFinished = true;
        handler.removeMessages(1);
        if (cleanListener != null) {
            cleanListener.onScanFinished(zero_scan_result, cleanResult.junkFileSize);
        }
        new StringBuilder("软件缓存总大小:").append(cleanResult.cacheSize);
        new StringBuilder("卸载残余总大小:").append(cleanResult.uninstallSize);
        new StringBuilder("垃圾文件总大小:").append(cleanResult.junkFileSize);
        new StringBuilder("多余APK总大小:").append(cleanResult.redundantApkSize);
        // When zero_scan_result is true, no clean task runs, and the junk size is stored as the
        // cleaned size that getCleanedSize reports.
        if (!zero_scan_result) {
            scanGarbageFiles();
        } else {
            cleanResult.cleanedSize = cleanResult.junkFileSize;
        }
    }

    public final long getCleanedSize() {
        // Returns 0 when there is no result or the cleaned size is not positive, so callers never
        // see a negative size.
        return cleanResult != null && cleanResult.cleanedSize > 0 ? cleanResult.cleanedSize : 0;
    }

    /**
     * Clears both pending handler messages before notifying the listener. Only then does it drop
     * the cleaning flag, so startClean accepts a new run.
     */
    final void finishClean(long cleaned_size) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (cleanListener != null) {
            cleanListener.onCleanFinished(cleaned_size);
        }
        cleaning = false;
    }

    public final void setCleanListener(CleanListener cleaner) {
        new StringBuilder("setCleanListener listener=").append(cleaner.hashCode());
        this.cleanListener = cleaner;
    }

    private void clearListener() {
        cleanListener = null;
    }
}
