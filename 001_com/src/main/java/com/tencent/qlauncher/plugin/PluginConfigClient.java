/*
 * Singleton WUP client that receives responses and errors for plugin config requests. Request ids
 * 210 and 211 are checked and handed to the listener here. Every other id is forwarded to
 * PluginManager, which matches it to a pending plugin.
 */
package com.tencent.qlauncher.plugin;

import TRom.SpecialConfigRsp;

import com.tencent.qmasterplugin.config.ConfigListener;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.wup.util.WupUtils;
import com.tencent.tms.remote.wup.request.WupRequestBase;

import qrom.component.wup.QRomWupReqExtraData;

/**
 * 插件配置文件请求client
 */
public class PluginConfigClient extends WupRequestBase {

    private static PluginConfigClient instance;
    private ConfigListener listener;

    private PluginConfigClient() {
        super(PluginConfigClient.class.getName());
    }

    /**
     * Lazily created with double-checked locking on the class, so all callers share one client.
     */
    public static PluginConfigClient getInstance() {
        if (instance == null) {
            synchronized (PluginConfigClient.class) {
                if (instance == null) {
                    instance = new PluginConfigClient();
                }
            }
        }
        return instance;
    }

    @Override
    public final boolean onWupResponse(int wupid, byte[] data, int requestID, QRomWupReqExtraData extra) {
        switch (requestID) {
            case 210:
            case 211:
                SpecialConfigRsp rsp = (SpecialConfigRsp) WupUtils.decodeResponse(data, "rsp");
                if (rsp != null) {
                    boolean isDataComplete = false;

                    String md5 = rsp.sMD5;
                    // Content is passed on only when its MD5 equals sMD5 from the response. On a
                    // mismatch false is returned and the listener is not told.
                    if (md5.equals(FileUtils2.getMd5(rsp.sFileContent))) {
                        isDataComplete = true;
                    }

                    if (!isDataComplete) {
                        return false;
                    } else {
                        synchronized (this) {
                            if (listener != null) {
                                // The request id goes along with the content, so one listener can
                                // tell 210 from 211.
                                listener.onConfigReceived(rsp.sFileContent, requestID);
                            }
                        }
                    }
                } else {
                    // A response that does not decode is reported to the listener as
                    // onConfigFailed.
                    if (listener != null) {
                        listener.onConfigFailed(requestID);
                    }
                }
                break;

            default:
                // Other ids go to onDispatchWupEndData, which looks them up as package-name hashes
                // in its pending downloads.
                PluginManager.get().onDispatchWupEndData(wupid, data, requestID, extra);
                break;
        }
        // True is returned in every case except an MD5 mismatch; the manager's own return value is
        // ignored.
        return true;
    }

    @Override
    public final boolean onWupError(int wupid, int requestID, int result, String errorMsg, QRomWupReqExtraData extra) {
        switch (requestID) {
            case 210:
            case 211:
                if (listener != null) {

                }
                break;

            default:
                // Errors for other ids go to onDispatchWupErr, which cancels the manager's timeout
                // and fails the pending plugin.
                PluginManager.get().onDispatchWupErr(wupid, requestID, result, errorMsg, extra);
                break;
        }
        return true;
    }
}
