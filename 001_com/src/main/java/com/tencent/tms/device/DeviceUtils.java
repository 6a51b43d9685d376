/*
 * Gathers device facts and small workarounds behind static methods. Most facts are computed once
 * into static finals when the class loads, including a read of /proc/meminfo for the low-memory
 * flag, so init and initDeviceInfo only force that load. Two pieces of mutable state are shared.
 * deviceId caches the first identifier getImei finds until clearCache. wallpaperManager remembers
 * the manager last registered or used for offsets, so refreshWallpaperManager can fall back to it.
 * Many methods are aliases that delegate to one implementation.
 */
package com.tencent.tms.device;

import android.Manifest;
import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

/**
 * Basic facts about the device (model, memory, CPU, ids, camera flash) and small fixes the
 * launcher applies to it (package manager, wallpaper manager, window decor).
 */
public final class DeviceUtils {
    /**
     * Manufacturer strings are compared case-insensitively, and the Build values are fixed for the
     * process, so these flags never change after load.
     */
    public static final boolean IS_HTC = "htc".equalsIgnoreCase(Build.MANUFACTURER);
    public static final boolean IS_MOTOROLA_ROM = "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    /**
     * The null check on MODEL comes before lowercasing, and the model is matched by prefix.
     */
    public static final boolean IS_MOTOROLA_MODEL = Build.MODEL != null && Build.MODEL.toLowerCase().startsWith("mot");
    /** Some cameras light the flash only in torch mode "on". */
    public static final boolean FORCE_FLASH_MODE_ON = IS_HTC || IS_MOTOROLA_ROM;

    /** Less than 1 GB of memory. */
    public static final boolean isLowEndDevice = getTotalMemory() > 0 && getTotalMemory() < 1024 * 1024;
    /** Shorter animations and no activity transitions on low-end devices. */
    public static final boolean fastMode = isLowEndDevice;
    /**
     * Both transition flags come from the same memory test, so skipActivityTransition is true
     * exactly when isTransitionEnabled is false.
     */
    public static final boolean skipActivityTransition = isLowEndDevice;
    public static final boolean isTransitionEnabled = !isLowEndDevice;
    /**
     * True only below API 14.
     */
    public static final boolean isOldDevice = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    /**
     * Resources.getSystem() is read once at class load, so a later configuration change is not
     * reflected; 600 dp is the platform's usual tablet threshold.
     */
    public static final boolean isTablet = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    /** Before 4.4 the full-screen window flags are the only way to hide the status bar. */
    public static final boolean useLegacyFullscreen = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    /** Devices where the launcher may not lock the screen or float views (none known). */
    public static final boolean isRestrictedDevice = false;
    /**
     * Constant true, so every device is treated as able to float views.
     */
    public static final boolean isFloatViewSupported = true;
    /** The QR scanner keeps to landscape on small screens (under 320 dp) and on models it knows. */
    public static final boolean isSmallScreen = Resources.getSystem().getConfiguration().smallestScreenWidthDp < 320;
    /** Models whose camera preview the QR scanner handles apart (none known). */
    public static final boolean isSpecialModel = false;
    /**
     * These flags are fixed false for every device, so no model takes the special preview or
     * orientation paths.
     */
    public static final boolean isCompatMode = false;
    public static final boolean isUnrotatedPreviewDevice = false;
    public static final boolean isLandscapePreviewDevice = false;
    public static final boolean isSensorAlignedDevice = false;
    public static final boolean isFixedOrientationDevice = false;
    /** Keypads whose 5 key the QR scanner swallows (none known). */
    public static final boolean isKeyCodeBlocked = false;
    /** Fonts that sit high: the scanner draws its light label 2 px lower (none known). */
    public static final boolean NEEDS_TEXT_SHIFT = false;

    /**
     * Set by setWallpaperManager and notifyWallpaperOffsets, and read by refreshWallpaperManager.
     */
    private static WallpaperManager wallpaperManager;
    /**
     * Cached result of getImei: null means not yet read, and an empty string means nothing was
     * found.
     */
    private static String deviceId;

