/*
 * One shared array; because its length is zero, nothing can be written into it.
 */
package com.tencent.tms.remote.wup.request;

/** The empty byte array handed out where no GUID is known. */
public final class EmptyBytes {

    public static final byte[] EMPTY = new byte[0];

    private EmptyBytes() {
    }
}
