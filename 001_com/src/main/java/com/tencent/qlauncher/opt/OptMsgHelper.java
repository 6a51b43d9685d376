/*
 * Static helpers for opt-message statistics. reportAll logs every item message under one fixed
 * event name, and report logs a message's stat value under a given event name. buildStatKey joins
 * a layout opt message's folder, group, ids, title and profile fields into a '#'-separated key.
 */
package com.tencent.qlauncher.opt;

import android.content.res.Resources;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.opt.LayoutOptManager;
import com.tencent.qlauncher.preference.classify.opt.mode.LayoutOptMsg;
import com.tencent.qqlauncher.R;

import java.util.Iterator;
import java.util.List;

public final class OptMsgHelper {

    public static void reportAll(List list) {
        // The list must be non-null and every element is cast to ItemOptMsg; null elements are
        // skipped by report.
        if (!list.isEmpty()) {
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                report((ItemOptMsg) it.next(), "QLAUNCHER_WIFI_RECORD_1030");
            }
        }
    }

    public static void report(ItemOptMsg msg, String type) {
        if (msg != null) {
            Statistics.logEvent(type, msg.getStatValue());
        }
    }

    /**
     * profileGroupId 100 to 103 selects a localized title, and any other id leaves title null,
     * which appears as "null" in the key. The folder part is -1 when the group cannot be found.
     * The profile group written into the key comes from optMsg, while the title choice uses the
     * parameter. For example, folder 7, group 3 and service id 42 give "7#3#42#<title>#<profile
     * group>#<match status>".
     */
    public static String buildStatKey(LayoutOptMsg optMsg, int profileGroupId) {
        String title = null;
        if (optMsg != null) {
            Resources resources = LauncherApp.getInstance().getResources();
            if (profileGroupId == 100) {
                title = resources.getString(R.string.opt_item_title_garbage_clean_guid);
            } else if (profileGroupId == 101) {
                title = resources.getString(R.string.opt_item_title_garbage_clean_toast);
            } else if (profileGroupId == 102) {
                title = resources.getString(R.string.opt_item_title_garbage_clean_toast);
            } else if (profileGroupId == 103) {
                title = resources.getString(R.string.opt_item_title_clean_rubbish_toast);
            }
            OptMsgGroup group = LayoutOptManager.getInstance(LauncherApp.getInstance()).getGroup(optMsg.getGroupId());
            String folderId = String.valueOf(group != null ? group.getFolderId() : -1);

            return (folderId + "#" + optMsg.getGroupId() + "#" + optMsg.getServiceMsgId() + "#" + title + "#" + optMsg.getProfileGroupId() + "#" + optMsg.getProfileMatchStatus()).trim();
        }
        return null;
    }

}
