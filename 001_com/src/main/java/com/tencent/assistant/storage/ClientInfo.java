package com.tencent.assistant.storage;

/**
 * 客户端信息
 */
public final class ClientInfo {
    /**
     * android id
     */
    public String androidId;

    /**
     * 版本
     */
    public String versionName;

    /**
     * 版本码
     */
    public int versionCode;
    
    /**
     * 来源Id
     */
    public int sourceId;

    /**
     * 来源名称
     */
    public String sourceName;

    /**
     * imei
     */
    public String imei;

    /**
     * imsi
     */
    public String imsi;

    /**
     * model
     */
    public String model;

    /**
     * os version
     */
    public String osVersion;

    /**
     * MAC address
     */
    public String macAddress;
}
