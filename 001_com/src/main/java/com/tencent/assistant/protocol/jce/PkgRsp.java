package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * What the server sends back over HTTP: a package return code and the encoded Response.
 */
public final class PkgRsp extends JceStruct {
    private static byte[] cache_body;
    public int ret = 0;
    public byte[] body = null;

    public PkgRsp() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.ret = input.read(this.ret, 0, true);
        if (cache_body == null) {
            cache_body = new byte[] {0};
        }
        this.body = input.read(cache_body, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.ret, 0);
        if (this.body != null) {
            output.write(this.body, 1);
        }
    }
}
