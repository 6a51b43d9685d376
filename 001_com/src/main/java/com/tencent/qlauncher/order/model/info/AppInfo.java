/*
 * Describes a launcher application entry on top of the shared ItemInfo placement fields, adding
 * package, class, launch intent, type codes and a uri. It is built either by copying an ItemInfo,
 * which leaves every added field at its default, or from an ActivityInfo, which derives the
 * package and class names and a launch intent.
 */
package com.tencent.qlauncher.order.model.info;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;

public final class AppInfo extends ItemInfo {

    public String packageName;

    public String className;

    public int deviceAppType;

    public Intent intent;

    public int appType;

    public String uri;

    public AppInfo(ItemInfo itemInfo) {
        super(itemInfo);
    }

    public AppInfo(ActivityInfo actInfo) {
        // Items built here get itemType 0 and appType 1, so isStandardApp returns false for them.
        itemType = 0;
        packageName = actInfo.applicationInfo.packageName;
        className = actInfo.name;
        intent = createLaunchIntent(new ComponentName(packageName, className));
        itemType = 0;
        appType = 1;
    }

    public final boolean isStandardApp() {
        // Only appType codes 0 and 2 count as standard.
        return appType == 0
                || appType == 2;
    }

    @Override
    public final String toString() {
        // The string adds the app fields to the base fields but leaves out the icon.
        StringBuilder sb = new StringBuilder(128);
        sb.append("{").append("id: " + id).append(",").append("title: " + title).append(",")
                .append("itemType: " + itemType).append(",").append("container: " + container)
                .append(",").append("screen: " + screen).append(",").append("cellX: " + cellX)
                .append(",").append("cellY: " + cellY).append(",")
                .append("packageName: " + packageName).append(",")
                .append("className: " + className).append(",")
                .append("device_app_type: " + deviceAppType).append(",")
                .append("app_type: " + appType).append(",").append("uri: " + uri).append("}");

        return sb.toString();
    }

    private static Intent createLaunchIntent(ComponentName cn) {
        final Intent ret = new Intent(Intent.ACTION_MAIN);
        ret.addCategory(Intent.CATEGORY_LAUNCHER);
        ret.setComponent(cn);
        // NEW_TASK lets the intent be started outside an activity task, and RESET_TASK_IF_NEEDED
        // resets an existing task when it is brought forward.
        ret.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return ret;
    }
}
