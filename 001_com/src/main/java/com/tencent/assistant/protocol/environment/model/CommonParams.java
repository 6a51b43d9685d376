/*
 * Plain holder whose fields match ReqHead's pid, userAgent, terminal, ticket, channelId, buildTag,
 * sourceId, sessionStartTime, extraInfo and terminalExtra. NetEnvironment.buildCommonParams
 * produces it.
 */
package com.tencent.assistant.protocol.environment.model;

import com.tencent.assistant.protocol.jce.Terminal;
import com.tencent.assistant.protocol.jce.TerminalExtra;
import com.tencent.assistant.protocol.jce.Ticket;

/**
 * What every request head carries about the client.
 */
public final class CommonParams {
    public String extraInfo;
    public long sessionStartTime;
    public String pid;
    public String userAgent;
    public Terminal terminal;
    public Ticket ticket;
    public String channelId;
    public String buildTag;
    public int sourceId;
    public TerminalExtra terminalExtra;
}
