/*
 * Resolves strings for apps from two maps: localeMap, keyed by package name and loaded lazily from
 * LauncherDataHelper, and overrideMap, keyed by string key. On request, AppClassifier's layout
 * source is consulted between the two. Static helpers build a language-prefixed key and decode
 * comma-separated byte strings. mode controls when the classifier path of lookup reads localeMap.
 */
package com.tencent.qlauncher.preference.classify;

import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qlauncher.LauncherDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class LocaleStringCache
{
    /**
     * decodeText cycles this key over the input bytes, index modulo keyLength.
     */
    private static final byte[] xorKey;
    private static final int keyLength;
    private List cachedNames;
    private Map overrideMap;
    private Map localeMap;
    private int mode;
    private LauncherDataHelper launcherConfig;

    static {
        keyLength = (xorKey = new byte[] {0, 0, 0, 0, 0, 0, 0, 0}).length;
    }

    public LocaleStringCache() {
        this.cachedNames = null;
        this.overrideMap = new HashMap();
        this.localeMap = new HashMap();
        this.mode = 1;
        this.launcherConfig = LauncherDataHelper.getInstance();
    }

    /**
     * Uses the Chinese language code rather than the device locale, so the prefix is fixed.
     */
    private static String currentLocalePrefix() {
        return Locale.CHINESE.getLanguage() + '-';
    }

    /**
     * Null or empty text is returned as given; otherwise it becomes prefix + text + ':', e.g.
     * "abc" becomes "zh-abc:".
     */
    public static String prefixWithLocale(final String text) {
        String prefixed = text;
        if (!TextUtils.isEmpty(text)) {
            prefixed = currentLocalePrefix() + text + ':';
        }
        return prefixed;
    }

    /**
     * Parses comma-separated decimal values, each in -128 to 127; e.g. "1,2,-3" gives {1, 2, -3}.
     * Any value that fails to parse, including one padded with spaces, makes the whole result
     * null.
     */
    private static byte[] parseKeyBytes(final String text) {
        final String[] split = text.split(",");
        byte[] array;
        try {
            final byte[] bytes = new byte[split.length];
            for (int i = 0; i < split.length; ++i) {
                bytes[i] = Byte.valueOf(split[i]);
            }
            array = bytes;
        }
        catch (Exception ex) {
            array = null;
        }
        return array;
    }

    // XORs the comma-separated byte values with the key, then Base64-decodes the result
    public static String decodeText(final String text) {
        String decoded = null;
        if (!TextUtils.isEmpty(text)) {
            final byte[] keyBytes = parseKeyBytes(text);
            if (keyBytes != null) {
                for (int i = 0; i < keyBytes.length; ++i) {
                    final int keyIndex = i % LocaleStringCache.keyLength;
                    keyBytes[i] ^= LocaleStringCache.xorKey[keyIndex];
                }
                // Bytes that are not valid Base64 make Base64.decode throw
                // IllegalArgumentException, which is not caught here; the string is built with the
                // platform default charset.
                decoded = new String(Base64.decode(keyBytes, Base64.DEFAULT));
            }
        }
        return decoded;
    }

    /**
     * With checkClassifier set, localeMap is read by trimmed package name only when mode is 1 or
     * AppClassifier lists the package as skipped; then AppClassifier's layout source and finally
     * overrideMap are read by trimmed key. Otherwise localeMap and then overrideMap are read. The
     * first non-null hit wins.
     */
    public final String lookup(final boolean checkClassifier, final String packageName, final String key) {
        String value = null;
        if (checkClassifier) {
            if (!TextUtils.isEmpty(packageName) && (this.mode == 1 || AppClassifier.getInstance().getSkipPackages().contains(packageName)) && this.localeMap != null) {
                value = (String) this.localeMap.get(packageName.trim());
            }
            if (value == null && !TextUtils.isEmpty(key)) {
                value = (String) AppClassifier.getInstance().getLayoutSource().get(key.trim());
                if (value == null && !TextUtils.isEmpty(key) && this.overrideMap != null) {
                    value = (String) this.overrideMap.get(key.trim());
                }
            }
        }
        else {
            if (!TextUtils.isEmpty(packageName) && this.localeMap != null) {
                value = (String) this.localeMap.get(packageName.trim());
            }
            if (value == null && !TextUtils.isEmpty(key) && this.overrideMap != null) {
                value = (String) this.overrideMap.get(key.trim());
            }
        }
        return value;
    }

    public final void clearCaches() {
        if (this.overrideMap != null) {
            this.overrideMap.clear();
        }
        if (this.localeMap != null) {
            this.localeMap.clear();
        }
    }

    /**
     * The constructor default is 1; any other value limits the classifier path of lookup to
     * packages that AppClassifier skips.
     */
    public final void setMode(final int mode) {
        this.mode = mode;
    }

    public final List getNames() {
        return this.cachedNames;
    }

    /**
     * Loads only when localeMap is null or empty, so the call after clearCaches reads the data
     * again, while a non-empty map is kept.
     */
    public final void reloadCache() {
        if (this.localeMap == null || this.localeMap.isEmpty()) {
            this.localeMap = this.launcherConfig.loadPackageTagsMap();
        }
    }
}
