/*
 * Reads two cloud settings flags. For each flag that is set, it takes the matching count from
 * itemClickHandler and forwards it as a string to launcherManager, if it differs from the count
 * last stored on LauncherUI. Message counts go to placeInLastSlot and call counts go to
 * placeInFirstSlot.
 */
package com.tencent.qlauncher.home;

import com.tencent.settings.SettingsCloudManager;

final class ClickMessageRefreshRunnable implements Runnable {
    final LauncherUI launcherUI;

    ClickMessageRefreshRunnable(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override // java.lang.Runnable
    public void run() {
        boolean hasClickMessage;
        boolean hasClickCall;
        // Nothing happens when itemClickHandler is null, whatever the flags say.
        if (this.launcherUI.itemClickHandler != null) {
            hasClickMessage = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_has_click_message");
            if (hasClickMessage) {
                int messageCount = this.launcherUI.itemClickHandler.getMessageCount();
                // Only a changed count is forwarded. For example, stored 3 and new 3 does nothing,
                // while new 5 stores 5 and passes "5".
                if (this.launcherUI.lastClassifyIndex != messageCount) {
                    this.launcherUI.lastClassifyIndex = messageCount;
                    this.launcherUI.launcherManager.placeInLastSlot(String.valueOf(messageCount));
                }
            }
            hasClickCall = SettingsCloudManager.getInstance().launcherHandler.getBoolean("key_has_click_call");
            if (hasClickCall) {
                int callCount = this.launcherUI.itemClickHandler.getCallCount();
                if (this.launcherUI.lastFolderPage != callCount) {
                    this.launcherUI.lastFolderPage = callCount;
                    this.launcherUI.launcherManager.placeInFirstSlot(String.valueOf(callCount));
                }
            }
        }
    }
}
