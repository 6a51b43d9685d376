/*
 * Reads and writes string settings through a content provider whose URI paths are module names,
 * with a special "operation_dump" path that lists every operation. The constructor registers a
 * SettingsChangeReceiver, built with this manager, for the given broadcast action. It also decides
 * once, from the app UI build version, whether reads and writes carry the need_backup column.
 * Single values go through getValue and putValue, which SettingsModule calls. Lists of SettingItem
 * go through queryOperations and insertItems.
 */
package com.tencent.settings;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.ArrayList;
import java.util.List;

public class SettingsManager {
    /**
     * The authority is built from the host package name, so each package addresses its own
     * provider. contentUri is the base URI, to which a module name or "operation_dump" is
     * appended.
     */
    public static final String authority = RemoteEnv.getPackageName() + ".settings.SettingsProvider";
    public static final Uri contentUri = Uri.parse("content://" + authority);

    protected boolean needBackup = false;
    protected final Context context;
    /**
     * addListener and removeListener synchronize on this list itself, so any other code that walks
     * it needs the same lock.
     */
    final List<SettingsChangeListener> listeners = new ArrayList<SettingsChangeListener>(
            4);
    protected final BroadcastReceiver settingsReceiver = new SettingsChangeReceiver(this);

    public SettingsManager(Context context, String broadcastAction) {
        this.context = context;
        this.context.registerReceiver(settingsReceiver, new IntentFilter(broadcastAction));
        
        // needBackup is fixed here at construction. It decides whether the need_backup column is
        // read in queryOperations and written in insertItems and putValue.
        if (PublicBuildInfo.getAppUiBuildVersionInt(context) >= 64161223) {
            needBackup = true;
        }
    }

    public final void addListener(SettingsChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final void removeListener(SettingsChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns null, not an empty list, when the provider returns no cursor or no rows. Columns are
     * read by position: module, name, value, and need_backup when needBackup is set.
     */
    public final List<SettingItem> queryOperations() {
        List<SettingItem> list = null;
        Cursor cursor = context.getContentResolver().query(Uri.withAppendedPath(contentUri, "operation_dump"), null, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    list = new ArrayList<SettingItem>(cursor.getCount());
                    do {
                        SettingItem item = new SettingItem(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                        if (needBackup) {
                            item.needBackup = cursor.getInt(3);
                        }
                        list.add(item);
                    } while (cursor.moveToNext());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * A null or empty list is a no-op. Otherwise every item goes to the provider in one bulkInsert
     * call.
     */
    public final void insertItems(List<SettingItem> items) {
        if (items != null && !items.isEmpty()) {
            int i = items.size();
            ContentValues[] values = new ContentValues[i];
            for (int j = 0; j < i; ++j) {
                SettingItem item = items.get(j);
                values[j] = new ContentValues();
                values[j].put("param_module", item.module);
                values[j].put("name", item.name);
                values[j].put("value", item.value);
                if (needBackup) {
                    values[j].put("need_backup", Integer.valueOf(item.needBackup));
                }
            }
            context.getContentResolver().bulkInsert(contentUri, values);
        }
    }

    /**
     * An empty module or name throws before any query runs. The value is read from column 1 of the
     * first matching row. A missing row or any exception from the query gives null, so callers
     * cannot tell an absent setting from a failed read.
     */
    final String getValue(String module, String name) {
        if (TextUtils.isEmpty(module)) throw new IllegalArgumentException("module is empty");
        if (TextUtils.isEmpty(name)) throw new IllegalArgumentException("name is empty");
        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.withAppendedPath(contentUri, module), null, "name = ?", new String[]{name}, null);
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(1);
            }
        } catch (Throwable ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return result;
    }

    /**
     * The extra param_conflict_mode and param_need_notify values are passed to the provider with
     * the row, and apply controls the notify flag. Any exception from the insert is swallowed, so
     * a failed write is not reported to the caller.
     */
    final void putValue(String module, String name, String value, boolean migrate, boolean apply, int needBackup) {
        if (TextUtils.isEmpty(module)) throw new IllegalArgumentException("module is empty");
        if (TextUtils.isEmpty(name)) throw new IllegalArgumentException("name is empty");

        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        if (this.needBackup) {
            values.put("need_backup", Integer.valueOf(needBackup));
        }
        values.put("param_conflict_mode", Integer.valueOf(5));
        values.put("param_need_notify", apply);
        try {
            context.getContentResolver().insert(Uri.withAppendedPath(contentUri, module), values);
        } catch (Throwable ignored) {
        }
    }
}
