package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK's send-message request (transaction, message, target scene). */
public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static final class Req extends BaseReq {
        public WXMediaMessage message;
        /** 0 a chat session, 1 the timeline */
        public int scene;
    }
}
