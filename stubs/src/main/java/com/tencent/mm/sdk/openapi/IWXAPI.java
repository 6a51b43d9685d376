package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's API handle (a sign-in/share service that can't be had here):
 * registration is recorded; a request is handed to WeChat only when a handler is installed, and
 * here none is, so sendReq answers false.
 */
public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
