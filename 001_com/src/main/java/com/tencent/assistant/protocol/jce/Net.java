/*
 * Jce struct of eight optional fields at tags 0 to 7, in declaration order. RequestTask copies its
 * net into the request head before encoding, so this is what the server gets about the connection
 * on each run. writeTo always writes netType, extNetworkType, isWap, nacMode and ipType, and skips
 * any null string.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * The client's network as the request head carries it.
 */
public final class Net extends JceStruct {
    public int netType = 0;
    public String extNetworkOperator = "";
    public int extNetworkType = 0;
    public byte isWap = (byte) 0;
    public int nacMode = 0;
    public byte ipType = (byte) 0;
    public String wifiBssid = "";
    public String wifiSsid = "";

    public Net() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Each numeric read passes the current value as its fallback, so a numeric field whose tag
        // is absent keeps the value it held before readFrom.
        this.netType = input.read(this.netType, 0, false);
        this.extNetworkOperator = input.readString(1, false);
        this.extNetworkType = input.read(this.extNetworkType, 2, false);
        this.isWap = input.read(this.isWap, 3, false);
        this.nacMode = input.read(this.nacMode, 4, false);
        this.ipType = input.read(this.ipType, 5, false);
        this.wifiBssid = input.readString(6, false);
        this.wifiSsid = input.readString(7, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.netType, 0);
        if (this.extNetworkOperator != null) {
            output.write(this.extNetworkOperator, 1);
        }
        output.write(this.extNetworkType, 2);
        output.write(this.isWap, 3);
        output.write(this.nacMode, 4);
        output.write(this.ipType, 5);
        if (this.wifiBssid != null) {
            output.write(this.wifiBssid, 6);
        }
        if (this.wifiSsid != null) {
            output.write(this.wifiSsid, 7);
        }
    }
}
