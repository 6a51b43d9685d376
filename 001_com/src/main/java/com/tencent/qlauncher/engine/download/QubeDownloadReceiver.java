/*
 * Handles two broadcasts that carry a DownloadData bundle: task operation requests, which are sent
 * on to QRomDownloadManager by flag, and task state updates. State updates for task type 3 are
 * dispatched as event 3 and come back through onEvent to handleYiyaTaskState. That method sets the
 * TTS switch and dispatches event 1 for toasts or event 2 for the host-name dialog, which uses the
 * stored context.
 */
package com.tencent.qlauncher.engine.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qqlauncher.R;
import com.tencent.qube.utils.StringUtils;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.yiya.manager.YiyaConfigManager;
import com.tencent.yiya.util.DispatchMode;
import com.tencent.yiya.util.EventDispatcher;
import com.tencent.tms.eventbus.EventListener;
import com.tencent.yiya.util.FileHelper;

import java.io.File;

import qrom.component.download.DownloadData;
import qrom.component.download.DownloadDataBundler;
import qrom.component.download.QRomDownloadManager;
import qrom.component.log.QRomLog;

public class QubeDownloadReceiver
		extends BroadcastReceiver
		implements EventListener {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Bundle bundle = intent.getBundleExtra("KEY_DOWNLOAD_DATA");
		DownloadData downloadData = DownloadDataBundler.fromBundle(bundle);
		// Intents without a readable DownloadData bundle are dropped before the action is checked.
		if (downloadData == null)
			return;
		if (DownloadDataBundler.ACTION_TASK_OPERATION.equals(intent.getAction())) {
			// 1 新建, 2 删除, 4 重启, 3 继续
			int flag = intent.getIntExtra("KEY_INTENT_FLAG", -1);
			// A missing flag defaults to -1 and matches no branch, so the intent does nothing.
			if (1 == flag) {
				QRomDownloadManager.getInstance(LauncherApp.getInstance()).addNewTask(downloadData);
			} else if (2 == flag) {
				QRomDownloadManager.getInstance(LauncherApp.getInstance()).deleteTask(downloadData.getTaskId(), downloadData.isDeleteFile());
			} else if (4 == flag) {
				QRomDownloadManager.getInstance(LauncherApp.getInstance()).restartTask(downloadData);
			} else if (3 == flag) {
				QRomDownloadManager.getInstance(LauncherApp.getInstance()).resumeTask(downloadData);
			}
		} else if (DownloadDataBundler.ACTION_TASK_STATE.equals(intent.getAction())) {
			int taskType = downloadData.getTaskType();
			// Only task type 3 is handled, and it is sent through EventDispatcher as event 3
			// instead of being processed here.
			if (taskType == 3) {
				EventDispatcher.dispatch(this, DispatchMode.SINGLE, new Object[]{3, downloadData});
			}
		}
	}
	/**
	 * 根据TTS引擎文件的大小和md5值是否合法来控制是否启用TTS功能
	 */
	private void handleYiyaTaskState(final DownloadData data) {
		int statusCode = data.getStatus();
		LauncherApp.getInstance().getYiyaConfigManager();
		switch (statusCode) {
			// On status 3 the notification is hidden first. The TTS file is accepted only if it
			// exists and its byte length and MD5 both equal the fixed expected values; a match
			// sets the switch to 1 and breaks out, skipping the failure path.
			case 3:
				data.setShowNotification(false);
				DownloadDataBundler.notifyTask(LauncherApp.getInstance(), 2, data);
				File file = FileHelper.getTtsFile();
				QRomLog.d("QubeDownloadReceiver", "yiya tts file size is: "+file.length());
					if (file.exists() && file.length() == 4569860L ) {
					String md5 = StringUtils.getFileMd5(file.getAbsolutePath());
					QRomLog.d("QubeDownloadReceiver", "yiya tts file md5 is: "+md5);
					if ("18c10e1798801a339bc5057b89a655d0".equals(md5)) {
						YiyaConfigManager.setTtsSwitch(1);
						// The toast shows only when the cloud setting yiya_plugin is true; it
						// defaults to the customized flag, which itself defaults to true.
						if (SettingsCloudManager.getInstance().yiyaHandler.getBoolean("yiya_plugin",
								CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_module_yiya_enabled", true))) {
							EventDispatcher.dispatch(this, DispatchMode.MAIN, new Object[]{1, R.string.download_tts_success});
						}
						break;
					}
				}
				// Any failed check sets the switch to 0, may show the error toast and deletes the
				// file.
				YiyaConfigManager.setTtsSwitch(0);
				if (SettingsCloudManager.getInstance().yiyaHandler.getBoolean("yiya_plugin",
						CustomizedConfig.getBoolean(LauncherApp.getInstance(), "customized_bool_module_yiya_enabled", true))) {
					EventDispatcher.dispatch(this, DispatchMode.MAIN, new Object[]{1, R.string.download_tts_error});
				}

				if (file.exists()){
					file.delete();
				}
				break;
			case 4:
				LauncherApp.getInstance().getYiyaConfigManager();
				YiyaConfigManager.setTtsSwitch(0);
				// Error code 8 also sends the host name as event 2 for the fix dialog.
				if (data.getErrorCode() == 8) {
					EventDispatcher.dispatch(this, DispatchMode.MAIN, new Object[]{2, data.getHostName()});
				}
				break;
			case 5:
			// Statuses 5 and 6 only turn the switch off; other statuses change nothing.
			case 6:
				LauncherApp.getInstance().getYiyaConfigManager();
				YiyaConfigManager.setTtsSwitch(0);
				break;
		}
	}

	@Override
	public void onEvent(Object[] args) {
		// args[0] picks the event, and args[1] is its payload: a string resource ID, a host name
		// or a DownloadData. A payload of any other type fails the cast.
		switch ((Integer) args[0]) {
			case 1:
				Toast.makeText(LauncherApp.getInstance(), (Integer) args[1], Toast.LENGTH_LONG).show();
				break;
			case 2:
				QRomDownloadManager.showFixHostNameDialog(context, R.string.fix_hostname_yiya_message, (String)args[1]);
				break;
			case 3:
				DownloadData data = (DownloadData) args[1];
				handleYiyaTaskState(data);
				break;
		}

	}
}
