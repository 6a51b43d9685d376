/*
 * Single WUP endpoint shared by opt message fetches, opt download URL requests and plugin download
 * URL requests, routing each reply or error by command id: 1002 to OptRequestHandler, 1003 to
 * OptDownloadManager and 1004 to PluginDownloadManager2. Errors for 1003 and 1004 reuse the URL
 * response methods with false and a null buffer. Other command ids are ignored, and both handlers
 * return true regardless of the id.
 */
package com.tencent.wehome.component.opt.wup;

import android.content.Context;

import com.tencent.qlauncher.plugin.PluginDownloadManager2;
import com.tencent.tms.remote.wup.request.WupRequestBase;
import com.tencent.wehome.component.opt.OptDownloadManager;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * wup请求, 处理wup返回消息, 处理下载链接返回
 */
public class OptWupReceiver extends WupRequestBase {

    private static OptWupReceiver instance;
    private Context appContext;

    private OptWupReceiver(Context context) {
        // Calling start in the constructor means the first getInstance call also starts the
        // receiver with the application context.
        super(OptWupReceiver.class.getName());
        this.appContext = context.getApplicationContext();
        start(appContext);
    }

    public static OptWupReceiver getInstance(Context context) {
        // Class-level lock so concurrent first calls create only one receiver; later context
        // arguments are ignored.
        synchronized (OptWupReceiver.class) {
            if (instance == null) {
                instance = new OptWupReceiver(context);
            }
            return instance;
        }
    }

    @Override
    public final boolean onWupResponse(int seqNo, byte[] buffer, int cmdId, QRomWupReqExtraData extraData) {
        if (cmdId == 1002) {
            // The buffer and extra data go through unchanged; OptRequestHandler finds the original
            // request in the extra data.
            OptRequestHandler.getInstance(appContext).onWupResponse(seqNo, buffer, cmdId, extraData);
        } else if (cmdId == 1003) { // 下载链接
            OptDownloadManager.getInstance(appContext).onDownloadUrlResponse(true, buffer, extraData);
        } else if (cmdId == 1004) {
            PluginDownloadManager2.getInstance(appContext).onUrlResponse(true, buffer, extraData);
        }
        return true;
    }

    @Override
    public final boolean onWupError(int seqNo, int cmdId, int retCode, String retMsg, QRomWupReqExtraData extraData) {
        if (cmdId == 1002) {
            OptRequestHandler.getInstance(appContext).onWupError(seqNo, cmdId, retCode, retMsg, extraData);
        } else if (cmdId == 1003) {
            OptDownloadManager.getInstance(appContext).onDownloadUrlResponse(false, null, extraData);
        } else if (cmdId == 1004) {
            PluginDownloadManager2.getInstance(appContext).onUrlResponse(false, null, extraData);
        }
        return true;
    }

    @Override
    public final void resume(Context context) {
        // After the base resume, release is called with the same context on every resume.
        super.resume(context);
        release(context);
    }
}
