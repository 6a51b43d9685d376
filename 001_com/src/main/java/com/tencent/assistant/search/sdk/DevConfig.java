/*
 * Reads a developer-mode switch once from "dev_config.aid" in the storage subdirectory and caches
 * it in a lazily built singleton. isDevEnabled turns that switch into a time window that starts at
 * a stored timestamp. A separate static map holds extra settings from "assistant_setting.ini",
 * loaded on first request. SearchSdkConfig reads that map to override its version and channel
 * values while dev mode is on.
 */
package com.tencent.assistant.search.sdk;

import android.text.TextUtils;

import com.tencent.assistant.storage.Logger;
import com.tencent.assistant.storage.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class DevConfig {

    private static DevConfig instance;

    /**
     * Stays empty until loadSettings runs. If the file yields no entries, it stays empty, so the
     * next loadSettings call reads the file again.
     */
    public static HashMap settings;

    private String appStatus;
    /**
     * Epoch milliseconds from the "time" key. It keeps 0 when the key is absent, empty or "NA".
     */
    private long statusTime;

    static {
        DevConfig.settings = new HashMap();
    }

    public DevConfig() {
        this.appStatus = "";
        this.statusTime = 0L;
    }

    /**
     * True only for the exact string "DEV". Null and empty both give false.
     */
    private static boolean isDevStatus(final String status) {
        return !TextUtils.isEmpty(status) && status.equals("DEV");
    }

    public static synchronized DevConfig getInstance() {
        if (DevConfig.instance == null) {
            final DevConfig instance = new DevConfig();
            DevConfig.instance = instance;
            final Map keyValueFile = StorageUtils
                    .readKeyValueFile(StorageUtils.getSubDirectory(null)
                            + File.separator + "dev_config.aid");
            new StringBuilder("************* init devConfig").append(keyValueFile);
            Logger.init();
            // Status and time are stored only when the status is "DEV". Any other value leaves
            // appStatus empty, so isDevEnabled returns false.
            if (keyValueFile.containsKey("APP_STATUS")) {
                final String status = (String) keyValueFile.get("APP_STATUS");
                if (isDevStatus(status)) {
                    instance.appStatus = status;
                    if (keyValueFile.containsKey("time")) {
                        final String timeValue = (String) keyValueFile.get("time");
                        if (!TextUtils.isEmpty(timeValue) && !timeValue.equals("NA")) {
                            instance.statusTime = StorageUtils
                                    .parseLongOrDefault(timeValue.trim());
                        }
                    }
                }
            }
        }
        return DevConfig.instance;
    }

    public final boolean isDevEnabled() {
        if (isDevStatus(this.appStatus)) {
            // Dev mode holds for one day after the configured time.
            final long elapsed = System.currentTimeMillis() - this.statusTime;
            // With statusTime one hour ago, elapsed is 3,600,000, so this returns true. A future
            // time gives a negative elapsed, and a statusTime of 0 gives an elapsed far beyond the
            // window; both return false.
            return elapsed > 0L && elapsed < 86400000L;
        }
        return false;
    }

    public static void loadSettings() {
        // The map is only filled while it is empty, so later calls do nothing once any setting has
        // been loaded.
        if (DevConfig.settings.isEmpty()) {
            final Map keyValueFile = StorageUtils
                    .readKeyValueFile(StorageUtils.getSubDirectory(null)
                            + File.separator + "assistant_setting.ini");
            if (keyValueFile.size() > 0) {
                DevConfig.settings.putAll(keyValueFile);
            }
        }
    }
}
