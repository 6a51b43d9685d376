/*
 * Builds a list of AppReport entries, each a package name plus its installed version code, for the
 * app icons in a group of containers chosen by dateIndex. collectReports picks the containers,
 * addReports walks their shortcuts, and buildReport turns each shortcut into a report or drops it.
 * Package lookups use the constructor's context.
 */
package com.tencent.qlauncher.folder.opt;

import TRom.AppReport;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.tms.PackageManagerUtils;

import java.util.ArrayList;
import java.util.List;

public class AppReportHelper {
    private LauncherDataHelper dataHelper = LauncherDataHelper.getInstance();
    private Context context;

    public AppReportHelper(Context context){
        this.context = context;
    }

    // 查询需要上报的icon数据
    public final ArrayList collectReports(Context context, int dateIndex) {
        ArrayList<AppReport> result = new ArrayList<AppReport>();
        if (dateIndex == 1) {
            addReports(dataHelper.getAppShortcutsInContainer(-100L), result);
        } else if (dateIndex == 2) {
            addReports(dataHelper.getAppShortcutsInContainer(-101L), result);
        } else {
            // 其余类型按文件夹逐个收集
            FolderOptMsgStore.getInstance(context);
            List<ItemCollection> msgs = FolderOptMsgStore.getMsgsByType(dateIndex);
            if (msgs == null || msgs.isEmpty()) {
                return result;
            }
            for (ItemCollection col : msgs) {
                List<AppShortcutInfo> infos = dataHelper.getItemsInContainer(col.id);
                addReports(infos, result);
            }
        }
        return result;
    }

    /**
     * 收集所有属于容器的icon数据
     *
     * @param infos  icon数据
     * @param result 表示已收集的文件夹中的icon
     */
    private boolean addReports(List<AppShortcutInfo> infos, ArrayList result) {
        if (infos == null || infos.isEmpty()) {
            return true;
        }
        for (AppShortcutInfo info : infos) {
            AppReport report = buildReport(info);
            if (report != null) {
                result.add(report);
            }
        }
        return true;
    }

    private AppReport buildReport(AppShortcutInfo info) {
        // Only itemType 0 entries not marked unavailable are reported. Others return null, and
        // addReports skips them.
        if (info.itemType != 0 || info.isUnavailable) {
            return null;
        }
        try {
            AppReport report = new AppReport();
            report.sPackageName = info.packageName;
            // A package that is not installed makes the lookup throw, and the shortcut is dropped.
            // A null PackageInfo still yields a report with only the package name set.
            PackageInfo pi = PackageManagerUtils.getPackageInfo(context, info.packageName, 0);
            if (pi != null) {
                report.iVersionCode = pi.versionCode;
            }
            return report;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
