/*
 * RelativeLayout that joins drag and drop as both a DragObject and a DropTarget but refuses
 * everything. acceptDrop, acceptTarget and onDrop all return false, and the drag callbacks and
 * setViewVisible do nothing.
 */
package com.tencent.launcher.qqfolder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.launcher.DragObject;
import com.tencent.launcher.DropTarget;

public class QQFolder extends RelativeLayout implements DragObject, DropTarget {

	public QQFolder(Context context ,AttributeSet attrs) {
		super(context, attrs);
	}

	public QQFolder(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final boolean acceptDrop(DragObject dragObject, Object dragInfo) {
		// Every drop is refused, whatever the dragged object or its info.
		return false;
	}

	@Override
	public final boolean acceptTarget(int supportDragActions, Object dragInfo) {
		// Rejects every combination of supported drag actions and drag info.
		return false;
	}

	@Override
	public final void onDragEnter(DragObject dragObject, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {

	}

	@Override
	public final void onDragFinished(DragObject dragObject, Object dragInfo,
			boolean success) {

	}

	@Override
	public final void onDragOver(DragObject dragObject, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {

	}

	@Override
	public final boolean onDrop(DragObject dragObject, int x, int y, int xOffset,
			int yOffset, Object dragInfo) {
		// Any drop that reaches here is reported as not handled.
		return false;
	}

	@Override
	public final void setViewVisible(View view, boolean isVisible) {

	}

}
