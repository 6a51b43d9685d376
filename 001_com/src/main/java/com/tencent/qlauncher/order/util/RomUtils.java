/*
 * Identifies the vendor ROM of the running device from system properties and Build fields, and
 * builds a device summary string. Each isX check does its lookup once per process and remembers
 * the answer in a paired Checked/Result static flag; a positive check also stores the value it
 * found in the shared romVersion field. Because all checks write the same romVersion, its final
 * value depends on which checks have run and in what order. getRomName runs them in a fixed
 * sequence and stops at the first match, and getDeviceInfo calls it before reading romVersion.
 */
package com.tencent.qlauncher.order.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;

public final class RomUtils {

    /**
     * Holds the last value written by whichever detection set it, and stays null when none did.
     */
    public static String romVersion;

    public static boolean colorOsResult = false;
    public static boolean colorOsChecked = false;
    public static boolean emuiResult = false;

    private static boolean emuiChecked = false;

    private static boolean vivoChecked = false;
    private static boolean letvChecked = false;

    private static boolean qikuChecked = false;

    private static boolean letvResult = false;
    private static boolean vivoResult = false;
    private static boolean qikuResult = false;
    private static boolean miuiResult = false;
    private static boolean flymeResult = false;
    private static boolean miuiChecked = false;
    private static boolean flymeChecked = false;
    private static boolean yulongChecked = false;
    private static boolean yulongResult = false;
    private static boolean nubiaChecked = false;
    private static boolean nubiaResult = false;

    private static boolean vibeUiChecked = false;
    private static boolean vibeUiResult = false;
    
    private static boolean vibeRomChecked = false;
    private static boolean vibeRomResult = false;

    public static boolean isEmui(Context context) {
        // The checked flag is set even when the property is empty, so a negative answer is also
        // cached and never looked up again.
        if (!emuiChecked) {
            String emui = DebugUtils.getSystemProperty("ro.build.version.emui"); //$NON-NLS-1$
            if (!TextUtils.isEmpty(emui)) {
                emuiResult = true;
                romVersion = emui;
            }
            emuiChecked = true;
        }

        return emuiResult;
    }

    public static boolean isColorOs() {
        if (!colorOsChecked) {
            colorOsChecked = true;
            String opporom = DebugUtils.getSystemProperty("ro.build.version.opporom"); //$NON-NLS-1$
            if (!TextUtils.isEmpty(opporom)) {
                colorOsResult = true;
                romVersion = opporom;
            }
        }

        return colorOsResult;
    }

    public static boolean isFlyme() {
        if (!flymeChecked) {

            flymeChecked = true;
            // A non-empty display id is stored in romVersion even when it does not contain "flyme"
            // and the result stays false.
            String display = DebugUtils.getSystemProperty("ro.build.display.id"); //$NON-NLS-1$

            if (TextUtils.isEmpty(display)) {

            } else {
                flymeResult = display.toLowerCase(Locale.getDefault()).contains("flyme"); //$NON-NLS-1$
                romVersion = display;
            }
        }

        return flymeResult;
    }

    public static boolean isLetv() {
        if (!letvChecked) {
            String letvEUIPropName = "ro.letv.eui";
            String letvEui = DebugUtils.getSystemProperty(letvEUIPropName); //$NON-NLS-1$
            letvChecked = true;
            
            boolean letvManufacturer = false;
            // The manufacturer fallback requires API 21 or newer; "letv" is compared
            // case-insensitively and "LeMobile" exactly.
            if ((Build.MANUFACTURER.toLowerCase(Locale.getDefault()).equals("letv")
                    || "LeMobile".equals(Build.MANUFACTURER))
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                letvManufacturer = true;
            }

            if (!TextUtils.isEmpty(letvEui)) {
                letvResult = true;
                romVersion = letvEui;
            } else if (letvManufacturer) {
                letvResult = true;
                romVersion = Build.MANUFACTURER;
            }
        }

        return letvResult;
    }

