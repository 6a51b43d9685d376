/*
 * Static helpers that look up home-screen activities. They build an ACTION_MAIN intent with
 * CATEGORY_HOME and query it through PackageManagerUtils using the LauncherApp instance.
 * getDefaultHomeComponent resolves the default home activity into a ComponentName. The two checks
 * then compare its package with this app's package name or with a fixed set of names.
 */
package com.tencent.qlauncher.preference;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.tms.PackageManagerUtils;

import java.util.List;

public final class HomeActivityUtil {
    /**
     * 获取设备上安装的桌面应用列表
     * @param pm
     * @return 组件列表
     */
    public static List getHomeActivities(PackageManager pm){
        // Returns null when pm is null; otherwise it returns the result of querying with the app
        // instance.
        List result = null;
        if (pm != null) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            result = PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent, 0);
        }
        
        return result;
    } 
    
    /* 返回默认桌面，如果没有则返回null*/
    public static ComponentName getDefaultHomeComponent() {
        // 判断当前默认桌面应用
        Intent intent = new  Intent( Intent.ACTION_MAIN );
        intent.addCategory( Intent.CATEGORY_HOME );
        ResolveInfo resolveInfo = PackageManagerUtils.resolveActivity(LauncherApp.getInstance(), intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no resolved activity, callers get null, and both checks below treat that as false.
        if (resolveInfo != null){
            return new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
        } else {
            return null;
        }
    }
    
    // 判断Qlauncher是否Home
    // 注意：这里只判断是否是当前使用的Qlauncher还是默认桌面，不判断版本
    public static boolean isDefaultLauncher() {
        ComponentName component = getDefaultHomeComponent();
        // Compares only the package name; the activity class is ignored.
        if (component != null)
            return component.getPackageName().equals(AppConstants.PACKAGE_NAME);
        else
            return false;  //既然没有默认桌面，那只能返回false了
    }
    
    public static boolean isOwnLauncherDefault() {
        ComponentName component = getDefaultHomeComponent();
        boolean result = false;
        if (component != null){
            final String pkgName = component.getPackageName();
            // True when the default home package equals AppConstants.PACKAGE_NAME or exactly
            // matches one of the four listed names; the match is an exact string comparison.
            result = (pkgName.equals(AppConstants.PACKAGE_NAME) 
                    || pkgName.equals("com.tencent.qlauncher")
                    || pkgName.equals("com.tencent.qqlauncher")
                    || pkgName.equals("com.tencent.launcher")
                    || pkgName.equals("com.tencent.qlauncher.lite")
                    );
        }
        
        return result;
    }
    
    /**
     * Runs the same query as getHomeActivities but without the PackageManager argument or its null
     * check.
     */
    public static List queryHomeActivities() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List activities = PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent, 0);
        return activities;
    }
}
