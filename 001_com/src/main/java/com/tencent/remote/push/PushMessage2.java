/*
 * Plain holder carrying one push message's sequence, type, payload and notify flag from
 * postMessage to the handler thread's handleMessage.
 */
package com.tencent.remote.push;

final class PushMessage2 {
    public int sequence;

    public int msgType;

    public byte[] data;

    public boolean notifyFlag;

    public PushMessage2(final int sequence, final int msgType,
                       final byte[] data, final boolean notifyFlag) {
        this.sequence = sequence;
        this.msgType = msgType;
        this.data = data;
        this.notifyFlag = notifyFlag;
    }

}
