/*
 * Joins an AppUpdateInfo with the installed app's name, icon and label, and with the texts the
 * update page shows for it.
 */
package com.tencent.qlauncher.appstore.model;

import android.graphics.drawable.Drawable;

import com.tencent.apkupdate.logic.model.AppUpdateInfo;

/**
 * An installed app with a newer version, as the update page shows it.
 */
public class AppUpdateItemData {
    public AppUpdateInfo updateInfo;
    public String appName;
    public Drawable icon;
    /**
     * AppItem.getName prefers this over appName.
     */
    public CharSequence label;
    /** "installed version 升级到 new version". */
    public String versionText;
    /** The package size, and for a patch the patch size after it. */
    public CharSequence sizeText;
}
