/*
 * Turns a package name into ApkDesc request entries, one for each component that ClassifyManager
 * lists for that package. Each entry is tagged with the given theme and an icon version of 0.
 */
package com.tencent.qlauncher.hdicons;

import OPT.ApkDesc;

import android.content.Context;

import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ApkDescBuilder
{
    public static ArrayList buildApkDescs(Context context, int themeId, String packageName)
    {
        ArrayList appList = null;

        // A null, empty or whitespace-only name returns null, and so does a package with no listed
        // components, so callers get null rather than an empty list.
        if (packageName == null || packageName.trim().equals(""))
        {
            return null;
        }

        List infoList = ClassifyManager.queryByPackage(packageName);
        if (infoList != null && infoList.size() != 0)
        {
            appList = new ArrayList();
            Iterator iterator = infoList.iterator();

            ComponentEntry item = null;
            ApkDesc desc = null;
            
            while (iterator.hasNext())
            {
                item = (ComponentEntry) iterator.next();
                desc = new ApkDesc();
                desc.setSPackageName(item.getComponentName().getPackageName());
                desc.setSClassName(item.getComponentName().getClassName());
                desc.setIIconVersionCode(0);
                desc.setIThemeId(themeId);
                appList.add(desc);
            }

        }

        return appList;
    }
}
