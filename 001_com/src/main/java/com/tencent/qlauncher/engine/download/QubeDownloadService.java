/*
 * Bound service that returns the same DownloadBinderImpl, created with this service, to every
 * client.
 */
package com.tencent.qlauncher.engine.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class QubeDownloadService
		extends Service {

	private final DownloadBinder binder = new DownloadBinderImpl(this);

	public IBinder onBind(Intent intent) {
		return binder;
	}
}
