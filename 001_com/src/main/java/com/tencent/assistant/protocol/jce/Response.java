/*
 * Jce struct with a RspHead at tag 0, required on read, and the command-result bytes at tag 1.
 * RequestTask decodes it from PkgRsp.body and hands its head to the listener as a separate
 * argument. The templates for both tags are shared and built on the first read; writeTo skips null
 * fields.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One response package: the head and the encoded command results (MultiCmdResponse).
 */
public final class Response extends JceStruct {
    private static RspHead cache_head;
    private static byte[] cache_body;
    public RspHead head = null;
    public byte[] body = null;

    public Response() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        if (cache_head == null) {
            cache_head = new RspHead();
        }
        this.head = (RspHead) input.read(cache_head, 0, true);
        if (cache_body == null) {
            cache_body = new byte[] {0};
        }
        this.body = input.read(cache_body, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.head != null) {
            output.write(this.head, 0);
        }
        if (this.body != null) {
            output.write(this.body, 1);
        }
    }
}
