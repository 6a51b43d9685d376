/*
 * Built by AuthSession.prepareRequest, which returns null instead of one for an empty batch.
 */
package com.tencent.assistant.protocol.security;

import com.tencent.assistant.protocol.jce.Request;

import java.util.List;

/**
 * A batch of commands packed into one request package, with its route flags.
 */
public final class PreparedRequest {
    public Request request;
    public List requestInfo;
}
