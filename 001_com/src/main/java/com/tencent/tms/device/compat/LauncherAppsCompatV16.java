package com.tencent.tms.device.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a package's launcher activities through the package manager (the way before Android's
 * LauncherApps service, and the fallback of LauncherAppsCompatV21). The user is not asked for:
 * the package manager answers for the current user.
 */
public final class LauncherAppsCompatV16 extends CompatManager {
    private final Context context;
    private final PackageManager packageManager;

    LauncherAppsCompatV16(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public final List getActivityList(String packageName, CompatEnvironment compatEnvironment) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(packageName);
        List infos = packageManager.queryIntentActivities(intent, 0);
        List list = new ArrayList(infos.size());
        for (Object info : infos) {
            list.add(new ResolveInfoCompat(context, (ResolveInfo) info));
        }
        return list;
    }
}
