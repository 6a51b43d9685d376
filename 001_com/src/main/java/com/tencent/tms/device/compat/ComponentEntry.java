/*
 * Common view of one launchable activity, giving its component, label, icon and package metadata;
 * the package-private constructor lets only classes in this package subclass it.
 */
package com.tencent.tms.device.compat;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public abstract class ComponentEntry {

    ComponentEntry() {
    }

    public abstract ComponentName getComponentName();

    public abstract CharSequence getLabel();

    public abstract Drawable getIcon(int density);

    public abstract ApplicationInfo getApplicationInfo();

    public abstract ActivityInfo getActivityInfo();
}
