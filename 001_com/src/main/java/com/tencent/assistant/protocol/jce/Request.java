/*
 * Jce struct pairing a ReqHead at tag 0, required on read, with the command bytes at tag 1.
 * RequestTask sets head.net and then has StorageUtils encode the whole struct as the HTTP body.
 * The template head and the one-byte array are shared and built on the first read; writeTo skips
 * null fields.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One request package: the head and the encoded list of commands (SingleCmdRequest).
 */
public final class Request extends JceStruct {
    private static ReqHead cache_head;
    private static byte[] cache_body;
    public ReqHead head = null;
    public byte[] body = null;

    public Request() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        if (cache_head == null) {
            cache_head = new ReqHead();
        }
        this.head = (ReqHead) input.read(cache_head, 0, true);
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
