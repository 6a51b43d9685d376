/*
 * Callback receiving a batch's sequence number, overall code and per-request RequestResult list.
 */
package com.tencent.assistant.protocol.security;

import java.util.List;

public interface ResponseListener {
    void onResponse(int seq, int code, List result);
}
