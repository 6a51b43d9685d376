/*
 * Builds the client identity string sent with WUP requests and tracks the app's install channel.
 * buildQua reads the version name from the package manager, the display size, the device model and
 * the SDK level, then appends the channel from getCurCHID. The channel lives in a private
 * preferences file. saveOriginalChannel writes it once from the manifest meta-data, and getCurCHID
 * prefers that saved value, falling back to the current meta-data until something has saved it.
 * getLC and getLCID report the first configured locale in two formats.
 */
package qrom.component.wup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Builds the QUA, the text that tells the servers which client sends a request: product, platform,
 * version, screen, model and channel, as KEY=VALUE pairs joined by '&'.
 */
public final class QRomQuaFactory {

    private static final String PREFS = "qrom_qua";
    private static final String KEY_CHANNEL = "original_channel";
    private static final String DEFAULT_CHANNEL = "0";

    private QRomQuaFactory() {
    }

    public static String buildQua(Context context) {
        // Stays "0" when the version name is null or the package lookup fails, so VN always has a
        // value.
        String version = "0";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (pi.versionName != null) {
                version = pi.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the package is always there for its own process; keep "0"
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: version 2.1, a 1080x1920 display, model "A&B", SDK 34 and no saved channel or
        // meta-data give PR=QLAUNCHER&PL=ADR&VN=2.1&RL=1080_1920&MO=A_B&OS=34&CHID=0. Only the
        // model goes through clean.
        return "PR=QLAUNCHER&PL=ADR&VN=" + version + "&RL=" + dm.widthPixels + "_" + dm.heightPixels
                + "&MO=" + clean(Build.MODEL) + "&OS=" + Build.VERSION.SDK_INT + "&CHID=" + getCurCHID(context);
    }

    private static String clean(String s) {
        // Replaces the pair separators so the model text can't split a pair or add a KEY=VALUE
        // pair of its own. A null model becomes the empty string.
        return s == null ? "" : s.replace('&', '_').replace('=', '_');
    }

    /** The language of the client, e.g. zh_CN. */
    public static String getLC(Context context) {
        // Uses the first locale of the resources' configuration. A locale without a country gives,
        // for example, "en_".
        Locale l = context.getResources().getConfiguration().getLocales().get(0);
        return l.getLanguage() + "_" + l.getCountry();
    }

    /** The language as a tag, e.g. zh-CN. */
    public static String getLCID(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).toLanguageTag();
    }

    /** The channel the app was first installed from (see saveOriginalChannel). */
    public static String getCurCHID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String saved = sp.getString(KEY_CHANNEL, null);
        // Until saveOriginalChannel has run, this reads the meta-data again on each call, so it
        // follows the channel of the build installed now.
        return saved != null ? saved : readChannel(context);
    }

    /** Keeps the channel of the first start, so an update from another channel keeps the first. */
    public static void saveOriginalChannel(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only the first call writes. Later calls leave any stored value in place, even a stored
        // "0", because presence is tested rather than content.
        if (!sp.contains(KEY_CHANNEL)) {
            sp.edit().putString(KEY_CHANNEL, readChannel(context)).apply();
        }
    }

    /** The "channel" meta-data of the application, or "0". */
    private static String readChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            Object ch = meta == null ? null : meta.get("channel");
            // String.valueOf also covers meta-data the manifest parser stored as a number. For
            // example, a channel of 1001 read as an Integer gives "1001".
            return ch == null ? DEFAULT_CHANNEL : String.valueOf(ch);
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
