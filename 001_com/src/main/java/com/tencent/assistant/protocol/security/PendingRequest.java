/*
 * A plain holder with public fields and no logic, shared by reference between the queue and
 * whoever builds it.
 */
package com.tencent.assistant.protocol.security;

import com.tencent.assistant.protocol.ProtocolCodec;

import java.util.List;

/**
 * A batch of commands the secure sender has under its sequence number: whom to tell, the
 * commands, how to decode their answers, when it was made, and whether it went out.
 */
public final class PendingRequest {
    public ResponseListener listener;
    public List requests;
    public ProtocolCodec codec;
    public int seq;
    /**
     * Milliseconds, which PendingQueue.add compares with currentTimeMillis to expire the entry.
     */
    public long createTime;
    public List requestInfo;
    public boolean hasAuthRequest;
    public boolean inProgress;
}