    private DeviceUtils() {
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Samsung's "SM-" models, whose touch panel the float tool supports. */
    public static boolean isTouchDevice() {
        // Case-sensitive prefix match on the model; a null model gives false.
        return Build.MODEL != null && Build.MODEL.startsWith("SM-");
    }

    public static boolean isSmartDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** A vendor build (its ROM reports a vendor incremental version, not AOSP's). */
    public static boolean isVendorRom(Context context) {
        // The answer comes only from the manufacturer string; an empty, "google" or "unknown"
        // value counts as not a vendor build.
        return !TextUtils.isEmpty(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.MANUFACTURER)
                && !"unknown".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** Called where the device information is first needed; the values are read on class load. */
    public static void initDeviceInfo() {
        // The result is discarded. The call forces this class's static fields to initialise and
        // reads the file once more.
        getTotalMemory();
    }

    public static void init() {
        initDeviceInfo();
    }

    /** Forgets the values read once (device id). */
    public static void clearCache() {
        // The next getImei call then looks the identifier up again, with whatever permission the
        // app holds by then.
        deviceId = null;
    }

    public static boolean hasFlashSupport(Context context) {
        // Checks the declared system feature only; the camera is not opened.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public static boolean isFlashlightSupported(Context context) {
        return hasFlashSupport(context);
    }

    public static boolean isDeviceSupported(Context context) {
        return hasFlashSupport(context);
    }

    public static boolean isConnected(Context context) {
        return hasFlashSupport(context);
    }

    /** Whether the wallpaper can be checked and saved: the device has a wallpaper service. */
    public static boolean isSupported(Context context) {
        return WallpaperManager.getInstance(context).isWallpaperSupported();
    }

    /** Whether the screen is on (the user may be looking). */
    public static boolean isActive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager counts as screen off; isInteractive stays true while the screen
        // is on, even behind the lock screen.
        return pm != null && pm.isInteractive();
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for every service the system will list. On newer Android versions
        // getRunningServices reports only the caller's own services, so only this app's services
        // can match.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                // The class name is compared exactly, so a fully qualified name is required;
                // className must not be null.
                if (info.service != null && className.equals(info.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The phone's IMEI where the app may read it, else the Android id. */
    public static String getImei(Context context) {
        if (deviceId == null) {
            String id = null;
            // The IMEI is tried only with READ_PHONE_STATE granted. getDeviceId can still throw on
            // newer systems, and the catch turns that into the fallback below.
            if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    id = tm != null ? tm.getDeviceId() : null;
                } catch (Exception e) {
                    id = null;
                }
            }
            // An empty or missing IMEI falls back to the Android id.
            if (TextUtils.isEmpty(id)) {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            // Null becomes "", so the cache counts as filled and the lookup is not repeated;
            // callers get "" rather than null when nothing is found.
            deviceId = id == null ? "" : id;
        }
        return deviceId;
    }

    public static String getDeviceId(Context context) {
        return getImei(context);
    }

    public static String getQimei(Context context) {
        return getImei(context);
    }

    /** Total memory in KB (/proc/meminfo), 0 if unknown. */
    public static long getTotalMemory() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 1024);
            String line = reader.readLine();
            if (line != null && line.startsWith("MemTotal:")) {
                // Only the first line is read, since /proc/meminfo starts with MemTotal. Stripping
                // every non-digit turns "MemTotal:  3891204 kB" into 3891204.
                return Long.parseLong(line.replaceAll("[^0-9]", ""));
            }
        } catch (IOException | NumberFormatException e) {
            return 0;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        // A different first line, an unreadable file or a bad number all give 0, which the memory
        // checks treat as unknown.
        return 0;
    }

    /** Available memory in KB. */
    public static long getAvailableMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        // availMem is in bytes; dividing by 1024 gives KB to match getTotalMemory.
        return info.availMem / 1024;
    }

    public static float getAvailableMemoryMb(Context context) {
        // Converts KB to MB as a float, e.g. 524288 KB gives 512.0.
        return getAvailableMemory(context) / 1024f;
    }

    /** The free memory in MB at the start of a clean, from which the freed amount is measured. */
    public static float computeBaseY(Context context) {
        return getAvailableMemoryMb(context);
    }

    /** The used share of memory, 0 to 1. */
    public static float getUsedMemoryRatio(Context context) {
        long total = getTotalMemory();
        // An unknown total gives 0 instead of dividing by zero.
        if (total <= 0) {
            return 0f;
        }
        // Total comes from /proc/meminfo and available memory from ActivityManager. With 2000000
        // KB total and 500000 KB available the ratio is 1 - 0.25 = 0.75. The clamp keeps it within
        // 0..1 if the two sources disagree.
        float ratio = 1f - (float) getAvailableMemory(context) / total;
        return Math.max(0f, Math.min(1f, ratio));
    }

    public static float getMemoryUsage(Context context) {
        return getUsedMemoryRatio(context);
    }

    /** Whether the device has the 1 GB the float tool needs. */
    public static boolean hasRamSupport() {
        // Also true when total memory is unknown, because isLowEndDevice needs a positive total.
        return !isLowEndDevice;
    }

    public static boolean isLowEndDevice(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Adds the system's own low-RAM flag to the static meminfo test.
        return isLowEndDevice || (am != null && am.isLowRamDevice());
    }

    /** The heap of one app in MB. */
    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The standard per-app heap limit, not the large-heap one.
        return am.getMemoryClass();
    }

