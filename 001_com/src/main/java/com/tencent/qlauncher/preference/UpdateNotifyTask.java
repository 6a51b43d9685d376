/*
 * Decides in the background whether to show an update notification, and records each showing in
 * the cloud settings store. It notifies only when the cloud version is newer than the local build,
 * the count of showings is below its ceiling, and the configured interval has passed. The owner's
 * pendingUpdate flag stops a second run from checking while one is in progress. The finally block
 * resets the flag even after an exception.
 */
package com.tencent.qlauncher.preference;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.SettingsModule;
import com.tencent.tms.customized.PublicBuildInfo;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.util.FileUtils;

final class UpdateNotifyTask extends AsyncTaskCompat<Void, Void, Void>
{
	final VersionUpdateManager owner;
	
	UpdateNotifyTask(VersionUpdateManager owner)
	{
		this.owner = owner;
	}
	
	@Override
    protected final Void doInBackground(Void... params)
    {
		if (!owner.pendingUpdate)
		{
			owner.pendingUpdate = true;
			try 
			{
				// A missing cloud version reads as -1, so no notification is shown for any local
				// build version of 0 or more.
				int cloudVersion = SettingsCloudManager.getInstance().miscHandler.getIntOrDefault("update_version_info_iversion", -1);
				int localVersion = PublicBuildInfo.getAppUiBuildVersionInt(LauncherApp.getInstance());
				if (localVersion < cloudVersion)
				{
					int curTimes = SettingsCloudManager.getInstance().miscHandler.getIntOrDefault("show_update_notification_times", 0);
					int maxTimes = SettingsCloudManager.getInstance().miscHandler.getIntOrDefault("show_update_notification_ceiling", 0);
					// Both values default to 0, so without a configured ceiling nothing is shown.
					// For example, 2 showings with a ceiling of 3 proceeds, and the increment
					// below makes the next run stop.
					if (curTimes < maxTimes)
					{
						int intervalDays = SettingsCloudManager.getInstance().miscHandler.getIntOrDefault("update_notification_interval", 0);
						// interval is configured in days
						long intervalTime = intervalDays * 86400000L;
						// With 3 days, intervalTime is 259200000 ms; the long literal makes the
						// product a long, so large day counts do not overflow int.
						long curTime = System.currentTimeMillis();
						
						long lastTime = SettingsCloudManager.getInstance().miscHandler.getLongOrDefault("last_show_update_ntf_timpetamp", -1L);
						// A stored value of -1 means no notification has been shown yet; Math.abs
						// counts the gap even if the clock moved backwards.
						if (lastTime == -1L
								|| Math.abs(curTime - lastTime) >= intervalTime)
						{
							SettingsModule settingsModule = SettingsCloudManager.getInstance().miscHandler;
							boolean shouldNotify = settingsModule.getBoolean("send_already_downloaded_notification", false);
							String filePath = SettingsCloudManager.getInstance().miscHandler.getStringOrDefault("download_update_apk_file", "");
							// When this flag is set, the notification points at the downloaded APK
							// if the file exists; otherwise the generic update notification is
							// shown.
							if (shouldNotify)
							{																
								if (!FileUtils.fileExists(filePath))
								{
									VersionUpdateManager.showUpdateNotification(0);
								}
								else 
								{
									owner.showDownloadedNotification(filePath, 0);
								}
								SettingsCloudManager.getInstance().miscHandler.setIntSilently("show_update_notification_times", curTimes + 1);
								SettingsCloudManager.getInstance().miscHandler.setLongSilently("last_show_update_ntf_timpetamp", curTime);
							}
							else 
							{
								// Otherwise, a stored last_receiver_update_push_in_unwifi time at
								// least intervalTime old is required; that time is then reset to
								// now, so the next showing waits another full interval.
								long timeDiff = SettingsCloudManager.getInstance().miscHandler.getLongOrDefault("last_receiver_update_push_in_unwifi", -1L);
								if (timeDiff != -1L 
										&& Math.abs(curTime - timeDiff) >= intervalTime)
								{
									VersionUpdateManager.showUpdateNotification(0);	
									SettingsCloudManager.getInstance().miscHandler.setLongSilently("last_receiver_update_push_in_unwifi", curTime);
									SettingsCloudManager.getInstance().miscHandler.setIntSilently("show_update_notification_times", curTimes + 1);
									SettingsCloudManager.getInstance().miscHandler.setLongSilently("last_show_update_ntf_timpetamp", curTime);
								}
							}
						}
					}
				}
			}
			catch (Exception e)
			{
			}
			finally 
			{
				owner.pendingUpdate = false;
			}
		}
		return null;
    }
}
