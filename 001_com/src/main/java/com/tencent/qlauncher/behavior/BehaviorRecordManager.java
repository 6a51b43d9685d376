/*
 * Keeps the behaviour database's per-app rows and its single location row up to date. Callers take
 * the values on their own thread, and the content-resolver work is posted to RecordManager, so no
 * database call runs on the caller's thread. The last known address lives in the address field. A
 * location fix or updateLocation sets it, and every app row inserted afterwards carries it. App
 * rows are keyed by package and class name, and an update that matches no row falls back to an
 * insert.
 */
package com.tencent.qlauncher.behavior;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.behavior.db.BehavierHelper;
import com.tencent.qlauncher.behavior.util.RecordManager;
import com.tencent.qlauncher.behavior.util.TimeUtils;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;

import java.util.List;

/**
 * Records the user's apps in the behaviour database (BehavierHelper): each app's type (-1 while
 * it sits in the private or the assistant folder, 0 once it is back on the desktop), a component
 * that replaced another, the removal of a package, and the last located address, which the app
 * records carry. The writes run on RecordManager's thread.
 */
public final class BehaviorRecordManager {
    private static final String LOCATION = "location";
    private static BehaviorRecordManager instance;

    /**
     * Null until a location fix or updateLocation sets it; app rows inserted before then store a
     * null address.
     */
    private String address;

    /**
     * The instance is made lazily and only once, because the static synchronized method keeps two
     * threads from each making one.
     */
    public static synchronized BehaviorRecordManager getInstance() {
        if (instance == null) {
            instance = new BehaviorRecordManager();
        }
        return instance;
    }

    private static ContentResolver resolver() {
        return LauncherApp.getInstance().getContentResolver();
    }

    /**
     * Only app shortcuts are recorded; any other kind of item is ignored without a write.
     */
    public void recordItem(ItemInfo item, int type) {
        if (item instanceof AppShortcutInfo) {
            updateAppType((AppShortcutInfo) item, type);
        }
    }

    public void recordItems(List<ItemInfo> items, int type) {
        // Each app posts its own task, so a list of n apps queues n separate database tasks.
        for (ItemInfo item : items) {
            recordItem(item, type);
        }
    }

    public void updateAppType(AppShortcutInfo app, int type) {
        // These values are read now, at call time, so the queued task stores them even if the item
        // changes before it runs; a null title is stored as an empty name.
        final String packageName = app.packageName;
        final String className = app.className;
        final String title = app.title == null ? "" : app.title.toString();
        RecordManager.post(() -> {
            ContentValues values = new ContentValues();
            values.put("type", type);
            String[] args = {packageName, className};
            // An existing row only gets the new type. When no row matches, update returns 0 and a
            // full row is inserted with that type.
            if (resolver().update(BehavierHelper.openAppStatUri, values,
                    "package_name=? AND class_name=?", args) == 0) {
                long now = System.currentTimeMillis();
                values.put("data_time", TimeUtils.timeOfDayMillis(now));
                values.put("time", now);
                values.put("package_name", packageName);
                values.put("class_name", className);
                values.put("app_name", title);
                // The address is read when the task runs, so a fix that arrives before then is
                // already included.
                values.put("address", address);
                resolver().insert(BehavierHelper.openAppStatUri, values);
            }
        });
    }

    /** A new component took the old one's place: its records follow it. */
    public void recordAppChanged(AppShortcutInfo oldApp, AppShortcutInfo newApp) {
        // Only the name columns change, so the rows keep their type and times under the new
        // component; when nothing matches, no row is inserted.
        final String[] args = {oldApp.packageName, oldApp.className};
        final ContentValues values = new ContentValues();
        values.put("package_name", newApp.packageName);
        values.put("class_name", newApp.className);
        values.put("app_name", newApp.title == null ? "" : newApp.title.toString());
        RecordManager.post(() -> resolver().update(BehavierHelper.openAppStatUri, values,
                "package_name=? AND class_name=?", args));
    }

    public void deleteRecordsByPackage(String packageName) {
        final String[] args = {packageName};
        // Removes every row of the package, whatever its class.
        RecordManager.post(() -> resolver().delete(BehavierHelper.openAppStatUri, "package_name=?", args));
    }

    /** A location fix (error 0) gives the address that records carry from now on; it is kept. */
    public void onLocationChanged(TencentLocation location, int error, String desc) {
        // An error, a missing location or a missing address leaves the kept address as it was, and
        // nothing is written.
        if (error != 0 || location == null || location.getAddress() == null) {
            return;
        }
        address = location.getAddress();
        // This local copy fixes the value the queued write stores, even if address changes before
        // the task runs.
        final String value = address;
        RecordManager.post(() -> {
            ContentValues values = new ContentValues();
            values.put("name", LOCATION);
            values.put("value", value);
            String[] args = {LOCATION};
            // A single row named location holds the address: it is updated in place and inserted
            // the first time.
            if (resolver().update(BehavierHelper.locationInfoStatUri, values, "name=?", args) == 0) {
                resolver().insert(BehavierHelper.locationInfoStatUri, values);
            }
        });
    }

    /** Takes the kept address again (a refresh without a new fix). */
    public void updateLocation() {
        // Runs on the record thread. The address is replaced only when the stored row exists;
        // otherwise it keeps its previous value.
        RecordManager.post(() -> {
            Cursor cursor = resolver().query(BehavierHelper.locationInfoStatUri, new String[] {"value"},
                    "name=?", new String[] {LOCATION}, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        address = cursor.getString(0);
                    }
                } finally {
                    // Closing in finally frees the cursor even if reading it throws.
                    cursor.close();
                }
            }
        });
    }
}
