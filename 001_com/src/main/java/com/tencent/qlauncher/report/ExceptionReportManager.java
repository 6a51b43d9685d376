/*
 * Sends batches of error records to a remote report service over WUP. It is a singleton created on
 * first use. start stores the context that sendReportRequest needs for the ROM base info, so start
 * must come before reportRecords. Records are packed into a ReportRecordReq, wrapped in a packet
 * and sent under command 1001, and the response and error callbacks only log.
 */
package com.tencent.qlauncher.report;

import TRom.ReportRecordReq;

import android.content.Context;
import android.util.Log;

import com.qq.jce.wup.UniPacket;
import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.util.ArrayList;

import qrom.component.wup.QRomWupReqExtraData;

public class ExceptionReportManager extends WupRequestBase {
    public static ExceptionReportManager instance = null;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static ExceptionReportManager getInstance() {
        if (instance == null) {
            instance = new ExceptionReportManager();
        }
        return instance;
    }

    private Context context;

    private ExceptionReportManager() {
        super(ExceptionReportManager.class.getName());
    }

    @Override
    public final void start(Context context) {
        super.start(context);
        this.context = context;
    }

    public final void unregister(Context context) {
        // Pauses the underlying request base with the given context.
        pause(context);
    }

    /**
     * Returns false when no packet could be built; otherwise returns true when send gives a
     * non-negative code, passing 10000 as its last argument.
     */
    public final boolean reportRecords(ArrayList records) {
        UniPacket packet = sendReportRequest(records);
        if (packet != null) {
            int returnCode = send(1001, packet, 10000L);
            Log.i("ExceptionReportWupManager", "reportExceptionList() returnCode: " + returnCode);
            return returnCode >= 0;
        }
        return false;
    }

    private UniPacket sendReportRequest(ArrayList records) {
        ReportRecordReq req = new ReportRecordReq();
        req.setStRomBaseInfo(getRomBaseInfo(context));
        req.setVRecordInfo(records);
        UniPacket packet = null;
        try {
            // A failure here is printed and leaves the packet null, which reportRecords treats as
            // failure.
            packet = WupUtils.createPacket("errorreport", "reportRecord", "stReq", req);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return packet;
    }

    @Override
    public final boolean onWupResponse(int reqId, byte[] buffer, int commandID, QRomWupReqExtraData exData) {
        // Only command 1001 is logged; both callbacks return true for any command.
        if (commandID == 1001) {
            Log.i("ExceptionReportWupManager", "onDispatchWupEndData() reqId: " + reqId);
        }
        return true;
    }

    @Override
    public final boolean onWupError(int reqId, int commandID, int errorCode, String errorMsg,
            QRomWupReqExtraData exData) {
        if (commandID == 1001) {
            Log.i("ExceptionReportWupManager", "onDispatchWupErr() reqId: " + reqId);
        }
        return true;
    }
}
