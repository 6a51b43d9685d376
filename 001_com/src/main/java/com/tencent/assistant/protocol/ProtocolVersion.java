/*
 * Holds the constant protocol version, 1. The private constructor keeps the class from being
 * instantiated.
 */
package com.tencent.assistant.protocol;

/**
 * The version of the request protocol this client speaks.
 */
public final class ProtocolVersion {
    private static final int VERSION = 1;

    private ProtocolVersion() {
    }

    public static int getVersion() {
        return VERSION;
    }
}
