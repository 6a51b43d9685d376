package com.tencent.qlauncher.romlayout;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.defaults.AppType;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.order.model.info.AppInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Resolves default apps against the ROM's original layout items rather than the live system, so
 * each type maps to a component that was on the original home screen.
 */
public class RomLayoutDeviceConfig extends ClassifyManager {
    private ArrayList cachedItems;

    public RomLayoutDeviceConfig(Context context) {
        super(context);
    }

    @Override
    protected final void putFirstResolved(Map map, AppType type, Intent intent) {
    }

    @Override
    protected final void putFirstAvailable(Map map, AppType type, List components) {
        if (!components.isEmpty()) {
            // The cache is refilled whenever it is empty, so once every original item has been
            // claimed a later call starts over with a fresh copy.
            if (this.cachedItems == null || this.cachedItems.isEmpty()) {
                this.cachedItems = new ArrayList();
                ArrayList originalItems = RomLayoutRestoreManager.getInstance().getOriginalItems();
                if (originalItems != null && originalItems.size() > 0) {
                    this.cachedItems.addAll(originalItems);
                }
            }
            // Each original ROM layout item can be matched by one component only.
            for (ComponentName componentName : (List<ComponentName>) components) {
                for (AppInfo appInfo : (ArrayList<AppInfo>) this.cachedItems) {
                    if (TextUtils.equals(appInfo.packageName, componentName.getPackageName()) && TextUtils.equals(appInfo.className, componentName.getClassName())) {
                        map.put(type, componentName);
                        // Removing the matched item keeps a later type from claiming the same
                        // component; returning is needed because the list changed under the
                        // iterator and only the first match is kept.
                        this.cachedItems.remove(appInfo);
                        return;
                    }
                }
            }
        }
    }
}
