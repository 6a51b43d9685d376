/*
 * Turns batches of HD icon downloads, one batch per theme, into download tasks and runs them one
 * at a time through LauncherDownloadManager. Public entry points only post messages, so the batch,
 * index, counter and running-task maps are changed in handleMessage on one worker HandlerThread. A
 * batch is cached with its current index; each finished task either queues the next index or ends
 * the batch. Ending a batch broadcasts the count and posts a check that stops HDIconUpdateService
 * once no task is running. Completed icons are saved through HDIconDao, and a per-package
 * broadcast goes out when the icon's theme is current.
 */
package com.tencent.qlauncher.hdicons.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.hdicons.HDIconUpdateService;
import com.tencent.qlauncher.hdicons.db.HDIconDao;
import com.tencent.qlauncher.hdicons.c.HDIconUpdateWup;
import com.tencent.qlauncher.hdicons.model.HDIconDownloadTask;
import com.tencent.qlauncher.hdicons.model.HDIconRecord;
import com.tencent.qlauncher.hdicons.model.HDIconUpdateBatch;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * Acts as the worker thread's Handler callback and as the listener that LauncherDownloadManager
 * notifies of each task state change.
 */
public class HDIconDownloadManager implements Handler.Callback, DownloadTaskListener {
	private static final String TAG = "HDIconDownloadManager";
	/**
	 * These message codes are dispatched in handleMessage; MSG_EXIT and MSG_CHECK_EXIT are posted
	 * without any payload.
	 */
	private static final int MSG_EXIT = 58;
	private static final int MSG_CHECK_EXIT = 135;
	private static final int MSG_THEME_UPDATE = 137;
	private static final int MSG_QUEUE_TASK = 141;
	private static final int MSG_TASK_STATE_CHANGED = 142;
	/**
	 * Created lazily by getInstance under a class-level lock.
	 */
	private static HDIconDownloadManager instance;
	private MessageHandler workerHandler;
	private HandlerThread workerThread;

	/**
	 * Delay in milliseconds, 30000, before a posted MSG_EXIT quits the worker looper.
	 */
	private final int idleTimeoutMs;
	private LauncherDownloadManager downloadManager;
	/**
	 * Counts the tasks of the current batch that reached onTaskFinished, whether they succeeded or
	 * failed; it is reset for each new batch and sent as the completion broadcast's extra.
	 */
	private Integer downloadedCount;
	/**
	 * Maps a theme id to its List of HDIconDownloadTask, in download order.
	 */
	private SparseArray pendingTasksByTheme;
	/**
	 * Maps a download URL to the task handed to the download manager, until that task reaches
	 * status 4, 5 or 7.
	 */
	private HashMap runningTasks;
	private int pendingTaskCount;
	/**
	 * Holds the list index of the task queued for each theme; a missing key reads as 0, and -1
	 * marks a finished batch.
	 */
	private SparseIntArray taskIndexByTheme;

	private HDIconDownloadManager() {
		super();
		this.downloadedCount = Integer.valueOf(0);
		this.idleTimeoutMs = 30000;
		this.pendingTaskCount = 0;
		this.downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
		this.pendingTasksByTheme = new SparseArray();
		this.taskIndexByTheme = new SparseIntArray();
		this.runningTasks = new HashMap();
	}

