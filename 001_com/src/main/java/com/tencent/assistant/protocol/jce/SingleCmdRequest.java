/*
 * Wraps one command as an integer id at tag 0 and an opaque byte body at tag 1 for JCE transfer;
 * both tags are required when reading.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SingleCmdRequest extends JceStruct {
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
    public final void readFrom(JceInputStream input) {
        this.cmdId = input.read(this.cmdId, 0, true);
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = 0;
        }
        this.body = input.read(cache_body, 1, true);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.cmdId, 0);
        // body is written without a null check, so it must be set before writeTo.
        output.write(this.body, 1);
    }
}
