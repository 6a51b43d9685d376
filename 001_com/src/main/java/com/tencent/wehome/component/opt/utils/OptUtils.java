/*
 * Holds small helpers. One checks whether a package is installed, one computes an MD5 digest of a
 * report list that ignores list order, and one rewrites an icon address into a prefixed form that
 * says where to load it from. The digest helper sorts the caller's list in place before hashing.
 */
package com.tencent.wehome.component.opt.utils;

import TRom.AppReport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;
import com.tencent.tms.remote.util.StringUtils;
import com.tencent.wehome.component.opt.OptManager;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class OptUtils {

    /**
     * 判断一个app是否处于安装完毕的状态
     */
    public static boolean isPackageInstalled(Context ctx, String pkgName) {

        // A NameNotFoundException leaves pi null, so a missing package yields false instead of an
        // exception.
        PackageInfo pi = null;
        try {
            pi = PackageManagerUtils.getPackageInfo(ctx, pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        return pi != null;
    }

    /**
     * 生成AppReoport列表的摘要信息
     */
    public static String computeReportHash(List<AppReport> reports) {

        // Null or empty input yields null rather than a digest.
        String reportHash = null;
        if (reports != null && !reports.isEmpty()) {
            // 根据包名排序
            Collections.sort(reports, new PackageNameComparator());
            StringBuilder builder = new StringBuilder();
            for (AppReport report : reports) {
                // Name and version code are concatenated with no separator, so a.b with version 3
                // contributes a.b3 to the hashed string.
                builder.append(report.sPackageName);
                builder.append(report.iVersionCode);
            }
            reportHash = StringUtils.md5Hex(builder.toString());
        }

        return reportHash;
    }

    /**
     * 编码icon的url，能区分来自网络、应用包的资源等
     */
    public static String resolveIconUrl(Context ctx, String icon) {
        if (!TextUtils.isEmpty(icon)) {
            if (icon.startsWith("res:///drawable/")) {
                icon = icon.replace("res:///drawable/", "");
                int resId = ctx.getResources().getIdentifier(icon, "drawable",
                        ctx.getPackageName());
                icon = "RES:" + resId;
            } else if (icon.startsWith("file:///android_asset/")) {
                icon = null;
            } else if (icon.startsWith("http://")) {
                if (OptManager.getInstance().hasIcon(icon)) {
                    // An icon that OptManager already holds is mapped to a file in the app's
                    // external OptIcon directory, named by FileUtils2.toFileName.
                    String iconpath = FileUtils.getAppExternalDir(ctx, "OptIcon").getAbsolutePath();
                    icon = "LOCAL:" + iconpath + File.separator
                            + FileUtils2.toFileName(icon);
                } else {
                    icon = "URL:" + icon;
                }
            }
        } else {
            icon = null;
        }
        return icon;
    }
}
