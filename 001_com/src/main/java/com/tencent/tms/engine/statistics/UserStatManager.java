/*
 * Reads stat records from two database tables, module 0 and module 1, and sends each through
 * UserAction. Records that were handed over are deleted, and the process ends once nothing is left
 * to do. Intents passed to handleIntent drive the inForeground flag and a three-value reportState.
 * Report work is posted to a lazily created HandlerThread, which only starts it as a background
 * task. Timers for the exit check, the qimei fetch and repeated module-one runs go through
 * messageHandler on the main looper. Records are sent only while the report preference is open and
 * wifi is connected, and init must run before anything that uses context.
 */
package com.tencent.tms.engine.statistics;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.beacon.event.UserAction;
import com.tencent.beacon.upload.UploadHandleListener;
import com.tencent.tms.db.QCommonDbHelper;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UserStatManager {
    /**
     * Created lazily by getInstance under the class lock, the same lock onExit takes.
     */
    private static UserStatManager instance;

    /**
     * Stays null until init; init acts only while it is null, so later init calls are ignored.
     */
    Context context;
    private ConnectivityManager connectivityManager;
    /**
     * The thread and handler are created together by postTask and dropped by onExit, after which
     * the next postTask builds new ones.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Refreshed from the report preference before each report run and in refreshUploadMode; it
     * starts as true.
     */
    private boolean uploadEnabled = true;
    /**
     * Reflects wifi only, as read by updateNetworkState.
     */
    private boolean networkConnected = false;
    /**
     * Set by the foreground action and cleared at the end of reportModuleZero; while it is true
     * the process never exits.
     */
    boolean inForeground = false;
    /**
     * False only while a qimei fetch is pending; the exit check waits for it.
     */
    boolean qimeiReady = true;

    /**
     * Each accepted upload action moves this one step from MODULE_ZERO towards ONE_PROCESSING, and
     * each finished module-one run moves it one step back. At ONE_PROCESSING further upload
     * actions are ignored. Example: two upload actions in a row give 111, then 112, then 113.
     */
    int reportState = STATE_MODULE_ZERO;
    /**
     * Package-visible because StatMessageHandler and UploadEndListener compare reportState against
     * it.
     */
    static final int STATE_MODULE_ZERO = 111;
    private static final int STATE_MODULE_ZERO_PROCESSING = 112;
    private static final int STATE_MODULE_ONE_PROCESSING = 113;

    /**
     * What codes are handled by StatMessageHandler; scheduleExitCheck and requestReport remove
     * pending copies before sending, so each is queued at most once.
     */
    static final int MSG_EXIT_CHECK = 101;
    static final int MSG_QIMEI_FETCH = 102;
    static final int MSG_REPORT_MODULE_ONE = 103;

    /**
     * Every preference helper below opens this file with MODE_MULTI_PROCESS, so values written by
     * another process are read again.
     */
    private static final String PREF_REPORT = "common_pref";
    private static final String REPORT_QIMEI = "qimei";
    private static final String REPORT_TIME = "report_time";
    private static final String REPORT_OPEN_OR_CLOSE = "report_open_or_close";
    private static final String REPORT_IS_FIRST = "report_is_first";

    /**
     * Given to UserAction in init, so the exit check is re-armed after each upload.
     */
    UploadHandleListener uploadListener = new UploadEndListener(this);

    /**
     * Registered for connectivity-change broadcasts in init and unregistered in onExit.
     */
    BroadcastReceiver connectivityReceiver = new UserStatActionManager$4(this);
    /**
     * Bound to the main looper, so timer messages and requested module-one runs are handled on the
     * main thread.
     */
    Handler messageHandler = new StatMessageHandler(this, Looper.getMainLooper());

    public static UserStatManager getInstance() {
        synchronized (UserStatManager.class) {
            if (instance == null)
                instance = new UserStatManager();
            return instance;
        }
    }

    /**
     * The order matters: UserAction is initialised before initialize sets the app key and channel,
     * and the receiver is registered last.
     */
    public final void init(Context context) {
        if (this.context == null) {
            inForeground = false;
            this.context = context;
            UserAction.initUserAction(this.context, true, 0L, uploadListener);
            UserAction.setLogAble(false, false);
            connectivityManager = (ConnectivityManager)this.context.getSystemService("connectivity");
            initialize();
            registerConnectivityReceiver();
        }
    }

    /**
     * Reads wifi state before any report. The qimei check is posted through postTask, which
     * creates the worker thread.
     */
    private void initialize() {
        updateNetworkState();
        setAppKey();
        setChannelId();
        scheduleQimeiCheck();
    }

    private void scheduleQimeiCheck() {
        postTask(new QimeiCheckTask(this));
    }

    /**
     * Registration failures are swallowed.
     */
    private void registerConnectivityReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(connectivityReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            context.unregisterReceiver(connectivityReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Clears the handler and thread references so a later postTask starts a fresh thread. A
     * failure in onAppExited is passed to UserStatAction.reportException instead of being thrown.
     */
    public final void onExit() {
        synchronized (UserStatManager.class) {
            handler = null;
            handlerThread = null;
            unregisterConnectivityReceiver();
            try {
                UserAction.onAppExited();
                return;
            } catch (Exception e) {
                UserStatAction.reportException(e, e.getMessage(), null);
                return;
            }
        }
    }

    final void fetchQimei() {
        postTask(new QimeiFetchTask(this));
    }

    /**
     * Without an intent, or with an unknown action (the extra defaults to -1), this only re-arms
     * the exit check when idle. Action 1 enters foreground, 3 reloads the upload mode, and 4
     * starts a module-one upload unless two are already pending.
     */
    public final void handleIntent(Intent intent) {
        if(intent == null) {
            if(!inForeground && reportState == STATE_MODULE_ZERO)
                scheduleExitCheck();
            return;
        }

        int action = intent.getIntExtra("extres_stat_action", -1);
        switch(action) {
            case 1:
                if(!inForeground)
                    onForeground();
                break;
            case 3:
                refreshUploadMode();
                if(!inForeground && reportState == STATE_MODULE_ZERO)
                    scheduleExitCheck();
                break;
            case 4:
                if(reportState != STATE_MODULE_ONE_PROCESSING)
                    handleUploadAction();
                break;
            default:
                if(!inForeground && reportState == STATE_MODULE_ZERO)
                    scheduleExitCheck();
                break;
        }
    }

    /**
     * Removing the pending check first keeps a single check and moves its deadline to 10 seconds
     * from now. Example: calls at 0 s and 4 s give one check at 14 s.
     */
    final void scheduleExitCheck() {
        messageHandler.removeMessages(MSG_EXIT_CHECK);
        messageHandler.sendEmptyMessageDelayed(MSG_EXIT_CHECK, 10000L);
    }

    /**
     * Same de-duplication as the exit check, but the message is sent without delay.
     */
    private void requestReport() {
        messageHandler.removeMessages(MSG_REPORT_MODULE_ONE);
        messageHandler.sendEmptyMessage(MSG_REPORT_MODULE_ONE);
    }

    final void updateNetworkState() {
        networkConnected = isNetworkConnected();
    }

    /**
     * Cancels any pending exit, then posts the module-zero report only when upload is enabled and
     * wifi is connected.
     */
    private void onForeground() {
        inForeground = true;
        messageHandler.removeMessages(MSG_EXIT_CHECK);
        if(uploadEnabled && networkConnected)
            postTask(new ReportModuleZeroTask(this));
        else if(!inForeground && reportState == STATE_MODULE_ZERO)
            scheduleExitCheck();
    }

    /**
     * The state is advanced before the check so that the revert in the else branch keeps advance
     * and revert paired. Without upload or wifi, nothing is posted and the exit check may be
     * re-armed at once.
     */
    private void handleUploadAction() {
        advanceState();
        messageHandler.removeMessages(MSG_EXIT_CHECK);
        if(uploadEnabled && networkConnected)
            postTask(new ReportModuleOneTask(this));
        else {
            revertState();
            if(!inForeground && reportState == STATE_MODULE_ZERO)
                scheduleExitCheck();
        }
    }

    /**
     * ONE_PROCESSING is left unchanged.
     */
    private void advanceState() {
        switch(reportState) {
            case STATE_MODULE_ZERO: // '\u006F'
                reportState = STATE_MODULE_ZERO_PROCESSING; // '\u0070'
                break;
            case STATE_MODULE_ZERO_PROCESSING: // '\u0070'
                reportState = STATE_MODULE_ONE_PROCESSING; // '\u0071'
                break;
        }
    }

    /**
     * MODULE_ZERO is left unchanged.
     */
    private void revertState() {
        switch(reportState) {
            case STATE_MODULE_ZERO_PROCESSING: // '\u0070'
                reportState = STATE_MODULE_ZERO; // '\u006F'
                break;
            case STATE_MODULE_ONE_PROCESSING: // '\u0071'
                reportState = STATE_MODULE_ZERO_PROCESSING; // '\u0070'
                break;
        }
    }

    /**
     * Reads module-1 rows in ascending id order. It is synchronized on the instance with
     * reportModuleZero and deleteRecords, so runs never overlap.
     */
    final synchronized void reportModuleOne() {
        Uri uri = QCommonDbHelper.getUriForType(1);
        String projection[] = new String[5];
        projection[0] = "id";
        projection[1] = "stat_key";
        projection[2] = "stat_value";
        projection[3] = "stat_module_version";
        projection[4] = "stat_data_type";
        String orderBy = "id ASC";
        Cursor cursor = queryDb(context, uri, projection, null, null, orderBy);
        // Re-read here so reportEvent uses the current preference.
        uploadEnabled = isReportOpen(context);
        // True only when the query returned null; in that case the preference updates and deletion
        // below are skipped.
        boolean cursorClosed = cursor == null;
        ArrayList<Integer> ids = null;
        if(cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do {
                        // With upload off or no wifi, jumping to the last row ends the loop after
                        // one pass in which reportEvent returns false. Example: 20 rows with no
                        // wifi give one pass, no ids, and nothing deleted.
                        if(!uploadEnabled || !networkConnected)
                            cursor.moveToLast();
                        // Created at the first row, so an empty table leaves it null and
                        // deleteRecords returns at once.
                        if(ids == null)
                            ids = new ArrayList<Integer>();
                        int idIndex = cursor.getColumnIndex("id");
                        int keyIndex = cursor.getColumnIndex("stat_key");
                        int valueIndex = cursor.getColumnIndex("stat_value");
                        // Stays 0 when getColumnIndexOrThrow throws because the column is missing.
                        int versionIndex = 0;
                        try {
                            versionIndex = cursor.getColumnIndexOrThrow("stat_module_version");
                        } catch (Exception e) {
                            // ignore
                        }
                        int dataTypeIndex = cursor.getColumnIndex("stat_data_type");
                        int id = cursor.getInt(idIndex);
                        String key = cursor.getString(keyIndex);
                        String value = cursor.getString(valueIndex);
                        String dataType = cursor.getString(dataTypeIndex);
                        // Without a version column the version is reported as "0"
                        String version = versionIndex == 0 ? "0" : cursor.getString(versionIndex);

                        // Only rows that reportEvent accepted are queued for deletion.
                        if(reportEvent(key, value, dataType, version)) {
                            ids.add(id);
                        }
                    } while(cursor.moveToNext());
                }
            } catch(Exception e) {
                // ignore
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }
        // Reached even when the loop threw, so rows sent before the exception are still deleted.
        // The first-report flag is cleared and the time saved whenever a cursor came back, even if
        // nothing was sent.
        if(!cursorClosed) {
            clearFirstReport(context);
            saveReportTime(context);
            deleteRecords(1, ids);
        }
        // If the state is still ZERO_PROCESSING after stepping back, another upload action came in
        // during this run, so one more run is requested.
        revertState();
        if(reportState == STATE_MODULE_ZERO_PROCESSING)
            requestReport();
        if(!inForeground && reportState == STATE_MODULE_ZERO)
            scheduleExitCheck();
    }

    /**
     * Uses the ContentResolver when UserStatAction.isVersionSupported says so, and QCommonDbHelper
     * directly otherwise. The selection and selectionArgs parameters are not passed on; null goes
     * for both. Any exception yields a null cursor.
     */
    public static Cursor queryDb(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        try {
            if(UserStatAction.isVersionSupported(context)) {
                ContentResolver resolver = context.getContentResolver();
                Uri targetUri = uri;
                String projArr[] = projection;
                String selectionStr = null;
                String selectionArgArr[] = null;
                String sortStr = sortOrder;
                cursor = resolver.query(targetUri, projArr, selectionStr, selectionArgArr, sortStr);
            } else {
                QCommonDbHelper dbHelper = QCommonDbHelper.getInstance(context);
                Uri targetUri = uri;
                String projArr[] = projection;
                String selectionStr = null;
                String selectionArgArr[] = null;
                String sortStr = sortOrder;
                cursor = dbHelper.query(targetUri, projArr, selectionStr, selectionArgArr, sortStr);
            }
        } catch (Exception e) {
        }
        return cursor;
    }

    /**
     * Same flow as reportModuleOne, but for the module-0 table. It leaves reportState unchanged
     * and ends the foreground pass.
     */
    final synchronized void reportModuleZero() {
        Uri uri = QCommonDbHelper.getUriForType(0);
        String projection[] = new String[5];
        projection[0] = "id";
        projection[1] = "stat_key";
        projection[2] = "stat_value";
        projection[3] = "stat_module_version";
        projection[4] = "stat_data_type";
        String orderBy = "id ASC";
        Cursor cursor = queryDb(context, uri, projection, null, null, orderBy);
        uploadEnabled = isReportOpen(context);
        boolean cursorClosed = cursor == null;
        ArrayList<Integer> ids = null;
        if(cursor != null) {
            try {
                if(cursor.moveToFirst()) {
                    do {
                        if(!uploadEnabled || !networkConnected)
                            cursor.moveToLast();
                        if(ids == null)
                            ids = new ArrayList<Integer>();
                        int idIndex = cursor.getColumnIndex("id");
                        int keyIndex = cursor.getColumnIndex("stat_key");
                        int valueIndex = cursor.getColumnIndex("stat_value");
                        int versionIndex = cursor.getColumnIndex("stat_module_version");
                        int dataTypeIndex = cursor.getColumnIndex("stat_data_type");
                        int id = cursor.getInt(idIndex);
                        String key = cursor.getString(keyIndex);
                        String value = cursor.getString(valueIndex);
                        String version = cursor.getString(versionIndex);
                        String dataType = cursor.getString(dataTypeIndex);

                        if(reportEvent(key, value, dataType, version)) {
                            ids.add(id);
                        }
                    } while(cursor.moveToNext());
                }
            } catch(Exception e) {
                // ignore
            } finally {
                if(cursor != null)
                    cursor.close();
            }
        }
        if(!cursorClosed) {
            clearFirstReport(context);
            saveReportTime(context);
            deleteRecords(0, ids);
        }
        // Clearing this ends the foreground pass, so only reportState decides the exit check
        // below.
        inForeground = false;
        sendUploadBroadcast();
        if(reportState == STATE_MODULE_ZERO)
            scheduleExitCheck();
    }

    /**
     * Sends an UPLOAD action broadcast; failures are swallowed.
     */
    private void sendUploadBroadcast() {
        try {
            Intent intent = new Intent("com.tencent.qlauncher.action.UPLOAD");
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes one row per id with an "id =?" selection, choosing resolver or helper the same way
     * as queryDb. A failed delete is skipped so the remaining ids are still tried, and the list is
     * then emptied.
     */
    private synchronized void deleteRecords(int moduleId, ArrayList<Integer> ids) {
        if(ids == null)
            return;

        for(Iterator iterator = ids.iterator(); iterator.hasNext();) {
            int id = ((Integer)iterator.next()).intValue();
            try {
                if (UserStatAction.isVersionSupported(context)) {
                    context.getContentResolver().delete(QCommonDbHelper.getUriForType(moduleId), "id =? ", new String[] {
                            String.valueOf(id)
                    });
                } else {
                    QCommonDbHelper.getInstance(context).delete(QCommonDbHelper.getUriForType(moduleId), "id =? ", new String[] {
                            String.valueOf(id)
                    });
                }
            } catch (Exception e) {
            }
        }

        ids.clear();
    }

    /**
     * Builds the event map with data type and value, and adds the version only when it is
     * non-empty. It returns true once the event is handed to onUserAction, and false when upload
     * is off or wifi is down, so the record is kept.
     */
    private boolean reportEvent(String key, String value, String dataType, String version) {
        if(uploadEnabled && networkConnected) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("sDateType", dataType);
            map.put("sDataValue", value);
            if(!TextUtils.isEmpty(version))
                map.put("sMDataVersion", version);
            UserAction.onUserAction(key, true, -1L, -1L, map, true, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Creates the "qube_stat_report" thread on first use. The task is wrapped in a
     * PostRunnableTask, so the handler thread only starts a background task that runs it.
     */
    private void postTask(Runnable task) {
        if(handler == null) {
            handlerThread = new HandlerThread("qube_stat_report");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        handler.post(new PostRunnableTask(this, task));
    }

    /**
     * False when no wifi info is available or the lookup threw.
     */
    private boolean isNetworkConnected() {
        NetworkInfo info = getWifiNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Only wifi counts as connected.
     */
    private NetworkInfo getWifiNetworkInfo() {
        // Looked up again if it is still null.
        if(connectivityManager == null)
            connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        NetworkInfo info = null;
        try {
            info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
        }
        return info;
    }

    /**
     * The channel ID comes from RemoteEnv.getGuid. A null value is skipped, and exceptions are
     * swallowed.
     */
    private static void setChannelId() {
        try {
            String channelId = RemoteEnv.getGuid();
            if(channelId != null)
                UserAction.setChannelID(channelId);
        } catch (Exception e) {
        }
    }

    /**
     * The app key comes from RemoteEnv.getLanguageCode. An empty value is skipped, and exceptions
     * are only printed.
     */
    private void setAppKey() {
        try {
            String appKey = RemoteEnv.getLanguageCode();
            if(!TextUtils.isEmpty(appKey))
                UserAction.setAppKey(context, appKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the field and UserAction's upload mode in step with the stored preference.
     */
    private void refreshUploadMode() {
        uploadEnabled = isReportOpen(context);
        UserAction.setUploadMode(uploadEnabled);
    }

    /**
     * commit writes synchronously. The Honeycomb target matches MODE_MULTI_PROCESS, which needs
     * API level 11.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void saveQimei(String qimei) {
        context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).edit().putString(REPORT_QIMEI, qimei).commit();
    }

    /**
     * Returns an empty string when nothing is stored, which QimeiCheckTask treats as missing.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static String getQimei(Context context) {
        return context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).getString(REPORT_QIMEI, "");
    }

    /**
     * Stores the current time in epoch milliseconds after each report run that got a cursor.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void saveReportTime(Context context) {
        context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).edit().putLong(REPORT_TIME,System.currentTimeMillis()).commit();
    }

    /**
     * Returns 0 if no report run has saved a time yet.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static long getReportTime(Context context) {
        return context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).getLong(REPORT_TIME, 0L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setReportOpen(Context context, boolean isOpen) {
        context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).edit().putBoolean(REPORT_OPEN_OR_CLOSE, isOpen).commit();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isReportOpen(Context context) {
        return context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).getBoolean(REPORT_OPEN_OR_CLOSE, true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static boolean isFirstReport(Context context) {
        return context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).getBoolean(REPORT_IS_FIRST, true);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void clearFirstReport(Context context) {
        context.getSharedPreferences(PREF_REPORT, Context.MODE_MULTI_PROCESS).edit().putBoolean(REPORT_IS_FIRST, false).commit();
    }
}
