/*
 * Jce struct with ip at tag 0 and port at tag 1. port is a short, so ports above 32767 only fit in
 * their negative two's-complement form; 8080 stays 8080, while 65535 is held as -1.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * One server address.
 */
public final class IPDataAddress extends JceStruct {
    public String ip = "";
    public short port = (short) 0;

    public IPDataAddress() {
    }

    public IPDataAddress(String ip, short port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.ip = input.readString(0, false);
        this.port = input.read(this.port, 1, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        if (this.ip != null) {
            output.write(this.ip, 0);
        }
        output.write(this.port, 1);
    }
}
