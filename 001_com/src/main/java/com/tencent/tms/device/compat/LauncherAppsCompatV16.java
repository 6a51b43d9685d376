/*
 * Answers getActivityList by querying the PackageManager for activities that handle MAIN with the
 * LAUNCHER category in one package. Each ResolveInfo is wrapped as a ResolveInfoCompat tied to the
 * stored context. The PackageManager is fetched once, in the constructor, and reused for every
 * query.
 */
package com.tencent.tms.device.compat;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Lists a package's launcher activities through the PackageManager (MAIN/LAUNCHER), for systems
 * without LauncherApps and as the fallback of the V21 manager. The user is not asked for: before
 * Lollipop there is only the current one.
 */
final class LauncherAppsCompatV16 extends CompatManager {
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
        // setPackage limits matches to that package; a null package name would match launcher
        // activities of every app.
        intent.setPackage(packageName);
        List infos = packageManager.queryIntentActivities(intent, 0);
        // Sized to the query result, with one wrapper per entry in the order the query returns; no
        // launcher activity gives an empty list.
        List list = new ArrayList(infos.size());
        for (Iterator it = infos.iterator(); it.hasNext();) {
            list.add(new ResolveInfoCompat(context, (ResolveInfo) it.next()));
        }
        return list;
    }
}
