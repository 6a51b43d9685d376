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
		// Filled by findDropCell with the span the item will occupy at the chosen cell.
		int[] resultSpan = new int[2];
		workspace.tempCell = Workspace.computeCellPosition((int)workspace.dragOffsetPoint[0], (int)workspace.dragOffsetPoint[1], cellX, cellY, workspace.currentLayout, workspace.tempCell);
		int hoverX = workspace.tempCell[0];
		int hoverY = workspace.tempCell[1];
		workspace.dragHoverX = hoverX;
		workspace.dragHoverY = hoverY;
		// onCurrentScreen is 1 only when the layout being hovered is the screen currently shown.
		int layoutIndex = workspace.indexOfLayout(workspace.currentLayout);
		int onCurrentScreen;
		if (layoutIndex == workspace.currentScreen)
			onCurrentScreen = 1;
		else
			onCurrentScreen = 0;
		// An occupied hover cell makes the item attached to the pending task go through
		// prepareWidgetSlide before the drop is resolved.
		if (!workspace.currentLayout.isRegionVacant(workspace.screenLocation, 1, 1))
		{
			Object tag = workspace.pendingDragTask.getTag();
			if ((tag != null) && ((tag instanceof ItemInfo)))
			{
				ItemInfo pendingItem = (ItemInfo)tag;
				workspace.prepareWidgetSlide(pendingItem);
			}
		}
		// Auto-filling a vacant cell is only requested when the hovered layout is not the current
		// screen.
		workspace.tempCell = workspace.currentLayout.findDropCell((int)workspace.dragOffsetPoint[0], (int)workspace.dragOffsetPoint[1], cellX, cellY, dragItem, workspace.tempCell, resultSpan, 0, (workspace.autoFillVacant) && (onCurrentScreen ==0));
		int dropX = workspace.tempCell[0];
		int dropY = workspace.tempCell[1];
		// A negative coordinate means no drop cell was found, so the old preview is cleared.
		if ((dropX >= 0) && (dropY >= 0))
			workspace.setDragState(3);
		else
			workspace.currentLayout.clearDropPreview();
		int resultSpanX = resultSpan[0];
		int resultSpanY = resultSpan[1];
		// Always called, even when the drop coordinates above were negative.
		workspace.currentLayout.showDropPreview(dragItem, workspace.dragBitmap, workspace.tempCell[0], workspace.tempCell[1], resultSpanX, resultSpanY, spanX, spanY);
	}
}
