/*
 * Handles two launcher broadcasts. A shortcut update stores the message text on the app shortcut
 * that matches the web app id, through LauncherDataHelper. A DAU statistics broadcast forwards its
 * type to ActionDispatcher. Other actions are ignored.
 */
package com.tencent.qlauncher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.engine.statistics.ActionDispatcher;
import com.tencent.qlauncher.item.AppShortcutInfo;

public class CommonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        if (ACTION_UPDATE_SHORTCUT.equals(action)) {
            if (Launcher.getInstance() == null) {//只有在启动器已销毁时才持久化到数据库
                String webappId = intent.getStringExtra("webappId");
                String info = intent.getStringExtra("info_tips");
                LauncherDataHelper ldh = LauncherDataHelper.getInstance();
                // If no shortcut matches the web app id, the message is dropped.
                AppShortcutInfo item = ldh.getAppItemByWebAppId(webappId);
                if (item != null) {
                    item.pushMessage = info;
                    ldh.updatePushMessage(item);
                }
            }
        } else if (ACTION_DAU_STAT.equals(action)) {
            // A missing type extra reports type 0.
            int type = intent.getIntExtra(EXTRA_KEY_DAU_STAT_TYPE, 0);
            ActionDispatcher.getInstance().reportDau(type);
        }
    }

    private static final String ACTION_UPDATE_SHORTCUT = "com.tencent.qlauncher.action.ACTION_UPDATE_SHORTCUT";
    private static final String ACTION_DAU_STAT = "com.tencent.qlauncher.action.ACTION_DAU_STAT";
    private static final String EXTRA_KEY_DAU_STAT_TYPE = "EXTRA_KEY_DAU_STAT_TYPE";
}
