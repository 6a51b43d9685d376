/*
 * Central entry point for usage statistics and crash reporting within a process. Static record
 * methods queue stat tasks on a main-looper Handler, wrapped in PostedRunnable, and the tasks
 * write rows through a content provider or QCommonDbHelper. The singleton is created by start and
 * cleared by shutdown, and record calls made while it is null are dropped. Several methods start
 * QubeStatService with an extres_stat_action code from 0 to 4 telling it what to do. The same
 * object serves as the CrashHandleListener that supplies crash extra messages.
 */
package com.tencent.tms.engine.statistics;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.feedback.anr.ANRReport;
import com.tencent.feedback.eup.CrashHandleListener;
import com.tencent.feedback.eup.CrashReport;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.remote.util.RemoteEnv;

public class UserStatAction implements CrashHandleListener {
    /**
     * Volatile, so the unlocked null check in createInstance and the posted tasks see a fully
     * published instance.
     */
    static volatile UserStatAction instance;
    /**
     * Main-looper handler created lazily by postToMain or scheduleDelayedReport and cleared by
     * shutdown.
     */
    private static Handler handler;
    private static final String tcmServiceProcess = RemoteEnv.getPackageName() + ":tcm_service";
    /**
     * Cached id from UserStatManager.getQimei; a null or empty value makes getQimei try to fetch
     * it again.
     */
    private static String qimei;
    private static final String[] countProjection;
    /**
     * Last value computed by checkNetworkType, shared with the connectivity receiver and
     * overwritten by several methods.
     */
    static int networkType;
    /**
     * Row count in the type 0 table at which reportStartup uploads before the time limit has
     * passed.
     */
    private static int countThreshold;
    /**
     * Cleared only once the delayed first report message has been sent, so that message is
     * scheduled at most once while the class stays loaded.
     */
    private static boolean firstLaunchPending;
    /**
     * -1 means the version code has not been read yet; isVersionSupported fills it in.
     */
    private static int cachedVersionCode;
    private static boolean launcherDetected;
    private Context appContext;
    private StatExtraMessages extraMessages;
    /**
     * Set once the crash user id has been handed to CrashReport; nothing resets it, not even
     * shutdown.
     */
    private static boolean userIdSet;
    private ConnectivityManager connectivityManager;
    BroadcastReceiver connectivityReceiver;
    static Handler.Callback messageCallback;

    static {
        countProjection = new String[]{"count(*)"};
        networkType = 0;
        countThreshold = 1000;
        firstLaunchPending = true;
        cachedVersionCode = -1;
        launcherDetected = false;
        messageCallback = new StatHandlerCallback();
    }

    /**
     * The receiver is built before registerConnectivityReceiver needs it. appContext and
     * connectivityManager are set before checkNetworkType reads the initial network type.
     */
    private UserStatAction(Context context) {
        connectivityReceiver = new UserStatAction$7(this);
        appContext = context;
        connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        networkType = checkNetworkType(context);
        registerConnectivityReceiver();
    }

    public static void start(Context context) {
        createInstance(context, true);
    }

    /**
     * Double-checked creation: only the first caller builds the instance and initialises crash
     * reporting, and later calls do nothing.
     */
    private static void createInstance(Context context, boolean enable) {
        if (instance == null) {
            synchronized (UserStatAction.class) {
                if (instance == null) {
                    instance = new UserStatAction(context);
                    instance.initCrashReport(context, true);
                }
            }
        }
    }

    /**
     * Registers this object as the crash listener, turns reporting on with setLogAble(false,
     * false), caps uploads over mobile data at 3, and starts the ANR monitor.
     */
    private void initCrashReport(Context context, boolean enable) {
        CrashReport.initCrashReport(context, this, null, true, null);
        CrashReport.setCrashReportAble(true);
        CrashReport.setLogAble(false, false);
        CrashReport.getCrashRuntimeStrategy().setMaxUploadNum_GPRS(3);
        ANRReport.startANRMonitor(context);
    }

    /**
     * Returns the cached id, fetching it from UserStatManager when empty. A fetch failure starts
     * QubeStatService with action 2 and reports the exception. When no id is available it returns
     * DeviceUtils.getDeviceId without caching it. With no instance it calls start first, so later
     * calls can fetch. With no instance and a null context it returns the empty cached value.
     */
    public static String getQimei(Context context) {
        if (TextUtils.isEmpty(qimei)) {
            if (instance != null) {
                try {
                    qimei = UserStatManager.getQimei(context);
                } catch (Exception e) {
                    qimei = null;
                    reportError(context);
                    reportException(e, "get QIMEI Crash", null);
                }
                if (TextUtils.isEmpty(qimei)) {
                    return DeviceUtils.getDeviceId(context);
                }
            } else if (context != null) {
                start(context);
                return DeviceUtils.getDeviceId(context);
            }
        }
        return qimei;
    }

