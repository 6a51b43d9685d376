/*
 * Carries the failure code that AuthSession.setState hands to its callback.
 */
package com.tencent.assistant.protocol.security;

/**
 * Why an auth failed.
 */
final class AuthError {
    final int code;

    AuthError(int code) {
        this.code = code;
    }
}
