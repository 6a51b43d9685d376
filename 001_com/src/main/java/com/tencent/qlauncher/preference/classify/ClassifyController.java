/*
 * Drives one icon classification session from the UI side. startClassify checks the network,
 * records the mode, resets the shared ClassifyState and later hands that state to the launcher
 * manager. restartLoad and applyClassify run ClassifyLoadTask and ClassifyApplyTask on the worker
 * thread. cancelClassify or finishClassify end the session by clearing deferred work and resetting
 * the state. The callback is read and written under its own lock, while taskLock serialises task
 * submission and replacement of loadTask.
 */
package com.tencent.qlauncher.preference.classify;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.LauncherManagerRefined;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClassifyController {

	LauncherDataHelper launcherModel;
	LauncherManagerRefined launcherManager;
	LauncherUI launcherUI;
	final Handler mainHandler;
	ClassifyState state;
	int mode;
	private final Object callbackLock = new Object();
	private ClassifyCallback callback = null;
	/**
	 * Guards loadTask; ClassifyLoadTask also takes it to clear the field when it finishes.
	 */
	final Object taskLock;
	ClassifyLoadTask loadTask;

	public ClassifyController(LauncherUI launcher, LauncherManagerRefined manager) {
		super();
		this.state = new ClassifyState();
		this.taskLock = new Object();
		this.launcherUI = launcher;
		this.launcherManager = manager;
		this.launcherModel = LauncherDataHelper.getInstance();
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	public final void startClassify(final int classifyMode) {
		FeatureConfig.getInstance();
		// Without a usable network only a toast is shown and nothing else changes.
		if (!FeatureConfig.isNetworkUsable(launcherUI.getContext())) {
			Toast.makeText(this.launcherUI.getContext(), R.string.setting_wallpaper_bad_network, Toast.LENGTH_SHORT).show();
			return;
		} else {
			SettingsCloudManager.getInstance().launcherHandler.putBoolean("key_classify_spread_icons", false);
			SettingsCloudManager.getInstance().miscHandler.putBoolean("start_classify_in_setting", true);
			this.mode = classifyMode;
			// mode must be set first because saveClassifyType reads it.
			this.saveClassifyType();
			this.state.reset();
			if (this.getCallback() != null) {
				this.getCallback().onClassifyStart(classifyMode);
			}

			// After 2000 ms the reset state is registered as the launcher manager's classify
			// listener.
			this.mainHandler.postDelayed(new ClassifyNotifyRunnable(this), 2000L);
			return;
		}
	}

	/**
	 * 取消整理图标
	 */
	public final void cancelClassify() {
		switch (this.mode) {
		case 5:
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_357");
			break;
		// Mode 6 clears the classify_canceled flag when it is set and snaps the workspace back to
		// screen 0.
		case 6:
			if (SettingsCloudManager.getInstance().launcherHandler.getBoolean("classify_canceled")) {
				SettingsCloudManager.getInstance().launcherHandler.putBoolean("classify_canceled", false);
			}

			this.launcherUI.getWorkspace().snapToScreen(0, true);
			break;
		}

		this.launcherManager.clearDeferred(false);
		this.state.reset();
	}

	/**
	 * 完成整理图标
	 */
	public final void finishClassify() {
		switch (this.mode) {
		case 5:
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_358");
			break;
		}

		this.launcherManager.clearDeferred(false);
		this.state.reset();
	}

	/**
	 * 更新配置，保存当前整理方式
	 */
	private void saveClassifyType() {
		// Stored classify_type per mode: 5 writes 2 through setInt, 6 writes 7 and 11 writes 9;
		// other modes write nothing.
		switch (this.mode) {
		case 5:
			SettingsCloudManager.getInstance().launcherHandler.setInt("classify_type", 2);
			return;
		case 6:
			SettingsCloudManager.getInstance().launcherHandler.putInt("classify_type", 7);
			return;
		case 11:
			SettingsCloudManager.getInstance().launcherHandler.putInt("classify_type", 9);
			return;
		default:
			return;
		}
	}

	public final void setCallback(ClassifyCallback callback) {
		synchronized (this.callbackLock) {
			this.callback = callback;
		}
	}

	public final ClassifyCallback getCallback() {
		synchronized (this.callbackLock) {
			return this.callback;
		}
	}

	public final void restartLoad(boolean force) {
		ClassifyCallback callback = getCallback();

		ClassifyManagerProvider.getInstance().hasManager();

		synchronized (this.taskLock) {
			// A pending load task is cancelled before it is replaced, and the new task keeps the
			// callback read at the top of this method.
			if (this.loadTask != null) {
				this.loadTask.cancel();
			}

			this.loadTask = new ClassifyLoadTask(this, callback);
			LauncherManagerRefined.runOnWorker(this.loadTask);
		}
	}

	/**
	 * 在整理结果中查找与指定文件夹相同的文件夹
	 */
	public final Map getMatchingItems(ItemCollection target) {
		// The loop stops at the first folder equal to target and stores it under key 0. The map
		// therefore holds at most one entry, and it is empty when no folder matches.
		Map result = new ConcurrentHashMap(32);
		Iterator<ItemInfo> iterator = this.state.items.iterator();
		while (iterator.hasNext()) {
			ItemInfo item = iterator.next();
			if (item instanceof ItemCollection && target.equals(((ItemCollection) item))) {
				result.put(Long.valueOf(0L), ((ItemCollection) item));
				break;
			}
		}

		return result;
	}

	public final void applyClassify() {
		synchronized (this.taskLock) {
			LauncherManagerRefined.runOnWorker(new ClassifyApplyTask(this, getCallback()));
		}
	}

	public final int[] getStateSnapshot() {
		// Order: added, removed, columns, rows, original columns, original rows; null only when
		// state is null.
		return this.state != null ? new int[] { this.state.addedCount, this.state.removedCount, this.state.columns, this.state.rows, this.state.originalColumns, this.state.originalRows } : null;
	}
}
