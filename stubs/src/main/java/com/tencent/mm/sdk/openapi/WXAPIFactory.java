package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat open SDK's factory: an API handle that keeps the app id and the last
 * request it was given, and reports every request as not delivered (WeChat is not on this device).
 */
public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * The context and checkSignature are ignored here, while the WeChat SDK's handle uses
     * checkSignature to decide whether to check WeChat's signature before it talks to it.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalApi(appId);
    }

    static final class LocalApi implements IWXAPI {
        String appId;
        BaseReq lastRequest;

        LocalApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null && appId.length() > 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            lastRequest = req;
            return false;
        }
    }
}
