/*
 * RequestTask calls this at the end of every run, success or failure. timeouts is the task's list
 * passed through untouched. errorCode may also be -828 when the answer can't be decoded.
 */
package com.tencent.assistant.protocol;

import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.Response;
import com.tencent.assistant.protocol.jce.RspHead;

import java.util.List;

/**
 * Told when one HTTP round trip of a request package ended: its error code (0, a network error
 * between -822 and -827, or the package's return code), the head and response, and how long it
 * took.
 */
public interface ResponseListener {
    void onResponse(int seqId, int errorCode, Request request, RspHead head, Response response, long costTime,
            List timeouts);
}
