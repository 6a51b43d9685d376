/*
 * Reads and changes device settings for quick toggles: airplane mode, ringer, Bluetooth, Wi-Fi,
 * location, auto-rotate, mobile data and screen brightness. Most reads go through the Settings
 * provider or a system service and fall back to a fixed default when they fail. Writes either
 * change the value directly or open a settings screen through startSettingsIntent, which retries
 * with the general settings screen. Static state is shared: appContext is handed to
 * BluetoothToggleTask, locationHintShown gates openLocationSettings, and the brightness step is
 * kept in SettingsCloudManager under "brightness_level" rather than read back from the screen.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.compat.SystemCompat;
import com.tencent.tms.compat.SystemCompatFlags;
import com.tencent.tms.device.PublicDeviceUtils;

import java.lang.reflect.InvocationTargetException;

import qrom.component.log.QRomLog;

public final class SystemSettingsUtils {
    /**
     * Set by toggleBluetooth just before its task starts, and read by that task on its background
     * thread.
     */
    static Context appContext = null;
    /**
     * Starts true. Only the pre-API-11 branch of openLocationSettings clears it, after which that
     * method does nothing.
     */
    private static boolean locationHintShown = true;

    /**
     * Below API 17 the global setting is written and broadcast directly. From API 17 on, a
     * settings screen is opened so the user can switch the mode. Any exception is printed and
     * ignored.
     */
    public static void setAirplaneMode(Context context, boolean mode) {
        try {
            // Build.VERSION.SDK is the API level as a string, so it is parsed first. A parse
            // failure lands in the catch below.
            if (Integer.parseInt(Build.VERSION.SDK) < 17) {                            //set airplane mode for low system version.
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    // The setting stores 1 for on and 0 for off. The broadcast that follows
                    // carries the same state as a boolean extra.
                    Settings.System.putInt(contentResolver, "airplane_mode_on", mode ? 1 : 0);
                    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                    intent.putExtra("state", mode);
                    context.sendBroadcast(intent);
                }
            } else if (!SystemCompatFlags.skipCompatAirplaneMode) {                    //set airplane mode for high system version
                SystemCompat.getInstance();
                startSettingsIntent(context, new Intent(SystemCompat.getAirplaneModeSettings()));
            } else {
                // The device checks pick a screen. An empty model or an unmatched device gets the
                // airplane-mode screen, listed models and settings-only devices get the main
                // settings screen, and matching devices get the wireless settings screen.
                String model = PublicDeviceUtils.getModel();
                if (TextUtils.isEmpty(model)) {
                    startSettingsIntent(context, new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
                } else if (PublicDeviceUtils.isSettingsOnlyDevice() || PublicDeviceUtils.settingsOnlyModel || PublicDeviceUtils.settingsOnlyRom || PublicDeviceUtils.settingsOnlyBrand || model.contains("SM-G90006V") || model.contains("A808t") || model.contains("F103")) {
                    startSettingsIntent(context, new Intent("android.settings.SETTINGS"));
                } else if (model.contains("gt") || PublicDeviceUtils.isWirelessSettingsDevice()) {
                    startSettingsIntent(context, new Intent("android.settings.WIRELESS_SETTINGS"));
                } else {
                    startSettingsIntent(context, new Intent("android.settings.AIRPLANE_MODE_SETTINGS"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the stored value 1 counts as on. A missing setting, a null resolver or an exception
     * gives false.
     */
    public static boolean isAirplaneModeOn(Context context) {
        boolean isAirplaneMode = false;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            if (contentResolver != null) {
                if (android.provider.Settings.System.getInt(contentResolver, "airplane_mode_on", 0) == 1) {
                    isAirplaneMode = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAirplaneMode;
    }

    /**
     * NEW_TASK is required when the context is not an activity. If the launch fails, the same
     * intent is reused with its action switched to the main settings screen. A null context makes
     * startActivity throw, and the null check then skips the retry.
     */
    private static void startSettingsIntent(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (context != null) {
                intent.setAction("android.settings.SETTINGS");
                tryStartActivity(context, intent, null);
            }
        }
    }

    /**
     * Returns true only when the activity starts. Every runtime failure, including a missing
     * activity or a refused permission, returns false.
     */
    private static boolean tryStartActivity(Context context, Intent intent, Object obj) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
        } catch (RuntimeException e) {
        }
        return false;
    }

    /**
     * The compatibility vibrate flag is true only for RINGER_MODE_VIBRATE. The mode is then set
     * through AudioManager and read back, and a toast reports an error if the read-back value
     * differs or the call throws, including when the service is null.
     */
    public static void setRingerMode(Context context, int ringerModeCode) {
        boolean vibrate = true;
        if (!SystemCompatFlags.skipCompatRingerMode) {
            SystemCompat.getInstance();
            if (ringerModeCode != AudioManager.RINGER_MODE_VIBRATE) {
                vibrate = false;
            }
            SystemCompat.setVibrateMode(context, vibrate);
        }
        String audioError = context.getResources().getString(R.string.audio_error);
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            audioManager.setRingerMode(ringerModeCode);
            if (ringerModeCode != audioManager.getRingerMode()) {
                TouchToolsHelper.showToast(context, audioError, Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            TouchToolsHelper.showToast(context, audioError, Toast.LENGTH_SHORT);
        }
    }

    public static int getRingerMode(Context context) {
        // Normal mode is reported when the mode cannot be read.
        int ringerMode = AudioManager.RINGER_MODE_NORMAL;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            ringerMode = audioManager.getRingerMode();
        } catch (Exception e) {
        }
        return ringerMode;
    }

    /**
     * Only computes the next mode and does not apply it. With the AudioManager values SILENT 0,
     * VIBRATE 1 and NORMAL 2, the cycle runs 2 to 0, 0 to 1 and 1 to 2.
     */
    public static int cycleRingerMode(Context context) {
        int currentMode = getRingerMode(context);
        if (currentMode == 2) {
            return 0;
        }
        return currentMode + 1;
    }

    /**
     * The context has to be stored before execute, because the task reads it from the static
     * field. AsyncTask.execute must be called on the main thread.
     */
    public static void toggleBluetooth(Context context, boolean newState) {
        appContext = context;
        new BluetoothToggleTask().execute(Boolean.valueOf(newState));
    }

    /**
     * Returns false when there is no Bluetooth adapter or the query throws.
     */
    public static boolean isBluetoothEnabled() {
        try {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                return defaultAdapter.isEnabled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns -10001 only when Wi-Fi is enabled. It returns -10000 for a null context and also for
     * disabled Wi-Fi, and -10002 when the service is missing or the query throws.
     */
    private static int getWifiState(Context context) {
        int wifiState = -10000;
        if (context == null) {
            return -10000;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return -10002;
        }
        try {
            if (wifiManager.isWifiEnabled()) {
                wifiState = -10001;
            }
            return wifiState;
        } catch (Exception e) {
            wifiState = -10002;
        }
        return wifiState;
    }

    public static boolean isWifiEnabled(Context context) {
        // Every code other than -10001, including the failure codes, reads as disabled.
        return getWifiState(context) == -10001;
    }


    /**
     * Any failure, including a null WifiManager, is swallowed, so the caller gets no sign that
     * nothing changed.
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        try {
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
        } catch (Exception e) {
        }
    }


    /**
     * Below API 11 the first call sends the settings widget broadcast through a PendingIntent and
     * clears locationHintShown, so later calls do nothing. From API 11 on, each call opens the
     * location source settings screen.
     */
    public static void openLocationSettings(Context context, boolean flag) {
        if (locationHintShown) {
            if (Build.VERSION.SDK_INT < 11) {
                locationHintShown = false;
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
                intent.addCategory("android.intent.category.ALTERNATIVE");
                intent.setData(Uri.parse("custom:3"));
                try {
                    PendingIntent.getBroadcast(context, 0, intent, 0).send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startSettingsIntent(context, intent);
            }
        }
    }


    /**
     * Matches the substring "gps" in the allowed-providers list. A null list or a null resolver
     * gives false.
     */
    public static boolean isGpsEnabled(Context context) {
        boolean gpsEnabled = false;
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver != null) {
            String locatProviders = Settings.Secure.getString(contentResolver, "location_providers_allowed");
            if (locatProviders != null) {
                gpsEnabled = locatProviders.contains("gps");
            }
        }
        return gpsEnabled;
    }


    /**
     * Writes 1 to enable auto-rotate and 0 to disable it. A refused write is printed and ignored.
     */
    public static void setAutoRotate(Context context, boolean enabled) {
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                Settings.System.putInt(resolver, "accelerometer_rotation", enabled ? 1 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only when the stored value is 1. Otherwise, and on a null resolver or an exception, the
     * result is false.
     */
    public static boolean isAutoRotateOn(Context context) {
        boolean enabled = true;
        try {
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                if (Settings.System.getInt(resolver, "accelerometer_rotation", 0) == 1) {

                    return enabled;
                }
                return false;
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return false;
    }


    public static boolean isSimReady(Context context) {
        // Only SIM_STATE_ABSENT counts as not ready. Any other state, or an exception, reports true.
        boolean ready = true;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    /**
     * Reads the same setting as isAirplaneModeOn but has no try block, so an exception from the
     * resolver or the provider reaches the caller.
     */
    public static boolean isAirplaneModeActive(Context context) {
        return android.provider.Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) == 1;
    }

    /**
     * Calls ConnectivityManager.setMobileDataEnabled through reflection. Returns true only when
     * the call completes; the listed reflection and security exceptions give false, and other
     * exceptions are not caught.
     */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        boolean isSuccess = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService("connectivity");
        Class[] paramTypes = new Class[1];
        paramTypes[0] = Boolean.TYPE;
        try {
            ConnectivityManager.class.getMethod("setMobileDataEnabled", paramTypes).invoke(connectivity, new Object[]{Boolean.valueOf(enabled)});
            isSuccess = true;
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Each branch opens a screen picked by device checks. The two branches that call startActivity
     * directly have no fallback: a failure there is only printed. The other two go through
     * startSettingsIntent and get its retry.
     */
    public static void openDataUsageSettings(Context context) {
        Intent intent;
        try {
            String sModel = PublicDeviceUtils.getModel();
            QRomLog.i("setMobileDataStatus", "sModel=" + sModel + "getDeviceManufacturer" + PublicDeviceUtils.getDeviceManufacturer() + "PublicDeviceUtils.isGioNEEOS()" + PublicDeviceUtils.isGioNEEOS());
            if (DeviceUtils.isHuawei(PublicDeviceUtils.getDeviceManufacturer())) {
                intent = new Intent();
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else if (sModel != null && sModel.contains("SM-G9200")) {
                startSettingsIntent(context, new Intent("android.settings.SETTINGS"));
            } else if (PublicDeviceUtils.isGioNEEOS()) {
                startSettingsIntent(context, new Intent("android.settings.SETTINGS"));
            } else {
                intent = new Intent("android.settings.DATA_ROAMING_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls a public no-argument method by name on ConnectivityManager and returns its Boolean. A
     * missing method, a failed call or a non-Boolean result gives false.
     */
    public static boolean invokeConnectivityMethod(String methodName, Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        Class clazz = connectivityManager.getClass();
        Boolean result = Boolean.valueOf(false);
        try {
            result = (Boolean) clazz.getMethod(methodName, new Class[0]).invoke(connectivityManager, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.booleanValue();
    }

    /**
     * Writing 0, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, turns automatic brightness off so
     * a manual value takes effect.
     */
    private static void disableAutoBrightness(int mode, Context context) {
        try {
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the 0 to 255 brightness into four steps: 0 to 83 gives 0, 84 to 167 gives 1, 168 to 254
     * gives 2 and 255 gives 3. A failed read leaves the value 0, so the step is 0, and any value
     * outside 0 to 255 also gives 0.
     */
    public static int getBrightnessLevel(Context context) {
        int brightValue = 0;
        int brightnessLevel = 0;
        ContentResolver resolver = context.getContentResolver();
        try {
            brightValue = Settings.System.getInt(resolver, "screen_brightness");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (brightValue >= 0 && brightValue < 84) {
            brightnessLevel = 0;
        } else if (brightValue >= 84 && brightValue < 168) {
            brightnessLevel = 1;
        } else if (brightValue >= 168 && brightValue < 255) {
            brightnessLevel = 2;
        } else if (brightValue == 255) {
            brightnessLevel = 3;
        }
        return brightnessLevel;
    }

    /**
     * Steps the stored level 0, 1, 2, 3 and back to 0, then sets the brightness for the new level.
     * Automatic brightness is turned off first so the new value is not overridden. The current
     * level comes from the stored key, not from the screen.
     */
    public static void cycleBrightness(Context context) {
        int nextBrightnessLevel;
        disableAutoBrightness(0, context);
        int currentBrightnessLevel = SettingsCloudManager.getInstance().launcherHandler.getInt("brightness_level", 0);
        if (currentBrightnessLevel == 3) {
            nextBrightnessLevel = 0;
        } else {
            nextBrightnessLevel = currentBrightnessLevel + 1;
        }
        SettingsCloudManager.getInstance().launcherHandler.putInt("brightness_level", nextBrightnessLevel);
        // The level becomes a percent by integer division: level 1 gives 33, level 2 gives 66 and
        // level 3 gives 100. setScreenBrightness turns these into 84, 168 and 255, which
        // getBrightnessLevel maps back to steps 1, 2 and 3.
        setScreenBrightness(((nextBrightnessLevel * 100) / 3), context);
    }

    private static void setScreenBrightness(int brightPercent, Context context) {
        // Scales the percent to 0 to 255 in float and truncates. For example, 66 gives 255 × 66 /
        // 100 = 168.3, which is stored as 168.
        Settings.System.putInt(context.getContentResolver(), "screen_brightness", (int) (0.0f + ((255.0f * ((float) brightPercent)) / 100.0f)));
    }

}
