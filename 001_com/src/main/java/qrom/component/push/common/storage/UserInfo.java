/*
 * Process-wide store of the push component's device data in the "tcm_userinfo" preferences. It
 * holds the session id, the daily QUA flag, the address list, single host and resolved host for
 * each server type, and the detected heartbeat interval with its time. The GUID is read from
 * RomIdentity and not stored here. Saved values always win; with none, address lookups fall back
 * to the host (and port) of the server URL setting.
 */
package qrom.component.push.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import qrom.component.push.base.utils.AppContext;
import qrom.component.push.wup.RomIdentity;
import qrom.component.wup.QRomWupDataBuilder;
import qrom.component.wup.QRomWupEnvironment;

/**
 * What the push component keeps about this device: its GUID (from the TCM gateway), the server
 * addresses it learnt, and the heartbeat interval found by detection. Until addresses have been
 * learnt, the WUP proxy and push socket lists hold the one server the setting names
 * (QRomWupEnvironment.getServerUrl()).
 */
public final class UserInfo {

    /** The servers whose addresses are kept. */
    public enum eSvrType {
        WUPPROXY, PUSHSOCKET
    }

    /** The GUID sent before the server has given one. */
    public static final byte[] defaultGuid = new byte[16];

    private static final UserInfo INSTANCE = new UserInfo();
    private static final String PREFS = "tcm_userinfo";

    private UserInfo() {
    }

    public static UserInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Requires AppContext.init. The preferences are opened on every call, and writes use apply, so
     * they reach disk asynchronously.
     */
    private SharedPreferences prefs() {
        Context c = AppContext.getInstance().getContext();
        return c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public byte[] getGuidBytes() {
        byte[] guid = RomIdentity.getGuidBytes();
        // Returns a copy, so a caller can't change RomIdentity's array; returns null before a GUID
        // exists.
        return guid == null ? null : Arrays.copyOf(guid, guid.length);
    }

    public String getGuidString() {
        return QRomWupDataBuilder.byteToHexString(getGuidBytes());
    }

    public String getGuid() {
        return getGuidString();
    }

    /** An id of this run of the push component. */
    public String getSessionId() {
        String id = prefs().getString("session", null);
        // Made once from the current time in hex and then stored, so later calls, even after a
        // restart, return the same value; for example, 1700000000000 ms gives "18bcfe56800".
        if (id == null) {
            id = Long.toHexString(System.currentTimeMillis());
            prefs().edit().putString("session", id).apply();
        }
        return id;
    }

    /** True once a day: the QUA goes with the first push request of each day. */
    public boolean needSendQua() {
        // Uses the local calendar day. Each call marks the day as done, so it returns true at most
        // once a day and should be called only when the QUA is actually being sent.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(prefs().getString("qua_day", null))) {
            return false;
        }
        prefs().edit().putString("qua_day", today).apply();
        return true;
    }

    /** host:port of the one server setting. */
    private static String settingHostPort() {
        URI u = URI.create(QRomWupEnvironment.getServerUrl());
        // getPort is -1 when the URL names no port, so 80 is used; a URL with only a host gives
        // host:80.
        return u.getHost() + ":" + (u.getPort() > 0 ? u.getPort() : 80);
    }

    /** The addresses learnt for the server, or the setting's one. */
    public ArrayList getIpList(eSvrType type) {
        // A new list is built on each call, so callers may change it freely.
        ArrayList<String> list = new ArrayList<String>();
        String saved = prefs().getString("iplist_" + type.name(), null);
        if (saved != null && saved.length() > 0) {
            // Splits on commas, the same separator that saveIpList writes.
            list.addAll(Arrays.asList(saved.split(",")));
        } else {
            list.add(settingHostPort());
        }
        return list;
    }

    public void saveIpList(eSvrType type, ArrayList<String> ips) {
        StringBuilder sb = new StringBuilder();
        for (String ip : ips) {
            // Joins the entries with commas; for example, [a:1, b:2] is stored as "a:1,b:2". An
            // empty list stores "", which getIpList reads as nothing saved, so it falls back to
            // the setting.
            sb.append(sb.length() > 0 ? "," : "").append(ip);
        }
        prefs().edit().putString("iplist_" + type.name(), sb.toString()).apply();
    }

    /** The host of the server: saved, or the setting's. */
    public String getIp(eSvrType type) {
        String ip = prefs().getString("ip_" + type.name(), null);
        // Falls back to the host alone, without the port that getIpList adds.
        return ip != null ? ip : URI.create(QRomWupEnvironment.getServerUrl()).getHost();
    }

    public void saveIp(eSvrType type, String ip) {
        // Saving null removes the key, so the next getIp falls back to the setting.
        prefs().edit().putString("ip_" + type.name(), ip).apply();
    }

    /** The address the server's domain resolved to last, or the setting's host. */
    public String getDomainIp(eSvrType type) {
        String ip = prefs().getString("domain_" + type.name(), null);
        return ip != null ? ip : URI.create(QRomWupEnvironment.getServerUrl()).getHost();
    }

    public void saveDomainIp(eSvrType type, String ip) {
        prefs().edit().putString("domain_" + type.name(), ip).apply();
    }

    public int getDetectInterval() {
        // Returns 0 until a detection has been saved.
        return prefs().getInt("detect_interval", 0);
    }

    /** Keeps the interval found by detection and when it was found. */
    public void setDetectInterval(int intervalMillis) {
        // Both values go in one edit, so the interval and its time are written together.
        prefs().edit().putInt("detect_interval", intervalMillis).putLong("detect_time", System.currentTimeMillis()).apply();
    }

    public long getDetectTime() {
        return prefs().getLong("detect_time", 0L);
    }
}
