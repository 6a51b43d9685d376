/*
 * Static holder for global SDK state: config status, pid, channel id, the Terminal and
 * TerminalExtra device descriptors, and a delimited user-agent string. init runs once under a lock
 * and needs SearchSdk's context. It records screen sizes, then resolves the channel id, restores
 * pid from the ".pid" file, gathers device identifiers and hardware details, and finally builds
 * the user agent. setPid keeps the in-memory pid and the file in step through background tasks.
 * While DevConfig's dev window is open, its settings can override the app version and channel id.
 * getTerminal and getTerminalExtra return null until init has finished.
 */
package com.tencent.assistant.search.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.tencent.assistant.protocol.jce.Terminal;
import com.tencent.assistant.protocol.jce.TerminalExtra;
import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.storage.ClientInfo;
import com.tencent.assistant.storage.Logger;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.assistant.storage.TaskExecutor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class SearchSdkConfig {

    /**
     * Starts as OFFICIAL and becomes DEV in init when dev mode is enabled. buildUserAgent switches
     * on defaultStatus, not on this field.
     */
    private static CfgStatus currentStatus;

    public static String getHost() {
        return "api.vendor.example";
    }

    private static final CfgStatus defaultStatus = CfgStatus.OFFICIAL;

    // Host and environment name tables, built but never read.
    static {
        final String[] hosts = new String[1];
        hosts[0] = "api.vendor.example";
        final String[] envNames = {"正式环境", "测试环境"};
    }

    private static TerminalExtra terminalExtra;

    private static Terminal terminal;

    private static String userAgent;

    /**
     * Holds "0001" from the static block. getBuildNo normalizes it to four characters and writes
     * the result back.
     */
    private static String buildNo;

    static {
        SearchSdkConfig.currentStatus = SearchSdkConfig.defaultStatus;
        SearchSdkConfig.buildNo = "0001";
    }

    private static String channelId;

    /**
     * Volatile and set last in init, so a true value means every field init fills is already
     * assigned.
     */
    private static volatile boolean initialized;

    private static byte[] lock;

    /**
     * Normalized so that null, empty and "NA" are all stored as "", both at startup and in getPid.
     */
    public static String pid;

    private static long sessionStartTime;

    private static long launchTime;

    public static TerminalExtra getTerminalExtra() {
        return SearchSdkConfig.terminalExtra;
    }

    public static boolean isDefaultHost() {
        return "api.vendor.example".equals("api.vendor.example");
    }

    public static final Terminal getTerminal() {
        return SearchSdkConfig.terminal;
    }

    public static final String getPid() {
        // Writes the normalized value back, so a null pid becomes "" after the first call.
        if (TextUtils.isEmpty(SearchSdkConfig.pid)
                || SearchSdkConfig.pid.equals("NA")) {
            SearchSdkConfig.pid = "";
        }
        return SearchSdkConfig.pid;
    }

    /**
     * Null or empty input is ignored. For "NA", a non-empty stored pid is cleared and the file
     * rewritten; an already empty pid means no write. An unchanged value returns without a write.
     * Any other value is stored and saved. For example, with "abc" stored, setPid("NA") leaves pid
     * "" and queues PidSaveTask.
     */
    public static final void setPid(final String pid) {
        if (!TextUtils.isEmpty(pid)) {
            if (pid.equals("NA")) {
                if (SearchSdkConfig.pid != null
                        && !TextUtils.isEmpty(SearchSdkConfig.pid)) {
                    SearchSdkConfig.pid = "";
                    TaskExecutor.getInstance().execute(new PidSaveTask());
                }
                return;
            }
            if (!TextUtils.isEmpty(SearchSdkConfig.pid)
                    && SearchSdkConfig.pid.equals(pid)) {
                return;
            }
            SearchSdkConfig.pid = pid;
            TaskExecutor.getInstance().execute(new PidSaveJob());
        }
    }

    /**
     * Drops spaces, control characters and the characters / _ & | -. The user agent below uses _,
     * & and / between fields, so stripping them keeps device names from adding separators. Null or
     * empty input gives "NA". For example, "Pixel 7-Pro" becomes "Pixel7Pro".
     */
    private static StringBuffer sanitize(final String s) {
        final StringBuffer sb = new StringBuffer();
        if (TextUtils.isEmpty(s)) {
            sb.append("NA");
        } else {
            final char[] charArray = s.toCharArray();
            for (int i = 0; i < charArray.length; ++i) {
                if (charArray[i] > ' ' && charArray[i] != '/'
                        && charArray[i] != '_' && charArray[i] != '&'
                        && charArray[i] != '|' && charArray[i] != '-') {
                    sb.append(charArray[i]);
                }
            }
        }
        return sb;
    }

    public static synchronized boolean isInitialized() {
        return SearchSdkConfig.initialized;
    }

    public static void init() {
        synchronized (SearchSdkConfig.lock) {
            // Later calls return at once. A thread that waited on the lock during the first init
            // sees the flag set and returns without repeating the work.
            if (SearchSdkConfig.initialized) {
                return;
            }
            final long currentTimeMillis = System.currentTimeMillis();
            final DevConfig instance = DevConfig.getInstance();
            if (instance.isDevEnabled()) {
                SearchSdkConfig.currentStatus = CfgStatus.DEV;
                new StringBuilder("***************** global cfgStatus =").append(SearchSdkConfig.currentStatus);
                Logger.init();
            }
            final Context context = SearchSdk.getInstance().getContext();
            final int orientation = context.getResources()
                    .getConfiguration().orientation;
            // Orientation 1 is portrait and 2 is landscape. Each branch stores the shorter side
            // (for a portrait-sized screen) in maxCpuFreq and the longer side in minCpuFreq. For
            // example, portrait 1080x2340 gives 1080 and 2340, and landscape 2340x1080 gives the
            // same pair.
            if (orientation == 1) {
                StorageUtils.maxCpuFreq = context.getResources()
                        .getDisplayMetrics().widthPixels;
                StorageUtils.minCpuFreq = context.getResources()
                        .getDisplayMetrics().heightPixels;
            } else if (orientation == 2) {
                StorageUtils.maxCpuFreq = context.getResources()
                        .getDisplayMetrics().heightPixels;
                StorageUtils.minCpuFreq = context.getResources()
                        .getDisplayMetrics().widthPixels;
            } else {
                final int widthPixels = context.getResources()
                        .getDisplayMetrics().widthPixels;
                final int heightPixels = context.getResources()
                        .getDisplayMetrics().heightPixels;
                // Undefined orientation: the smaller dimension goes to maxCpuFreq and the larger
                // to minCpuFreq, matching the other two branches.
                StorageUtils.maxCpuFreq = Math.min(widthPixels, heightPixels);
                StorageUtils.minCpuFreq = Math.max(widthPixels, heightPixels);
            }
            final float density = context.getResources()
                    .getDisplayMetrics().density;
            // Runs after the DevConfig check above, so the dev override for the channel id can
            // apply.
            loadChannelId();
            String pid = null;
            try {
                // If reading throws, pid stays null, and the check below stores "".
                pid = StorageUtils.readFirstLine(SearchSdk.getInstance()
                        .getContext().getFilesDir().getAbsolutePath()
                        + "/.pid");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(pid) || "NA".equals(pid)) {
                SearchSdkConfig.pid = "";
            } else {
                SearchSdkConfig.pid = pid;
            }
            final String packageName = SearchSdk.getInstance().getContext()
                    .getPackageName();
            try {
                final String versionName = SearchSdk.getInstance().getContext()
                        .getPackageManager().getPackageInfo(packageName, 0).versionName;
                final StringBuffer sb = new StringBuffer();
                sb.append(versionName).append(" build").append(getBuildNo());
            } catch (PackageManager.NameNotFoundException ex) {
            }
            String androidId = null;
            String appStorageDir = "";
            // The Android id comes from Settings.Secure. appStorageDir holds the first line of
            // ".aid" in the app storage directory when external storage is readable, otherwise "".
            androidId = Settings.Secure.getString(SearchSdk.getInstance()
                    .getContext().getContentResolver(), "android_id");
            if (StorageUtils.isExternalStorageReadable()) {
                appStorageDir = StorageUtils.readFirstLine(StorageUtils
                        .getAppStorageDir() + "/.aid");
            }
            (SearchSdkConfig.terminal = new Terminal()).androidId = androidId;
            SearchSdkConfig.terminal.androidIdSdCard = appStorageDir;
            final String[] imeis = StorageUtils.checkPhoneStatePermission();
            // imei takes the first entry from checkPhoneStatePermission when that slot is
            // non-empty, otherwise getDeviceId2. imei2 is set only when the second slot is
            // non-empty, otherwise it keeps its default.
            if (imeis != null && StorageUtils.hasNonEmptyAt(imeis, 0)) {
                SearchSdkConfig.terminal.imei = imeis[0];
            } else {
                SearchSdkConfig.terminal.imei = StorageUtils.getDeviceId2();
            }
            if (imeis != null && StorageUtils.hasNonEmptyAt(imeis, 1)) {
                SearchSdkConfig.terminal.imei2 = imeis[1];
            }

            String[] imsis = null;
            if (SearchSdk.getInstance().getContext().checkCallingOrSelfPermission(
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // A two-slot array is created only when READ_PHONE_STATE is granted. imsi falls
                // back to getSubscriberId2 unless slot 0 passes hasNonEmptyAt.
                imsis = new String[2];
            }
            if (imsis != null && StorageUtils.hasNonEmptyAt(imsis, 0)) {
                SearchSdkConfig.terminal.imsi = imsis[0];
            } else {
                SearchSdkConfig.terminal.imsi = StorageUtils.getSubscriberId2();
            }
            if (imsis != null && StorageUtils.hasNonEmptyAt(imsis, 1)) {
                SearchSdkConfig.terminal.imsi2 = imsis[1];
            }
            SearchSdkConfig.terminal.macAdress = StorageUtils.getMacAddress();
            StorageUtils.queueMediaTask(androidId, appStorageDir);
            // Must come after the screen sizes and the channel id are set, because the user agent
            // embeds both.
            buildUserAgent();
            (SearchSdkConfig.terminalExtra = new TerminalExtra()).cpuName = StorageUtils.getCpuModel();
            SearchSdkConfig.terminalExtra.cpuCoresNum = StorageUtils.getCpuCount();
            SearchSdkConfig.terminalExtra.cpuMaxFreq = StorageUtils.getMaxCpuFreq();
            SearchSdkConfig.terminalExtra.cpuMinFreq = StorageUtils.getMinCpuFreq();
            SearchSdkConfig.terminalExtra.ramTotalSize = StorageUtils.getTotalMemory();
            // ROM name and version are both stored as empty strings.
            final String[] checkRom = {"", ""};
            SearchSdkConfig.terminalExtra.romName = checkRom[0];
            SearchSdkConfig.terminalExtra.romVersion = checkRom[1];
            // Set after terminal and terminalExtra are filled, so isInitialized never reports true
            // while they are still null.
            SearchSdkConfig.initialized = true;
            new StringBuilder("init global cost ").append(System.currentTimeMillis() - currentTimeMillis);
            Logger.init();
        }
    }

    private static void buildUserAgent() {
        // ClientInfo fields serve as holders here: versionName carries the SDK tag, macAddress the
        // build number, androidId the status letter, model the channel id, and imei and imsi the
        // app version and version code.
        final ClientInfo clientInfo = new ClientInfo();
        String statusLetter = null;
        switch (SearchSdkConfig.defaultStatus) {
            case DEV: {
                statusLetter = "DEV";
                break;
            }
            case GRAY: {
                statusLetter = "P";
                break;
            }
            case OFFICIAL: {
                statusLetter = "F";
                break;
            }
            default: {
                statusLetter = "DEV";
                break;
            }
        }
        clientInfo.versionName = "TMASSDK";
        clientInfo.macAddress = getBuildNo();
        clientInfo.androidId = statusLetter;
        // getUserAgent can call this before init, so the channel id is loaded on demand.
        if (TextUtils.isEmpty(SearchSdkConfig.channelId)) {
            loadChannelId();
        }
        clientInfo.model = SearchSdkConfig.channelId;
        final StringBuffer sb = new StringBuffer();
        final String release = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(release)) {
            sb.append("NA");
        } else {
            sb.append(release);
        }
        clientInfo.osVersion = sb.append("_")
                .append(Build.VERSION.SDK_INT).toString();
        // Each screen value is divided by 16 with integer division below. For example, 2340/16
        // gives 146 and 1080/16 gives 67.
        clientInfo.sourceId = StorageUtils.minCpuFreq;
        clientInfo.versionCode = StorageUtils.maxCpuFreq;
        clientInfo.sourceName = getDeviceModelInfo();
        clientInfo.imei = getAppVersion();
        clientInfo.imsi = String.valueOf(getAppVersionCode());
        final String paddedBuildNo = new StringBuffer().append("0")
                .append(clientInfo.macAddress).toString();
        final StringBuffer userAgent = new StringBuffer();
        userAgent.append(clientInfo.versionName);
        userAgent.append("_");
        userAgent.append(clientInfo.imei);
        if (!TextUtils.isEmpty(clientInfo.androidId)) {
            userAgent.append("_");
            userAgent.append(clientInfo.androidId).append("_").append(clientInfo.macAddress);
        }
        // For OFFICIAL status, build "0001", version "100", version code 5, Android "13" with SDK
        // 33, a 1080x2340 portrait screen and channel "NA", the result is
        // "TMASSDK_100_F_0001/00001&NA/00001/5_0001&13_33_0_0_0&146_67_14&<device>&NA&NA&V3".
        userAgent.append("/").append(paddedBuildNo).append("&NA/").append(paddedBuildNo)
                .append("/").append(clientInfo.imsi).append("_").append(clientInfo.macAddress).append("&")
                .append(clientInfo.osVersion).append("_").append(0).append("_").append(0).append("_").append(0)
                .append("&").append(clientInfo.sourceId / 16).append("_").append(clientInfo.versionCode / 16)
                .append("_").append("14&").append(clientInfo.sourceName).append("&")
                .append(clientInfo.model).append("&")
                .append("NA").append("&")
                .append("V3");
        SearchSdkConfig.userAgent = userAgent.toString();
    }

    /**
     * The dev setting QUA_Version is used when the dev window is open and the value is neither
     * absent nor "-1". Otherwise the version is ReportConfig's constant "100". Calling getInstance
     * first builds the ReportConfig singleton, which loads its settings.
     */
    public static String getAppVersion() {
        String version = "";
        if (DevConfig.getInstance().isDevEnabled()) {
            DevConfig.loadSettings();
            if (!DevConfig.settings.containsKey("QUA_Version")
                    || DevConfig.settings.get("QUA_Version").equals("-1")) {
                version = "";
            } else {
                version = (String) DevConfig.settings.get("QUA_Version");
                new StringBuilder("****************** getAppVersion=").append(version);
                Logger.init();
            }
        }
        if (TextUtils.isEmpty(version)) {
            ReportConfig.getInstance();
            version = ReportConfig.getVersion();
        }
        return version;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    private static int getAppVersionCode() {
        int versionCode = 0;
        final String packageName = SearchSdk.getInstance().getContext()
                .getPackageName();
        try {
            versionCode = SearchSdk.getInstance().getContext()
                    .getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception ex) {
        }
        return versionCode;
    }

    /**
     * A dev override from QUA_ChannelId wins unless it is empty, "NA" or "0". With no usable
     * override, the channel id comes from the first line of the "channel.ini" asset.
     */
    private static void loadChannelId() {
        String devChannelId = "";
        if (DevConfig.getInstance().isDevEnabled()) {
            DevConfig.loadSettings();
            if (!DevConfig.settings.containsKey("QUA_ChannelId")
                    || DevConfig.settings.get("QUA_ChannelId").equals("-1")) {
                devChannelId = "";
            } else {
                devChannelId = (String) DevConfig.settings.get("QUA_ChannelId");
                new StringBuilder("****************** getChannelId=").append(devChannelId);
                Logger.init();
            }
        }
        Logger.init();
        if (!TextUtils.isEmpty(devChannelId) && !devChannelId.equals("NA") && !devChannelId.equals("0")) {
            SearchSdkConfig.channelId = devChannelId;
            return;
        }
        final String channelId = "";
        if (!TextUtils.isEmpty(channelId)
                && !channelId.equals("NA")
                && !channelId.equals("0")) {
            SearchSdkConfig.channelId = channelId;
        } else {
            // The local channelId above is the empty string, so this asset branch runs whenever no
            // dev override was taken.
            final AssetManager assets = SearchSdk.getInstance()
                    .getContext().getAssets();
            final StringBuffer sb = new StringBuffer();
            BufferedReader bufferedReader = null;
            InputStream open = null;
            try {
                open = assets.open("channel.ini");
                bufferedReader = new BufferedReader(new InputStreamReader(open));
                final String line = bufferedReader.readLine();
                if (line != null) {
                    // Takes the text after the first "=". For example, "CHANNEL=10086" gives
                    // "10086", "a=b=c" gives "b", and a line without "=" gives "NA". An empty file
                    // leaves the buffer empty, so the channel id becomes "".
                    final String[] split = line.split("=");
                    if (split != null && split.length >= 2) {
                        sb.append(split[1]);
                    } else {
                        sb.append("NA");
                    }
                }
            } catch (IOException ex) {
                // A missing or unreadable asset records "NA".
                ex.printStackTrace();
                sb.append("NA");
            } finally {
                if (bufferedReader != null) {
                    try {
                        bufferedReader.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (open != null) {
                    try {
                        open.close();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            final String assetChannelId = sb.toString();
            // Both "0" and "NA" are stored as "NA".
            if (!"0".equals(assetChannelId) && !"NA".equals(assetChannelId)) {
                SearchSdkConfig.channelId = assetChannelId;
            } else {
                SearchSdkConfig.channelId = "NA";
            }
        }
    }

    public static String getUserAgent() {
        // Built on first use if init has not yet built it. Later calls return the cached string
        // even if the channel id or pid changes.
        if (SearchSdkConfig.userAgent == null) {
            buildUserAgent();
        }
        return SearchSdkConfig.userAgent;
    }

    public static String getBuildNo() {
        String buildNo;
        // Null, or text containing "BuildNo", returns "0000" without touching the field. Otherwise
        // the value is left-padded with zeros or cut to its last four characters and written back.
        // For example, "7" becomes "0007" and "12345" becomes "2345".
        if (SearchSdkConfig.buildNo == null || SearchSdkConfig.buildNo.contains("BuildNo")) {
            buildNo = "0000";
        } else {
            if (SearchSdkConfig.buildNo.length() != 4) {
                if (SearchSdkConfig.buildNo.length() <= 0) {
                    SearchSdkConfig.buildNo = "0000";
                } else if (SearchSdkConfig.buildNo.length() == 1) {
                    SearchSdkConfig.buildNo = "000" + SearchSdkConfig.buildNo;
                } else if (SearchSdkConfig.buildNo.length() == 2) {
                    SearchSdkConfig.buildNo = "00" + SearchSdkConfig.buildNo;
                } else if (SearchSdkConfig.buildNo.length() == 3) {
                    SearchSdkConfig.buildNo = "0" + SearchSdkConfig.buildNo;
                } else {
                    SearchSdkConfig.buildNo = SearchSdkConfig.buildNo
                            .substring(SearchSdkConfig.buildNo.length() - 4, SearchSdkConfig.buildNo.length());
                }
            }
            buildNo = SearchSdkConfig.buildNo;
        }
        return buildNo;
    }

    private static String getDeviceModelInfo() {
        // Joins the sanitized brand, model, manufacturer and product with "_". Any empty field
        // appears as "NA". Sanitizing strips underscores inside each field, so only these three
        // separators remain.
        final StringBuffer sb = new StringBuffer();
        String brand = "";
        try {
            brand = Build.BRAND;
        } catch (Exception ex) {
        }
        sb.append(sanitize(brand)).append("_").append(sanitize(Build.MODEL))
                .append("_").append(sanitize(Build.MANUFACTURER)).append("_")
                .append(sanitize(Build.PRODUCT));
        return sb.toString();
    }

    public static void setLaunchTime(final long launchTime) {
        // Stored as given; of the code in this class, only getLaunchTime reads it.
        SearchSdkConfig.launchTime = launchTime;
    }

    public static void setSessionStartTime(final long sessionStartTime) {
        // Stored as given; of the code in this class, only getSessionStartTime reads it.
        SearchSdkConfig.sessionStartTime = sessionStartTime;
    }

    public static long getSessionStartTime() {
        return SearchSdkConfig.sessionStartTime;
    }

    public static long getLaunchTime() {
        return SearchSdkConfig.launchTime;
    }

    static {
        SearchSdkConfig.terminalExtra = null;
        SearchSdkConfig.sessionStartTime = 0L;
        SearchSdkConfig.launchTime = 0L;
        SearchSdkConfig.initialized = false;
        // Static initializers run in textual order when the class loads, so this monitor exists
        // before any call to init can lock on it.
        SearchSdkConfig.lock = new byte[0];
        SearchSdkConfig.pid = "";
    }
}
