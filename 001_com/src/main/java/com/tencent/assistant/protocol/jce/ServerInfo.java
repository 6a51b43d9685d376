package com.tencent.assistant.protocol.jce;

import com.qq.taf.a.c;
import com.qq.taf.a.e;
import com.qq.taf.a.g;
import com.qq.taf.a.h;
import com.qq.taf.a.i;

/**
 * Wire struct of two fields: ip is numbered 0 and port is numbered 1. readFrom and writeTo must
 * use the same number and order for each field.
 */
public final class ServerInfo extends h implements Cloneable {
    public String ip = "";
    public int port = 0;

    public ServerInfo() {
    }

    /**
     * Stores the arguments as given, without a check, so a null ip is kept.
     */
    public ServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public final String className() {
        return "jce.ServerInfo";
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        displayer.a(this.ip, "ip");
        displayer.a(this.port, "port");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        c displayer = new c(sb, level);
        // Only the last entry passes false. Keep that pattern when a field is added.
        displayer.a(this.ip, true);
        displayer.a(this.port, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        ServerInfo serverInfo = (ServerInfo) obj;
        if (i.a((Object) this.ip, (Object) serverInfo.ip) && i.a(this.port, serverInfo.port)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.wcs.jce.ServerInfo";
    }

    @Override
    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(e input) {
        this.ip = input.a(0, true);
        this.port = input.a(this.port, 1, true);
    }

    @Override
    public final void writeTo(g output) {
        output.a(this.ip, 0);
        output.a(this.port, 1);
    }
}
