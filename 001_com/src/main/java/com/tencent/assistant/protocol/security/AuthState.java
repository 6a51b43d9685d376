/*
 * Four states of the auth session; AuthSession.setState reacts only to STATE_SUCCESS and
 * STATE_FAIL.
 */
package com.tencent.assistant.protocol.security;

/**
 * State of the auth session.
 */
public enum AuthState {
    STATE_NONE, STATE_AUTHING, STATE_SUCCESS, STATE_FAIL
}
