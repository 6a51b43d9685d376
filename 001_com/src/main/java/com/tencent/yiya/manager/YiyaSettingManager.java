package com.tencent.yiya.manager;

/** The assistant's switches that its screens ask about. */
public final class YiyaSettingManager {
    private YiyaSettingManager() {
    }

    /** The tip on how to cancel speaking is shown unless the assistant is silenced (all cards off). */
    public static boolean isCancelTipEnabled() {
        return !YiyaConfigManager.isCardCloseAllSwitch();
    }
}
