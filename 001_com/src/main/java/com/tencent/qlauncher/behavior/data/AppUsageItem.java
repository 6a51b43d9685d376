package com.tencent.qlauncher.behavior.data;

import android.database.Cursor;
import android.text.TextUtils;

public final class AppUsageItem extends AppItem {

    /**
     * The id starts at a fresh nextId(); obtainEntry sets the key (tag) and its hash (id) afterwards.
     */
    public AppUsageItem(DataPath key, long lastTime, int intelligentItemType) {
        super(key, nextId(), intelligentItemType);
        this.baseValue = lastTime;
    }

    public AppUsageItem(DataPath key, Cursor oap,
            String appName, String packageName, String className,
            String hashKeyInDataManager, long lastTime, int unused) {
        // The type is always 0 here; the last constructor argument is ignored.
        super(key, nextId(), 0);
        fillFromCursor(oap, appName, packageName, className, hashKeyInDataManager, lastTime);
    }

    private void fillFromCursor(Cursor oap, String appName, String packageName, String className,
                                        String hashTage, long lastTime) {
        this.packageName = packageName;
        this.title = appName;
        this.className = className;
        // Column 3 is "address" in the stats query's column order.
        this.extra = oap.getString(3);
        this.baseValue = lastTime;
        this.tag = hashTage;
        // An empty key falls back to a fresh nextId() rather than the hash of "".
        this.id = TextUtils.isEmpty(hashTage) ? nextId() : hashTage.hashCode();
    }
}
