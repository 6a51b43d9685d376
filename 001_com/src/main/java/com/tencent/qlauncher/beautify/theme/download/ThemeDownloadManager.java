/*
 * Runs theme package downloads on a shared LauncherDownloadManager and turns its task callbacks
 * into theme record updates, local broadcasts and per-theme listener calls. Each theme id is tied
 * to a download task id by rows under ThemeDBProvider.themeDownloadUri. Those rows are read from
 * theme to task for pause, resume, status and progress, and from task to theme when
 * onTaskStateChanged arrives. A finished task is checked and its file moved into the theme
 * directory before listeners hear of it. pendingTaskIds and the lock-guarded listener map are the
 * shared state.
 */
package com.tencent.qlauncher.beautify.theme.download;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.common.BeautifyProcessManager;
import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.beautify.theme.remote.ThemeRemoteManager;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.db.DownloadTaskDao;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.report.ExceptionReporter;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.theme.bitmap.WallpaperUtils;
import com.tencent.qlauncher.theme.database.ThemeDBProvider;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ThemeDownloadManager implements DownloadTaskListener {

	private static ThemeDownloadManager instance;
	private LauncherDownloadManager downloadManager;
	private Context context;
	private ExceptionReporter exceptionReporter;
	/**
	 * The key -1 holds listeners that hear every theme except status 3 events; empty lists are
	 * removed, and every access holds this array's lock.
	 */
	private SparseArray<List<ThemeDownloadListener>> listeners = new SparseArray<List<ThemeDownloadListener>>();
	/**
	 * Holds theme ids, not task ids, for downloads started or resumed here and not yet paused,
	 * removed or finished.
	 */
	private Set<Integer> pendingTaskIds = new HashSet<Integer>();

	private ThemeDownloadManager() {
		context = null;
		context = LauncherApp.getInstance().getApplicationContext();
		this.downloadManager = LauncherDownloadManager.initInstance(context, 2, 2);
		this.exceptionReporter = new ExceptionReporter(context);
		this.exceptionReporter.start();
	}

	public static ThemeDownloadManager getInstance() {
		if (instance == null) {
			synchronized (ThemeDownloadManager.class) {
				if (instance == null) {
					instance = new ThemeDownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns false without queuing anything when thumbUrl is empty. The task is queued first
	 * because its id is only known after addTask, and only then is the theme-to-task row written.
	 */
	public final boolean downloadTheme(ThemeInfo theme) {
		DownloadTask task = createDownloadTask(theme);
		if (task == null) {
			return false;
		}
		
		int taskId = this.downloadManager.addTask(task, this);
		// True only when a row exists and the manager still returns its task; then the row gets
		// the new task id, otherwise a row is inserted.
		if (hasDownloadTask(theme.themeId)) {
			updateTaskMapping(theme.themeId, taskId);
		} else {
			insertTaskMapping(theme.themeId, taskId);
		}
		
		this.pendingTaskIds.add(theme.themeId);
		return true;
	}

	/**
	 * Pauses rather than deletes and keeps the row, so resumeDownload can restart the same task;
	 * with no row (task id 0) nothing happens.
	 */
	public final void cancelDownload(int themeId) {
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1042");
		int taskId = queryTaskIdByTheme(themeId);
		if (taskId > 0) {
			this.downloadManager.pauseTask(taskId);
			this.pendingTaskIds.remove(themeId);
		}
	}

	public final void resumeDownload(int themeid) {
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1043");
		int taskId = queryTaskIdByTheme(themeid);
		if (taskId > 0) {
			this.downloadManager.startTask(taskId, this);
			this.pendingTaskIds.add(themeid);
		}
	}

	/**
	 * After this, status and progress queries for the theme fall back to their no-task results.
	 */
	public final void removeDownload(int themeId) {
		int taskId = queryTaskIdByTheme(themeId);
		if (taskId > 0) {
			this.downloadManager.deleteTask(taskId, true);
			deleteTaskMapping(themeId);
			this.pendingTaskIds.remove(themeId);
		}
	}

	/**
	 * The file name is the thumbUrl part after its last '/', so "a/b/theme12.zip" gives
	 * "theme12.zip"; with no '/' lastIndexOf gives -1 and the whole url is used.
	 */
	private static DownloadTask createDownloadTask(ThemeInfo theme) {
		String url = theme.thumbUrl;
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		
		DownloadTask task = new DownloadTask();
		task.setTitle(theme.title);
		task.setDownloadType(0);
		// This field is read back twice: verifyDownloadedFile compares it with the file's MD5
		// unless it is empty, and applyDownloadedTheme copies it into iconUrl.
		task.setFileMd5(theme.coverPath); // Store coverPath here
		task.setExtraData(String.valueOf(theme.themeId));
		task.setUrl(url);
		task.setTitle(theme.title);
		task.setDirPath(WallpaperUtils.getThemeFileDir(LauncherApp.getInstance()).getAbsolutePath());
		task.setFileName(url.substring(url.lastIndexOf('/') + 1));
		task.setExtraData(String.valueOf(theme.themeId));
		return task;
	}

	/**
	 * With a row and a known task, the task's own status is returned; a row whose task is gone
	 * yields 7. With no row, 4 is returned when the stored theme's category path names an existing
	 * file, else 7.
	 */
	public final int getThemeStatus(int themeId) {
		int status = 7;
		int taskId = queryTaskIdByTheme(themeId);
		if (taskId > 0) {
			DownloadTask task = this.downloadManager.getTask(taskId);
			if (task != null) {
				return task.getStatus();
			}
		} else {
			// Counts as downloaded if the theme file already exists
			ThemeInfo theme = ThemeDataManager.getInstance().getThemeForType(0, themeId);
			if (theme != null && !TextUtils.isEmpty(theme.category) && new File(theme.category).exists()) {
				status = 4;
			}
		}
		return status;
	}

	public final boolean hasPendingTasks() {
		return this.pendingTaskIds.size() > 0;
	}

	/**
	 * Maps a download error code to the level given to reportErrorLevel: listed codes give -1, -2
	 * or 0 and any other code gives 0, so -25 gives -2 and -43 gives -1.
	 */
	private static int mapErrorCode(int maybeErrCode) {
		switch (maybeErrCode) {
			case -63:
			case -43:
			case -10:
				return -1;
			case -59:
			case -25:
			case -23:
				return -2;
			case -49:
			case -27:
			case -13:
				return -1;
			case -46:
				return 0;
			case -30:
			case -29:
				return 0;
			case -12:
				return 0;
		}
		return 0;
	}

	/**
	 * Runs only after verification passed. The wallpaper is extracted from the file at its
	 * download path before applyDownloadedTheme renames it away, so these calls cannot be swapped.
	 * The beautify process is refreshed only if other themes are still pending.
	 */
	private void onDownloadFinished(int themeId, DownloadTask task) {
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_846");
		Statistics.logEvent("QLAUNCHER_WIFI_RECORD_845", String.valueOf(themeId));

		File downloadedFile = new File(task.getDirPath(), task.getFileName());
		if (downloadedFile.exists() && FileUtils.isExternalStorageMounted()) {
			WallpaperHelper.extractDefaultWallpaper(LauncherApp.getInstance(), themeId, downloadedFile.getPath());
		}
		
		applyDownloadedTheme(themeId, task);
		Statistics.logEvent("QLAUNCHER_WIFI_RECORD_520", String.valueOf(themeId));
		
		String tipStr = LauncherApp.getInstance().getString(R.string.theme_download_success_tips, task.getTitle());
		Toast.makeText(LauncherApp.getInstance(), tipStr, Toast.LENGTH_SHORT).show();
		notifyTaskStatus(themeId, task);
		notifyListeners(themeId, task);
		this.pendingTaskIds.remove(themeId);
		if (hasPendingTasks()) {
			refreshBeautifyProcess();
		}
	}

	/**
	 * Returns early when ThemeDataManager lacks the theme. On a failed rename the downloaded file
	 * is deleted and the record is left untouched.
	 */
	private void applyDownloadedTheme(int themeId, DownloadTask task) {
		ThemeInfo theme = ThemeDataManager.getInstance().findTheme(themeId);
		if (theme == null) {
			return;
		}
		
		// Read before kind is overwritten below; it picks addTheme or updateTheme.
		boolean isNewTheme = theme.kind != 1;
		String oldPath = theme.category;
		String newPath = WallpaperUtils.getThemeFileDir(context) + File.separator + ThemeManager.buildThemeFileName(theme.themeId, theme.apiLevel);
		
		File downloadedFile = new File(task.getDirPath(), task.getFileName());
		if (downloadedFile.renameTo(new File(newPath))) {
			// The old file is skipped when its path equals the new one, since deleting it would
			// remove the file just moved there.
			if (oldPath != null && !oldPath.equals(newPath)) {
				ThemeManager.deleteThemeFile(oldPath);
			}
			
			theme.category = newPath;
			theme.iconUrl = task.getFileMd5(); // This has coverPath
			theme.kind = 1;
			
			// The saved record gets one preview path per existing tag, index 0 to n-1; afterwards
			// the in-memory theme gets its original tags back when there were any.
			List<String> cachePaths = theme.tags;
			List<String> newCachePaths = new ArrayList<String>();
			for (int k = 0; k < cachePaths.size(); k++) {
				String path = ThemeInfo.getPreviewPath(k);
				newCachePaths.add(k, path);
			}
			theme.tags = newCachePaths;
			
			int[] range = ThemeManager.getThemeVersionRange(LauncherApp.getInstance());
			theme.kind = ThemeManager.getThemeStatus(theme, range[0], range[1]);
			
			if (isNewTheme) {
				ThemeDataManager.getInstance().addTheme(theme);
			} else {
				ThemeDataManager.getInstance().updateTheme(theme);
			}
			
			if (cachePaths.size() > 0) {
				theme.tags = cachePaths;
			}
		} else {
			FileUtils.deleteFile(new File(task.getDirPath(), task.getFileName()).getPath());
		}
	}

	/**
	 * Shared ending for failed tasks: the same broadcast, listener and pending steps as
	 * onDownloadFinished, without moving the file or showing a toast.
	 */
	private void finishTask(int themeId, DownloadTask task) {
		notifyTaskStatus(themeId, task);
		notifyListeners(themeId, task);
		this.pendingTaskIds.remove(themeId);
		if (hasPendingTasks()) {
			refreshBeautifyProcess();
		}
	}

	/**
	 * An empty MD5 field passes without checking that the file exists; a missing file fails, a
	 * mismatched file is deleted and fails, and any exception fails.
	 */
	private static boolean verifyDownloadedFile(DownloadTask task, ThemeInfo theme) {
		boolean verified = false;
		boolean isMd5Empty = TextUtils.isEmpty(task.getFileMd5());
		
		try {
			if (isMd5Empty) {
				verified = true;
			} else {
				File downloadedFile = new File(task.getDirPath(), task.getFileName());
				if (!downloadedFile.exists()) {
					return false;
				}
				
				String fileMd5 = FileUtils2.getFileMd5(downloadedFile.getAbsolutePath());
				if (task.getFileMd5().equals(fileMd5)) {
					verified = true;
					if (theme.kind == 2) {
						Statistics.logEvent("QLAUNCHER_WIFI_RECORD_530", String.valueOf(theme.themeId));
					}
				} else {
					downloadedFile.delete();
				}
			}
		} catch (Exception e) {
			verified = false;
		}
		
		return verified;
	}

	/**
	 * A null or already registered listener is ignored; theme id -1 registers for every theme.
	 */
	public final void addListener(int themeId, ThemeDownloadListener listener) {
		if (listener == null)
			return;

		synchronized (this.listeners) {
			List<ThemeDownloadListener> taskListeners = this.listeners.get(themeId);
			if (taskListeners == null) {
				taskListeners = new LinkedList();
				this.listeners.put(themeId, taskListeners);
			}

			if (!taskListeners.contains(listener)) {
				taskListeners.add(listener);
			}
		}
	}

	public final void removeListener(int themeId, ThemeDownloadListener listener) {
		if (listener == null)
			return;

		synchronized (this.listeners) {
			List<ThemeDownloadListener> taskListeners = this.listeners.get(themeId);
			if (taskListeners != null) {
				taskListeners.remove(listener);
				if (taskListeners.size() == 0) {
					this.listeners.remove(themeId);
				}
			}
		}
	}

	/**
	 * Notifies registered listeners about theme download status change.
	 */
	private void notifyListeners(int themeId, DownloadTask task) {
		// Listeners run while the lock is held and their list is iterated, so a callback must not
		// add or remove listeners for the same key.
		synchronized (this.listeners) {
			List<ThemeDownloadListener> taskListeners = this.listeners.get(themeId);
			if (taskListeners != null) {
				for (ThemeDownloadListener listener : taskListeners) {
					listener.onTaskStateChanged(themeId, task);
				}
			}

			if (task.getStatus() != 3) {
				List<ThemeDownloadListener> allListeners = this.listeners.get(-1);
				if (allListeners != null) {
					for (ThemeDownloadListener listener : allListeners) {
						listener.onTaskStateChanged(themeId, task);
					}
				}
			}
		}
	}

	public final int getDownloadProgress(int themeId) {
		int progress = 0;
		int taskId = queryTaskIdByTheme(themeId);
		if (taskId > 0) {
			DownloadTask task = this.downloadManager.getTask(taskId);
			if (task != null) {
				progress = task.getPercent();
			}
		}
		return progress;
	}

	private static void refreshBeautifyProcess() {
		BeautifyProcessManager.getInstance().refresh();
	}

	public final void release() {
		ThemeDataManager.getInstance().unregisterReceivers();
		ThemeRemoteManager.getInstance().initialize(LauncherApp.getInstance());
		if (this.exceptionReporter != null) {
			this.exceptionReporter.flushPending();
		}
	}

	/**
	 * Implementation of DownloadTaskListener.onTaskStateChanged(DownloadTask)
	 */
	@Override
	public void onTaskStateChanged(DownloadTask task) {
		// Events for a task with no row, or whose theme ThemeDataManager no longer has, are
		// dropped.
		int themeId = queryThemeIdByTask(task.getTaskId());
		ThemeInfo theme = themeId > 0 ? ThemeDataManager.getInstance().findTheme(themeId) : null;
		if (theme != null) {
			// Statuses 0, 3 and 6 only call listeners; 1 and 2 also broadcast; 4 and 5 end the
			// download; others are ignored.
			switch (task.getStatus()) {
				case 0:
				case 3:
				case 6:
					notifyListeners(themeId, task);
					break;
				case 1:
				case 2:
					notifyTaskStatus(themeId, task);
					notifyListeners(themeId, task);
					break;
				case 4: {
					// Verify the downloaded file
					if (!verifyDownloadedFile(task, theme)) {
						task.setStatus(5);
						task.setErrorCode(7);
						DownloadTaskDao.updateTask(context, task);
						finishTask(theme.themeId, task);
					} else {
						onDownloadFinished(theme.themeId, task);
					}
					break;
				}
				case 5: {
					// Report error
					String errInfo = "errInfo = " + task.getErrorMsg() + ", url = " + task.getUrl();
					int errorLevel = mapErrorCode(task.getErrorCode());
					exceptionReporter.reportErrorLevel(errorLevel, "Theme", "ThemeDownload", task.getErrorCode(), errInfo, null);
					
					if (task.getErrorCode() == 4) {
						finishTask(theme.themeId, task);
					} else {
						finishTask(theme.themeId, task);
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Reads the status at call time, so a status change must come before this call.
	 */
	private static void notifyTaskStatus(int themeId, DownloadTask task) {
		sendStatusBroadcast(themeId, task.getStatus());
	}

	public static void sendStatusBroadcast(int themeId, int statusCode) {
		Intent intent = new Intent("theme_status_broadcast");
		intent.putExtra("theme_id", themeId);
		intent.putExtra("download_status", statusCode);
		LocalBroadcast.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
	}

	/**
	 * Like the other mapping helpers, does nothing when context is null and only prints
	 * exceptions, so a failed write leaves the task's events unmatched.
	 */
	private void insertTaskMapping(int themeId, int taskId) {
		if (this.context != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("theme_id", themeId);
				values.put("theme_download_task_id", taskId);
				this.context.getContentResolver().insert(ThemeDBProvider.themeDownloadUri, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void deleteTaskMapping(int themeId) {
		if (this.context != null) {
			try {
				String[] selectionArgs = new String[] { String.valueOf(themeId) };
				this.context.getContentResolver().delete(ThemeDBProvider.themeDownloadUri, "theme_id=?", selectionArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void updateTaskMapping(int themeId, int taskId) {
		if (this.context != null) {
			try {
				ContentValues values = new ContentValues();
				values.put("theme_id", themeId);
				values.put("theme_download_task_id", taskId);
				String[] selectionArgs = new String[] { String.valueOf(themeId) };
				this.context.getContentResolver().update(ThemeDBProvider.themeDownloadUri, values, "theme_id=?", selectionArgs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns 0 when there is no row, context is null or the query throws, which is why callers
	 * test taskId > 0; with several rows the last one read wins.
	 */
	private int queryTaskIdByTheme(int themeId) {
		int taskId = 0;
		if (this.context != null) {
			Cursor cursor = null;
			try {
				String[] projection = { String.valueOf("theme_download_task_id") };
				String[] selectionArgs = new String[] { String.valueOf(themeId) };
				cursor = this.context.getContentResolver().query(ThemeDBProvider.themeDownloadUri, projection, "theme_id=?", selectionArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						taskId = cursor.getInt(cursor.getColumnIndex("theme_download_task_id"));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return taskId;
	}

	private int queryThemeIdByTask(int taskId) {
		int themeId = 0;
		if (this.context != null) {
			Cursor cursor = null;
			try {
				String[] projection = { String.valueOf("theme_id") };
				String[] selectionArgs = new String[] { String.valueOf(taskId) };
				cursor = this.context.getContentResolver().query(ThemeDBProvider.themeDownloadUri, projection, "theme_download_task_id=?", selectionArgs, null);
				if (cursor != null && cursor.moveToFirst()) {
					do {
						themeId = cursor.getInt(cursor.getColumnIndex("theme_id"));
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return themeId;
	}

	/**
	 * A row alone is not enough; the download manager must still return its task.
	 */
	private boolean hasDownloadTask(int themeId) {
		boolean exists = false;
		int taskId = queryTaskIdByTheme(themeId);
		if (taskId > 0) {
			DownloadTask task = this.downloadManager.getTask(taskId);
			if (task != null) {
				exists = true;
			}
		}
		return exists;
	}
}
