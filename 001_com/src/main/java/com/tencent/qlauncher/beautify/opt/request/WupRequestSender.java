/*
 * Routes network replies and errors for the two recommendation commands back to
 * HomeRecommendManager: 401 is the recommendation request and 402 the start-page request.
 */
package com.tencent.qlauncher.beautify.opt.request;

import com.tencent.qlauncher.beautify.opt.recommend.HomeRecommendManager;
import com.tencent.tms.remote.wup.request.WupRequestBase;

import qrom.component.wup.QRomWupReqExtraData;

public class WupRequestSender extends WupRequestBase {
    private static WupRequestSender instance;

    protected WupRequestSender() {
        super(WupRequestSender.class.getName());
    }

    /**
     * Lazily creates the shared sender, which is used both to send requests and to receive their
     * callbacks.
     */
    public static WupRequestSender getInstance() {
        if (instance == null) {
            instance = new WupRequestSender();
        }
        return instance;
    }

    @Override
    public final boolean onWupResponse(int reqId, byte[] response, int cmdId, QRomWupReqExtraData requestData) {
        switch (cmdId) {
            case 401:
                HomeRecommendManager.getInstance().onRecommendResult(true, response, requestData);
                break;
            case 402:
                HomeRecommendManager.getInstance().onThemeResult(true, response, requestData);
                break;

            default:
                break;
        }

        return true;
    }

    @Override
    public final boolean onWupError(int reqId, int cmdId, int code, String errString, QRomWupReqExtraData requestData) {
        switch (cmdId) {
            case 401:
                HomeRecommendManager.getInstance().onRecommendResult(false, null, requestData);
                break;
            case 402:
                HomeRecommendManager.getInstance().onRecommendResult(false, null, requestData);
                break;
            default:
                break;
        }

        return true;
    }
}