    public static boolean isVivo() {
        if (!vivoChecked) {
            String vivo = DebugUtils.getSystemProperty("ro.vivo.os.name"); //$NON-NLS-1$
            vivoChecked = true;
            if (!TextUtils.isEmpty(vivo)) {
                vivoResult = true;
                romVersion = vivo;
            }
        }

        return vivoResult;
    }

    public static boolean isQiku() {
        if (!qikuChecked) {
            // Only the presence of a value matters here, and romVersion is left untouched.
            String qiku = DebugUtils.getSystemProperty("sys.qiku.input.intercept");
            qikuChecked = true;

            if (!TextUtils.isEmpty(qiku)) {
                qikuResult = true;
            }
        }

        return qikuResult;
    }

    public static boolean isMiui(Context context) {
        if (!miuiChecked) {

            String miui = DebugUtils.getSystemProperty("ro.miui.ui.version.name"); //$NON-NLS-1$
            miuiChecked = true;
            if (!TextUtils.isEmpty(miui)) {
                miuiResult = true;
                romVersion = miui;
            }
        }

        return miuiResult;
    }

    public static boolean isYulong() {
        if (!yulongChecked) {
            String ROM = DebugUtils.getSystemProperty("ro.yulong.version.software"); //$NON-NLS-1$
            yulongChecked = true;
            if (TextUtils.isEmpty(ROM)) {

            } else {
                yulongResult = true;
                romVersion = ROM;
            }
        }

        return yulongResult;
    }

    public static boolean isNubia() {
        if (!nubiaChecked) {
            String manufacturer = DebugUtils.getSystemProperty("ro.product.manufacturer");
            nubiaChecked = true;
            // TextUtils.equals makes this an exact, case-sensitive match, and a null property
            // gives false.
            if (TextUtils.equals(manufacturer, "nubia")) {
                nubiaResult = true;
                romVersion = manufacturer;
            }

        }

        return nubiaResult;

    }

    public static boolean isVibeUi() {
        
        if (!vibeUiChecked) {
            // isVibeUi and isVibeRom read the same property and differ only in the
            // case-insensitive substring they look for.
            String vibeUI = DebugUtils.getSystemProperty("ro.build.version.incremental"); //$NON-NLS-1$
            vibeUiChecked = true;
            if (TextUtils.isEmpty(vibeUI)) {

            } else {
                if (vibeUI.toLowerCase(Locale.getDefault()).contains("vibeui")) { //$NON-NLS-1$
                    vibeUiResult = true;
                    romVersion = vibeUI;
                }
            }
        }
        
        return vibeUiResult;

    }
    
    public static boolean isVibeRom() {
        if (!vibeRomChecked) {
            String vibeRomStr = DebugUtils.getSystemProperty("ro.build.version.incremental");
            vibeRomChecked = true;
            if (TextUtils.isEmpty(vibeRomStr)) {
                
            } else {
                if (vibeRomStr.toLowerCase(Locale.getDefault()).contains("viberom")) { 
                    vibeRomResult = true;
                    romVersion = vibeRomStr;
                }
            }
        }

        return vibeRomResult;
    }

