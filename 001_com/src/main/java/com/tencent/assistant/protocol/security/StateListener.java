/*
 * A callback contract only, with separate calls for a timeout, a new ticket, an auth failure and
 * an expiry.
 */
package com.tencent.assistant.protocol.security;

/**
 * Told of changes of the ticket's state.
 */
public interface StateListener {
    void onTicketTimeout();

    void onTicketNotify();

    void onAuthFail();

    void onTicketExpired();
}
