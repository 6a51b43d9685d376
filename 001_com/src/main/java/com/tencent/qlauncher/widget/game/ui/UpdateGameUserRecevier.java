/*
 * Receiver the widget registers while attached; on its user-info update broadcast it asks
 * GameWidgetManager to post the user info.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.widget.game.GameWidgetManager;

// 更新Game user的广播接收者

class UpdateGameUserRecevier extends BroadcastReceiver {
    final LauncherGameWidget widget;

    UpdateGameUserRecevier(LauncherGameWidget gameWidget) {
        widget = gameWidget;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("game_widget_action_updata_user_game_info".equals(intent.getAction())) {
            GameWidgetManager.getInstance().postUserInfo();
        }  
    }
}
