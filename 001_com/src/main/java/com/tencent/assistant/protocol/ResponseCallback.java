/*
 * Two-step callback for a sent package. onRspHead passes the decoded response head alone;
 * onRequestDone passes the error code together with the request and response.
 */
package com.tencent.assistant.protocol;

import com.tencent.assistant.protocol.jce.Request;
import com.tencent.assistant.protocol.jce.Response;
import com.tencent.assistant.protocol.jce.RspHead;

/**
 * The sender of a request package: gets the response head first, then the outcome under the
 * sender's own sequence number.
 */
public interface ResponseCallback {
    void onRspHead(RspHead head);

    void onRequestDone(int seq, int errorCode, Request request, Response response);
}
