package com.tencent.qlauncher.home;

import com.tencent.qlauncher.common.DelayedListener;
import com.tencent.qlauncher.common.DelayedTask;
import com.tencent.qlauncher.item.ItemInfo;

final class WorkspaceLayoutTask implements DelayedListener
{
	/**
	 * Cell and span values are fixed at construction; execute() reads the live drag offset from
	 * the workspace each time it runs.
	 */
	final Workspace workspace;
	int cellX;
	int cellY;
	ItemInfo dragItem;
	int spanX;
	int spanY;

	public WorkspaceLayoutTask(Workspace workspace, float[] dragPoint, int cellX, int cellY, ItemInfo dragItem, int spanX, int spanY)
	{
		this.workspace = workspace;
		this.cellX = cellX;
		this.cellY = cellY;
		this.dragItem = dragItem;
		this.spanX = spanX;
		this.spanY = spanY;
	}

	@Override
	public final void onDelayReached(DelayedTask task)
	{
		// Filled by findDropLocation with the span the item will occupy at the chosen cell.
		int[] resultSpan = new int[2];
		workspace.dropLocation = Workspace.access$3900(workspace, (int)workspace.dragOffsetPoint[0], (int)workspace.dragOffsetPoint[1], cellX, cellY, workspace.currentLayout, workspace.dropLocation);
		int i1 = workspace.dropLocation[0];
		int i2 = workspace.dropLocation[1];
		workspace.dragHoverX = i1;
		workspace.dragHoverY = i2;
		// j is 1 only when the layout being hovered is the screen currently shown.
		int i3 = workspace.indexOfLayout(workspace.currentLayout);
		int j;
		if (i3 == workspace.currentScreen)
			j = 1;
		else
			j = 0;
		// An occupied hover cell makes the item attached to the pending task go through
		// access$3600 before the drop is resolved.
		if (!workspace.currentLayout.isRegionVacant(workspace.screenLocation, 1, 1))
		{
			Object tag = workspace.pendingTask.getTag();
			if ((tag != null) && ((tag instanceof ItemInfo)))
			{
				ItemInfo pendingItem = (ItemInfo)tag;
				Workspace.access$3600(workspace, pendingItem);
			}
		}
		// Auto-filling a vacant cell is only requested when the hovered layout is not the current
		// screen.
		workspace.dropLocation = workspace.currentLayout.findDropLocation((int)workspace.dragOffsetPoint[0], (int)workspace.dragOffsetPoint[1], cellX, cellY, dragItem, workspace.dropLocation, resultSpan, 0, (workspace.autoFillVacant) && (j ==0));
		int k = workspace.dropLocation[0];
		int m = workspace.dropLocation[1];
		// A negative coordinate means no drop cell was found, so the old preview is cleared.
		if ((k >= 0) && (m >= 0))
			workspace.setDragState(3);
		else
			workspace.currentLayout.clearDropPreview();
		int n = resultSpan[0];
		int i = resultSpan[1];
		// Always called, even when the drop coordinates above were negative.
		workspace.currentLayout.showDropPreview(dragItem, workspace.dragBitmap, workspace.dropLocation[0], workspace.dropLocation[1], n, i, spanX, spanY);
	}
}
