/*
 * Decodes the stat report reply, a single int return code at tag 0; writeTo emits the same tag, so
 * a round trip keeps the code.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The server's answer to StatReportRequest.
 */
public final class StatReportResponse extends JceStruct {
    public int ret = 0;

    public StatReportResponse() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.ret = input.read(this.ret, 0, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.ret, 0);
    }
}
