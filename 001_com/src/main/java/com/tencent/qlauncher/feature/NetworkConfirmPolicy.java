package com.tencent.qlauncher.feature;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;

/**
 * Whether this build must ask the user before it goes on the network: a channel setting
 * ("customized_bool_network_confirm_required"), off unless the channel turns it on.
 */
public final class NetworkConfirmPolicy {
    private static NetworkConfirmPolicy instance;

    private NetworkConfirmPolicy() {
    }

    public static synchronized NetworkConfirmPolicy getInstance() {
        if (instance == null) {
            instance = new NetworkConfirmPolicy();
        }
        return instance;
    }

    public final boolean isConfirmRequired() {
        return CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_network_confirm_required", false);
    }
}
