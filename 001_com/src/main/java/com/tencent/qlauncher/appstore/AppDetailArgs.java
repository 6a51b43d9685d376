/*
 * Plain mutable fields with no checks; AppDetailDelayedTask and the receivers read packageName to
 * fetch the detail and to match replies to this page.
 */
package com.tencent.qlauncher.appstore;

/**
 * What opens an app's detail page (AppStoreDetailActivity.createBundle carries it in the intent).
 */
public class AppDetailArgs {
    public String packageName;
    public long appId;
    public String appName;
    /** Where the app's package is downloaded from. */
    public String url;
    /** 4: the update is a patch against the installed package. */
    public int updateMethod;
    public String fileMd5;
    public int versionCode;
    public String versionName;
}
