/*
 * Lists running app processes in a grid widget with a title and offers per-task menus.
 * loadRunningTasks rebuilds taskList from ActivityManager's running processes, matched against a
 * table read from ps output, and the adapter built in the constructor shows that list. A
 * TaskLoaderTask starts after inflation and again from the refresh and kill-all buttons. Kill-all
 * first stops each unlocked package other than this app, while killProcess stops one package and
 * can also drop it from the list.
 */
package com.tencent.module.component;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QQAppLayout extends LinearLayout implements View.OnClickListener {

	private GridView gridView;

	private AdapterView.OnItemLongClickListener longClickListener = new TaskLongClickListener(
			this);

	private AdapterView.OnItemClickListener itemClickListener = new TaskItemClickListener22(
			this);

	Resources resources;

	PackageManager packageManager;

	ActivityManager activityManager;

	RunningTaskAdapter taskAdapter;
	ArrayList taskList;

	Context context;

	TaskLoaderTask loaderTask;

	TextView titleView;

	String widgetTitle;

	/**
	 * Needs the menu_task_operation array to have at least four entries, since the fourth is
	 * replaced by the exclude or unexclude label for this package.
	 */
	final void showTaskMenu(RunningTaskItem task) {
		String[] items = resources.getStringArray(R.array.menu_task_operation);
		ExcludeInfo lockInfo = new ExcludeInfo();
		lockInfo.packageName = task.getPackageName();
		if (AppLockManager.isLocked(lockInfo.packageName, context)) {
			items[3] = resources.getString(R.string.task_unexclude);
		} else {
			items[3] = resources.getString(R.string.task_exclude);
		}
		new AlertDialog.Builder(context).setTitle(task.getLabel())
				.setItems(items, new TaskMenuClickListener(this, task))
				.create().show();
	}

	final void killTask(RunningTaskItem task) {
		killProcess(task, true);
	}

	// available memory in KB
	final long getAvailMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(info);
		// For example, 52,428,800 bytes become 51,200.
		return info.availMem / 1024L;
	}

	final void loadRunningTasks() {
		// A null table from a failed ps run leaves taskList untouched. Otherwise the list is
		// rebuilt, skipping system, com.android.phone and any item whose appInfo is null.
		HashMap processTable = readProcessTable();
		if (processTable != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = activityManager
					.getRunningAppProcesses();
			taskList.clear();
			for (ActivityManager.RunningAppProcessInfo info : processes) {
				if (!info.processName.equals("system")
						&& !info.processName.equals("com.android.phone")) {
					RunningTaskItem item = new RunningTaskItem(this, info,
							processTable);
					if (item.appInfo != null) {
						taskList.add(item);
					}
				}
			}
		}
	}

	public QQAppLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		resources = context.getResources();
		packageManager = context.getPackageManager();
		activityManager = (ActivityManager) this.context
				.getSystemService(Context.ACTIVITY_SERVICE);
		taskList = new ArrayList();
		// The adapter is built over taskList here, and onFinishInflate attaches it to the grid.
		taskAdapter = new RunningTaskAdapter(this, context, taskList);
		widgetTitle = this.context.getString(R.string.qqapp_widget);
	}

	protected void onFinishInflate() {
		gridView = (GridView) findViewById(R.id.qqapp_grid);

		titleView = (TextView) findViewById(R.id.qqapp_title);
		titleView.setText(widgetTitle);

		gridView.setAdapter(taskAdapter);
		gridView.setOnItemLongClickListener(longClickListener);
		gridView.setOnItemClickListener(itemClickListener);

		loaderTask = new TaskLoaderTask(this);
		// Loading starts once per inflation, after the grid and its listeners are in place.
		loaderTask.execute(new Integer[0]);
		super.onFinishInflate();
	}

	/**
	 * killBackgroundProcesses is called by reflection and any exception is ignored, and
	 * restartPackage then runs in every case. Kill-all passes needRemove false because it reloads
	 * the whole list afterwards.
	 */
	final void killProcess(RunningTaskItem task, boolean needRemove) {
		try {
			ActivityManager.class.getDeclaredMethod(
					"killBackgroundProcesses", String.class).invoke(
					activityManager, task.packageName);
		} catch (Exception e) {
		}
		activityManager.restartPackage(task.packageName);
		if (needRemove) {
			taskList.remove(task);
			taskAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.task_refresh:
			// loaderTask is set only in onFinishInflate, so this checks that first task; the
			// loaders started here are not stored.
			if (loaderTask != null
					&& loaderTask.getStatus() == AsyncTask.Status.FINISHED) {
				new TaskLoaderTask(this).execute(new Integer[0]);
			}
			break;
		case R.id.task_kill: {
			// This app's own package and locked packages are skipped.
			String currentPackageName = context.getPackageName();
			for (RunningTaskItem item : (ArrayList<RunningTaskItem>) taskList) {
				if (!item.getPackageName().equals(currentPackageName)) {
					ExcludeInfo lockInfo = new ExcludeInfo();
					lockInfo.packageName = item.getPackageName();
					if (!AppLockManager.isLocked(lockInfo.packageName, context)) {
						killProcess(item, false);
					}
				}
			}
			// The reload starts whether or not another loader is still running.
			new TaskLoaderTask(this).execute(new Integer[0]);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Waits for ps to exit, then polls every 50 ms until the reader thread ends so the map is
	 * complete. Any exception yields null.
	 */
	final HashMap readProcessTable() {
		HashMap result = new HashMap();
		try {
			Process process = Runtime.getRuntime().exec("ps");
			ProcessTableReader ptReader = new ProcessTableReader(this,
					process, result);
			Thread thread = new Thread(ptReader);
			thread.start();
			process.waitFor();
			boolean flag = thread.isAlive();
			while (flag) {
				Thread.sleep(50L);
				flag = thread.isAlive();
			}
		} catch (IOException e) {
			System.err.println((new StringBuilder(
					"RunScript have a IO error :")).append(e.getMessage())
					.toString());
			result = null;
		} catch (InterruptedException e) {
			System.err.println((new StringBuilder(
					"RunScript have a interrupte error:")).append(
					e.getMessage()).toString());
			result = null;
		} catch (Exception e) {
			System.err.print((new StringBuilder(
					"RunScript have a error :")).append(e.getMessage())
					.toString());
			result = null;
		}
		return result;
	}

	/**
	 * Values outside the int range wrap when the long is cast.
	 */
	public static int parseIntValue(String value) {
		return (int) parseLongValue(value);
	}

	/**
	 * Trims the text, drops commas and cuts at the first dot after index 0, so " 1,234.56 "
	 * becomes 1234. Null, empty or unparsable text gives 0, as does ".5", whose dot is at index 0.
	 */
	private static long parseLongValue(String value) {
		long result = 0L;
		if (value == null || value.equals(""))
			return result;
		try {
			value = value.trim();
			value = value.replaceAll(",", "");
			int index = value.indexOf(".");
			if (index > 0)
				value = value.substring(0, index);
			result = Long.parseLong(value);
		} catch (Exception e) {
			result = 0L;
		}
		return result;
	}
}
