/*
 * Process-wide singleton that holds the context, a lazily made QubeNotifyWupManager, client
 * callbacks keyed by client id, and foreground state. setContext has to run before the wup manager
 * is made, refresh is called or a stat report fires, since each of these reads the stored context.
 * refresh schedules the wakeup alarm once per process and re-reads network type and activity on
 * every call. onResume and onPause flip the active flag and trigger a stat report throttled to one
 * per 30 minutes.
 */
package com.tencent.tms.remote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.engine.statistics.ProcessMemoryStat;
import com.tencent.tms.remote.util.BuildConstants;
import com.tencent.tms.remote.wup.QubeNotifyWupManager;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Title: RemoteManager.java
 */
public final class RemoteManager {
	private static RemoteManager instance = null;

	private Context context;
	
	private QubeNotifyWupManager wupManager;
	
	/**
	 * Writes lock on the array itself; a new callback for an existing client id replaces the old
	 * one.
	 */
	private SparseArray callbacks = new SparseArray(2);
	
	private boolean initialized = false;
	public String customTag = null;
			
	/**
	 * Starts at 0 so the first resume or pause always reports.
	 */
	private long lastStatTime = 0;
	
	private Intent wakeupIntent = null;
	
	@SuppressWarnings("unused")
	private int netType = 0;
	private boolean active = true;
	
	
	private RemoteManager(){
		
	}
	
	public static synchronized RemoteManager getInstance() {
		if (instance == null) {
			instance = new RemoteManager();
		}
		return instance;
	}
	
	/**
	 * preLoad gets the stored context, so a null context here is passed straight through to the
	 * wup manager.
	 */
	public synchronized QubeNotifyWupManager getWupManager() {
		if (wupManager == null) {
			wupManager = new QubeNotifyWupManager();
			StringBuilder sb = new StringBuilder();
			sb.append("getWupBaseManager preload = ").append(wupManager);
			wupManager.preLoad(getContext());
		}
		return wupManager;
	}

	public void setContext(Context context){
		this.context = context;
	} 
	
	public Context getContext(){
		
		return context;
	}
	
	/**
	 * The initialized flag limits alarm scheduling to the first call, while network type and
	 * activity are refreshed each time.
	 */
	private synchronized void initState(){
		if(!initialized){
			initialized = true;
			
			scheduleWakeup();
		}
		netType = NetworkUtil.getApnType(getContext());
		active = DeviceUtils.isActive(getContext());
	}
	
	public synchronized void refresh(){
		initState();
	}
	
	public void putCallback(int clientId, RemoteCallback callback)
	{
		synchronized (callbacks) {
			callbacks.put(clientId, callback);
		}
	}
	
	/**
	 * Returns null for a client id that never registered.
	 */
	public RemoteCallback getCallback(int clientId)
	{
		return (RemoteCallback) callbacks.get(clientId);
	}
	
	/****************************************
	 **************状态处理****************
	 ****************************************/
	/**
	 * 前台
	 */
	public void onResume(){
		active = true;
		
		reportOnResume();
	}
	
	
	
	/**
	 * 后台
	 */
	public void onPause(){
		active = false;
		
		reportOnPause();
		
	}
	
	private void reportOnResume()
	{
		reportStats(); 
	}
	
	private void reportOnPause()
	{
		reportStats();
		
	}
	
	
	/**
	 * 常规上报 
	 */
	private void reportStats()
	{
		long time = System.currentTimeMillis();
		// A negative delta means the clock moved back; 1800000 ms is 30 minutes, so a report at
		// 10:00 blocks another until after 10:30.
		long delta = time - lastStatTime;
		
		if ( delta < 0 || delta > 1800000L)
		{
			ProcessMemoryStat.getInstance().reportWifiRecord(context); 
			lastStatTime = time;
		}	
	}
	

	
	private void scheduleWakeup(){
		
		try{
			AlarmManager alarm = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
			if(alarm != null){
				
				// The next wake is chosen from the stored last time: none stored gives now plus 6
				// hours; stored more than 6 hours ahead gives now plus 3 hours; stored up to 6
				// hours ahead wakes at that stored time; otherwise now plus 6 hours.
				long nextWakeTime = 0;
				long lastTime = VersionStore.getLastTime(getContext());
				long curTime = System.currentTimeMillis();
				//间隔
				long subTime = curTime - lastTime;
				if (lastTime != 0) 
				{
					//大于6个小时
					if (subTime < -6*60*60*1000) 
					{
						//间隔设置为3个小时
						nextWakeTime = curTime + 3*60*60*1000;
					}
					//时间向前走   
					else if (subTime < 0)
					{
						// curTime minus a negative subTime equals lastTime, so with lastTime 2
						// hours ahead the alarm fires at lastTime.
						nextWakeTime = curTime - subTime;
					}
					else 
					{
						//间隔为6小时
						nextWakeTime = curTime + 6*60*60*1000;
					}
				}
				else
				{
					nextWakeTime = curTime + 6*60*60*1000;
				}
		        
		        wakeupIntent = new Intent(BuildConstants.wakeupIntervalAction);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this
				// action, so cancel then set leaves a single pending alarm.
				PendingIntent pending = PendingIntent.getBroadcast(getContext(), 0, wakeupIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				cancelAlarm(alarm, pending);
				alarm.set(AlarmManager.RTC_WAKEUP, nextWakeTime, pending);

				// The chosen time is stored so it can be read back after a restart.
				VersionStore.setNextWakeup(getContext(), nextWakeTime);
				
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

				StringBuilder sb = new StringBuilder();
				sb.append("sendWakeupInterval -> AlarmManager settime ");
				sb.append("-curtime : ").append(format.format(new Date(
						curTime)));

				sb.append(" nextwakeup ： ").append(format.format(new Date(
						nextWakeTime)));
				sb.append(" subTime = ").append(subTime);
				
				
			}
		}catch(Throwable t){}
		
	}
	
	/**
	 * A failed cancel is ignored so the new alarm is still set.
	 */
	private static void cancelAlarm(AlarmManager alarm, PendingIntent pending)
	{
		try
		{
			alarm.cancel(pending);
		}
		catch(Exception e){}
	}
	
	/**
	 * Returns 1 when the wup manager reports its test flag, otherwise 0.
	 */
	public synchronized int checkWupTest() {
		int result = 0;
		if (getWupManager().isWupReqSendTest())
		{
			result =  1;
		}
		return result;
	}
}
