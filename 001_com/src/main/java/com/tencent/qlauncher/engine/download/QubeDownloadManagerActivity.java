/*
 * Shows download tasks in two swipeable lists, one for running, paused or failed tasks and one for
 * finished ones, with tab titles that carry each list's count. Between onStart and onStop it is
 * registered as a task observer of QRomDownloadManager, and onTaskStateChanged either patches the
 * matching visible row or reloads both adapters. Clicks and long clicks act on the
 * DownloadViewHolder stored as each row's tag. Long clicks open menu dialogs held in alertDialog,
 * which is dismissed on page change, and the detail dialog measures file size on a separate
 * thread.
 */
package com.tencent.qlauncher.engine.download;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.v2.ListMenuAdapter;
import com.tencent.qlauncher.widget.v2.MenuItem;
import com.tencent.qlauncher.widget.v2.PageChangeListener;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qlauncher.widget.v2.ViewIndicator;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qqlauncher.R;
import com.tencent.qube.storage.StorageUtils;
import com.tencent.settings.fragment.BaseSettingActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import qrom.component.download.DownloadData;
import qrom.component.download.DownloadOptions;
import qrom.component.download.QRomDownloadManager;
import qrom.component.log.QRomLog;

public class QubeDownloadManagerActivity extends BaseSettingActivity
		implements Handler.Callback, View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		PageChangeListener, DownloadOptions {
	public static final String TAG = "QubeDownloadManagerActivity";

	/**
	 * Page indices follow the ViewPager's page order; onClick uses the literals 0 and 1 for the
	 * same pages, and each value is also passed to its DownloadListAdapter.
	 */
	public static final int PAGE_DOWNLOADING = 0;
	public static final int PAGE_DOWNLOADED = 1;

	private TextView downloadingTab; // 正在下载Tab
	private TextView downloadedTab; // 已下载的Tab
	private ViewPager viewPager; // 两页tab切换的掌管人
	private ViewIndicator viewIndicator;
	private ListView downloadingListView; //正在下载的主角是个ListView
	private DownloadListAdapter downloadingAdapter;
	private ListView downloadedListView;  // 已下载的主角还是个ListView
	private DownloadListAdapter downloadedAdapter;
	private int focusTextColor;
	private int disfocusTextColor;
	private CharSequence downloadingTabTitle;
	private CharSequence downloadedTabTitle;

	// menu item for running tasks
	private final int[] pauseMenuItems = new int[] {
			R.string.pause,
			R.string.task_detail,
			R.string.delete
	};
	// menu item for failed or paused tasks
	private final int[] restartMenuItems = new int[] {
			R.string.restart,
			R.string.task_detail,
			R.string.delete
	};
	// menu item for finished tabs.
	private final int[] longPressMenuItems = new int[] {
			R.string.open,
			R.string.restart,
			R.string.task_detail,
			R.string.delete
	};

	/**
	 * Bound to the main looper with this activity as callback, so handleMessage runs on the UI
	 * thread, where it may set TextView text.
	 */
	private Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QRomLog.d(TAG, "QubeDownloadManagerActivity : onCreate");
		setContentView(createContentView(R.layout.launcher_download_manage));

		handler = new Handler(Looper.getMainLooper(), this);

		downloadingTabTitle = getText(R.string.downloading_tab_title);
		downloadedTabTitle = getText(R.string.downloaded_tab_title);

		focusTextColor = getResources().getColor(R.color.download_tab_focus_textColor);
		disfocusTextColor = getResources().getColor(R.color.download_tab_disfocus_textColor);

		downloadingTab = (TextView) findViewById(R.id.downloading_tab);
		downloadingTab.setOnClickListener(this);
		downloadedTab = (TextView) findViewById(R.id.downloaded_tab);
		downloadedTab.setOnClickListener(this);

		findViewById(R.id.download_manage_title).setOnClickListener(this);
		Button clearAll = (Button) findViewById(R.id.clear_all_btn);
		clearAll.setBackgroundResource(R.drawable.base_v2_button_bg_selector);
		clearAll.setOnClickListener(this);

		downloadingListView = (ListView) findViewById(R.id.downloading_listview);
		downloadingListView.setOnItemClickListener(this);
		downloadingListView.setOnItemLongClickListener(this);
		downloadingAdapter = new DownloadListAdapter(this, PAGE_DOWNLOADING);
		downloadingListView.setAdapter(downloadingAdapter);

		downloadedListView = (ListView) findViewById(R.id.downloaded_listview);
		downloadedListView.setOnItemClickListener(this);
		downloadedListView.setOnItemLongClickListener(this);
		downloadedAdapter = new DownloadListAdapter(this, PAGE_DOWNLOADED);
		downloadedListView.setAdapter(downloadedAdapter);

		viewPager = (ViewPager) findViewById(R.id.download_manage_viewPager);
		viewPager.setPageChangeListener(this);

		viewIndicator = (ViewIndicator) findViewById(R.id.download_manage_viewIndicator);
		viewIndicator.setViewPager(viewPager);

		tabController.attachViewPager(viewPager);

		// Runs last because handleIntent moves the ViewPager, which must already be found.
		handleIntent(getIntent());
	}

	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		QRomLog.d(TAG, "QubeDownloadManagerActivity : onNewIntent");
		handleIntent(intent);
	}

	// bundled intent params:
	//
	// -> KEY_EXPAND_INDEX
	// 指定tab的index
	//
	// -> KEY_TASK_ID
	// 任务ID，已完成的任务定位到已下载tab
	//
	private void handleIntent(Intent intent) {
		QRomLog.d(TAG, "QubeDownloadManagerActivity : handleIntent");
		if (intent != null) {
			try {
				// KEY_EXPAND_INDEX wins: any value of 0 or more selects that page directly. Only
				// when it is absent (default -1) is KEY_TASK_ID checked, and a task ID of 0 or
				// less is ignored.
				int expandIndex = intent.getIntExtra("KEY_EXPAND_INDEX", -1);
				if (expandIndex >= 0) {
					viewPager.setCurrentPage(expandIndex, false);
				} else {
					int taskId = intent.getIntExtra("KEY_TASK_ID", 0);
					if (taskId > 0) {
						DownloadData data = QRomDownloadManager.getInstance(LauncherApp.getInstance()).getTaskDataById(taskId);
						// Only a task in status 3, the status this class treats as finished, jumps
						// to the downloaded page; otherwise the current page stays.
						if (data != null && data.getStatus() == 3) {
							viewPager.setCurrentPage(PAGE_DOWNLOADED, false);
						}
					}
				}
			} catch (Exception e) {
				QRomLog.e(TAG, "error occurs when handleIntent: " + e.getMessage());
			}
		}
	}

	protected void onStart() {
		super.onStart();
		QRomLog.d(TAG, "QubeDownloadManagerActivity : onStart");
		QubeAlertDialogV2.attach(this);
		// Reloads both lists on every start, because task changes made while the activity is
		// stopped are not observed.
		refreshTabTitles();
		// Registered under key -100, the same key onStop removes, so the observer lives only while
		// the activity is started.
		QRomDownloadManager.getInstance(LauncherApp.getInstance()).addTaskObserver(-100, this);
	}

	protected void onStop() {
		QRomLog.d(TAG, "QubeDownloadManagerActivity : onStop");
		QRomDownloadManager.getInstance(LauncherApp.getInstance()).removeTaskObserver(-100);
		super.onStop();
	}

	@Override
	public void onPageScrolled(ViewPager view, int scrollX) {
		viewIndicator.updatePosition(scrollX);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		viewIndicator.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public void onPageSelected(ViewPager view, int offsetminX, int whichOne) {
		// Any page other than PAGE_DOWNLOADING counts as the downloaded page.
		if (whichOne==PAGE_DOWNLOADING) {
			downloadingTab.setTextColor(focusTextColor);
			downloadedTab.setTextColor(disfocusTextColor);
		}else {
			downloadingTab.setTextColor(disfocusTextColor);
			downloadedTab.setTextColor(focusTextColor);
		}
		// A menu built for a row on the previous page must not stay open once the page changes.
		dismissAlertDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// for top part
		case R.id.download_manage_title:
			finishWithAnimation();
			break;
		case R.id.downloading_tab:
			viewPager.setCurrentPage(0, false);
			break;
		case R.id.downloaded_tab:
			viewPager.setCurrentPage(1, false);
			break;
		case R.id.clear_all_btn:
			// The counts come from the adapters as last refreshed; with no tasks on either page a
			// toast is shown instead of the delete dialog.
			int sumCount = downloadingAdapter.getCount()+downloadedAdapter.getCount();
			if (sumCount > 0) {
				showDeleteConfirmDialog(0);
			}else{
				Toast.makeText(LauncherApp.getInstance(), R.string.no_download_task, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View listItem, int position, long id) {
		// Rows without a DownloadViewHolder tag are ignored.
		DownloadViewHolder holder = (DownloadViewHolder) listItem.getTag();
		if (holder != null) {
			if (viewPager.getCurrentPage() == PAGE_DOWNLOADING) {
				// Statuses 0 to 2 cancel the task, and 4 or 5 resume it only when the SD card is
				// mounted; other statuses do nothing. On the downloaded page a tap opens the file
				// from its directory and name.
				switch (holder.data.getStatus()) {
				case 0:
				case 1:
				case 2:
					QRomDownloadManager.getInstance(LauncherApp.getInstance()).cancelTask(holder.data.getTaskId());
					break;
				case 4:
				case 5:
					if (isSdCardAvailable()) {
						QRomDownloadManager.getInstance(LauncherApp.getInstance()).resumeTask(holder.data.getTaskId());
					}
				}
			} else {
				StorageUtils.openFile(this, holder.data.getFileDir(), holder.data.getFileName());
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View listItem, int position, long id) {
		DownloadViewHolder holder = (DownloadViewHolder) listItem.getTag();
		if (holder != null) {
			if (viewPager.getCurrentPage() == PAGE_DOWNLOADING) {
				showDownloadingMenu(holder);
			} else {
				showLongPressMenu(holder);
			}
			// Returning true consumes the long press, so the list does not also deliver a click.
			return true;
		}
		return false;
	}

	@Override
	public void onTaskStateChanged(DownloadData data) {
		// A null update reloads both lists and titles.
		if (data == null)
			refreshTabTitles();
		else {
			// Statuses 0, 1, 2, 4 and 5 are patched in place in the downloading list, while status
			// 3 moves the task between lists, so both adapters reload; other statuses are ignored.
			switch (data.getStatus()) {
			case 0:
			case 1:
			case 2:
			case 4:
			case 5:
				//优化性能，更新taskItem
				updateTaskItem(data);
				break;
			case 3:
				//已完成的任务需刷新整个列表
				refreshTabTitles();
				break;
			}
		}
	}

	// 只刷新正在下载列表中对应的可见项
	private void updateTaskItem(DownloadData targetItem) {
		// Scans only the rows attached to the downloading ListView, so a task scrolled off screen
		// is not patched here; the loop stops at the first row with the same task ID.
		int i = 0, ii = downloadingListView.getChildCount();
		while (i < ii) {
			View listItem = downloadingListView.getChildAt(i);
			DownloadViewHolder holder = (DownloadViewHolder) listItem.getTag();
			if (holder != null && holder.data.getTaskId() == targetItem.getTaskId()) {
				// Copies the progress fields into the holder's own DownloadData, which refreshView
				// then redraws the row from.
				holder.data.setTotalSize(targetItem.getTotalSize());
				holder.data.setDownloadedSize(targetItem.getDownloadedSize());
				holder.data.setStatus(targetItem.getStatus());
				holder.data.setSpeed(targetItem.getSpeed());
				holder.data.setProgress(targetItem.getProgress());
				holder.data.setRemainingTime(targetItem.getRemainingTime());
				holder.refreshView();
				break;
			}
			++i;
		}
	}

	private void refreshTabTitles() {
		downloadingAdapter.refresh();
		// Each adapter is refreshed before its count is read, so a list of 3 tasks gives the tab
		// title followed by (3).
		downloadingTab.setText(downloadingTabTitle + "(" + downloadingAdapter.getCount() + ")");
		downloadedAdapter.refresh();
		downloadedTab.setText(downloadedTabTitle + "(" + downloadedAdapter.getCount() + ")");
	}

	private void dismissAlertDialog() {
		// Dismisses only a dialog that is still added, then drops the reference so a later page
		// change does nothing.
		if (alertDialog != null && alertDialog.isAdded()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * Returns whether the SD card is mounted, and shows an error toast when it is not.
	 */
	private static boolean isSdCardAvailable() {
		if (StorageUtils.isSdCardMounted()) {
			return true;
		}
		Toast.makeText(LauncherApp.getInstance(), R.string.error_code_sdcard, Toast.LENGTH_SHORT).show();
		return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only what 0 is handled: msg.obj must be the TextView to fill, and the data bundle must
		// carry size in bytes. Other codes are ignored but still reported as handled.
		switch (msg.what) {
		case 0: // 文件大小查询结果
			TextView view = (TextView) msg.obj;
			long size = msg.getData().getLong("size");
			// Under 1024 bytes the raw count is shown, e.g. 500B. Under 1024 KB the size is shown
			// in K with two decimals, so 1536 bytes gives 1.5K. Otherwise the truncated KB count
			// is divided by 1024, so 5242880 bytes gives 5.0M.
			long kbSize = size / 1024;
			if ( kbSize < 1) {
				view.setText(size+"B");
			} else if (kbSize / 1024f < 1) {
				view.setText((Math.round((size/1024f) * 100) / 100f)+"K");
			} else { // 下载文件大于或等于1MB，以2位小数后缀M
				view.setText((Math.round((kbSize/1024f) * 100) / 100f)+"M");
			}
			break;
		}
		return true;
	}

	//======================
	// long-touch particulars

	QubeAlertDialogV2 alertDialog;

	/**
	 * Chooses the menu by status: 0 to 2 get pause, detail and delete, while 4 or 5 get restart,
	 * detail and delete. Any other status shows nothing and leaves alertDialog as it was.
	 */
	private void showDownloadingMenu(DownloadViewHolder holder) {
		switch(holder.data.getStatus()) {
		case 0:
		case 1:
		case 2:
			// -> 暂停任务
			// -> 任务详情
			// -> 删除任务
			alertDialog = QubeAlertDialogV2.create(this, 16, true);
			// Menu rows follow the order of the resource IDs in the array.
			List items = new ArrayList();
			for (int item : pauseMenuItems) {
				MenuItem menuItem = new MenuItem();
				menuItem.setTitleRes(item);
				items.add(menuItem);
			}
			ListMenuAdapter adapter = new ListMenuAdapter(LauncherApp.getInstance(), items, true);
			// The listener gets this activity, the adapter and the long-pressed row's holder.
			alertDialog.setMenu(adapter, new PauseMenuListener(this, adapter, holder));
			alertDialog.showDialog();
			break;
		case 4:
		case 5:
			// -> 任务重启
			// -> 任务详情
			// -> 删除任务
			alertDialog = QubeAlertDialogV2.create(this, 16, true);
			items = new ArrayList();
			for (int item : restartMenuItems) {
				MenuItem menuItem = new MenuItem();
				menuItem.setTitleRes(item);
				items.add(menuItem);
			}
			adapter = new ListMenuAdapter(LauncherApp.getInstance(), items, true);
			alertDialog.setMenu(adapter, new RestartMenuListener(this, adapter, holder));
			alertDialog.showDialog();
			break;
		}
	}

	private void showLongPressMenu(DownloadViewHolder holder) {
		// -> 打开文件
		// -> 任务重启
		// -> 任务详情
		// -> 删除任务
		List items = new ArrayList();
		for (int item : longPressMenuItems) {
			MenuItem menuItem = new MenuItem();
			menuItem.setTitleRes(item);
			items.add(menuItem);
		}
		ListMenuAdapter adapter = new ListMenuAdapter(LauncherApp.getInstance(), items, true);
		alertDialog = QubeAlertDialogV2.create(this, 16, true);
		alertDialog.setMenu(adapter, new LongPressMenuListener(this, adapter, holder));
		alertDialog.showDialog();
	}

	private void confirmRestartTask(final DownloadData downloadData) {
		if (isSdCardAvailable()) {
			File file = new File(downloadData.getFileDir(), downloadData.getFileName());
			if (file.exists()) {
				QubeAlertDialogV2 msgDialog = QubeAlertDialogV2.create(this, 133, true);
				msgDialog.setTitle(R.string.info);
				msgDialog.setMessage(R.string.download_restart_confirm_message);
				msgDialog.setButtons(android.R.string.ok, android.R.string.cancel);
				msgDialog.setButtonListeners(new RestartConfirmListener(this, downloadData, msgDialog), (View.OnClickListener) null);
				msgDialog.showDialog();
			} else { // 不存在，直接restart
				QRomDownloadManager.getInstance(LauncherApp.getInstance()).restartTask(downloadData);
			}
		}
	}

	/**
	 * Fills the detail dialog from the task's data: name, directory, URL and creation date
	 * formatted as yyyy-MM-dd. The copy-link button's listener gets the URL view.
	 */
	final void showTaskDetail(DownloadData downloadData) {
		QubeAlertDialogV2 taskDetailDialog = QubeAlertDialogV2.create(this, 161, true);
		taskDetailDialog.setTitle(R.string.task_detail);
		taskDetailDialog.setButtons(R.string.copy_link, android.R.string.cancel);
		taskDetailDialog.setContentLayout(R.layout.launcher_download_task_detail);
		((TextView) (taskDetailDialog.getContentView().findViewById(R.id.filename))).setText(downloadData.getFileName());
		// 后台线程获取文件大小
		final TextView fileSize = (TextView) (taskDetailDialog.getContentView().findViewById(R.id.size));
		File file;
		// A task in status 3 is measured by its final file; any other task by its name with
		// .qdltmp appended.
		if (downloadData.getStatus() == 3) {
			file = new File(downloadData.getFileDir(), downloadData.getFileName());
		} else {
			file = new File(downloadData.getFileDir(), downloadData.getFileName() + ".qdltmp");
		}
		// The size is measured on its own thread, which is given the size TextView, the file and
		// the main-thread handler.
		FileSizeThread fileSizeThread = new FileSizeThread(fileSize, file, handler);
		fileSizeThread.start();
		((TextView) (taskDetailDialog.getContentView().findViewById(R.id.path))).setText(downloadData.getFileDir());
		final TextView url = (TextView) (taskDetailDialog.getContentView().findViewById(R.id.url));
		url.setText(downloadData.getUrl());
		((TextView) (taskDetailDialog.getContentView().findViewById(R.id.date))).setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(downloadData.getCreateTime())));
		taskDetailDialog.setButtonListeners(new TaskDetailListener(this, url, taskDetailDialog), (View.OnClickListener) null);
		taskDetailDialog.showDialog();
	}

	/**
	 * Asks to confirm deletion, with a checkbox for also deleting the file; the clear-all button
	 * passes 0, which goes to DeleteConfirmListener along with the dialog.
	 */
	public void showDeleteConfirmDialog(int clearAllBtnId) {
		QubeAlertDialogV2 msgDialog = QubeAlertDialogV2.create(this, 141, true);
		msgDialog.setTitle(R.string.delete);
		msgDialog.setMessage(R.string.download_delete_confirm_message);
		msgDialog.setButtons(android.R.string.ok, android.R.string.cancel);
		msgDialog.setCheckBoxText(R.string.download_delete_with_file);
		msgDialog.setButtonListeners(new DeleteConfirmListener(this, msgDialog, clearAllBtnId), (View.OnClickListener) null);
		msgDialog.showDialog();
	}
}
