/*
 * Shows running tasks in a grid and offers per-task actions in a pop-up. onCreate builds the grid
 * over mTaskList, registers with the TaskManager instance and asks it to refresh. Each
 * onTaskListUpdate replaces the list's contents in place and tells the adapter, and onDestroy
 * unregisters.
 */
package com.tencent.module.component;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.tencent.launcher.base.BaseApp;
import com.tencent.qqlauncher.R;
import com.tencent.widget.QuickActionWindow;

import java.util.ArrayList;

public class QQAppActivity extends Activity implements View.OnClickListener,
		MemoryListener {
	TaskGridAdapter mTaskAdapter;
	
	TaskManager mTaskManager;
	
	ArrayList<TaskInfo> mTaskList;

	private GridView taskGrid;

	private AdapterView.OnItemClickListener itemClick = new TaskItemClickListener2(this);
	
	public QQAppActivity() {
		mTaskList = new ArrayList<TaskInfo>();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qqapp_layout);
		// initUI follows setContentView so the grid exists. It precedes registering so that an
		// update delivered afterwards finds the adapter set.
		initUI();
		mTaskManager = TaskManager.getInstance();
		mTaskManager.registerListener(this);
		mTaskManager.refresh();
	}
	
	private void initUI() {
		taskGrid = (GridView) findViewById(R.id.qqapp_grid);

		mTaskAdapter = new TaskGridAdapter(this, this, mTaskList);
		mTaskAdapter.setNotifyOnChange(false);
		taskGrid.setAdapter(mTaskAdapter);
		taskGrid.setOnItemClickListener(itemClick);
	}

	protected void onDestroy() {
		// Unregistering first stops the manager from calling back into this activity once it is
		// torn down.
		mTaskManager.unregisterListener(this);
		super.onDestroy();
	}
	
	public void onMemoryUpdate(long avail, long total) {
			
	}
	
	public void onTaskListUpdate(ArrayList<TaskInfo> list) {
		mTaskList.clear();
		mTaskList.addAll(list);
		mTaskAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		v.getId();
	}
	
	private void killTask(TaskInfo task){
		mTaskManager.killTask(task);
		mTaskList.remove(task);
		mTaskAdapter.notifyDataSetChanged();
	}

	/**
	 * Anchors a pop-up to the anchor view's rectangle in the window. It adds close, lock or
	 * unlock, jump and details actions in that order.
	 */
	final void showTaskActionDialog(TaskInfo task, View anchor) {
		int location[] = new int[2];
		anchor.getLocationInWindow(location);
		// An anchor at (40, 100) sized 80 by 90 gives the rectangle (40, 100, 120, 190).
		Rect frame = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());

		QuickActionWindow dialog = new QuickActionWindow(this, anchor, frame);
		dialog.addAction(R.drawable.ic_task_close, R.string.quick_close,
				new TaskCloseAction(this, task, dialog));

		ExcludeInfo lockInfo = new ExcludeInfo();
		lockInfo.packageName = task.getPackageName();
		boolean isLocked = AppLockManager.isLocked(
				lockInfo.packageName, this);
		int text = R.string.quick_lock;
		if (isLocked) {
			text = R.string.quick_unlock;
		}
		// The lock state picks the label, icon and action together, so a locked package is offered
		// unlocking.
		if (!isLocked) {
			dialog.addAction(R.drawable.ic_task_lock, text, new TaskLockAction(
					this, anchor, lockInfo, dialog));
		} else {
			dialog.addAction(R.drawable.ic_task_unlock, text, new TaskUnlockAction(
					this, anchor, lockInfo, dialog));
		}

		dialog.addAction(R.drawable.ic_task_go, R.string.quick_jump,
				new TaskJumpAction(this, task, dialog));

		dialog.addAction(R.drawable.ic_task_detail, R.string.quick_details,
				new TaskDetailAction(this, task, dialog));

		dialog.show();
	}

	protected void onResume() {
		BaseApp.doNothing();
		super.onResume();
	}
}
