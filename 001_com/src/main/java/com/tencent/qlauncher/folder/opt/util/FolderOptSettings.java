/*
 * Wraps one private shared-preferences file behind a single instance for the whole process. Keys
 * are built from a field name, the folder id and the type, so each folder and message type gets
 * its own slot. Getters return fixed defaults when nothing is stored: a null md5, -1 for the max
 * id, 0 for times and the index, and false for flags. Every setter writes through apply(), so
 * later reads see the value at once while the disk write runs in the background.
 */
package com.tencent.qlauncher.folder.opt.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What the client remembers about each folder's recommendation messages, per folder id and
 * message type (1 top, 2 bottom): the md5 and highest id of the last server answer, when it was
 * last checked, whether a new message should be reminded and which one is next. Kept in shared
 * preferences.
 */
public final class FolderOptSettings {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static FolderOptSettings sInstance;

    private final SharedPreferences prefs;

    /**
     * Holds the application context, so the single instance never keeps an activity alive.
     */
    private FolderOptSettings(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences("folder_opt_settings", Context.MODE_PRIVATE);
    }

    /**
     * synchronized, so two threads making the first call together still share one instance. The
     * context passed in on any later call is ignored.
     */
    public static synchronized FolderOptSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FolderOptSettings(context);
        }
        return sInstance;
    }

    /**
     * key("server_max_id", 5, 2) gives "server_max_id_5_2". Folder id and type are ints, so the
     * parts cannot run into each other.
     */
    private static String key(String name, int folderId, int type) {
        return name + "_" + folderId + "_" + type;
    }

    public final String getLastReqMd5(int folderId, int type) {
        return this.prefs.getString(key("last_req_md5", folderId, type), null);
    }

    public final void setLastReqMd5(int folderId, int type, String md5) {
        this.prefs.edit().putString(key("last_req_md5", folderId, type), md5).apply();
    }

    public final int getServerMaxId(int folderId, int type) {
        // -1 means no id has been stored yet for this folder and type.
        return this.prefs.getInt(key("server_max_id", folderId, type), -1);
    }

    public final void setServerMaxId(int folderId, int type, int maxId) {
        this.prefs.edit().putInt(key("server_max_id", folderId, type), maxId).apply();
    }

    public final long getLastCheckTime(int folderId, int type) {
        return this.prefs.getLong(key("last_check_time", folderId, type), 0L);
    }

    public final void setLastCheckTime(int folderId, int type, long time) {
        this.prefs.edit().putLong(key("last_check_time", folderId, type), time).apply();
    }

    /**
     * Reads the same key that setBottomRemind writes, and is false until a value has been stored.
     */
    public final boolean isBottomRemind(int folderId, int type) {
        return this.prefs.getBoolean(key("remind", folderId, type), false);
    }

    public final void setBottomRemind(int folderId, int type, boolean remind) {
        this.prefs.edit().putBoolean(key("remind", folderId, type), remind).apply();
    }

    public final int getRemindIndex(int folderId) {
        // Stored per folder only, with no type in the key.
        return this.prefs.getInt("remind_index_" + folderId, 0);
    }

    public final void setRemindIndex(int folderId, int index) {
        this.prefs.edit().putInt("remind_index_" + folderId, index).apply();
    }

    /** When the user last agreed to download over the mobile network. */
    public final long getLastRemind3gTime() {
        return this.prefs.getLong("last_remind_3g_time", 0L);
    }

    /**
     * Stores the current wall-clock time rather than a value passed in.
     */
    public final void recordRemind3gTime() {
        this.prefs.edit().putLong("last_remind_3g_time", System.currentTimeMillis()).apply();
    }

    /** Whether the bundled default layout data has been loaded once. */
    public final boolean isDefDataLoaded() {
        return this.prefs.getBoolean("def_data_loaded", false);
    }

    public final void markDefDataLoaded(boolean loaded) {
        this.prefs.edit().putBoolean("def_data_loaded", loaded).apply();
    }

    /** When the folders were last checked for updates on a Wi-Fi connection (LauncherReceiver). */
    public final long getLastAutoCheckTime() {
        return this.prefs.getLong("last_auto_check_time", 0L);
    }

    public final void setLastAutoCheckTime(long time) {
        this.prefs.edit().putLong("last_auto_check_time", time).apply();
    }
}
