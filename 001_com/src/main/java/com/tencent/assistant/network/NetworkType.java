/*
 * Maps each network type to the fixed number getIntValue returns. The numbers run in declaration
 * order from -1 for UN_DETECT to 13 for UNKNOW_WAP, so each value is its ordinal() minus one.
 */
package com.tencent.assistant.network;

/**
 * 网络类型：未检测、无网络、WIFI，以及各运营商的 WAP/NET 接入（2G、3G、4G）。
 */
public enum NetworkType {
    UN_DETECT(-1), NO_NETWORK(0), WIFI(1), CMWAP(2), CMNET(3), UNIWAP(4), UNINET(5), CTWAP(6), CTNET(7),
    WAP3G(8), NET3G(9), WAP4G(10), NET4G(11), UNKNOWN(12), UNKNOW_WAP(13);

    private final int value;

    NetworkType(int value) {
        this.value = value;
    }

    /** The number the request head carries for this type. */
    public int getIntValue() {
        return value;
    }
}
