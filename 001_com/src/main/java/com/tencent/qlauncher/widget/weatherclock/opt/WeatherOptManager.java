/*
 * Singleton that links the operation-message service for OPT_ID to one display showing button
 * text. refresh uses the cached message, or starts a WeatherOptLoadTask to query one.
 * refreshButtonText chooses the text from the message's action and download state, then posts it
 * to a main-looper handler whose handleMessage passes it to the display. Download, install and
 * launcher-layout callbacks update a downloading flag and re-run refreshButtonText. start
 * registers the launcher listener; reset unregisters it and drops the cached message and action;
 * nothing is shown until setDisplay supplies a display.
 */
package com.tencent.qlauncher.widget.weatherclock.opt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.LayoutResultListener;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.wehome.component.opt.DownloadRemindAction;
import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.OptMsgListener;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.io.File;
import java.util.List;

public class WeatherOptManager
implements Handler.Callback, LayoutResultListener, OptMsgListener {
	private static WeatherOptManager instance;
	
	private Context context = LauncherApp.getInstance();
	private OptManager optManager = OptManager.getInstance();
	/**
	 * Package-private so that WeatherOptLoadTask can write optMsg and read display.
	 */
	WeatherOptMsg optMsg;
	OptDisplay display;
	/**
	 * Set by onOptDownloadStatusChanged and read by refreshButtonText to pick the downloading
	 * text.
	 */
	private boolean downloading;
	/**
	 * The action last resolved by refreshButtonText; onResult compares its package name.
	 */
	private OptMsgAction currentAction;
	private MessageHandler handler;
	
	/**
	 * Creates the instance on first call; the constructor registers it with OptManager and builds
	 * the handler.
	 */
	public static WeatherOptManager getInstance() {
		if (instance == null) {
			synchronized(WeatherOptManager.class) {
				instance = new WeatherOptManager();
			}
		}
		return instance;
	}
	
	private WeatherOptManager() {
		optManager.init(context);
		// Messages for OPT_ID are delivered as WeatherOptMsg, with this object receiving the
		// callbacks.
		optManager.register(WeatherOptManager.OPT_ID, WeatherOptMsg.class, this);
		// Bound to the main looper so that text computed on any thread reaches the display through
		// handleMessage.
		handler = new MessageHandler(Looper.getMainLooper(), this);
	}
	
	public final void start() {
		registerLauncherListener();
	}
	
	public final void reset() {
		unregisterLauncherListener();
		optMsg = null;
		currentAction = null;
	}
	
	/**
	 * A cached message skips the query; otherwise the load task fills optMsg and refreshes or
	 * clears the text.
	 */
	public final void refresh() {
		if (optMsg != null) {
			refreshButtonText();
		} else {
			WeatherOptLoadTask task = new WeatherOptLoadTask(this);
			task.execute(new Void[0]);
		}
	}
	
	public final void removeOptMsg() {
		optManager.requestOpt(OPT_ID, 0, 1, null, null);
	}
	
	/**
	 * Text priority: install text once the downloaded file exists (falling back to a resource
	 * string), then downloading text while the flag is set, then the action's tip text; with no
	 * action the text stays null. The result is sent even when null, which clears the button.
	 */
	final void refreshButtonText() {
		currentAction = optManager.getMsgAction(optMsg);
		String text = null;
		if (currentAction != null) {
			// operation type 4: download action
			if (currentAction.getOperType() == 4) {
				DownloadTask downloadState = optManager.getDownloadState(optMsg);
				if (downloadState != null) {
					// status 4: download complete
					if (downloadState.getStatus() == 4) {
						String dirPath = downloadState.getDirPath();
						String fileName = downloadState.getFileName();
						File file = new File(dirPath, fileName);
						// If the downloaded file has gone, text stays empty and the tip text is
						// used instead.
						if (file.exists()) {
							text = currentAction.getTipInstallBtnText();
							if (TextUtils.isEmpty(text)) {
								text = context.getString(R.string.weather_opt_install_txt);
							}
						}
					} else if (downloading) {
						text = this.context.getString(R.string.weather_opt_downloading_txt);
					}
				}
			}
			
			if (TextUtils.isEmpty(text)) {
				text = currentAction.getTipBtnText();
			}
		}
		
		// Posts message what 1 carrying the text, which handleMessage forwards to the display.
		if (handler != null) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = text;
			handler.send(message);
		}
	}
	
	public final void reportOptMsg() {
		if (optMsg != null) {
			optManager.checkMsg(OPT_ID, optMsg);
		}
	}
	
	/**
	 * 查询运营消息
	 */
	final WeatherOptMsg queryOptMsg() {
		// Only the first message in the list is used; a null or empty list returns null, and the
		// load task then clears the button.
		List msgList = optManager.queryMsgs(OPT_ID, null, null, null);
		if (msgList != null && msgList.size() != 0) {
			return (WeatherOptMsg) msgList.get(0);	
		} else {
			return null;
		}
	}
	
	private void registerLauncherListener() {
		LauncherApp.getInstance().getLauncherManager().addListener(this);
	}
	
	private void unregisterLauncherListener() {
		LauncherApp.getInstance().getLauncherManager().removeListener(this);
	}
	
	public final void setDisplay(OptDisplay display) {
		this.display = display;
	}

	@Override
	public final void onResult(int resultCode, String message, String className) {
		// Refreshes only when the reported message equals the current action's package name; with
		// no resolved action nothing happens.
		if (currentAction != null && message.equals(currentAction.getPackageName())) {
			refreshButtonText();
		}
	}
	
	@Override
	public void onOptDownloadStatusChanged(OptMsgBase msg, DownloadTask task, boolean autoDownload) {
		// Status 3 refreshes only on the first report, returning early while already downloading.
		// Statuses 0, 1 and 2 set the flag, and 5, 6 and 7 clear it. Any other value leaves the
		// flag unchanged but still refreshes.
		if (msg != null) {
			int status = task.getStatus();
			if (status == 3) {
				if (downloading) {
					return;
				}
				downloading = true;
			} else if (status == 0 
					|| status == 2 || status == 1) {
				downloading = true;
			} else if (status == 6
					|| status == 7 || status == 5) {
				downloading = false;
			} else if (status == 4) {
				downloading = false;
				if (autoDownload) {
					Statistics.logAction("QLAUNCHER_WIFI_COUNT_1092");
				}
			}
			refreshButtonText();
		}
	}

	@Override
	public void onLoadStart(Bundle oldLoadData) {
		
	}

	@Override
	public void onLoadSuccess(List localMsglist, String oldDataFingerPrint,
			byte[] fingerPrint, Bundle loadCacheData) {
		
		// Records the pull time in milliseconds after each successful load.
		SettingsCloudManager settings = SettingsCloudManager.getInstance();
		settings.launcherHandler.putLong("weather_opt_remote_pull_time", System.currentTimeMillis());
		
		// With no display attached, the launcher listener is removed and the cached message and
		// action are dropped.
		if (display == null) {
			reset();
		}
	}

	@Override
	public void onLoadFailed(Bundle loadCacheData) {
		// A failed load follows the same rule as a successful one: without a display, the state is
		// reset.
		if (display == null) {
			reset();
		}
	}

	@Override
	public void onHandleOptMsgActionSuccess(OptMsgBase msg, OptMsgAction action) {
		if (action != null) {
			int type = action.getOperType();
			if (type == 1) {
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_1080");
			} else if (type == 4) {
				Statistics.logAction("QLAUNCHER_WIFI_COUNT_1079");
			}
		}
	}

	@Override
	public Activity getVaildActivity() {
		return null;
	}

	@Override
	public int[] getDownloadRemindDialogIds(OptMsgBase msg,
			OptMsgAction action) {
		return null;
	}
	
	@Override
	public void onInstallSuccess(String className, OptMsgBase msg) {
		if (msg != null && !TextUtils.isEmpty(className)) {
			Statistics.logAction("QLAUNCHER_WIFI_COUNT_1093");
		}
	}
	
	@Override
	public void onOptMsgBitmapLoaded(OptMsgBase msg, String imageUrl,
			Bitmap bitmap) {
	}
	
	@Override
	public boolean handleOptMsgAction(OptMsgBase msg, OptMsgAction action) {
		return false;
	}
	
	@Override
	public boolean onInterceptLoadedOptMsgs(List localMsglist,
			String oldDataFingerPrint, byte[] fingerPrint) {
		return false;
	}

	@Override
	public boolean onInterceptOptMsgAction(OptMsgBase msg, OptMsgAction action) {
		return false;
	}
	
	@Override
	public View getDownloadRemindView(OptMsgBase msg, OptMsgAction action) {
		return null;
	}

	@Override
	public void onDownloadRemindViewAction(OptMsgBase msg,
			OptMsgAction action, DownloadRemindAction remindAction,
			boolean isActionUrl) {		
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (display != null) {
				String text = (String) msg.obj;
				display.setOptButtonText(text);
			}
			break;
		}
		return true;
	}
	
	/**
	 * The single id used for registering, querying, checking and requesting messages.
	 */
	private static final int OPT_ID = 204;
}