    /**
     * Orders two version strings: null sorts before any non-null value, and each string is split
     * on runs of non-alphanumeric characters. Parts are compared pairwise, first as ints; a part
     * that is not a number, or is too large for int, counts as Integer.MAX_VALUE. For "1.2"
     * against "1.10", index 1 compares 2 with 10, so the result is -1.
     */
    public static int compareVersions(String s1, String s2) {
        if (s1 == null && s2 == null) {
            return 0;
        } else if (s1 == null) {
            return -1;
        } else if (s2 == null) {
            return 1;
        }

        final String[] s1Parts = s1.split("[^a-zA-Z0-9]+");
        final String[] s2Parts = s2.split("[^a-zA-Z0-9]+");
        final int len = Math.min(s1Parts.length, s2Parts.length);
        // The loop runs one step past the shorter length so that running out of parts is detected:
        // "1.2" against "1.2.3" reaches index 2, where only the first is exhausted, giving -1.
        for (int i = 0; i <= len; i++) {
            if (i == s1Parts.length) {
                if (i == s2Parts.length) {
                    return 0;
                }

                return -1;
            }

            if (i == s2Parts.length) {
                return 1;
            }

            int v1 = Integer.MAX_VALUE;
            int v2 = Integer.MAX_VALUE;
            try {
                v1 = Integer.parseInt(s1Parts[i]);
            } catch (Exception e) {

            }

            try {
                v2 = Integer.parseInt(s2Parts[i]);
            } catch (Exception e) {

            }

            if (v1 != v2) {
                if (v1 == v2) {
                    return 0;
                }

                return (v1 - v2) > 0 ? 1 : -1;
            }

            // Reached when the numeric values are equal, including when both are MAX_VALUE: "1.a"
            // against "1.b" is decided by "a" versus "b", giving -1, and "01" against "1" also
            // gives -1.
            int cmp = s1Parts[i].compareTo(s2Parts[i]);
            if (cmp != 0) {
                return cmp > 0 ? 1 : -1;
            }
        }

        return 0;
    }

    /** Huawei by manufacturer, or any phone running EMUI. */
    public static boolean isHuaweiDevice(Context context) {
        return "huawei".equals(getManufacturer()) || isEmui(context);
    }

    /** Tencent's own ROM (TOS) names itself in this property. */
    public static boolean isTosDevice() {
        return !TextUtils.isEmpty(DebugUtils.getSystemProperty("ro.tos.version"));
    }

    /** Gionee phones (Amigo OS). */
    public static boolean isGionee() {
        return "gionee".equals(getManufacturer());
    }

    /** Vivo's Funtouch OS. */
    public static boolean isFuntouch() {
        return isVivo();
    }

    /** Smartisan phones. */
    public static boolean isSmartisanOs() {
        return "smartisan".equals(getManufacturer());
    }

    private static String getModel() {
        String model = Build.MODEL;
        // The character class strips spaces and the characters '/', '_', '&' and '|', so "A B_C"
        // becomes "ABC".
        model = model.replaceAll("[ |\\/|\\_|\\&|\\|]", ""); //$NON-NLS-1$
        return model;
    }

    private static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;

        // A null manufacturer becomes an empty string, so the equality checks on it simply fail.
        if (manufacturer == null) {
            manufacturer = ""; //$NON-NLS-1$
        } else {
            manufacturer = manufacturer.toLowerCase(Locale.getDefault());
        }
        return manufacturer;
    }

    public static String getRomName(Context context) {
        String romName = null;
        // The first match wins, so a device that satisfies several checks gets the earlier name,
        // and later checks do not run in this call. Both isVibeUi and isVibeRom map to "vibeui",
        // and null means no check matched.
        if (isEmui(context))
            romName = "emui";
        else if (isColorOs())
            romName = "coloros";
        else if (isMiui(context))
            romName = "miui";
        else if (isVivo())
            romName = "funtouchos";
        else if (isFlyme())
            romName = "flymeos";
        else if (isLetv())
            romName = "eui";
        else if (isQiku())
            romName = "qiku";
        else if (isYulong())
            romName = "yulong";
        else if (isNubia())
            romName = "nubia";
        else if (isVibeUi())
            romName = "vibeui";
        else if (isVibeRom())
            romName = "vibeui";

        return romName;
    }

    public static String getDeviceInfo(Context context) {

        String rom = getRomName(context);

        String phoneManufacturer = getManufacturer().toLowerCase(Locale.getDefault());

        String phoneModel = getModel();

        String phoneReleaseVersion = DebugUtils.getSystemProperty("ro.build.version.release");

        // A null rom name, romVersion or release prints as "null". Each field after the first
        // starts with " \n ", so the result spans five lines.
        return "manufacturer:" + phoneManufacturer + " \n model:" + phoneModel + " \n rom:" + rom + " \n romVersion:" + romVersion + " \n release:" + phoneReleaseVersion;

    }
}
