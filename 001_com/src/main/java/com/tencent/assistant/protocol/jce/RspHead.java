/*
 * Jce struct of eight fields at tags 0 to 7; ret is required when reading and the rest are
 * optional. The address lists come in two shapes: a flat list of IPData at tag 6 and a map from
 * host key to such lists at tag 7. writeTo always writes the numbers and skips a null string, list
 * or map.
 */
package com.tencent.assistant.protocol.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Head of a response package: return code, ticket state (0 valid, 1 renewed, -5 timed out, other
 * values failed) and ticket time to live, server time in seconds, the phone guid the server gives,
 * the new area code and the address lists per host key.
 */
public final class RspHead extends JceStruct {
    private static ArrayList<IPData> cache_ipData;
    private static Map<String, ArrayList<IPData>> cache_ipDataMap;
    public int ret = 0;
    public int csTicketState = 0;
    public int csTicketTTL = 0;
    public long svrTimestamp = 0L;
    public String phoneGuid = "";
    public long newAreaCode = 0L;
    public ArrayList<IPData> ipData = null;
    public Map<String, ArrayList<IPData>> ipDataMap = null;

    public RspHead() {
    }

    @Override
    public final void readFrom(JceInputStream input) {
        // ret is the only required field. If decoding a Response throws because of it, RequestTask
        // reports -827; if the decoder returns null, it reports -828.
        this.ret = input.read(this.ret, 0, true);
        this.csTicketState = input.read(this.csTicketState, 1, false);
        this.csTicketTTL = input.read(this.csTicketTTL, 2, false);
        this.svrTimestamp = input.read(this.svrTimestamp, 3, false);
        this.phoneGuid = input.readString(4, false);
        this.newAreaCode = input.read(this.newAreaCode, 5, false);
        if (cache_ipData == null) {
            cache_ipData = new ArrayList<IPData>();
            cache_ipData.add(new IPData());
        }
        this.ipData = (ArrayList<IPData>) input.read(cache_ipData, 6, false);
        if (cache_ipDataMap == null) {
            cache_ipDataMap = new HashMap<String, ArrayList<IPData>>();
            // The map template needs one entry so the reader knows both types: a String key and a
            // list holding one IPData as value. These serve only as type samples and are shared by
            // all instances.
            cache_ipDataMap.put("", new ArrayList<IPData>(java.util.Collections.singletonList(new IPData())));
        }
        this.ipDataMap = input.read(cache_ipDataMap, 7, false);
    }

    @Override
    public final void writeTo(JceOutputStream output) {
        output.write(this.ret, 0);
        output.write(this.csTicketState, 1);
        output.write(this.csTicketTTL, 2);
        output.write(this.svrTimestamp, 3);
        if (this.phoneGuid != null) {
            output.write(this.phoneGuid, 4);
        }
        output.write(this.newAreaCode, 5);
        if (this.ipData != null) {
            output.write(this.ipData, 6);
        }
        if (this.ipDataMap != null) {
            output.write(this.ipDataMap, 7);
        }
    }
}
