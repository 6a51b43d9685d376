/*
 * Codes for failed network requests, with a check that tells connectivity failures apart from a
 * bad reply.
 */
package com.tencent.yiya;

/**
 * The errors of the assistant's WUP requests (YiyaWupManager): -1 no network, -2 the server could
 * not be reached, -3 no answer in time; -4 an answer that could not be read is no network error.
 */
public final class NetworkErrors {
    public static final int NO_NETWORK = -1;
    public static final int CONNECT_FAILED = -2;
    public static final int TIMEOUT = -3;
    public static final int BAD_RESPONSE = -4;

    private NetworkErrors() {
    }

    public static boolean isNetworkError(int code) {
        // Only -1, -2 and -3 count: BAD_RESPONSE (-4), 0 or any other code gives false.
        return code == NO_NETWORK || code == CONNECT_FAILED || code == TIMEOUT;
    }
}
