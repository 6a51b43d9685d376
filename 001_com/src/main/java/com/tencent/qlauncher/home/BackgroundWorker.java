/*
 * Runs launcher housekeeping jobs on a background thread. Callers build an explicit intent whose
 * action names the job and whose extras carry a delay and any job data. Each start request is then
 * posted, with that delay, as a message that holds the intent and start id to a handler on a
 * thread created in onCreate. handleIntent maps an action to its job, and a null intent or unknown
 * action does nothing. Theme bitmap flush requests are collapsed so that only the latest pending
 * one runs.
 */
package com.tencent.qlauncher.home;

import android.app.Service;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.theme.icon.ThemeIconManager;
import com.tencent.qlauncher.utils.CleanRunner;
import com.tencent.qlauncher.utils.SafeIntentExtras;

public class BackgroundWorker extends Service {
    /**
     * Posts the job with a delay of 0 and copies the bundle's entries into the intent extras.
     */
    public static void start(Context ctx, String action, Bundle data) {
        startWorker(ctx, action, 0, data);
    }

    /**
     * Posts a job with no extra data after delayTime milliseconds, counted from when the service
     * receives the request.
     */
    public static void start(Context ctx, String action, long delayTime) {
        startWorker(ctx, action, delayTime, null);
    }

    private static void startWorker(Context ctx, String action, long delayTime,
            Bundle data) {
        Intent intent = createIntent(ctx, action, delayTime, data);
        ctx.startService(intent);
    }

    /**
     * Only builds the intent and starts nothing. The delay is always added as a long extra after
     * the bundle, so a bundle entry under the same key is overwritten.
     */
    public static Intent createIntent(Context ctx, String action, long delayTime,
            Bundle data) {
        Intent intent = new Intent(ctx, BackgroundWorker.class);
        intent.setPackage(AppConstants.PACKAGE_NAME);
        intent.setAction(action);
        if (data != null) {
            intent.putExtras(data);
        }
        intent.putExtra(EXTRA_DELAY_TIME, delayTime);
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The looper must exist before any start request arrives, because onStart posts every job
        // to this handler. With one thread, jobs run one at a time.
        HandlerThread thread = new HandlerThread("BackgroundWorkerService");
        thread.start();
        mLooper = thread.getLooper();
        mHandler = new WorkerHandler(this, mLooper);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            // A missing delay extra means the job runs as soon as the background thread is free.
            long delayTime = SafeIntentExtras.getLongExtraSafe(intent, EXTRA_DELAY_TIME, 0);
            Message msg = mHandler.obtainMessage();
            msg.arg1 = startId;

            msg.obj = intent;

            // a new flush request replaces any pending one
            if (WORK_FLUSH_THEME_BITMAP.equals(intent.getAction())) {
                // Only flush messages get this code; other jobs keep the default 0, so
                // removeMessages(17) drops only pending flushes. Example: a flush with a 500 ms
                // delay followed 200 ms later by another loses the first, so one flush runs 500 ms
                // after the second.
                msg.what = 17;
                mHandler.removeMessages(17);
            }

            mHandler.sendMessageDelayed(msg, delayTime);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // Returns START_NOT_STICKY unless mRedeliver is set, in which case the system redelivers
        // the last intent after the service is killed.
        return mRedeliver ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Quitting the looper ends the background thread, and messages still queued, delayed ones
        // included, are not run.
        mLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Picks the job by comparing the action with each work constant in turn.
     */
    final void handleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (WORK_FLUSH_THEME_BITMAP.equals(action)) {
                flushThemeBitmap();
            } else if (WORK_GET_QUALITY_APPS.equals(action)) {
                // nothing to do for this action
            } else if (WORK_DELETE_APP_WIDGET_ID.equals(action)) {
                deleteAppWidgetId(intent);
            } else if (WORK_KILL_MAIN_PROCESS.equals(action)) {
                killMainProcess();
            } else if (WORK_DELETE_OLD_THEME_ICON.equals(action)) {
                LauncherApp.getInstance().getThemeIconManager().clearThemeFiles();
            } else if (WORK_SET_DEFAULT.equals(action)) {
                setDefault();
            } else if (WORK_START_CLEAN.equals(action)) {
                startClean();
            }
        }
    }

    private static final String EXTRA_DELAY_TIME = "extra_delay_time";

    private static final String WORK_FLUSH_THEME_BITMAP = "work_flush_theme_bitmap";
    private static final String WORK_GET_QUALITY_APPS = "work_get_quality_apps";
    private static final String WORK_DELETE_APP_WIDGET_ID = "work_delete_app_widget_id";
    private static final String WORK_KILL_MAIN_PROCESS = "work_kill_main_process";
    private static final String WORK_DELETE_OLD_THEME_ICON = "work_delete_old_theme_icon";
    private static final String WORK_SET_DEFAULT = "work_set_default";
    private static final String WORK_START_CLEAN = "work_start_clean";

    /**
     * Collapses the status bar first, then starts the default-launcher flow tagged with
     * GUIDE_FROM_NOTIFY_SET_DEFAULT.
     */
    private static void setDefault() {
        LauncherApp app = LauncherApp.getInstance();
        StatusBarHelper.collapseStatusBar(app);
        ResolveUtil.setDefaultLauncher(ResolveGuide.GUIDE_FROM_NOTIFY_SET_DEFAULT, true);
    }

    /**
     * Collapses the status bar, then runs a clean task that reports to a listener built from this
     * service and the app.
     */
    private void startClean() {
        LauncherApp app = LauncherApp.getInstance();
        StatusBarHelper.collapseStatusBar(app);
        CleanRunner task = new CleanRunner();
        task.executeWithCallback(new BackgroundProgressListener(this, app));
    }

    private static void flushThemeBitmap() {
        // A null manager skips the flush, and any exception is printed and swallowed so the worker
        // thread keeps running.
        try {
            ThemeIconManager themeIconManager = LauncherApp.getInstance().getThemeIconManager();
            if (themeIconManager != null) {
                themeIconManager.flushBitmapCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void deleteAppWidgetId(Intent intent) {
        // -1 stands for a missing extra, and in that case nothing is deleted.
        int appWidgetId = SafeIntentExtras.getIntExtraSafe(intent,
                        AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        if (appWidgetId != -1) {
            // This host object with id 1024 is made only to release the widget id and is not
            // started or kept.
            AppWidgetHost host = new AppWidgetHost(this, 1024);
            host.deleteAppWidgetId(appWidgetId);
        }
    }

    private static void killMainProcess() {
        // Kills the process this service runs in, which also ends every job still queued.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Set once in onCreate; onStart and onDestroy rely on both being non-null.
     */
    private volatile Looper mLooper;
    private volatile WorkerHandler mHandler;
    private boolean mRedeliver;
}
