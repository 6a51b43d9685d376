package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK's text payload. */
public final class WXTextObject {
    public String text;
}