    /**
     * Under the class lock, turns off crash and ANR reporting and drops the instance, handler and
     * cached id. Record calls then do nothing until start runs again.
     */
    public static void shutdown() {
        synchronized (UserStatAction.class) {
            CrashReport.setCrashReportAble(false);
            ANRReport.stopANRMonitor();
            qimei = null;
            handler = null;
            instance = null;
            qimei = null;
        }
    }

    /**
     * State records go through recordWithType, which queues a StateStatTask saved under type 0.
     */
    public static boolean recordState(String key, String value) {
        return recordWithType(key, value, null, "sDataTypeState");
    }

    /**
     * Stored through StateStatTask under type 0 with data type sDataTypeFlow. Unlike recordValue,
     * it never triggers the wifi upload check.
     */
    public static boolean recordFlow(String key, String value) {
        return recordWithType(key, value, null, "sDataTypeFlow");
    }

    public static boolean recordValue(String key, String value) {
        return recordBasic(key, value, null);
    }

    /**
     * Sets the crash user id if still pending, then queues a FlowStatTask. Returns true even when
     * there is no instance and nothing is queued.
     */
    private static boolean recordBasic(String key, String value, String moduleVersion) {
        if (instance != null) {
            instance.setUserIdFromQimei();
            postToMain(new FlowStatTask(key, value, null));
        }
        return true;
    }

    /**
     * Queues a StateStatTask carrying the given data type and returns false in every case.
     */
    private static boolean recordWithType(String key, String value, String moduleVersion, String dataType) {
        if (instance != null) {
            instance.setUserIdFromQimei();
            postToMain(new StateStatTask(key, value, dataType, null));
        }
        return false;
    }

    /**
     * Counts are stored as strings: recordCount stores "1" and recordCountValue stores the decimal
     * count.
     */
    public static boolean recordCount(String key) {
        return recordWithType(key, "1", null, "sDataTypeCount");
    }

    public static boolean recordCountValue(String key, int count) {
        return recordWithType(key, String.valueOf(count), null, "sDataTypeCount");
    }

