/*
 * One entry in the shortcut picker, built from a resolved activity. It loads the label and an icon
 * fitted by a shared IconResizer, and later turns a base intent into the intent returned for that
 * entry.
 */
package com.tencent.qlauncher.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

final class ShortcutItem {
    Bundle extras;
    Drawable icon;
    String packageName;
    String className;
    CharSequence label;

    /**
     * Created on first use and shared by every item; the first context's app_icon_size sets the
     * box for all later icons.
     */
    private static IconResizer iconResizer;

    private static IconResizer getIconResizer(Context context) {
        if (iconResizer == null) {
            Resources resource = context.getResources();
            int iconSize = (int) resource.getDimension(android.R.dimen.app_icon_size);
            iconResizer = new IconResizer(iconSize, iconSize, resource.getDisplayMetrics());
        }
        return iconResizer;
    }

    public ShortcutItem(Context context, PackageManager pm, ResolveInfo info) {
        label = info.loadLabel(pm);
        // A missing label falls back to the activity's class name.
        if (label == null && info.activityInfo != null) {
            label = info.activityInfo.name;
        }
        icon = getIconResizer(context).resize(info.loadIcon(pm));
        packageName = info.activityInfo.applicationInfo.packageName;
        className = info.activityInfo.name;
    }

    public final Intent createIntent(Intent intent) {
        Intent newIntent = new Intent(intent);
        // With a known component, the copy targets that component and carries any extras;
        // otherwise it becomes a create-shortcut request named after the label.
        if (packageName != null && className != null) {
            newIntent.setClassName(packageName, className);
            if (extras != null) {
                newIntent.putExtras(extras);
            }
        } else {
            newIntent.setAction(Intent.ACTION_CREATE_SHORTCUT);
            newIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, label);
        }
        return newIntent;
    }
}
