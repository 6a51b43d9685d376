/*
 * Jce struct with type at tag 0, expirationTime at tag 1 and addrList of IPDataAddress at tag 2,
 * all optional when read. The template list carries one empty IPDataAddress to give the reader the
 * element type; it is shared by all instances and built on the first read. writeTo always writes
 * type and expirationTime and skips a null addrList.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;

/**
 * An address list of one type (1 plain, 3 added to the type 1 list) and when it expires, in seconds.
 */
public final class IPData extends JceStruct {
    private static ArrayList<IPDataAddress> cache_addrList;
    public int type = 0;
    public long expirationTime = 0L;
    public ArrayList<IPDataAddress> addrList = null;

    public IPData() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        this.type = input.read(this.type, 0, false);
        this.expirationTime = input.read(this.expirationTime, 1, false);
        if (cache_addrList == null) {
            cache_addrList = new ArrayList<IPDataAddress>();
            cache_addrList.add(new IPDataAddress());
        }
        this.addrList = (ArrayList<IPDataAddress>) input.read(cache_addrList, 2, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.type, 0);
        output.write(this.expirationTime, 1);
        if (this.addrList != null) {
            output.write(this.addrList, 2);
        }
    }
}
