/*
 * Receives the choice made in the folder-mode ListDialog that DesktopLayoutSettingView builds.
 * List index 0 maps to mode 2 and any other index to mode 3. Either mode is saved through
 * FolderLayoutHelper, shown through the owner's updateFolderSummary and reported to the settings
 * listener.
 */
package com.tencent.settings.fragment;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.FolderLayoutHelper;
import com.tencent.qlauncher.widget.dialog.SelectionListener;

final class FolderLocModeListener implements SelectionListener
{
    /**
     * The index preselected when the dialog was built; choosing the same index again does nothing.
     */
    final int folderIndex;
    final FolderLayoutHelper folderGridManager;
    final DesktopLayoutSettingView owner;

    FolderLocModeListener(final DesktopLayoutSettingView owner, final int folderIndex, final FolderLayoutHelper folderGridManager) {
        super();
        this.owner = owner;
        this.folderIndex = folderIndex;
        this.folderGridManager = folderGridManager;
    }

    @Override
    public final void onConfirm() {
    }

    @Override
    public final void onSelect(final int selectedIndex) {
        if (this.folderIndex != selectedIndex) {
            if (selectedIndex == 0) {
                this.folderGridManager.setSavedLocMode(2);
                this.owner.updateFolderSummary(2);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1339");
            }
            else {
                this.folderGridManager.setSavedLocMode(3);
                this.owner.updateFolderSummary(3);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1340");
            }
            // Sent only when the mode actually changed, and skipped when no settings listener is
            // attached.
            if (this.owner.settingsListener != null) {
                this.owner.settingsListener.notifyLauncherResult(10, true);
            }
        }
    }
}
