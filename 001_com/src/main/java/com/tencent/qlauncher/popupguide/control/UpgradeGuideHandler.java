/*
 * Picks the upgrade guide popup, and only while the network is connected. At position -2 on Wi-Fi
 * it returns the stored popup type 2 upgrade message, but only when a downloaded installer file
 * exists for a cloud version newer than the running UI build. Otherwise it hands control to the
 * next handler as position 3. Any other position except 2 is passed on with a null message, and
 * position 2 or a missing next handler yields null.
 */
package com.tencent.qlauncher.popupguide.control;

import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.io.File;

/**
 * 
 * @ClassName UpgradeGuideHandler
 * @Description 升级引导类
 *
 */

public final class UpgradeGuideHandler extends GuidePopupHandler {

    @Override
    public GuidePopupOptMsg handle(int position, GuidePopupOptMsg msg) {
        if (!NetworkUtil.isConnected()) {
            return null;
        }
        if (position == -2) {
            GuidePopupOptMsg upgradeMsg = null;
            if (NetworkUtil.isWifi()) {
                int oldVersion = PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance());
                int newVersion = SettingsCloudManager.getInstance().miscHandler.getInt("update_version_info_iversion");
                String filePath = SettingsCloudManager.getInstance().miscHandler.getString("download_update_apk_file");
                // 已下载的新版本安装包存在时才进行升级引导
                if (newVersion > 0 && newVersion > oldVersion && !TextUtils.isEmpty(filePath)
                        && new File(filePath).exists()) {
                    upgradeMsg = dao.getUpgradeMsg(newVersion);
                    if (upgradeMsg != null && upgradeMsg.getPopUpType() == 2) {
                        return upgradeMsg;
                    }
                }
            }
            if (next != null) {
                // Position 3 is sent so that a following handler serving position 3 can answer;
                // upgradeMsg is non-null here only when the dao returned a message whose popup
                // type is not 2.
                msg = next.handle(3, upgradeMsg);
            } else {
                msg = null;
            }
        } else if (position != 2 && next != null) {
            return next.handle(position, null);
        } else {
            msg = null;
        }
        return msg;
    }

}
