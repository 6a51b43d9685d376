/*
 * A ListView that yields touches to a WorkSpaceView. While the workspace is scrolling and not
 * letting the list handle touches, each event goes to the workspace and the list sees none.
 * Otherwise, events follow normal ListView dispatch.
 */
package com.tencent.module.appcenter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScollLockedListView extends ListView {

	public ScollLockedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScollLockedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private WorkSpaceView workSpace;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// 工作区正在滑动时，触摸事件交给工作区处理
		if (workSpace != null && workSpace.isScrolling && !workSpace.listHandlesTouch) {
			
			// Returning true marks the event handled, so ListView's own dispatch is skipped.
			workSpace.dispatchTouchEvent(event);
			return true;
		}
		else
			return super.dispatchTouchEvent(event);
	}

	public final void setWorkSpace(WorkSpaceView workSpace) {
		this.workSpace = workSpace;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// workSpace is used here without a null check, so setWorkSpace must be called before the
		// list receives touches.
		workSpace.onChildTouched();
		return super.onTouchEvent(event);
	}

}
