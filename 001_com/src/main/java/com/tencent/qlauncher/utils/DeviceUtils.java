/*
 * Device checks: whether path effects need a software layer, whether the device counts as
 * high-end, manufacturer matches, and a root check. isHighEndDevice combines CPU frequency, core
 * count and memory class, stores the verdict in the misc settings under "has_has_check_cpu" and
 * also caches it in a static field. A stored verdict lets later processes skip the measurement; a
 * failed measurement is not stored, so a later process measures again.
 */
package com.tencent.qlauncher.utils;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.settings.SettingsCloudManager;

import java.io.File;

/**
 * 设备相关的一些工具类,有关设备基础信息的类，请使用com.tencent.tms.device包中的DeviceUtils
 */
public final class DeviceUtils {
    /**
     * Null means not yet decided in this process; once set it is never reset.
     */
    private static Boolean highEndCache = null;

    /** Dashed lines and other path effects draw only in a software layer before Android 9. */
    public static boolean useSoftwareLayer() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P;
    }

    public static boolean isHighEndDevice() {
        if (highEndCache == null) {
            // Stored codes: 0 means no stored verdict, 2 means high-end, and any other value is
            // read as low-end.
            int hasSet = SettingsCloudManager.getInstance().miscHandler.getInt("has_has_check_cpu");
            if (hasSet == 0) {
                int cpuFreq = com.tencent.tms.device.DeviceUtils.getCpuFrequency();
                // A frequency of 0 or below counts as a failed reading. Example: 1200 at 4 cores
                // with memory class 64 is high-end, 1200 at one core is not, and even 2000 with
                // memory class 32 is not, because memory class 48 or more is required in every
                // case.
                if (cpuFreq > 0) {
                    // 主频在1.5G以上，或者主频在800M以上且为双核及以上
                    highEndCache = (cpuFreq >= 1500
                            || cpuFreq >= 800 && com.tencent.tms.device.DeviceUtils.getCpuCoreCount() >= 2)
                            && com.tencent.tms.device.DeviceUtils.getMemoryClass(LauncherApp.getInstance()) >= 48;
                    SettingsCloudManager.getInstance().miscHandler.putInt("has_has_check_cpu", highEndCache ? 2 : 1);
                } else {
                    // fail
                    highEndCache =  false;
                }
            } else if (hasSet == 2) {
                // A verdict read back from the settings is cached without measuring again.
                highEndCache = true;
            } else {
                highEndCache = false;
            }
        }
        return highEndCache;
    }

    /**
     * Compares the string the caller passes, case-insensitively and in full; null or empty gives
     * false, and so does a partial match.
     */
    public static boolean isSamsung(String s) {
        return !TextUtils.isEmpty(s) ? "samsung".equalsIgnoreCase(s) : false;
    }

    public static boolean isHuawei(String s) {
        return !TextUtils.isEmpty(s) ? "huawei".equalsIgnoreCase(s) : false;
    }

    public static boolean isZte() {
        String manufacturer = com.tencent.tms.device.DeviceUtils.getManufacturer();
        return !TextUtils.isEmpty(manufacturer) ? "zte".equalsIgnoreCase(manufacturer) : false;
    }

    public static boolean isLenovo() {
        String manufacturer = com.tencent.tms.device.DeviceUtils.getManufacturer();
        return !TextUtils.isEmpty(manufacturer) ? "lenovo".equalsIgnoreCase(manufacturer) : false;
    }

    public static boolean isNubia() {
        String manufacturer = com.tencent.tms.device.DeviceUtils.getManufacturer();
        return !TextUtils.isEmpty(manufacturer) ? "nubia".equalsIgnoreCase(manufacturer) : false;
    }

    /**
     * Matches either of two brand names, case-insensitively.
     */
    public static boolean isCoolpadOrYulong() {
        String manufacturer = com.tencent.tms.device.DeviceUtils.getManufacturer();
        return !TextUtils.isEmpty(manufacturer) &&
                ("coolpad".equalsIgnoreCase(manufacturer) || "yulong".equalsIgnoreCase(manufacturer));
    }

    /**
     * Only checks whether an su file exists in the listed directories; the first hit returns true
     * at once.
     */
    public static boolean isRooted() {
        boolean isRooted;
        String[] pasDir = {"/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su"};

        for (String path : pasDir) {
            if (new File(path).exists()) {
                isRooted = true;
                return isRooted;
            }
        }
        isRooted = false;
        return isRooted;
    }
}
