/*
 * Builds a WeChat authorisation request and sends it through the shared handle from WxApiHelper.
 */
package com.tencent.qlauncher.lite.wxapi;

import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.qlauncher.LauncherApp;

/**
 * Starts a WeChat sign-in: asks the WeChat app, through the open SDK, for an authorisation code;
 * WeChat answers to the app's wxapi.WXEntryActivity.
 */
public final class WechatLogin {
    private WechatLogin() {
    }

    /** withUserInfo asks for the profile scope, else only the open id. False if WeChat took no request. */
    public static boolean login(boolean withUserInfo) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = withUserInfo ? "snsapi_userinfo" : "snsapi_base";
        // The state is fixed, while the transaction differs per millisecond, for example "login"
        // followed by the current time in milliseconds.
        req.state = "qlauncher_login";
        req.transaction = "login" + System.currentTimeMillis();
        // The flag is set before sending, so it is already in place when the answer arrives; it
        // stays set when sendReq returns false.
        WxApiHelper.setWxFlag(true, 0);
        return WxApiHelper.getApi(LauncherApp.getInstance()).sendReq(req);
    }
}
