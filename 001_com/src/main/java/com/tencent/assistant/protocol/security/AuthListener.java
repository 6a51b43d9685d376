/*
 * A callback contract with no state of its own; the code argument carries the reason the wait
 * ended.
 */
package com.tencent.assistant.protocol.security;

/**
 * Told by AuthManager when a ticket came (resend what waited) or auth gave up (fail what waited).
 */
public interface AuthListener {
    void flushPending();

    void flushPendingWithCode(int code);
}
