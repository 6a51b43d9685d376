package com.tencent.qlauncher.account.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service to handle Account sync. It instantiates the syncadapter and returns its
 * IBinder.
 */
public class SyncService extends Service {
	
	/**
	 * Guards creation of the single adapter shared by all instances of this service.
	 */
	private static final Object  lock        = new Object();

	private static SyncAdapter syncAdapter = null;
	
	
	public void onCreate() {
	    super.onCreate();
		synchronized (lock) {
			if (syncAdapter == null) {
				// Uses the application context because the static adapter outlives this service.
				syncAdapter = new SyncAdapter(getApplicationContext(), true);
			}
		}
	}
	
	

	public void onDestroy() {
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		// Valid only after onCreate has set syncAdapter.
		return syncAdapter.getSyncAdapterBinder();
	}
}
