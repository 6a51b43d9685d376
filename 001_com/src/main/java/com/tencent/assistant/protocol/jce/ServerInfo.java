/*
 * Carries one server address, an ip string and an integer port, as a JCE struct; ServerList holds
 * these in its three lists. readFrom and writeTo map ip to tag 0 and port to tag 1, and the
 * display methods render the same two fields for logging.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

public final class ServerInfo extends JceStruct implements Cloneable {
    public String ip = "";
    public int port = 0;

    public ServerInfo() {
    }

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
            // This cannot be reached in practice because the class implements Cloneable. The copy
            // Object.clone makes is shallow.
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.ip, "ip");
        displayer.display(this.port, "port");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.ip, true);
        displayer.displaySimple(this.port, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        ServerInfo serverInfo = (ServerInfo) obj;
        if (JceUtil.equals(this.ip, serverInfo.ip) && JceUtil.equals(this.port, serverInfo.port)) {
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
            // Every instance hashes to 0 after a stack trace is printed, so equal objects still
            // share a hash code.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Both reads pass true, so input without tag 0 or tag 1 fails to decode rather than
        // keeping the defaults.
        this.ip = input.readString(0, true);
        this.port = input.read(this.port, 1, true);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        // ip is written with no null check, so it must hold a string before writeTo is called.
        output.write(this.ip, 0);
        output.write(this.port, 1);
    }
}