    public static int getCpuCoreCount() {
        // Counts the cpuN entries in sysfs, a pattern that leaves out cpufreq and cpuidle. When
        // the directory can't be listed or has no such entries, it falls back to the processors
        // the runtime reports.
        File[] cpus = new File("/sys/devices/system/cpu/").listFiles(
                (dir, name) -> name.matches("cpu[0-9]+"));
        return cpus != null && cpus.length > 0 ? cpus.length : Runtime.getRuntime().availableProcessors();
    }

    /** The highest CPU frequency in MHz, -1 if unknown. */
    public static int getCpuFrequency() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            // Only cpu0's maximum is read. The file holds kHz, so 1804800 becomes 1804 MHz by
            // integer division.
            return line == null ? -1 : Integer.parseInt(line.trim()) / 1000;
        } catch (IOException | NumberFormatException e) {
            return -1;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /** Runs a command and waits for it; returns its exit code, -1 if it could not run. */
    public static int runShellCommand(String[] command) {
        try {
            // Blocks the calling thread until the process exits.
            return Runtime.getRuntime().exec(command).waitFor();
        } catch (IOException e) {
            return -1;
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the wait cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    /**
     * A package manager whose binder died throws on every call; dropping the context's cached
     * instance makes the next getPackageManager() fetch a new one.
     */
    public static void resetPackageManager(Context context) {
        Context base = context;
        // Unwraps ContextWrapper layers down to the innermost base context, which holds the cached
        // field; a null base stops the walk.
        while (base instanceof android.content.ContextWrapper) {
            Context next = ((android.content.ContextWrapper) base).getBaseContext();
            if (next == null) {
                break;
            }
            base = next;
        }
        try {
            // getDeclaredField looks only at the runtime class itself, not its superclasses. Any
            // failure, including the platform's block on hidden fields, leaves the cache in place.
            Field f = base.getClass().getDeclaredField("mPackageManager");
            f.setAccessible(true);
            f.set(base, null);
        } catch (Exception e) {
            // Another implementation: nothing cached to drop.
        }
    }

    /** Keeps the wallpaper manager the launcher uses, so refreshes reach the same instance. */
    public static void setWallpaperManager(WallpaperManager manager) {
        wallpaperManager = manager;
    }

    /** Drops the cached wallpaper bitmap after the wallpaper changed. */
    public static void refreshWallpaperManager(WallpaperManager manager) {
        // The manager passed in wins; null falls back to the one last kept.
        WallpaperManager wm = manager != null ? manager : wallpaperManager;
        if (wm != null) {
            // forgetLoadedWallpaper drops only the cached bitmap; the next read loads it again.
            wm.forgetLoadedWallpaper();
        }
    }

    /** Keeps the manager the offsets were last sent through, for the next refresh. */
    public static void notifyWallpaperOffsets(WallpaperManager manager) {
        // A null manager leaves the kept one in place.
        if (manager != null) {
            wallpaperManager = manager;
        }
    }

    /** Lets the window draw under the status bar (its content keeps the stable insets). */
    public static void applyDecorFlags(View decorView) {
        if (decorView != null) {
            // The flags are ORed into the current ones, so flags already set stay set.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public static void adjustDecorView(View decorView) {
        applyDecorFlags(decorView);
    }

    public static void setupDecorView(View decorView) {
        applyDecorFlags(decorView);
    }
}
