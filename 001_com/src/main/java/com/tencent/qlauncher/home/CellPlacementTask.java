/*
 * Applies new workspace cell counts. When all four values are non-negative, it saves them, updates
 * and clamps widgets against the old counts and notifies the launcher. In every case it then
 * reloads all items.
 */
package com.tencent.qlauncher.home;

final class CellPlacementTask extends LauncherTask {
	private int cellX;
	private int cellY;
	private int spanX;
	private int spanY;
    final LauncherManagerRefined placementLauncher;
    
	public CellPlacementTask(LauncherManagerRefined launcher, HomeViewCallback callback, int cellX, int cellY, int spanX, int spanY) {
		super(launcher, callback);
        this.placementLauncher = launcher;
		this.cellX = cellX;
		this.cellY = cellY;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	public final void run() {
		if (isValidCell()) {
			// The old counts must be read before saveWorkspaceCounts overwrites them, because the
			// three follow-up calls receive both the old and the new sizes.
			int oldWorkspaceX = LauncherManagerRefined.getWorkspaceXCount();
			int oldWorkspaceY = LauncherManagerRefined.getWorkspaceYCount();
			LauncherManagerRefined.saveWorkspaceCounts(this.cellX, this.cellY, this.spanX, this.spanY);
			placementLauncher.updateWidgetSpans(this.cellX, this.cellY, oldWorkspaceX, oldWorkspaceY);
			placementLauncher.clampWidgets(this.cellX, this.cellY, oldWorkspaceX, oldWorkspaceY);
			placementLauncher.onCellCountChanged(this.cellX, this.cellY, oldWorkspaceX, oldWorkspaceY);
		}
		// Runs even when the values are rejected, so a spanX of -1 skips saving but still triggers
		// a full reload.
		placementLauncher.reloadAll();
	}

	private boolean isValidCell() {
		return this.cellX >= 0 && this.cellY >= 0 && this.spanX >= 0 && this.spanY >= 0;
	}
}
