/*
 * Detects which vendor ROM the device runs and reads that ROM's settings from a bundled JSON
 * asset, so callers know how to open the ROM's default-app settings and whether to show a floating
 * guide window. loadConfig first calls detectRom, which picks a ROM key and, for some ROMs,
 * replaces romVersion through a version helper. It then scans the asset's entries for that key and
 * copies the fields of the matching entries into this object. The getters return those fields, or
 * the constructor defaults until loadConfig has run or when nothing matched.
 */
package com.tencent.qlauncher.resolver.config;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.qlauncher.order.util.RomUtils;
import com.tencent.qlauncher.utils.DeviceUtils;
import com.tencent.tms.remote.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RomConfigManager {

    /**
     * ROM key chosen by detectRom, compared case-insensitively with each entry's "rom"; stays null
     * when no check matched, and then loadConfig applies no entry.
     */
    private String currentRom;
    /**
     * Starts as "default" and is replaced only by the version helpers that detectRom calls; an
     * entry counts as matched only when its "romversion" equals this string exactly, case
     * included.
     */
    private String romVersion;
    private String settingPackageName;
    private String settingClassName;
    private boolean setComponent; // 是否组件方式设置
    private boolean enterDetail; // 是否进入应用的详情页
    private boolean enterAppManage; // 是否进入應用管理列表页
    /**
     * Set only when an entry matches both the ROM key and romVersion; the scan stops at that
     * entry.
     */
    private boolean romVersionMatched; // ROM版本是否匹配

    /**
     * True by default; a matched entry can turn it off, and that case is also logged to statistics
     * with the ROM key.
     */
    private boolean enable;

    private boolean floatEnable;//是否支持加悬浮窗口引导
    /**
     * Stays -1 unless an applied entry has "floatenable" true.
     */
    private int floatType;//启动类型
    private int floatLocation;//窗口位置

    private static RomConfigManager instance = null;

    /**
     * Lazily creates the shared instance on first call, with a second null check under the class
     * lock so concurrent first calls create only one. The getters reflect the JSON only after
     * loadConfig has been called on it.
     */
    public static RomConfigManager getInstance() {
        if (instance == null) {
            synchronized (RomConfigManager.class) {
                if (instance == null) {
                    instance = new RomConfigManager();
                }
            }
        }

        return instance;
    }

    public RomConfigManager() {
        currentRom = null;
        romVersion = "default";
        settingPackageName = null;
        settingClassName = null;
        setComponent = true;
        enterDetail = true;
        enterAppManage = false;
        romVersionMatched = false;

        enable = true;
        floatEnable = false;
        floatType = -1;
        floatLocation = 0;
    }

    /**
     * Several entries may share one ROM key. Each such entry overwrites the fields, and the scan
     * stops at the first one whose "romversion" also matches. For example, with entries
     * emui/default then emui/EmotionUI_5.0 on a device where romVersion is "EmotionUI_5.0", the
     * first entry is applied without a match, then the second overwrites it and sets
     * romVersionMatched. Without any version match, the last entry for the ROM wins. Any parse
     * error, such as a missing key, ends the scan silently and keeps the fields assigned so far.
     */
    public final void loadConfig(Context context) {
        currentRom = detectRom(context);
        InputStream inputStream = null;

        try {
            // Path inside the app's assets, "setdefault/adaptive_config_rom_intent.json"; the JSON
            // must hold an array under "setdefault_rom_config".
            String configFile = "setdefault" + File.separator + "adaptive_config_rom_intent.json";
            inputStream = context.getAssets().open(configFile);

            byte[] txt = null;
            try {
                txt = new byte[inputStream.available()];
                inputStream.read(txt);
                inputStream.close();
                // Clearing the reference after closing keeps the finally block from closing the
                // stream a second time.
                inputStream = null;
            } catch (Exception e) {
                // A failed read returns with every field still at its default; the finally block
                // still closes the stream because the reference is not yet cleared.
                return;
            }
            String jsonStr = new String(txt, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray jsonArray = jsonObject.getJSONArray("setdefault_rom_config");

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject subJsonObject = jsonArray.getJSONObject(i);

                // A null ROM key can match nothing, so the loop ends at once and the defaults
                // stay.
                if (currentRom == null) {
                    break;
                }

                if (currentRom.equalsIgnoreCase(subJsonObject.getString("rom"))) {
                    settingPackageName = subJsonObject.getString("packagename");
                    settingClassName = subJsonObject.getString("classname");
                    setComponent = subJsonObject.getBoolean("setcomponent");
                    enterDetail = subJsonObject.getBoolean("enterdetail");
                    enterAppManage = subJsonObject.getBoolean("enterappmanage");

                    // 悬浮窗口是否启用
                    floatEnable = subJsonObject.getBoolean("floatenable");

                    // The type and location are read only for entries that enable the float
                    // window; otherwise they keep their earlier values.
                    if (floatEnable) {
                        // 启动类型
                        floatType = subJsonObject.getInt("floattype");
                        // 窗口位置
                        floatLocation = subJsonObject.getInt("floatlocation");
                    }

                    // 是否启用(默认为true)
                    enable = subJsonObject.getBoolean("enable");

                    if (!enable) {
                        Statistics.logValue("QLAUNCHER_WIFI_STATE_1537", currentRom);
                    }

                    // String.equals here makes the version match case-sensitive, unlike the ROM
                    // key match above.
                    if (subJsonObject.getString("romversion").equals(romVersion)) {
                        romVersionMatched = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * The checks run in a fixed order and the first true one wins, so a device that passes several
     * checks gets the earlier key. Only the emui, gioneeos, coloros, flymeos, zte, lenovo, coolpad
     * and nubia branches change romVersion; the others leave it at "default".
     */
    private String detectRom(Context context) {
        String rom = null;

        if (RomUtils.isHuaweiDevice(context) || isEmui3()) {
            rom = "emui";
            romVersion = getEmuiVersion();
        } else if (RomUtils.isTosDevice()) {
            rom = "tos";
        } else if (RomUtils.isGionee()) {
            rom = "gioneeos";
            romVersion = getGioneeVersion();
        } else if (RomUtils.isColorOs()) {
            rom = "coloros";
            romVersion = getColorOsVersion();
        } else if (RomUtils.isMiui(context)) {
            rom = "miui";
        } else if (RomUtils.isFuntouch()) {
            rom = "funtouchos";
        } else if (RomUtils.isSmartisanOs() || isLetvDevice()) {
            // Smartisan
            // Letv
            rom = "eui";
        } else if (RomUtils.isQiku()) {
            rom = "qiku";
        } else if (RomUtils.isFlyme()) {
            rom = "flymeos";
            romVersion = getFlymeVersion();
        } else if (isZukDevice()) {
            rom = "zuk";
        } else if (DeviceUtils.isZte()) {
            rom = "zte";
            romVersion = getZteVersion();
        } else if (DeviceUtils.isLenovo()) {
            rom = "lenovo";
            romVersion = getLenovoVersion();
        } else if (DeviceUtils.isCoolpadOrYulong()) {
            rom = "coolpad";
            romVersion = getCoolpadVersion();
        } else if (DeviceUtils.isNubia()) {
            rom = "nubia";
            romVersion = getRomIdVersion();
        }

        return rom;
    }

    /**
     * Yields "V4.0" when the property compares at or above "V4.0", or equal to "4.0", by
     * StringUtils.compareVersion; an empty or missing property yields "default".
     */
    private static String getRomIdVersion() {
        String romVersion = DebugUtils.getSystemProperty("ro.build.rom.id");

        if (!TextUtils.isEmpty(romVersion) && (StringUtils.compareVersion(romVersion, "V4.0") >= 0 || StringUtils.compareVersion(romVersion, "4.0") == 0)) {
            return "V4.0";
        }

        return "default";
    }

    private static String getLenovoVersion() {
        String romVersion = DebugUtils.getSystemProperty("ro.build.version.incremental");

        // The V3 band is tested before V2.5, so a build such as "VIBEUI_V3.1" gets "vibe3x" rather
        // than also qualifying as "vibe2_5". Builds without "VIBEUI" fall through to the SDK
        // check: Jelly Bean or newer gives "default", older gives "icecream".
        if (!TextUtils.isEmpty(romVersion) && romVersion.contains("VIBEUI") && StringUtils.compareVersion(romVersion, "VIBEUI_V3") >= 0) {
            return "vibe3x";
        } else if (!TextUtils.isEmpty(romVersion) && romVersion.contains("VIBEUI") && StringUtils.compareVersion(romVersion, "VIBEUI_V2.5") >= 0) {
            return "vibe2_5";
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return "default";
        }

        return "icecream";
    }

    private static String getCoolpadVersion() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            return "default";
        }

        return "icecream";
    }

    private static String getZteVersion() {
        String mifa = DebugUtils.getSystemProperty("ro.build.MiFavor_version");

        // Any non-empty MiFavor property selects "mifavor", whatever its value.
        if (!TextUtils.isEmpty(mifa)) {
            return "mifavor";
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                return "default";
            }
            return "icecream";
        }
    }

    private static String getGioneeVersion() {
        String amigo = DebugUtils.getSystemProperty("ro.gn.extvernumber");

        if (!TextUtils.isEmpty(amigo) && amigo.contains("amigo")) {
            return "amigo";
        }

        return "default";
    }

    private static boolean isLetvDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;

        // 只支持5.0以上的系统
        return ((manufacturer.toLowerCase(Locale.getDefault()).equals("letv") || "LeMobile".equals(manufacturer))
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
    }

    private static boolean isZukDevice() {
        String manufacturer = android.os.Build.MANUFACTURER;
        if ("zuk".equals(manufacturer.toLowerCase(Locale.getDefault())))
            return true;

        return false;
    }

    private static boolean isEmui3() {
        String romVersion = DebugUtils.getSystemProperty("ro.build.version.emui");
        // True only when the property compares equal to "EmotionUI 3"; this lets such devices be
        // treated as emui even when the Huawei check fails.
        return (StringUtils.compareVersion(romVersion, "EmotionUI 3") == 0);
    }

    /**
     * Maps the property onto the nearest supported band: at or above 5.0, at or above 4.1, or
     * exactly 3.1 or "EmotionUI 3". Any other value returns the current romVersion, which is
     * "default" during detectRom.
     */
    private String getEmuiVersion() {
        final String version = DebugUtils.getSystemProperty("ro.build.version.emui");

        if (StringUtils.compareVersion(version, "EmotionUI_5.0") >= 0) {
            return "EmotionUI_5.0";
        } else if (StringUtils.compareVersion(version, "EmotionUI_4.1") >= 0) {
            return "EmotionUI_4.1";
        } else if (StringUtils.compareVersion(version, "EmotionUI_3.1") == 0 || StringUtils.compareVersion(version, "EmotionUI 3") == 0) {
            return "EmotionUI_3.1";
        }

        return romVersion;
    }

    private String getColorOsVersion() {
        final String version = DebugUtils.getSystemProperty("ro.build.version.opporom");

        // Bands are tested from high to low, so for example "V3.2" yields "V3.0" and "V2.5" yields
        // "V2.1".
        if (StringUtils.compareVersion(version, "V3.0") >= 0) {
            return "V3.0";
        }

        if (StringUtils.compareVersion(version, "V2.1") >= 0) {
            return "V2.1";
        }

        return romVersion;
    }


    private String getFlymeVersion() {
        String version = DebugUtils.getSystemProperty("ro.build.display.id");

        for (String ver : supportedVersions) {
            if (TextUtils.equals(ver, version)) {
                return ver;
            }
        }
        String lastVer = romVersion;
        if (StringUtils.compareVersion(version, "Flyme OS 5.0.0.0U") >= 0)
            lastVer = "Flyme OS 5.0.0.0U";
        return lastVer;
    }

    /**
     * An instance field, initialised before the constructor body runs, so it is ready when
     * getFlymeVersion is called from loadConfig.
     */
    String[] supportedVersions = {"Flyme 5.1.5.0Q"};

    /**
     * Null until loadConfig has run, or when no ROM check matched.
     */
    public final String getRom() {
        return currentRom;
    }

    public final String getRomVersion() {
        return romVersion;
    }

    public final String getPackageName() {
        return settingPackageName;
    }

    public final String getClassName() {
        return settingClassName;
    }

    public final boolean isSetComponent() {
        return setComponent;
    }

    public final boolean isEnterDetail() {
        return enterDetail;
    }

    public final boolean isEnterAppManage() {
        return enterAppManage;
    }

    public final boolean isRomVersionMatched() {
        return romVersionMatched;
    }

    public final int getFloatType() {
        return floatType;
    }

    public final boolean isFloatEnable() {
        return floatEnable;
    }

    public final int getFloatLocation() {
        return floatLocation;
    }

}
