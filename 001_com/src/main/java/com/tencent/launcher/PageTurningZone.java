/*
 * An image view that acts as a drop target: it shows a selected state while a drag hovers over it
 * and marks accepted items as hidden when they are dropped. On both enter and exit it creates a
 * HideZoneTask once and removes it from the view's queue, so no hide that was posted earlier can
 * still run. canDrop accepts every target.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PageTurningZone extends ImageView implements DropTarget {

	public PageTurningZone(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PageTurningZone(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final boolean canDrop(int target, Object item) {
		return true;
	}

	@Override
	public final boolean canAcceptDrop(DragObject dragObject, Object item) {
		// `&&` binds tighter than `||`, so the non-null contents check applies only to UserFolder
		// sources; any QGridLayout source is accepted.
		return dragObject instanceof QGridLayout || dragObject instanceof UserFolder && ((UserFolder) dragObject).getFolderData().contents != null;
	}

	@Override
	public final void onDragEnter(DragObject dragObject, int x, int y, int extraX, int extraY, Object item) {
		if(pendingRunnable == null){
			// Created once and then reused, so each removeCallbacks call passes the same instance
			// that may have been posted.
			pendingRunnable = new HideZoneTask(this);
		}
		removeCallbacks(pendingRunnable);
		getId();
		setSelected(true);
	}

	@Override
	public final void onDragMove(DragObject dragObject, int source, int x, int y, int xOffset, Object item) {
	}

	@Override
	public final void onDragExit(DragObject dragObject, Object item, boolean success) {
		if(pendingRunnable == null){
			pendingRunnable = new HideZoneTask(this);
		}
		removeCallbacks(pendingRunnable);
		setSelected(false);
	}

	@Override
	public final boolean onDrop(DragObject dragObject, int x, int y, int xOffset, int yOffset, Object item) {
		setSelected(false);
		// Repeats the canAcceptDrop test and also needs a non-null item, which must be an ItemInfo
		// or the cast throws. The item is hidden, not removed, and the drop reports success in
		// every case.
		if((dragObject instanceof QGridLayout || dragObject instanceof UserFolder && ((UserFolder) dragObject).getFolderData().contents != null) && item != null){
			ItemInfo info = (ItemInfo) item;
			info.visible = false;
		}
		return true;
	}
	
	HideZoneTask pendingRunnable;
	DragSource zoneListener;

}
