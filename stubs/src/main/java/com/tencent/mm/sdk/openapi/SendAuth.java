package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK's sign-in request (asked scope and the caller's state tag). */
public final class SendAuth {
    private SendAuth() {
    }

    public static final class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
