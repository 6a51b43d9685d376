/*
 * Lists the installed activities that match an intent by calling the package manager directly. The
 * flags are PackageManager query flags.
 */
package com.tencent.qlauncher.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/** The activities installed apps have for an intent. */
public final class ComponentCategoryManager {
    private ComponentCategoryManager() {
    }

    /** The activities that take the intent; an empty list when none does. */
    public static List<ResolveInfo> queryActivities(Context context, Intent intent, int flags) {
        return context.getPackageManager().queryIntentActivities(intent, flags);
    }
}
