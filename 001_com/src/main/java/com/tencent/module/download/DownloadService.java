/*
 * Bound-only service that hands out its binder and attaches itself to the ItemCollection instance
 * while alive, releasing that instance when destroyed.
 */
package com.tencent.module.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
	private PreviewSource binder = new SearchScrollListener(this);
	ItemCollection downloader;

	@Override
	public void onCreate() {
		super.onCreate();
		setForeground(false);

		downloader = ItemCollection.getInstance(this.getBaseContext());
		downloader.attach(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_NOT_STICKY: after the process is killed the system does not restart this service
		// unless a new start request arrives.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		if (downloader != null) {
			downloader.release();
			downloader = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
}
