/*
 * Mutable record of one key's address list, with its area code and expiration time.
 */
package com.tencent.assistant.module.nac;

import java.util.ArrayList;

/**
 * The IP list of one network key, its area code, when it expires (seconds) and when it was last
 * used.
 */
public final class NacAddressGroup {
    public String key;
    public ArrayList addrList;
    public long areaCode;
    public long expirationTime;
    /**
     * Not set by the constructor, so it starts at 0 until a caller stores a use time.
     */
    public long lastUsed;

    NacAddressGroup(String key, ArrayList addrList, long areaCode, long expirationTime) {
        this.key = key;
        this.addrList = addrList;
        this.areaCode = areaCode;
        this.expirationTime = expirationTime;
    }
}
