/*
 * Replaces the stored desktop with a layout read from an InitLayoutManager. It reads items,
 * folders, extra items, grid sizes and screen count, saves the valid sizes, and wipes the data
 * model before inserting the new content. It then marks the first load as finished and reloads
 * everything. BOOT-tagged logs record the start and end times.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.thirdpartycoop.InitLayoutManager;
import com.tencent.settings.SettingsCloudManager;

import java.util.List;

import qrom.component.log.QRomLog;

final class InitLayoutTask extends LauncherTask {
    private InitLayoutManager layoutManager;
    final LauncherManagerRefined layoutLauncher;

    public InitLayoutTask(LauncherManagerRefined launcher, HomeViewCallback callback, InitLayoutManager manager) {
        super(launcher, callback);
        this.layoutLauncher = launcher;
        this.layoutManager = manager;
    }

	public final void run() {
		QRomLog.i("BOOT", "LauncherManagerRefined InitLayoutTask Start:" + System.currentTimeMillis());
		this.layoutManager.loadLayout();
		List items = this.layoutManager.getItems();
		List folders = this.layoutManager.getFolders();
		List extraItems = this.layoutManager.getExtraItems();
		layoutLauncher.prepareWorkspaceCounts();
		int newWorkspaceX = this.layoutManager.getDesktopCellXCount();
		int newWorkspaceY = this.layoutManager.getDesktopCellYCount();
		int desktopScreenCount = this.layoutManager.getDesktopScreenCount();
		int dockbarX = this.layoutManager.getDockbarCellXCount();
		int dockbarY = this.layoutManager.getDockbarCellYCount();
		// Sizes are saved only when all four are positive, so any zero count keeps the previously
		// stored grid.
		if (newWorkspaceX > 0 && newWorkspaceY > 0 && dockbarX > 0 && dockbarY > 0) {
			LauncherManagerRefined.saveWorkspaceCounts(newWorkspaceX, newWorkspaceY, dockbarX, dockbarY);
		}
		if (desktopScreenCount > 0) {
            SettingsCloudManager.getInstance().launcherHandler.putInt("launcher_screen_count", desktopScreenCount, 1);
		}
		// Everything is deleted before inserting, so a layout with no items leaves an empty
		// desktop.
		layoutLauncher.dataModel.deleteAll();
		if (!(items == null || items.isEmpty())) {
            layoutLauncher.dataModel.insertItems(items);
		}
		if (!(folders == null || folders.isEmpty())) {
            layoutLauncher.dataModel.saveFolders(folders);
		}
		if (!(extraItems == null || extraItems.isEmpty())) {
			// Only the extra items get a free cell assigned. Each element is cast to
			// AppShortcutInfo, so any other type throws ClassCastException.
			for (Object item : extraItems) {
				classifyItem((AppShortcutInfo) item);
			}
            layoutLauncher.dataModel.insertItems(extraItems);
		}
        // Set only after all inserts succeed; an exception earlier leaves the flag unset.
        SettingsCloudManager.getInstance().launcherHandler.putBoolean("first_load_finished", true);
		layoutLauncher.reloadAll();
		QRomLog.i("BOOT", "LauncherManagerRefined InitLayoutTask Finish:" + System.currentTimeMillis());
	}
}
