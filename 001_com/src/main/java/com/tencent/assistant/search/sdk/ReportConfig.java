/*
 * Lazily created singleton that copies report settings from a SettingTable into a concurrent cache
 * when it is constructed. It answers per-report-type size and network-type lookups by parsing
 * cached strings. Lookup keys are built as prefix + "_" + key. A missing key or an unparsable
 * value falls back to 100 for sizes and 7 for network types.
 */
package com.tencent.assistant.search.sdk;

import com.tencent.assistant.db.table.SettingTable;
import com.tencent.assistant.search.SearchSdk;

import java.util.concurrent.ConcurrentHashMap;

public final class ReportConfig {
    public static volatile ReportConfig instance;
    public ConcurrentHashMap cache;
    public SettingTable reportStore;

    public static synchronized ReportConfig getInstance() {
        if (instance == null) {
            instance = new ReportConfig();
        }
        return instance;
    }

    public static String getVersion() {
        return "100";
    }

    private int getInt(final String key, final int defaultValue) {
        // With the empty prefix, report type 3 is looked up as "_report_size_3". The fallback is
        // 100 whatever defaultValue the caller passes.
        return this.getIntWithPrefix("", key, 100);
    }


    private byte getByte(final String key, final byte defaultValue) {
        // With the empty prefix, report type 2 is looked up as "_report_netType_2". The fallback
        // is 7 whatever defaultValue the caller passes.
        return this.getByteWithPrefix("", key, (byte) 7);
    }

    /**
     * Returns the cached string, or the default passed through String.valueOf, so callers always
     * parse a string.
     */
    private String getValue(final String key, final Object defaultValue) {
        if (this.cache.containsKey(key)) {
            return (String) this.cache.get(key);
        } else {
            return String.valueOf(defaultValue);
        }
    }

    /**
     * The cache is created before loadSettings fills it in place. SearchSdk.getInstance() runs
     * before the table is built.
     */
    public ReportConfig() {
        this.cache = new ConcurrentHashMap();
        SearchSdk.getInstance();
        this.reportStore = new SettingTable((byte) 0);
        SettingTable.loadSettings(this.cache);
    }

    public final int getReportSize(final byte reportType) {
        // The byte is widened to int for the key, so type -1 becomes "report_size_-1".
        return this.getInt("report_size_" + (int) reportType, 100);
    }

    public final byte getReportNetType(final byte reportType) {
        return this.getByte("report_netType_" + (int) reportType, (byte) 7);
    }

    private byte getByteWithPrefix(final String prefix, final String key, final byte defaultValue) {
        byte byteValue = 7;
        try {
            // Byte.valueOf rejects text outside -128..127. For example, a cached "300" throws
            // NumberFormatException, and the method returns 7.
            byteValue = Byte.valueOf(this.getValue(prefix + "_" + key, Byte.valueOf((byte) 7)));
        } catch (NumberFormatException ex) {
        }
        return byteValue;
    }

    private int getIntWithPrefix(final String prefix, final String key, final int defaultValue) {
        int intValue = 100;
        try {
            // A non-numeric or overflowing cached value, such as "abc", throws
            // NumberFormatException, and the method returns 100.
            intValue = Integer.valueOf(this.getValue(prefix + "_" + key, 100));
        } catch (NumberFormatException ex) {
        }
        return intValue;
    }
}
