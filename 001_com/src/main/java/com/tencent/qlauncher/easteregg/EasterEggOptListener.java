/*
 * Tracks OPT message loading for easter-egg messages. onInterceptLoadedOptMsgs looks up each
 * loaded message's stored copy by service message id and copies that copy's clicked flag onto it.
 * It also logs one statistics event per message. onLoadSuccess starts an icon download for each
 * EasterEggOptMsg that has an icon URL and passes the network check. getVaildActivity returns the
 * launcher's shared instance, and each remaining callback does nothing or returns false or null.
 */
package com.tencent.qlauncher.easteregg;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.easteregg.entity.EasterEggOptMsg;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

/**
 * 彩蛋OPT信息拉取监听 ，用于下载彩蛋拉下来的配置文件
 *
 */
public final class EasterEggOptListener implements OptMsgListener {

    @Override
    public void onLoadStart(Bundle bundle) {
    }

    @Override
    public void onLoadSuccess(List msgs, String vJson, byte[] data, Bundle bundle) {
        // A null or empty list does nothing. Every element is cast to OptMsgBase, so the list must
        // hold only that type, but only EasterEggOptMsg entries lead to a download.
        if ((msgs != null) && (msgs.size() > 0)) {
            for (Object object : msgs) {
                OptMsgBase msg = (OptMsgBase) object;
                if (msg instanceof EasterEggOptMsg) {
                    EasterEggOptMsg eeMsg = (EasterEggOptMsg) msg;
                    // A message without an icon URL is skipped. When getDownlaodByWifi is false
                    // the download starts on any network; otherwise it starts only when
                    // getNetworkType returns 1.
                    if (eeMsg.getIconUrl() != null) {
                        // 1: wifi
                        if (!eeMsg.getDownlaodByWifi() || NetworkUtils.getNetworkType(LauncherApp.getInstance()) == 1) {
                            EasterEggManager2.getInstance().downloadIcon(eeMsg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Bundle bundle) {
    }

    @Override
    public Activity getVaildActivity() {
        // The launcher's shared instance is handed back as the activity to use, whatever it holds
        // at the time of the call.
        return Launcher.getInstance();
    }

    @Override
    public boolean onInterceptOptMsgAction(OptMsgBase optMsgEntry, OptMsgAction action) {
        // Both interception and handling of message actions return false, so this listener takes
        // over no action.
        return false;
    }

    @Override
    public boolean handleOptMsgAction(OptMsgBase optMsgEntry, OptMsgAction action) {
        return false;
    }

    @Override
    public void onHandleOptMsgActionSuccess(OptMsgBase optMsgEntry, OptMsgAction action) {
    }

    @Override
    public void onOptMsgBitmapLoaded(OptMsgBase optMsgEntry, String bitmapUrl, Bitmap bitmap) {
    }

    @Override
    public View getDownloadRemindView(OptMsgBase optMsgEntry, OptMsgAction action) {
        // Returning null here and for the dialog ids means this listener supplies no
        // download-remind view of its own.
        return null;
    }

    @Override
    public int[] getDownloadRemindDialogIds(OptMsgBase optMsgEntry, OptMsgAction action) {
        return null;
    }

    @Override
    public void onDownloadRemindViewAction(OptMsgBase optMsgEntry, OptMsgAction action,
                                           DownloadRemindAction remindAction, boolean confirm) {
    }

    @Override
    public void onOptDownloadStatusChanged(OptMsgBase optMsgEntry, DownloadTask downloadTask,
                                           boolean toComplete) {
    }

    @Override
    public void onInstallSuccess(String packageName, OptMsgBase optMsgEntry) {
    }

    @Override
    public boolean onInterceptLoadedOptMsgs(List msgs, String vJson, byte[] data) {
        // 更新下载点击标志位
        if ((msgs != null) && (msgs.size() > 0)) {
            // A fresh message takes the clicked flag of its stored copy, matched by service
            // message id, so an earlier click survives a reload. A message with no stored match
            // keeps its own flag.
            for (Object object : msgs) {
                OptMsgBase msg = (OptMsgBase) object;
                String selection = "service_msg_id=?";
                String[] selectionArgs = new String[] {
                        String.valueOf(msg.getServiceMsgId())
                };
                // 205 is passed unchanged to queryMsgs along with the id selection. Only the first
                // returned row is used.
                List dbList = OptManager.getInstance().queryMsgs(
                        205, selection, selectionArgs, null);
                if (dbList == null || dbList.size() <= 0) {
                    continue;
                }
                OptMsgBase dbMsg = (OptMsgBase) dbList.get(0);
                // The flag is copied only when both the loaded message and the stored one are
                // EasterEggOptMsg instances.
                if (msg instanceof EasterEggOptMsg && dbMsg instanceof EasterEggOptMsg) {
                    ((EasterEggOptMsg) msg).setIsClicked(((EasterEggOptMsg) dbMsg).getIsClicked());
                }
            }
            // 上报Statistics
            for (Object object : msgs) {
                OptMsgBase msg = (OptMsgBase) object;
                // This second pass runs only after every flag is updated. It logs one event per
                // loaded message, keyed by its service message id, including messages that are not
                // easter-egg messages.
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1097",
                        String.valueOf(msg.getServiceMsgId()));
            }
        }
        // Returns false even though the messages were changed in place above.
        return false;
    }

}
