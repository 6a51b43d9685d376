/*
 * A grid of application entries. A tap launches the entry's intent through the launcher. A long
 * press in touch mode hands a copy of the entry to the drag controller and then closes the
 * all-apps view.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.widget.QGridView;

public class AllAppsGridView extends QGridView implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, DragObject {
	private Launcher launcher;
	private AppListData dragController;

	public AllAppsGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public AllAppsGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Scrolling cache and the vertical scroll bar are both turned off for this grid.
		setScrollingCacheEnabled(false);
		setVerticalScrollBarEnabled(false);
		longPressTask = new LongPressRunnable(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	private Runnable longPressTask;

	@Override
	public boolean onItemLongClick(AdapterView parent, final View view,
			int position, long id) {
		// Outside touch mode the long press is not consumed and no drag starts.
		if (view.isInTouchMode()) {
			ApplicationInfo appInfo = (ApplicationInfo) parent.getItemAtPosition(position);

			// The drag receives a copy rather than the adapter's own entry object.
			ApplicationInfo app = new ApplicationInfo(appInfo);

			dragController.startDrag(view, this, app, 1);
			launcher.closeAllApplications();
			return true;
		}

		return false;
	}

	@Override
	public final void onDragVisibilityChanged(View v, boolean appeared) {
	}

	@Override
	public void onItemClick(AdapterView l, View v, int arg2, long arg3) {
		ApplicationInfo app = (ApplicationInfo) l.getItemAtPosition(arg2);

		launcher.startActivitySafely(app.intent);
	}

}
