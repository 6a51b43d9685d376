/*
 * Groups servers into a main list and two backup lists, each an ArrayList of ServerInfo, for JCE
 * transfer under tags 0, 1 and 2. Only the main list is required: readFrom demands tag 0, while
 * writeTo skips either backup list when it is null and readFrom accepts it missing. Reading relies
 * on static prototype lists built on first read. Each holds one empty ServerInfo so the reader
 * knows what to decode every element into.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.qq.taf.jce.JceUtil;

import java.util.ArrayList;

public final class ServerList extends JceStruct implements Cloneable {
    // Prototype lists whose single element tells the reader the element type
    private static ArrayList cache_vecBackup1Servers;
    private static ArrayList cache_vecBackup2Servers;
    private static ArrayList cache_vecMainServers;
    public ArrayList vecBackup1Servers = null;
    public ArrayList vecBackup2Servers = null;
    /**
     * All three lists start null. A default-constructed ServerList needs vecMainServers set before
     * writeTo, since tag 0 is written unconditionally.
     */
    public ArrayList vecMainServers = null;

    public ServerList() {
    }

    public ServerList(ArrayList vecMainServers, ArrayList vecBackup1Servers, ArrayList vecBackup2Servers) {
        this.vecMainServers = vecMainServers;
        this.vecBackup1Servers = vecBackup1Servers;
        this.vecBackup2Servers = vecBackup2Servers;
    }

    public final String className() {
        return "jce.ServerList";
    }

    @Override
    public final Object clone() {
        Object obj = null;
        try {
            // The copy is shallow, so the clone shares the three list objects and their ServerInfo
            // elements with the original.
            obj = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return obj;
    }

    @Override
    public final void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.vecMainServers, "vecMainServers");
        displayer.display(this.vecBackup1Servers, "vecBackup1Servers");
        displayer.display(this.vecBackup2Servers, "vecBackup2Servers");
    }

    @Override
    public final void displaySimple(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.displaySimple(this.vecMainServers, true);
        displayer.displaySimple(this.vecBackup1Servers, true);
        // Only the last field passes false, leaving no separator after it.
        displayer.displaySimple(this.vecBackup2Servers, false);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        ServerList serverList = (ServerList) obj;
        // The lists are compared through JceUtil.equals in main, backup1, backup2 order.
        if (JceUtil.equals(this.vecMainServers, serverList.vecMainServers) && JceUtil.equals(this.vecBackup1Servers, serverList.vecBackup1Servers) && JceUtil.equals(this.vecBackup2Servers, serverList.vecBackup2Servers)) {
            return true;
        }
        return false;
    }

    public final String fullClassName() {
        return "com.tencent.assistant.protocol.jce.ServerList";
    }

    @Override
    public final int hashCode() {
        try {
            // Every list hashes to 0 after a printed stack trace, whatever its contents.
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
            return 0;
        }
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // Each prototype is built once and then shared by every later read of any ServerList.
        if (cache_vecMainServers == null) {
            cache_vecMainServers = new ArrayList();
            cache_vecMainServers.add(new ServerInfo());
        }
        this.vecMainServers = (ArrayList) input.read(cache_vecMainServers, 0, true);
        if (cache_vecBackup1Servers == null) {
            cache_vecBackup1Servers = new ArrayList();
            cache_vecBackup1Servers.add(new ServerInfo());
        }
        // Passing false lets input without tag 1 decode without error; the same holds for tag 2
        // below.
        this.vecBackup1Servers = (ArrayList) input.read(cache_vecBackup1Servers, 1, false);
        if (cache_vecBackup2Servers == null) {
            cache_vecBackup2Servers = new ArrayList();
            cache_vecBackup2Servers.add(new ServerInfo());
        }
        this.vecBackup2Servers = (ArrayList) input.read(cache_vecBackup2Servers, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.vecMainServers, 0);
        // Skipping a null backup list leaves its tag absent from the output, which the optional
        // reads in readFrom accept.
        if (this.vecBackup1Servers != null) {
            output.write(this.vecBackup1Servers, 1);
        }
        if (this.vecBackup2Servers != null) {
            output.write(this.vecBackup2Servers, 2);
        }
    }
}
