/*
 * Encodes and decodes an auth ticket as a one-byte type at tag 0 and its raw bytes at tag 1.
 * CsCommManager keeps the current ticket, and AuthSession puts it into the request head.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * An auth ticket: its type and its bytes.
 */
public final class Ticket extends JceStruct {
    private static byte[] cache_value;
    public byte type = (byte) 0;
    public byte[] value = null;

    public Ticket() {
    }

    public Ticket(byte type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.type = input.read(this.type, 0, false);
        // The shared one-byte array only tells the reader that tag 1 is a byte array.
        if (cache_value == null) {
            cache_value = new byte[] {0};
        }
        this.value = input.read(cache_value, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.type, 0);
        if (this.value != null) {
            output.write(this.value, 1);
        }
    }
}
