/*
 * Immutable holder for one chosen request target: the IP entry (which may be null), the NacMode it
 * was picked under, host, port and sessionStartTime. All are set once in the constructor and never
 * change.
 */
package com.tencent.assistant.module.nac;

import com.tencent.assistant.protocol.jce.IPDataAddress;

/**
 * The address a request goes to: an IP address from a list, or (ipInfo null) the domain and port;
 * the mode it was chosen in, and the area code of its list.
 */
public final class NacAddress {
    public final IPDataAddress ipInfo;
    public final NacMode ipType;
    public final String host;
    public final int port;
    public final long sessionStartTime;

    public NacAddress(IPDataAddress ipInfo, NacMode ipType, String host, int port, long sessionStartTime) {
        this.ipInfo = ipInfo;
        this.ipType = ipType;
        this.host = host;
        this.port = port;
        this.sessionStartTime = sessionStartTime;
    }
}
