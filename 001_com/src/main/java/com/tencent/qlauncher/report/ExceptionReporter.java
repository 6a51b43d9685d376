/*
 * Builds error records under a fixed business name and sends each one alone through the report
 * manager singleton, only when the network check allows it. start must be called first so the
 * manager has its context. flushPending pauses the manager and, if records are waiting in
 * pendingRecords, hands them to a background task.
 */
package com.tencent.qlauncher.report;

import TRom.RecordInfo;

import android.content.Context;

import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.util.ArrayList;

public class ExceptionReporter {
    Context context;
    /**
     * flushPending starts a FlushPendingTask only when this list is non-empty.
     */
    ArrayList pendingRecords;

    public ExceptionReporter(Context m) {
        context = m;
        pendingRecords = new ArrayList();
    }

    public final void start() {
        ExceptionReportManager.getInstance().start(context);
    }

    public final void reportError(String model, String T_O, int resultCode, String msg, String url) {
        // Sends an error-level 0 record restricted to network type 4.
        reportErrorRecord(model, T_O, resultCode, msg, url, true);
    }

    private void reportErrorRecord(String module, String interfaceName, int errorCode, String message, String extData, boolean restrictNetwork) {
        sendSingle(ExceptionReporter.buildRecord(module, interfaceName, errorCode, message, extData), true);
    }

    public final void reportErrorLevel(int errorLevel, String module, String interfaceName, int errorCode, String message, String extData) {
        // Defaults to restricted network.
        reportErrorLevel(errorLevel, module, interfaceName, errorCode, message, extData, true);
    }

    public final void reportErrorLevel(int errorLevel, String module, String interfaceName, int errorCode, String message, String extData, boolean restrictNetwork) {
        sendSingle(ExceptionReporter.createRecordInfo(errorLevel, module, interfaceName, errorCode, message, extData), restrictNetwork);
    }

    /**
     * Wraps one record in a new list, so each report goes out as its own request.
     */
    private void sendSingle(RecordInfo info, boolean restrictNetwork) {
        ArrayList records = new ArrayList();
        records.add(info);
        sendList(records, restrictNetwork);
    }

    public final void flushPending() {
        // The manager is paused before the pending records are handed off.
        ExceptionReportManager.getInstance().unregister(context);
        if (pendingRecords != null && pendingRecords.size() > 0) {
            new FlushPendingTask(this).execute(new Void[0]);
        }
    }

    private void sendList(ArrayList records, boolean restrictNetwork) {
        // An empty list or a failed network check sends nothing, and the result of reportRecords
        // is discarded.
        if (records.size() > 0 && canReport(restrictNetwork)) {
            ExceptionReportManager.getInstance().reportRecords(records);
        }
    }

    private static RecordInfo buildRecord(String module, String interfaceName, int errorCode, String message, String extData) {
        return createRecordInfo(0, module, interfaceName, errorCode, message, extData);
    }

    /**
     * Every record gets the same fixed business name; the remaining fields are copied from the
     * arguments.
     */
    private static RecordInfo createRecordInfo(int errorLevel, String module, String interfaceName, int errorCode, String message, String extData) {
        RecordInfo recordInfo = new RecordInfo();
        recordInfo.eErrLv = errorLevel;
        recordInfo.sBussName = "QLauncher.lite";
        recordInfo.sModule = module;
        recordInfo.sInterface = interfaceName;
        recordInfo.iErrCode = errorCode;
        recordInfo.sErrMsg = message;
        recordInfo.sExtData = extData;
        return recordInfo;
    }

    // When restricted, reporting is only allowed on network type 4
    private boolean canReport(boolean restrictNetwork) {
        // The network state is refreshed before each check: disconnected gives false whatever
        // restrictNetwork is, and connected and unrestricted gives true.
        NetworkUtil.refresh(context);
        if (!NetworkUtil.isConnected()) {
            return false;
        }
        if (restrictNetwork) {
            return NetworkUtil.getApnType() == 4;
        }
        return true;
    }

}
