/*
 * A single shared, mutable array: writing into it would change the value every caller sends.
 */
package com.tencent.tms.remote.wup.request;

/** The GUID sent before the server has given one: sixteen zero bytes. */
public final class GuidConstants {

    public static final byte[] DEFAULT_GUID = new byte[16];

    private GuidConstants() {
    }
}