	public static HDIconDownloadManager getInstance() {
		if (instance == null) {
			synchronized (HDIconDownloadManager.class) {
				if (instance == null) {
					instance = new HDIconDownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Reads updateList.themeId here, so a null batch throws on the caller's thread; otherwise it
	 * always returns true, because the real work happens later on the worker.
	 */
	public final boolean submitThemeUpdate(HDIconUpdateBatch updateList) {
		sendMessage(MSG_THEME_UPDATE, updateList.themeId, updateList);
		return true;
	}

	/**
	 * A new batch replaces any earlier batch for the same theme: the old tasks are deleted from
	 * the download manager first. The new list then starts at index 0 with a zeroed counter. For
	 * example, a three-icon batch queues only its first icon here.
	 */
	private void handleThemeUpdate(HDIconUpdateBatch updateList) {
		int themeId = updateList.themeId;
		if (hasPendingTasks(themeId)) {
			List tasks = getPendingTasks(themeId);
			if (tasks != null) {
				Iterator iterator = tasks.iterator();
				while (iterator.hasNext()) {
					HDIconDownloadTask task = (HDIconDownloadTask) iterator.next();
					if (task != null) {
						LauncherDownloadManager manager = this.downloadManager;
						manager.deleteTask(task.getTaskId(), false);
					}
				}
			}
			removePendingTasks(themeId);
		}
		// A batch with no icon paths gives an empty list, so nothing is cached and no task starts.
		List pendingTasks = buildTaskList(updateList);
		if (pendingTasks != null && !pendingTasks.isEmpty()) {
			cacheTaskList(themeId, pendingTasks);
			setTaskIndex(themeId, 0);
			resetDownloadedCount();
			startTaskAsNeed(themeId);
		}
	}

	/**
	 * Starts the worker lazily, and otherwise cancels a queued MSG_CHECK_EXIT so that new work is
	 * not followed by a service stop.
	 */
	private void sendMessage(int what, int arg1, Object obj) {
		if (workerHandler == null) {
			startWorkerThread();
		} else {
			workerHandler.removeMessage(MSG_CHECK_EXIT);
		}
		// workerHandler is non-null on both branches above.
		Message message = workerHandler.obtain(what);
		message.arg1 = arg1;
		message.obj = obj;
		message.sendToTarget();
	}

	private void startWorkerThread() {
		workerThread = new HandlerThread("ThemeDownloadManager_WorkerThread");
		workerThread.start();
		workerHandler = new MessageHandler(workerThread.getLooper(), this);
	}

	/**
	 * Reads the four lists in parallel by index, so packageNames, classNames and versionCodes must
	 * be at least as long as iconPaths. A null versionCodes element fails on unboxing. A null
	 * batch gives null, and empty iconPaths give an empty list.
	 */
	private static List buildTaskList(HDIconUpdateBatch updateList) {
		List taskList;
		if (updateList == null) {
			taskList = null;
		} else {
			taskList = new ArrayList();
			List iconPaths = updateList.iconPaths;
			if (iconPaths != null && !iconPaths.isEmpty()) {
				List packageNames = updateList.packageNames;
				List classNames = updateList.classNames;
				List versionCodes = updateList.versionCodes;
				int taskCount = iconPaths.size();

				for (int i = 0; i < taskCount; ++i) {
					HDIconDownloadTask task = new HDIconDownloadTask();
					task.setThemeId(updateList.themeId);
					task.setUrl((String) iconPaths.get(i));
					task.setDownloadType(0);
					task.setPackageName2((String) packageNames.get(i));
					task.setClassName((String) classNames.get(i));
					task.setVersionCode(((Integer) versionCodes.get(i)).intValue());
					task.setExtraData(String.valueOf(updateList.themeId));
					// The directory and file name must be set before the model name, and
					// resolveIconPath needs the package and class name set just above.
					task.setIconPathForVersion(updateList.themeId);
					task.resolveIconPath();
					task.setModelName("hdicon");
					taskList.add(task);
				}
			}
		}
		return taskList;
	}

	/**
	 * Theme ids of zero or below never start a task.
	 */
	private boolean startTaskAsNeed(int themeId) {
		boolean started = false;
		if (themeId > 0) {
			started = this.startNextTask(themeId);
			if (!started) {
				QRomLog.d(TAG,
						"startTaskAsNeed: can not find waiting theme");
			}
		}
		return started;
	}

	private void cacheTaskList(int themeId, List taskList) {
		if (taskList != null && !taskList.isEmpty()) {
			this.pendingTasksByTheme.put(themeId, taskList);
		}
	}

	private void removePendingTasks(int themeId) {
		this.pendingTasksByTheme.remove(themeId);
	}

	private List getPendingTasks(int themeId) {
		return (List) this.pendingTasksByTheme.get(themeId);
	}

	private void cacheRunningTask(HDIconDownloadTask task) {
		if (task != null) {
			this.runningTasks.put(task.getUrl(), task);
		}
	}

	private HDIconDownloadTask removeRunningTask(String url) {
		return (HDIconDownloadTask) this.runningTasks.remove(url);
	}

	private HDIconDownloadTask getRunningTask(String url) {
		return (HDIconDownloadTask) this.runningTasks.get(url);
	}

	private boolean hasPendingTasks(int themeId) {
		return this.pendingTasksByTheme.get(themeId) != null;
	}

	private boolean hasRunningTasks() {
		return this.runningTasks.size() > 0;
	}

	private void incrementDownloadedCount() {
		this.downloadedCount = Integer.valueOf(downloadedCount.intValue() + 1);
	}

	private void resetDownloadedCount() {
		this.downloadedCount = Integer.valueOf(0);
	}

	private Integer getDownloadedCount() {
		return this.downloadedCount;
	}

	private void setTaskIndex(int themeId, int index) {
		this.taskIndexByTheme.put(themeId, index);
	}

	private int getTaskIndex(int themeId) {
		return this.taskIndexByTheme.get(themeId);
	}

	/**
	 * Works from the SparseIntArray default, so a theme with no index goes from 0 to 1.
	 */
	private int incrementTaskIndex(int themeId) {
		int newIndex = Integer.valueOf(this.taskIndexByTheme.get(themeId))
				.intValue() + 1;
		this.taskIndexByTheme.put(themeId, newIndex);
		return newIndex;
	}

	// Advances to the next icon of the current theme, or broadcasts completion when the batch is done or aborted.
	private void onTaskFinished(boolean finished, HDIconDownloadTask task,
			boolean deleteResult) {
		// Finishes a task only if its theme is still the current theme; otherwise the counter,
		// index and cached list stay as they are.
		int themeId = task.getThemeId();
		if (ThemeManager.getInstance().getCurrentThemeId() == themeId) {
			incrementDownloadedCount();
			List pendingTasks = this.getPendingTasks(themeId);
			if (pendingTasks != null) {
				int currentIndex = this.getTaskIndex(themeId);
				// For a batch of 3 tasks, index 2 is the last task.
				boolean lastTask = currentIndex == pendingTasks.size() - 1;
				int downloadedCount = this.getDownloadedCount();
				// A deleteResult of true ends the batch early. If updates are not allowed on the
				// current network, the index stays put and no next task is queued.
				if (!lastTask && !deleteResult) {
					if (isWifiUpdateAllowed()) {
						this.incrementTaskIndex(themeId);
						this.startNextTask(themeId);
					}
				} else {
					this.removePendingTasks(themeId);
					this.setTaskIndex(themeId, -1);
					if (downloadedCount > 0) {
						Statistics.logEvent("QLAUNCHER_WIFI_RECORD_524",
								String.valueOf(themeId));
					}

					Intent intent = new Intent(
							Launcher.ACTION_ALL_HD_ICON_DOWNLOAD_FINISHED);
					intent.putExtra(
							"Launcher.EXTRA_KEY_HDICON_COUNT",
							downloadedCount);
					LauncherApp.getInstance().sendBroadcast(intent);
					// Despite its name, this posts MSG_CHECK_EXIT, which stops the update service
					// if no download is still running.
					this.requestThemeRefresh();
				}
			}
		}
	}

	/**
	 * Returns true when the cloud setting key_update_hdicon_wifi is off. When the setting is on,
	 * it returns true only if NetworkUtils reports network type 1.
	 */
	private static boolean isWifiUpdateAllowed() {
		return !SettingsCloudManager.getInstance().launcherHandler
				.getBoolean("key_update_hdicon_wifi", true)
				|| NetworkUtils.getNetworkType(LauncherApp.getInstance()) == 1;
	}

	/**
	 * Queues the task at the stored index through a message rather than calling queueTask
	 * directly. An index of -1 or one past the end returns false; for example, index 3 in a
	 * three-task list queues nothing.
	 */
	private boolean startNextTask(int themeId) {
		List pendingTasks = this.getPendingTasks(themeId);
		if (pendingTasks != null) {
			Integer currentIndex = this.getTaskIndex(themeId);
			if (pendingTasks.size() > currentIndex.intValue()
					&& currentIndex.intValue() >= 0) {
				this.sendMessage(MSG_QUEUE_TASK, themeId,
						(HDIconDownloadTask) pendingTasks.get(currentIndex.intValue()));
				return true;
			}
		}

		return false;
	}

	/**
	 * Tasks are keyed by URL. If a task with the same URL is already registered and disabled, this
	 * returns without adding it. If it is registered and enabled, the download manager is asked
	 * again, but the map keeps the earlier task object.
	 */
	private void queueTask(int themeId, HDIconDownloadTask task) {
		if (task != null) {
			HDIconDownloadTask existingTask = this.getRunningTask(task
					.getUrl());
			if (existingTask == null) {
				this.cacheRunningTask(task);
			} else if (!existingTask.isEnabled()) {
				return;
			}

			this.downloadManager.addTask(task, this);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			// Quits the looper and clears the handler, so the next sendMessage or
			// requestThemeRefresh starts a fresh worker thread.
			case MSG_EXIT:
				if (workerHandler != null) {
					MessageHandler handler = workerHandler;
					Looper looper = handler.getHandlerLooper();
					looper.quit();
					workerHandler = null;
				}

				return true;
			case MSG_CHECK_EXIT:
				if (!hasRunningTasks()) {
					stopUpdateService();
				}

				return true;
			case MSG_THEME_UPDATE:
				--pendingTaskCount;
				maybeQuitWorker();
				handleThemeUpdate((HDIconUpdateBatch) msg.obj);
				return true;
			case MSG_QUEUE_TASK:
				--pendingTaskCount;
				maybeQuitWorker();
				queueTask(msg.arg1, (HDIconDownloadTask) msg.obj);
				return true;
			case MSG_TASK_STATE_CHANGED:
				--pendingTaskCount;
				maybeQuitWorker();
				handleTaskState((DownloadTask) msg.obj);
				return true;
			default:
				return true;
		}
	}

	// Schedules the worker thread to quit after the idle timeout when no messages are counted as pending.
	private void maybeQuitWorker() {
		if (this.pendingTaskCount == 0 && workerHandler != null) {
			workerHandler.sendDelayed(MSG_EXIT, this.idleTimeoutMs);
		}

	}

	/**
	 * Persists the theme, package, class and version as updated. The single-package broadcast is
	 * sent only when that theme is current.
	 */
	private static void saveAndNotifyCompleted(HDIconDownloadTask task) {
		HDIconRecord record = new HDIconRecord();
		record.themeId = task.getThemeId();
		record.packageName = task.getPackageName2();
		record.className = task.getClassName();
		record.version = task.getVersionCode();
		HDIconDao.getInstance().markUpdated(record);
		int currentThemeId = ThemeManager
				.getInstance().getCurrentThemeId();
		if (record.themeId == currentThemeId) {
			Intent intent = new Intent(
					Launcher.ACTION_HD_ICON_DOWNLOAD_COMPLETED);
			intent.putExtra("Launcher.EXTRA_PACKAGE_LIST",
					new String[] { record.packageName });
			LauncherApp.getInstance().sendBroadcast(intent);
		}

	}

	/**
	 * Removes a queued check before sending a new one, so at most one MSG_CHECK_EXIT stays
	 * pending.
	 */
	private void requestThemeRefresh() {
		if (workerHandler == null) {
			startWorkerThread();
		} else {
			workerHandler.removeMessage(MSG_CHECK_EXIT);
		}

		workerHandler.send(MSG_CHECK_EXIT);
	}

	private static void stopUpdateService() {
		Context context = LauncherApp.getInstance();
		context.stopService(new Intent(context, HDIconUpdateService.class));
		HDIconUpdateWup.getInstance().pauseAndFlushReports(context);
	}

	/**
	 * The state arrives as a separate DownloadTask and is matched to the registered task by URL;
	 * unknown URLs are ignored. Statuses 4, 5 and 7 re-enable the task and drop it from the
	 * running map. Status 4 also saves the icon and advances the batch. Status 5 advances too,
	 * unless the error code is 2 or 4, which ends the batch. Status 7 does not advance.
	 */
	private void handleTaskState(DownloadTask taskState) {
		if (taskState != null) {
			HDIconDownloadTask listedTask = this.getRunningTask(taskState
					.getUrl());
			if (listedTask != null) {
				listedTask.copyFrom(taskState);
				int status = listedTask.getStatus();
				if (status == 4 || status == 5 || status == 7) {
					listedTask.setEnabled(true);
				}

				switch (status) {
				case 4:
					this.removeRunningTask(listedTask.getUrl());
					saveAndNotifyCompleted(listedTask);
					this.onTaskFinished(true, listedTask, false);
					break;
				case 5:
					this.removeRunningTask(listedTask.getUrl());
					if (listedTask.getErrorCode() != 2
							&& listedTask.getErrorCode() != 4) {
						this.onTaskFinished(true, listedTask, false);
					} else {
						this.onTaskFinished(true, listedTask, true);
					}
					break;
				case 7:
					this.removeRunningTask(listedTask.getUrl());
					break;
				default:
					break;
				}

			}
		}
	}

	@Override
	public final void onTaskStateChanged(DownloadTask taskState) {
		this.sendMessage(MSG_TASK_STATE_CHANGED, 0, taskState);
	}
}