    /**
     * Sends action 0 to QubeStatService; a failure to start the service is swallowed.
     */
    public static void startStatService(Context context) {
        if (instance != null) {
            instance.setUserIdFromQimei();
        }
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            intent.putExtra("extres_stat_action", 0);
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Gives CrashReport the id at most once. An empty id or one containing '-' is not used, so the
     * attempt repeats on each later record until a suitable id is returned.
     */
    private void setUserIdFromQimei() {
        if (appContext != null && !userIdSet) {
            String id = getQimei(appContext);
            if (!TextUtils.isEmpty(id) && !id.contains("-")) {
                userIdSet = true;
                CrashReport.setUserId(appContext, id);
            }
        }
    }

    /**
     * Reports the throwable wrapped in a RuntimeException with the fixed message
     * "CatchedExcetpion", attributed to a new, unstarted Thread object.
     */
    public static void reportException(Throwable throwable, String message, byte[] extraData) {
        CrashReport.handleCatchException(new Thread(), wrapException(throwable), message, null);
    }

    private static RuntimeException wrapException(Throwable throwable) {
        return new RuntimeException("CatchedExcetpion", throwable);
    }

    /**
     * Re-reads the current type from appContext rather than returning the cached networkType.
     */
    public final int getNetworkType() {
        return checkNetworkType(appContext);
    }

    // 2 = wifi connected, 1 = mobile connected, 0 = none
    private int checkNetworkType(Context context) {
        // A null context yields 0 without touching the connectivity manager.
        int type = 0;
        if (context != null) {
            NetworkInfo wifiInfo = getActiveNetworkInfo();
            if (wifiInfo != null && wifiInfo.isConnected()) {
                type = 2;
            } else {
                // This line assumes connectivityManager was set by the wifi lookup above.
                NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                if (mobileInfo != null && mobileInfo.isConnected()) {
                    type = 1;
                }
            }
        }
        return type;
    }

    /**
     * Fetches the connectivity manager from appContext if it is not held yet, then the wifi
     * NetworkInfo. An exception from the lookup yields null, which checkNetworkType treats as wifi
     * not connected.
     */
    private NetworkInfo getActiveNetworkInfo() {
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
        }
        NetworkInfo info = null;
        try {
            info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * Saves the row under type 1, refreshes the shared networkType, and sends action 4 to
     * QubeStatService when wifi is connected.
     */
    final void recordAndNotify(String key, String value, String dataType, String moduleVersion, int type) {
        saveStat(key, value, dataType, moduleVersion, 1);
        networkType = checkNetworkType(appContext);
        if (networkType == 2) {
            startUploadService();
        }
    }

    private void startUploadService() {
        try {
            Intent intent = new Intent();
            intent.setClassName(appContext, "com.tencent.tms.engine.statistics.QubeStatService");
            intent.putExtra("extres_stat_action", 4);
            appContext.startService(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized on the instance, so concurrent tasks insert one row at a time. Writes through
     * the content resolver when isVersionSupported is true, otherwise directly into
     * QCommonDbHelper. Any failure drops the row silently, and with no appContext nothing is
     * saved.
     */
    final synchronized void saveStat(String key, String value, String dataType, String moduleVersion, int type) {
        if (appContext != null) {
            try {
                ContentValues values = new ContentValues();
                values.put("stat_key", key);
                values.put("stat_value", value);
                values.put("stat_data_type", dataType);
                values.put("stat_value", value);
                values.put("stat_module_version", moduleVersion);
                if (isVersionSupported(appContext)) {
                    appContext.getContentResolver().insert(QCommonDbHelper.getUriForType(type), values);
                } else {
                    QCommonDbHelper.getInstance(appContext).insert(QCommonDbHelper.getUriForType(type), values);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each task is wrapped in PostedRunnable, so the main thread only hands it on to a
     * BackgroundRunTask rather than doing the database work itself.
     */
    private static void postToMain(Runnable runnable) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper(), messageCallback);
        }
        handler.post(new PostedRunnable(runnable));
    }

    /**
     * Queues a SetReportOpenTask with true, then turns crash reporting and the ANR monitor on
     * directly.
     */
    public static void startMonitoring(Context context, boolean enable) {
        initAsync(context, true);
        CrashReport.setCrashReportAble(true);
        ANRReport.startANRMonitor(context);
    }

    private static void initAsync(Context context, boolean enable) {
        postToMain(new SetReportOpenTask(context, true));
    }

    /**
     * Acts only when the saved flag actually changes; a running QubeStatService is then sent
     * action 3.
     */
    static void setEnabled(Context context, boolean enable) {
        if (UserStatManager.isReportOpen(context) != enable) {
            UserStatManager.setReportOpen(context, enable);
            if (DeviceUtils.isServiceRunning(context, QubeStatService.class.getName())) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                    intent.putExtra("extres_stat_action", 3);
                    context.startService(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Queues a ReportFlagTask for the context on the main handler.
     */
    public static void reportAsync(Context context) {
        postToMain(new ReportFlagTask(context));
    }

    /**
     * Schedules the one-time delayed first report, then starts QubeStatService with action 1 when
     * at least four hours have passed since the stored report time or the type 0 table holds at
     * least countThreshold rows. The first call only stores the report time, so only the row count
     * can trigger an upload then.
     */
    static void reportStartup(Context context) {
        boolean expired = false;
        scheduleDelayedReport(context);
        // networkType is refreshed only when an instance exists; without one, the wifi check is
        // skipped and the time and count checks run anyway.
        if (instance == null || (networkType = instance.checkNetworkType(context)) == 2) {
            long reportTime = UserStatManager.getReportTime(context);
            if (reportTime == 0L) {
                UserStatManager.saveReportTime(context);
            } else {
                // upload at the latest four hours after the last report
                expired = System.currentTimeMillis() - reportTime >= 14400000L;
            }
            // Example: a report 5 hours ago gives 18,000,000 ms, which is at least 14,400,000, so
            // the service starts whatever the row count is.
            if (expired || hasEnoughRecords(context)) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                    intent.putExtra("extres_stat_action", 1);
                    context.startService(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Sends message 101 carrying the context to the main handler, 120,000 ms (two minutes) later.
     * The flag is cleared only after sending, so until then each call asks isFirstReport again.
     */
    private static void scheduleDelayedReport(Context context) {
        try {
            if (firstLaunchPending && UserStatManager.isFirstReport(context)) {
                Message message = new Message();
                message.what = 101;
                message.obj = context;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper(), messageCallback);
                }
                handler.sendMessageDelayed(message, 120000L);
                firstLaunchPending = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Sends action 1 whenever some network is available, with none of the wifi, time or row-count
     * checks of reportStartup.
     */
    static void reportLaunch(Context context) {
        try {
            if (RemoteEnv.isNetworkAvailable(context)) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
                intent.putExtra("extres_stat_action", 1);
                context.startService(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Acts only on a transition into wifi. Example: cached type 1 and now wifi sets networkType to
     * 2 and sends action 4; a later call sees 2 and returns without re-reading. With no instance
     * nothing happens.
     */
    public static void refreshNetworkType() {
        if (networkType != 2 && instance != null && (networkType = instance.getNetworkType()) == 2) {
            instance.startUploadService();
        }
    }

    /**
     * Runs count(*) on the type 0 table. A null cursor, an empty result or an exception counts as
     * not enough, and an obtained cursor is closed in every case.
     */
    private static synchronized boolean hasEnoughRecords(Context context) {
        Cursor cursor = UserStatManager.queryDb(context, QCommonDbHelper.getUriForType(0), countProjection, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.moveToNext() && cursor.getInt(0) >= countThreshold;
        } catch (Exception e) {
            reportException(e, "checkTotalCount Exception", null);
            return false;
        } finally {
            cursor.close();
        }
    }

    /**
     * Sends action 2 to QubeStatService; start failures are swallowed.
     */
    private static void reportError(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClassName(context, "com.tencent.tms.engine.statistics.QubeStatService");
            intent.putExtra("extres_stat_action", 2);
            context.startService(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public byte[] getCrashExtraData(boolean isNativeCrash, String crashType, String crashAddress, String crashStack,
            int nativeSiCode, long crashTime) {
        byte[] data = new byte[10010];
        for (int i = 0; i < 10000; i++) {
            data[i] = (byte) i;
        }
        return data;
    }

    /**
     * Creates StatExtraMessages lazily under the class lock and builds the text outside it. Any
     * exception yields an empty string.
     */
    @Override
    public String getCrashExtraMessage(boolean isNativeCrash, String crashType, String crashAddress, String crashStack,
            int nativeSiCode, long crashTime) {
        String message = "";
        try {
            synchronized (UserStatAction.class) {
                if (extraMessages == null) {
                    extraMessages = new StatExtraMessages();
                }
            }
            message = extraMessages.buildExtraMessage(appContext);
        } catch (Exception e) {
        }
        return message;
    }

    @Override
    public void onCrashHandleStart(boolean isNativeCrash) {
    }

    @Override
    public boolean onCrashHandleEnd(boolean isNativeCrash) {
        return true;
    }

    @Override
    public boolean onCrashSaving(boolean isNativeCrash, String crashType, String crashAddress,
                                 String crashStack, int nativeSiCode, long crashTime, String userId, String deviceId, String crashUuid) {
        return true;
    }

    /**
     * Decides whether saveStat uses the content resolver. Under the class lock it probes once for
     * the launcher class; only if that class is absent does it read this package's versionCode,
     * and both results stay cached. The launcher present gives true; otherwise the result is true
     * only for versionCode at least 64160708, e.g. 64160707 gives false. A read failure returns
     * false and leaves the cache at -1, so the next call probes again.
     */
    public static boolean isVersionSupported(Context context) {
        int versionCode;
        try {
            synchronized (UserStatAction.class) {
                if (cachedVersionCode == -1 && !launcherDetected && !(launcherDetected = detectLauncher(context))) {
                    cachedVersionCode = PackageManagerUtils.getPackageInfo(context, context.getPackageName(), 0).versionCode;
                }
            }
            if (launcherDetected) {
                return true;
            }
            versionCode = cachedVersionCode;
        } catch (Exception e) {
            return false;
        }
        return versionCode >= 64160708;
    }

    /**
     * True when the context's class loader can load the class named below; any loading failure
     * gives false.
     */
    private static boolean detectLauncher(Context context) {
        Class launcherClass = null;
        try {
            launcherClass = context.getClassLoader().loadClass("com.tencent.qlauncher.home.LauncherManagerRefined");
        } catch (Exception e) {
        }
        return launcherClass != null;
    }

    /**
     * Only the process named by the package name plus ":tcm_service" listens for
     * CONNECTIVITY_CHANGE. In every other process networkType changes only when a method re-reads
     * it.
     */
    private void registerConnectivityReceiver() {
        try {
            String processName = RemoteEnv.getProcessName();
            if (tcmServiceProcess.equals(processName)) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                appContext.registerReceiver(connectivityReceiver, filter);
            }
        } catch (Exception e) {
        }
    }
}
