/*
 * Holds the application context for the search code. On init it starts authentication, statistics
 * reporting and a repeating twelve-hour broadcast alarm. A null context is ignored, which leaves
 * getContext returning null.
 */
package com.tencent.assistant.search;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;

import com.tencent.assistant.protocol.security.AuthManager;
import com.tencent.assistant.st.ScheduleJobReceiver;
import com.tencent.assistant.st.StatReporter;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class SearchSdkImpl extends SearchSdk
{

	private Context appContext;
	private volatile SearchSdkState state = SearchSdkState.UNINIT;
	private Lock lock = new ReentrantLock();
	
	private void scheduleJob() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.tencent.assistant.searchsdk.action.SCHEDULE_JOB");
		ScheduleJobReceiver receiver = new ScheduleJobReceiver();
		appContext.registerReceiver(receiver, intentFilter);
		Intent intent = new Intent("com.tencent.assistant.searchsdk.action.SCHEDULE_JOB");
		// The request code is the hash of the class name, so the same PendingIntent is matched
		// each time, and FLAG_UPDATE_CURRENT refreshes it instead of creating another.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, 
				SearchSdkImpl.class.getSimpleName().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		long interval = 12 * 60 * 60 * 1000;
		// Aligns the first alarm to the next multiple of twelve hours of uptime: 5 hours since
		// boot gives a 7-hour delay, so it fires at 12 hours.
		long delay = interval - (SystemClock.elapsedRealtime() % interval);
		AlarmManager alarmManager = (AlarmManager)appContext.getSystemService(Context.ALARM_SERVICE);
		
		// ELAPSED_REALTIME does not wake the device. Any failure to set the alarm is swallowed, so
		// init still completes.
		try {
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 
					SystemClock.elapsedRealtime() + delay, interval, pendingIntent);
		} catch (Throwable e) {
			
		}
	}
	
	@Override
	public final Context getContext() {
		return this.appContext;
	}

	@Override
	public final synchronized void init(Context context) {
		if (context != null) {
			// Only the application context is kept, so the singleton holds no activity.
			this.appContext = context.getApplicationContext();
			
			AuthManager.getInstance().triggerAuth((byte) 2);
			StatReporter.getInstance().scheduleReport(true);
			scheduleJob();
		}
	}
}
