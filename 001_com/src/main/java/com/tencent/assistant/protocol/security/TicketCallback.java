/*
 * AuthSession.setState calls it on each STATE_FAIL, with onSync false and the running failure
 * count.
 */
package com.tencent.assistant.protocol.security;

/**
 * Told by the auth session that an auth failed: how many times in a row, whether during a
 * synchronous call, and the error code.
 */
public interface TicketCallback {
    void onStateChanged(int failures, boolean onSync, int code);
}
