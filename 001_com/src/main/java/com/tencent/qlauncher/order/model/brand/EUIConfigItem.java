/*
 * Resolves a folder title written as a packageName-prefixed resource reference into that package's
 * string, and falls back to a fixed default title when the title or package name is empty. Titles
 * without the prefix are returned unchanged.
 */
package com.tencent.qlauncher.order.model.brand;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qlauncher.order.util.DebugUtils;
import com.tencent.qlauncher.order.model.OrderConfigItem;

public class EUIConfigItem extends OrderConfigItem {

    public EUIConfigItem(Context context) {
        super(context);
    }

    @Override
    protected final String resolveFolderTitle(String packageName, String title) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(packageName)) {
            title = "文件夹";
        } else if (title.startsWith(packageName + ":")) {
            // Example: package a.b and title a.b:work_folder give the name work_folder, which is
            // then looked up as a string resource in a.b.
            int index = title.lastIndexOf(":");
            if (index == -1) {
                title = "文件夹";
            } else {
                title = title.substring(index + 1);
                // Resources are loaded lazily into the inherited field and reused while it is
                // non-null; if loading fails, the bare resource name is returned.
                if (resources == null) {
                    try {
                        resources = packageManager.getResourcesForApplication(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                        DebugUtils.logError(TAG, Log.getStackTraceString(e));
                    }
                }
                if (resources != null) {
                    int resId = resources.getIdentifier(title, "string", packageName);
                    // getIdentifier returns 0 when no such string exists, which leaves the bare
                    // name as the title.
                    if (resId > 0) {
                        title = resources.getString(resId);
                    }
                }
            }
        }
        return title;
    }
}
