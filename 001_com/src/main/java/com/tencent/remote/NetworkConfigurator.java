/*
 * Lazily created singleton that switches WUP to file work mode when first built. Its enableNetwork
 * records the user's network consent, starts statistics monitoring and lifts the close-all switch
 * on both the TCM push connection and WUP.
 */
package com.tencent.remote;

import android.content.Context;

import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.engine.statistics.UserStatAction;

import qrom.component.push.TCMManager;
import qrom.component.wup.QRomWupEnvironment;

public final class NetworkConfigurator {

    private static NetworkConfigurator instance;

    /**
     * 获取网络访问配置实例
     */
    public static NetworkConfigurator getInstance(Context context) {
        // The first caller's context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new NetworkConfigurator(context);
        }
        return instance;
    }

    private Context context;
    private NetworkConfigurator(Context context) {
        this.context = context;
        // 网络访问方式控制
        QRomWupEnvironment.setSwitchWorkMode(QRomWupEnvironment.SwitchWorkMode.WorkModeFile);
    }

    /**
     * 允许应用使用网络通信
     */
    public final void enableNetwork(boolean enable) {
        // When the instance was built with a null context, nothing is written.
        if (context != null) {
            SettingsCloudManager.getInstance().miscHandler.putBoolean("is_user_confirm_use_network", true);
            UserStatAction.startMonitoring(context, false);
            // 开启长连接与WUP网络通信
            TCMManager.initInstance(context).setCloseAll(false);
            QRomWupEnvironment.getInstance(context).setCloseAll(false);
        }
    }

}
