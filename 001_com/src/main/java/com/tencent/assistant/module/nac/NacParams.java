/*
 * Keeps the fixed addresses of one flags kind together with a map from network key to
 * NacAddressGroup. put replaces any group under the same key, and remove drops it.
 * getAddressGroups returns a fresh list copy. All three lock the instance, so a caller can iterate
 * the copy while others change the map.
 */
package com.tencent.assistant.module.nac;

import com.tencent.assistant.protocol.jce.IPData;
import com.tencent.assistant.protocol.jce.IPDataAddress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The addresses of one kind (flags) for a host: its domain and port, the built-in advanced
 * addresses, and the IP lists per network key.
 */
public final class NacParams {
    public final short flags;
    public final String domainCode;
    public final int ipCode;
    public final IPDataAddress[] addresses;
    public final Map groups = new HashMap();

    NacParams(short flags, String domainCode, int ipCode, IPDataAddress[] addresses) {
        this.flags = flags;
        this.domainCode = domainCode;
        this.ipCode = ipCode;
        this.addresses = addresses;
    }

    public synchronized void remove(String key) {
        groups.remove(key);
    }

    public synchronized void put(String key, long areaCode, IPData data) {
        // The new group holds the same addrList object as data, and its lastUsed starts at 0.
        groups.put(key, new NacAddressGroup(key, data.addrList, areaCode, data.expirationTime));
    }

    public synchronized List getAddressGroups() {
        return new ArrayList(groups.values());
    }

    @Override
    public String toString() {
        // Shows only the map's keys, not the groups; for example,
        // "flags:2,domain:host:80,groups:[k1]".
        return "flags:" + flags + ",domain:" + domainCode + ":" + ipCode + ",groups:" + groups.keySet();
    }
}
