/*
 * One default workspace entry with a type code, a package or target string, an optional AppType
 * and a hidden flag; the label is resolved from app resources when it is constructed.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.defaults.AppType;

final class DefaultAppItem
{

    public DefaultAppItem(int type, String packageName, int labelRes, AppType systemType)
    {
        this.type = type;
        this.packageName = packageName;
        this.systemType = systemType;
        label = LauncherApp.getInstance().getResources().getString(labelRes);
    }

    int type;
    String packageName;
    String label;
    AppType systemType;
    boolean hidden;
}
