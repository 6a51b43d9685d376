/*
 * Plain holder for one detection result; type stays UN_DETECT until a detection fills it in.
 */
package com.tencent.assistant.network;

/**
 * 一次网络检测的结果：类型，WIFI 下的 BSSID/SSID，移动网络下的代理、运营商和网络制式。
 */
public final class NetworkState {
    public NetworkType type = NetworkType.UN_DETECT;
    public String bssid;
    public String ssid;
    public boolean proxy;
    public String operator;
    public int networkType;
}
