/*
 * Refreshes the network type for statistics on every broadcast and starts throttled background
 * work on connectivity changes. A connectivity event within one second of the last handled one is
 * dropped. Once connected, a classify reset runs if more than ten seconds have passed and
 * refreshing is flagged. On type 4, an HD icon update and an at-most-hourly folder reset may also
 * start.
 */
package com.tencent.qlauncher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.qlauncher.event.opt.EventOptManager;
import com.tencent.qlauncher.folder.opt.util.FolderOptSettings;
import com.tencent.qlauncher.hdicons.HDIconManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.wup.network.NetworkUtil;

public class LauncherReceiver extends BroadcastReceiver {
	/**
	 * Updated only when the network is connected, so disconnect events don't move the one-second
	 * and ten-second windows.
	 */
	private long lastConnectivityTime = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		
		UserStatAction.refreshNetworkType();
		
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			long now = System.currentTimeMillis();
			// Math.abs keeps the gap positive if the clock steps back; e.g. last=10000 and
			// now=10500 give 500, so the event is dropped.
			long del = Math.abs(now - lastConnectivityTime);
			if (del < 1000) {
				return;
			}

			NetworkUtil.refresh(context);
			EventOptManager.getInstance().checkWifiBssid(NetworkUtil.getApnType());
			if (NetworkUtil.isConnected()) {
				lastConnectivityTime = now;
				int type = NetworkUtil.getApnType();
				
				if (del > 10000 && LauncherFlags.isRefreshing()) {
					new ClassifyResetTask(this, context, type).execute();
				}
				
				if (type == 4) {
					// The update runs when more than five seconds have passed since the stored
					// time; with the -1 default it always runs.
					long lastUpdateHDIconTime = SettingsCloudManager.getInstance().miscHandler.getLong("last_silent_update_hdicon_time", -1L);
					if(now-lastUpdateHDIconTime > 5000)
						HDIconManager.getInstance().update();
					// at most once an hour
					FolderOptSettings settings = FolderOptSettings.getInstance(context);
					long last = settings.getLastAutoCheckTime();
					if(Math.abs(now-last) > 3600000) {
						settings.setLastAutoCheckTime(now);
						new FolderResetTask(this, context).execute();
					}
										
				}
			}
		}
	}
}
