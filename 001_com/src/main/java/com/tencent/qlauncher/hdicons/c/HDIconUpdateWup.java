/*
 * Forwards the results of HD icon update queries to HDIconUpdateService. Both the response
 * callback and the error callback handle only response id 103, and both start the service through
 * sendUpdateResult; the error path passes no bytes and also records the error with the exception
 * reporter. The single instance is created lazily under a class lock and starts its reporter in
 * the constructor.
 */
package com.tencent.qlauncher.hdicons.c;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.hdicons.HDIconUpdateService;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.tms.remote.wup.request.WupRequestBase;

import qrom.component.wup.QRomWupReqExtraData;

public class HDIconUpdateWup extends WupRequestBase {
    private static HDIconUpdateWup instance;
    private ExceptionReporter exceptionReporter;

    /**
     * The null check runs twice: once outside the lock so later calls skip locking, and again
     * inside so that two first callers cannot both construct an instance.
     */
    public static HDIconUpdateWup getInstance() {
        if (instance == null) {
            synchronized (HDIconUpdateWup.class) {
                if (instance == null) {
                    instance = new HDIconUpdateWup();
                }
            }
        }

        return instance;
    }

    private HDIconUpdateWup() {
        super(HDIconUpdateWup.class.getName());
        // The reporter is started as soon as it is built, so errors are accepted from the first
        // callback on; pauseAndFlushReports later sends whatever is still pending.
        this.exceptionReporter = new ExceptionReporter(LauncherApp.getInstance());
        this.exceptionReporter.start();
    }

    @Override
    public final boolean onWupResponse(int what, byte[] buff, int respId, QRomWupReqExtraData data) {
        switch (respId) {
            case 103:
                // The response bytes are passed to the service as they are, without parsing.
                sendUpdateResult(buff, data);
                return false;
        }
        return false;
    }

    @Override
    public final boolean onWupError(int what, int respId, int rcode, String rmsg, QRomWupReqExtraData data) {
        switch (respId) {
            case 103:
                // A null result still reaches the service with its theme and source, so a failed
                // query ends the same way as a successful one; the error is then reported at level
                // -2 with the server's code and message.
                sendUpdateResult(null, data);
                this.exceptionReporter.reportErrorLevel(-2, "hdicon", "getHDIcon", rcode, rmsg, null);
                return false;
        }
        return false;
    }

    private static void sendUpdateResult(byte[] buff, QRomWupReqExtraData data) {
        Intent intent = new Intent(LauncherApp.getInstance(),  HDIconUpdateService.class);
        intent.setAction("HDIconUpdateService.ACTION.QUERY_UPDATE_RESULT");
        intent.putExtra("HDIconUpdateService.KEY.ICON_RESULTS", buff);
        // extraStr carries "themeId&querySource"
        String[] results = data.extraStr.split("&");
        // extraStr "5&2" splits into themeId 5 and querySource 2; a string with no '&' throws
        // ArrayIndexOutOfBoundsException when the second part is read, and a non-numeric part
        // throws NumberFormatException.
        int themeId = Integer.parseInt(results[0]);
        int querySource = Integer.parseInt(results[1]);
        intent.putExtra("HDIconUpdateService.KEY.THEME_ID", themeId);
        intent.putExtra("HDIconUpdateService.KEY.QUERY_SOURCE", querySource);
        LauncherApp.getInstance().startService(intent);
    }

    /**
     * Requests are paused before the pending reports are flushed.
     */
    public final void pauseAndFlushReports(Context context) {
        pause(context);
        this.exceptionReporter.flushPending();
    }

}
