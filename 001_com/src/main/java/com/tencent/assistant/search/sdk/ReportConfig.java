package com.tencent.assistant.search.sdk;

import com.tencent.assistant.db.table.SettingTable;
import com.tencent.assistant.search.SearchSdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Report settings cached from the setting table at construction.
 */
public final class ReportConfig {
    public static volatile ReportConfig instance;
    public ConcurrentHashMap cache;
    public SettingTable reportStore;

    /**
     * Lazy singleton. The constructor loads the whole setting table into the cache.
     */
    public static synchronized ReportConfig getInstance() {
        if (instance == null) {
            instance = new ReportConfig();
        }
        return instance;
    }

    public static String getVersion() {
        return "100";
    }

    /**
     * Both arguments are ignored: the key gets a "_" prefix and the default is always 100.
     */
    private int getInt(final String s, final int n) {
        return this.getIntWithPrefix("", s, 100);
    }


    /**
     * Both arguments are ignored: the key gets a "_" prefix and the default is always 7.
     */
    private byte getByte(final String s, final byte b) {
        return this.getByteWithPrefix("", s, (byte) 7);
    }

    /**
     * Returns the cached string, or the default as text when the key is missing.
     */
    private String getValue(final String s, final Object o) {
        if (this.cache.containsKey(s)) {
            return (String) this.cache.get(s);
        } else {
            return String.valueOf(o);
        }
    }

    public ReportConfig() {
        this.cache = new ConcurrentHashMap();
        SearchSdk.getInstance();
        this.reportStore = new SettingTable((byte) 0);
        SettingTable.loadSettings(this.cache);
    }

    public final int getReportSize(final byte b) {
        return this.getInt("report_size_" + (int) b, 100);
    }

    public final byte getReportNetType(final byte b) {
        return this.getByte("report_netType_" + (int) b, (byte) 7);
    }

    /**
     * A non-numeric cached value falls back to 7 instead of throwing.
     */
    private byte getByteWithPrefix(final String s, final String s2, final byte b) {
        byte byteValue = 7;
        try {
            byteValue = Byte.valueOf(this.getValue(s + "_" + s2, Byte.valueOf((byte) 7)));
        } catch (NumberFormatException ex) {
        }
        return byteValue;
    }

    /**
     * A non-numeric cached value falls back to 100 instead of throwing.
     */
    private int getIntWithPrefix(final String s, final String s2, final int n) {
        int intValue = 100;
        try {
            intValue = Integer.valueOf(this.getValue(s + "_" + s2, 100));
        } catch (NumberFormatException ex) {
        }
        return intValue;
    }
}
