/*
 * Carries the reply to one command as a JCE struct: the command id at tag 0, an integer ret at tag
 * 1 and an opaque byte body at tag 2, all required when read.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class SingleCmdResponse extends JceStruct {
    private static byte[] cache_body;
    public byte[] body = null;
    public int cmdId = 0;
    public int ret = 0;

    public SingleCmdResponse() {
    }

    public SingleCmdResponse(int cmdId, int ret, byte[] body) {
        this.cmdId = cmdId;
        this.ret = ret;
        this.body = body;
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.cmdId = input.read(this.cmdId, 0, true);
        this.ret = input.read(this.ret, 1, true);
        // The one-byte array only serves as the type template for the reader. It is built on first
        // read and shared by all instances.
        if (cache_body == null) {
            cache_body = new byte[1];
            cache_body[0] = 0;
        }
        this.body = input.read(cache_body, 2, true);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.cmdId, 0);
        output.write(this.ret, 1);
        output.write(this.body, 2);
    }
}
