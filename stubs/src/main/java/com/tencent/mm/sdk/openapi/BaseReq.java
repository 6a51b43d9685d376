package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat open SDK's request base: the transaction tag every request carries. */
public abstract class BaseReq {
    public String transaction;
}
