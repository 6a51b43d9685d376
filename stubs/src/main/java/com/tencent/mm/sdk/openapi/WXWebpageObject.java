package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK's web page payload. */
public final class WXWebpageObject {
    public String webpageUrl;
}
