/*
 * Jce struct with ret at tag 0, which is required when reading, and ticket at 1 and ttl at 2, both
 * optional. A shared Ticket template, made on the first read, tells the reader the type of tag 1.
 * On writing, ret and ttl always go out and ticket only when it is non-null.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The server's answer to AuthRequest: return code, the ticket and its time to live in seconds.
 */
public final class AuthResponse extends JceStruct {
    private static Ticket cache_ticket;
    public int ret = 0;
    public Ticket ticket = null;
    public int ttl = 0;

    public AuthResponse() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.ret = input.read(this.ret, 0, true);
        if (cache_ticket == null) {
            cache_ticket = new Ticket();
        }
        this.ticket = (Ticket) input.read(cache_ticket, 1, false);
        this.ttl = input.read(this.ttl, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.ret, 0);
        if (this.ticket != null) {
            output.write(this.ticket, 1);
        }
        output.write(this.ttl, 2);
    }
}
