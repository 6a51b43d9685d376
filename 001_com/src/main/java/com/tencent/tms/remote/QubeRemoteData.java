/*
 * Holds the encoded bytes of one command; the array is stored and returned as given, not copied.
 */
package com.tencent.tms.remote;

/** One pushed command handed from the remote layer to the launcher: its encoded bytes. */
public class QubeRemoteData {

    private final byte[] datas;

    public QubeRemoteData(byte[] datas) {
        this.datas = datas;
    }

    public byte[] getDatas() {
        return datas;
    }
}
