/*
 * Formats recommended-app folder events into short strings and logs them through Statistics,
 * either as a value under a record item id or as a plain count under a count item id. Most records
 * start with the folder id and "#", followed by one package name or a list of package entries
 * joined by "_". Every method is static and standalone, with no state shared between calls.
 */
package com.tencent.qlauncher.folder.opt.util;

import android.content.Context;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;

import java.util.List;

import qrom.component.log.QRomLog;

/**
 * 推荐应用运营统计
 *
 */
public final class OptStatUtil {

    // ----------------------------------- report事件 ---------------------
    /**
     * QLAUNCHER_WIFI_RECORD_733 格式：文件夹id#包名_包名
     *
     * @param context
     * @param folderId
     * @param list
     */
    public static void reportPkgNameList(Context context, int folderId, List list) {
        // A null or empty list logs nothing. Each element must be a FolderOptMsg or the cast
        // throws ClassCastException. Example: folder 5 with packages a.b and c.d gives
        // "5#a.b_c.d"; "_" goes only between entries, never after the last.
        if (list == null || list.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int size = list.size();
        sb.append(folderId);
        sb.append("#");
        for (int i = 0; i < size; ++i) {
            FolderOptMsg optMsg = (FolderOptMsg) list.get(i);
            sb.append(optMsg.getPkgName());
            if (i < size - 1) {
                sb.append("_");
            }
        }

        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_733", sb.toString().trim());
    }

    /**
     * QLAUNCHER_WIFI_RECORD_735 格式：文件夹id#包名
     *
     * @param context
     * @param folder
     */
    public static void reportFolderMsg(Context context, FolderOptMsg folder) {
        // A null folder logs nothing; otherwise the record is the folder's own id, "#" and its
        // package name, e.g. "3#a.b".
        if (folder == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(folder.getFolderId());
        sb.append("#");
        sb.append(folder.getPkgName());
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_735", sb.toString().trim());
    }

    /**
     * QLAUNCHER_WIFI_RECORD_736 格式：文件夹id#包名
     */
    public static void reportFolderMsg736(Context context, FolderOptMsg folder) {
        // reportFolderMsg736, 737 and 738 build the same string and apply the same null rule as
        // reportFolderMsg, differing only in the item id they log under.
        if (folder == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(folder.getFolderId());
        sb.append("#");
        sb.append(folder.getPkgName());
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_736", sb.toString().trim());
    }

    /**
     * QLAUNCHER_WIFI_RECORD_737 格式：文件夹id#包名
     */
    public static void reportFolderMsg737(Context context, FolderOptMsg folder) {
        if (folder == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(folder.getFolderId());
        sb.append("#");
        sb.append(folder.getPkgName());
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_737", sb.toString().trim());
    }

    /**
     * QLAUNCHER_WIFI_RECORD_738 格式：文件夹id#包名
     */
    public static void reportFolderMsg738(Context context, FolderOptMsg folder) {
        if (folder == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(folder.getFolderId());
        sb.append("#");
        sb.append(folder.getPkgName());
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_738", sb.toString().trim());
    }

    /**
     * QLAUNCHER_WIFI_RECORD_739 格式：optIndex_realIndex
     */
    public static void reportIndexPair(Context context, int optIndex, int realIndex) {
        // Joins the two indexes with "_", e.g. optIndex 2 and realIndex 5 give "2_5"; neither
        // value is range-checked.
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_739", optIndex + "_" + realIndex);
    }

    /**
     * QLAUNCHER_WIFI_COUNT_740
     */
    public static void countEvent740(Context context) {
        // logAction takes only the item id, so each count method records one occurrence with no
        // value attached.
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_740");
    }

    /**
     * QLAUNCHER_WIFI_COUNT_741
     */
    public static void countEvent741(Context context) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_741");
    }

    /**
     * QLAUNCHER_WIFI_COUNT_742
     */
    public static void countEvent742(Context context) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_742");
    }

    /**
     * QLAUNCHER_WIFI_COUNT_743
     */
    public static void countEvent743(Context context) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_743");
    }

    /**
     * QLAUNCHER_WIFI_COUNT_787 YYB详情页启动计数
     *
     * @param context
     */
    public static void countYybDetailStart(Context context) {
        // Logs a debug line before counting so each start can be traced in the log.
        QRomLog.d("OptStatUtil", "statStartYYBDetail...");
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_787");
    }

    /**
     * QLAUNCHER_WIFI_RECORD_1081 格式：文件夹id#pkgName-source_
     *
     * @param folderId
     * @param list
     */
    public static void reportGiftSourceList(int folderId, List list) {
        // Unlike reportPkgNameList this does not check for null, so list must not be null; an
        // empty list logs nothing.
        if (list.isEmpty()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(folderId);
        sb.append("#");

        // Each entry is package name, "-", gift source; e.g. folder 5 with a.b from source 1 and
        // c.d from source 2 gives "5#a.b-1_c.d-2".
        for (int i = 0, size = list.size(); i < size; ++i) {
            FolderOptMsg optMsg = (FolderOptMsg) list.get(i);
            sb.append(optMsg.getPkgName());
            sb.append("-");
            sb.append(optMsg.getGiftSource());
            if (i < size - 1) {
                sb.append("_");
            }
        }

        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1081", sb.toString().trim());
    }

    /**
     * QLAUNCHER_WIFI_RECORD_1082 格式：文件夹id#包名-来源<br/>
     * QLAUNCHER_WIFI_CNT_1083 计数
     */
    public static void reportFolderGift(FolderOptMsg folder) {
        if (folder == null) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(folder.getFolderId());
        sb.append("#");
        sb.append(folder.getPkgName());
        sb.append("-");
        sb.append(folder.getGiftSource());

        // One call logs both the gift record and a separate count, so each reported gift also adds
        // one to the 1083 counter.
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1082", sb.toString().trim());
        Statistics.logAction("QLAUNCHER_WIFI_CNT_1083");
    }
}
