package com.tencent.qlauncher.behavior.data;

import android.database.Cursor;
import android.text.TextUtils;

public final class AppUsageItem extends AppItem {

    /**
     * The id starts at defaultId(); obtainEntry sets key and keyHash afterwards.
     */
    public AppUsageItem(SourceKey key, long lastTime, int intelligentItemType) {
        super(key, defaultId(), intelligentItemType);
        this.lastTime = lastTime;
    }

    public AppUsageItem(SourceKey key, Cursor oap,
            String appName, String packageName, String className,
            String hashKeyInDataManager, long lastTime, int unused) {
        // The type is always 0 here; the last constructor argument is ignored.
        super(key, defaultId(), 0);
        fillFromCursor(oap, appName, packageName, className, hashKeyInDataManager, lastTime);
    }

    private void fillFromCursor(Cursor oap, String appName, String packageName, String className,
                                        String hashTage, long lastTime) {
        this.packageName = packageName;
        this.appName = appName;
        this.className = className;
        // Column 3 is "address" in the stats query's column order.
        this.address = oap.getString(3);
        this.lastTime = lastTime;
        this.key = hashTage;
        // An empty key falls back to defaultId() rather than the hash of "".
        this.hashId = TextUtils.isEmpty(hashTage) ? defaultId() : hashTage.hashCode();
    }
}
