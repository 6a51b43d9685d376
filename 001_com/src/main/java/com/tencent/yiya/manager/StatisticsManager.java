/*
 * Counts events per id in a SparseIntArray and folds them into a SharedPreferences string on save.
 * The string uses the "id:count;..." format that parse reads and format writes. buildReportRequest
 * sends that stored string when the config manager allows. onReportSucceeded removes the string
 * only when it still equals what was sent, then records the time.
 */
package com.tencent.yiya.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.qq.jce.wup.UniPacket;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.yiya.data.PosterPreloader;

/**
 * Counts the assistant's events (taps, scenes, sessions) by id. Counts are kept in memory, added
 * to the stored counts on save, and sent as "id:count;..." (request type 13) at most once a day;
 * the stored counts are cleared once the server has taken them.
 */
public final class StatisticsManager {
    private static final String PREFS = "yiya_statistics";
    private static final String KEY = "events";

    private final SparseIntArray counts = new SparseIntArray();

    /** A session of the panel began (source 0: opened by the user). */
    public void startSession(int source) {
        report(source);
    }

    public synchronized void report(int eventId) {
        // get returns 0 for an unseen id, so the first event stores 1.
        counts.put(eventId, counts.get(eventId) + 1);
    }

    public void addEvent(int eventId) {
        report(eventId);
    }

    public void report(Context context) {
        saveStatistics(context);
    }

    /** Adds the counts in memory to the stored ones. */
    public synchronized void saveStatistics(Context context) {
        if (counts.size() == 0) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        SparseIntArray all = parse(prefs.getString(KEY, ""));
        for (int i = 0; i < counts.size(); i++) {
            // Merges by key: stored "3:2;7:1" and memory {3:1, 5:4} give "3:3;5:4;7:1". The
            // in-memory counts are then cleared, so a second save doesn't add them again.
            all.put(counts.keyAt(i), all.get(counts.keyAt(i)) + counts.valueAt(i));
        }
        counts.clear();
        prefs.edit().putString(KEY, format(all)).commit();
    }

    static SparseIntArray parse(String data) {
        SparseIntArray out = new SparseIntArray();
        if (!TextUtils.isEmpty(data)) {
            for (String item : data.split(";")) {
                int colon = item.indexOf(':');
                // The colon > 0 test skips items without a colon or with an empty id, such as
                // ":5". A non-number on either side is dropped by the catch.
                if (colon > 0) {
                    try {
                        out.put(Integer.parseInt(item.substring(0, colon)), Integer.parseInt(item.substring(colon + 1)));
                    } catch (NumberFormatException e) {
                        // a damaged entry is dropped
                    }
                }
            }
        }
        return out;
    }

    static String format(SparseIntArray counts) {
        StringBuilder sb = new StringBuilder();
        // SparseIntArray keeps its keys in ascending order, so the string is sorted by id; an
        // empty array gives "".
        for (int i = 0; i < counts.size(); i++) {
            if (sb.length() > 0) {
                sb.append(';');
            }
            sb.append(counts.keyAt(i)).append(':').append(counts.valueAt(i));
        }
        return sb.toString();
    }

    /** The report of the stored counts when a day has passed since the last one; null otherwise. */
    public static UniPacket buildReportRequest(Context context, String sessionId) {
        YiyaConfigManager config = LauncherApp.getInstance().getYiyaConfigManager();
        String data = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
        // An empty store means no request, whatever the interval says.
        if (!TextUtils.isEmpty(data) && config.isRemindIntervalElapsed("yiya_statistcs_last_remind")) {
            return PosterPreloader.buildReportRequest(data, sessionId);
        }
        return null;
    }

    /** The server took the counts in data: drops them from the store and notes the time. */
    public static void onReportSucceeded(Context context, String data) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Counts saved after the report was built change the stored string, and the whole store is
        // then kept.
        if (data != null && data.equals(prefs.getString(KEY, ""))) {
            prefs.edit().remove(KEY).commit();
        }
        YiyaConfigManager config = LauncherApp.getInstance().getYiyaConfigManager();
        // The time is recorded even when the store was kept, so the next report waits for the
        // interval again.
        config.recordTimestamp("yiya_statistcs_last_remind");
    }
}
