/*
 * Static helpers: one builds the image load request for a bell icon, and the others log a
 * statistics event for each stage of a wind bell message, using the message's service id as the
 * event value.
 */
package com.tencent.qlauncher.windbell.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

public final class WindBellReporter {

    // 按图标路径生成 ARGB_8888 的加载信息, 路径为空时返回 null
    public static BitmapInfo createBitmapInfo(int width, int height, String path) {
        BitmapInfo bitmapInfo = null;
        if (!TextUtils.isEmpty(path)) {
            bitmapInfo = new BitmapInfo();
            // Trimming happens after the empty check, so a path of only spaces still yields an
            // info with an empty name.
            path = path.trim();

            // Width and height are the target size asked of the loader; WindBellBounceView passes
            // the icon width for both.
            bitmapInfo.width = width;
            bitmapInfo.height = height;

            bitmapInfo.rotation = 0;
            bitmapInfo.name = path;

            // ARGB_8888 keeps the icon's alpha channel.
            bitmapInfo.config = Bitmap.Config.ARGB_8888;
        }
        return bitmapInfo;
    }


    /**
     * 上报wifi风铃 拉取列表上报
     * 事件：QLAUNCHER_WIFI_RECORD_1259
     */
    public static void reportMsgList(List<WindBellOptMsg> msgList) {
        // A null list logs nothing; otherwise one pull event is logged per message, so a list of
        // three messages gives three events.
        if (null != msgList) {
            for (OptMsgBase msg : msgList) {
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1259", String.valueOf(msg.getServiceMsgId()));
            }
        }
    }

    /**
     * 上报wifi风铃 展示上报
     * QLAUNCHER_WIFI_RECORD_1260
     */
    public static void reportShownMsg(WindBellOptMsg wBellMsg) {
        // This and the single-message reports below skip a null message without logging.
        if (null != wBellMsg) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1260", String.valueOf(wBellMsg.getServiceMsgId()));
        }
    }

    /**
     * 上报wifi风铃 查看上报
     * QLAUNCHER_WIFI_RECORD_1261
     */
    public static final void reportSeenMsg(WindBellOptMsg msg) {
        if (null != msg) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1261", String.valueOf(msg.getServiceMsgId()));
        }
    }

    /**
     * 上报wifi风铃 关闭上报
     * QLAUNCHER_WIFI_RECORD_1263
     */
    public static final void reportDismissMsg(WindBellOptMsg msg) {
        if (null != msg) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1263", String.valueOf(msg.getServiceMsgId()));
        }
    }

    /**
     * 上报wifi风铃 移除消息上报
     * QLAUNCHER_WIFI_RECORD_1264
     */
    public static final void reportRemoveMsg(WindBellOptMsg msg) {
        if (null != msg) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1264", String.valueOf(msg.getServiceMsgId()));
        }
    }

}
