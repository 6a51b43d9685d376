package com.tencent.assistant.protocol.jce;

import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;

/**
 * Command number 0 and payload 1. Both are read with true and written without a null check.
 */
public final class SingleCmdRequest extends h {
    private static byte[] cache_body;
    public byte[] body = null;
    public int cmdId = 0;

    public SingleCmdRequest() {
    }

    public SingleCmdRequest(int cmdId, byte[] body) {
        this.cmdId = cmdId;
        this.body = body;
    }

    @Override
    public final void readFrom(e input) {
        this.cmdId = input.a(this.cmdId, 0, true);
        // A one-byte prototype, built on the first read and then shared by all instances.
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = 0;
        }
        this.body = (byte[]) input.a(cache_body, 1, true);
    }

    @Override
    public final void writeTo(g output) {
        output.a(this.cmdId, 0);
        output.a(this.body, 1);
    }
}
