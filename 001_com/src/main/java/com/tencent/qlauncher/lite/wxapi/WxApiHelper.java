/*
 * Holds one shared WeChat API handle and a flag with a type, both guarded by the class lock.
 */
package com.tencent.qlauncher.lite.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.qrom.customized.BuildInfo;

/**
 * The launcher's WeChat open-SDK handle (registered under the build's app id) and the flag that
 * tells the WeChat callback which answer is awaited (type 0: a sign-in).
 */
public final class WxApiHelper {
    private static IWXAPI api;
    private static boolean awaiting;
    private static int awaitedType;

    private WxApiHelper() {
    }

    public static synchronized IWXAPI getApi(Context context) {
        // Built once, on first use, from the application context, so the handle does not keep an
        // activity alive.
        if (api == null) {
            String appId = BuildInfo.getWxAppId();
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            // The app id is registered only when the handle is created, not on every call.
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * Synchronized with getApi, so the flag and the type are always written together.
     */
    public static synchronized void setWxFlag(boolean flag, int type) {
        awaiting = flag;
        awaitedType = type;
    }
}
