/*
 * Jce struct of thirteen fields at tags 0 to 12, in declaration order, all optional when read. The
 * numeric fields are always written; every string or struct field is skipped when null. The nested
 * Net, Terminal, Ticket and TerminalExtra are read through shared templates built once on the
 * first read.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Head of a request package: the command flag (1: the batch carries an auth request), the
 * protocol version and the client's common parameters.
 */
public final class ReqHead extends JceStruct {
    /**
     * Templates shared by all instances. input.read uses them to learn the types of tags 2, 5, 6
     * and 12, and the result is cast back to each type.
     */
    private static Net cache_net;
    private static Terminal cache_terminal;
    private static Ticket cache_ticket;
    private static TerminalExtra cache_terminalExtra;
    public byte cmdFlag = (byte) 0;
    public int version = 0;
    /**
     * RequestTask overwrites this on every run when the head is present, so any value set here
     * beforehand is replaced, even by null.
     */
    public Net net = null;
    public String pid = "";
    public String userAgent = "";
    public Terminal terminal = null;
    public Ticket ticket = null;
    public String channelId = "";
    public String buildTag = "";
    public int sourceId = 0;
    public long sessionStartTime = 0L;
    public String extraInfo = "";
    public TerminalExtra terminalExtra = null;

    public ReqHead() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Numeric fields absent from the input keep their current values, because each read takes
        // the present value as its fallback.
        this.cmdFlag = input.read(this.cmdFlag, 0, false);
        this.version = input.read(this.version, 1, false);
        if (cache_net == null) {
            cache_net = new Net();
        }
        this.net = (Net) input.read(cache_net, 2, false);
        this.pid = input.readString(3, false);
        this.userAgent = input.readString(4, false);
        if (cache_terminal == null) {
            cache_terminal = new Terminal();
        }
        this.terminal = (Terminal) input.read(cache_terminal, 5, false);
        if (cache_ticket == null) {
            cache_ticket = new Ticket();
        }
        this.ticket = (Ticket) input.read(cache_ticket, 6, false);
        this.channelId = input.readString(7, false);
        this.buildTag = input.readString(8, false);
        this.sourceId = input.read(this.sourceId, 9, false);
        this.sessionStartTime = input.read(this.sessionStartTime, 10, false);
        this.extraInfo = input.readString(11, false);
        if (cache_terminalExtra == null) {
            cache_terminalExtra = new TerminalExtra();
        }
        this.terminalExtra = (TerminalExtra) input.read(cache_terminalExtra, 12, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        // cmdFlag and version go out unconditionally, so a decoder always finds tags 0 and 1.
        output.write(this.cmdFlag, 0);
        output.write(this.version, 1);
        if (this.net != null) {
            output.write(this.net, 2);
        }
        if (this.pid != null) {
            output.write(this.pid, 3);
        }
        if (this.userAgent != null) {
            output.write(this.userAgent, 4);
        }
        if (this.terminal != null) {
            output.write(this.terminal, 5);
        }
        if (this.ticket != null) {
            output.write(this.ticket, 6);
        }
        if (this.channelId != null) {
            output.write(this.channelId, 7);
        }
        if (this.buildTag != null) {
            output.write(this.buildTag, 8);
        }
        // sourceId and sessionStartTime are always written, even when zero. The string and struct
        // fields around them are written only when non-null.
        output.write(this.sourceId, 9);
        output.write(this.sessionStartTime, 10);
        if (this.extraInfo != null) {
            output.write(this.extraInfo, 11);
        }
        if (this.terminalExtra != null) {
            output.write(this.terminalExtra, 12);
        }
    }
}
