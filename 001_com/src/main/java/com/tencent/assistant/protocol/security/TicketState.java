/*
 * Four states with no behaviour attached; the order of the constants fixes their ordinal values.
 */
package com.tencent.assistant.protocol.security;

/**
 * State of the ticket as the response heads tell it.
 */
public enum TicketState {
    STATE_NONE, STATE_SUCCESS, STATE_FAIL, STATE_TIMEOUT
}
