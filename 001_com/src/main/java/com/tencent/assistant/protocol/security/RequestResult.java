/*
 * Pairs one sent request with its decoded response and per-command return code.
 */
package com.tencent.assistant.protocol.security;

public final class RequestResult
{
    public com.qq.taf.jce.JceStruct request;
    public com.qq.taf.jce.JceStruct response;
    public int retCode;
}
