/*
 * Jce struct with one optional byte array at tag 0. readFrom builds a one-byte template array once
 * so the reader knows the type. writeTo skips the tag when certData is null, so such a request
 * adds no fields.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Asks the server for a ticket.
 */
public final class AuthRequest extends JceStruct {
    private static byte[] cache_certData;
    public byte[] certData = null;

    public AuthRequest() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        if (cache_certData == null) {
            cache_certData = new byte[] {0};
        }
        this.certData = input.read(cache_certData, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.certData != null) {
            output.write(this.certData, 0);
        }
    }
}
