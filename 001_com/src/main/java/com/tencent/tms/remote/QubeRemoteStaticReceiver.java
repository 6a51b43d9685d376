/*
 * Turns connectivity changes and the wakeup alarm into a start of QubeRemoteService, passing a
 * start mode in the "remote_start_model" extra: 3 for connectivity, 5 for the alarm, -1 for any
 * other action. The service-check action starts nothing and instead cancels the wakeup alarm if
 * the service is not running. Exceptions are caught at each level, so an odd intent or failed call
 * ends the broadcast quietly.
 */
package com.tencent.tms.remote;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.tencent.tms.device.DeviceUtils;
import com.tencent.tms.remote.util.BuildConstants;

/**
 * Title: QubeRemoteStaticReceiver.java
 * 
 */
public class QubeRemoteStaticReceiver extends BroadcastReceiver {
	
    @Override
	public void onReceive(Context context, Intent intent) {
        try{
        	String action = intent.getAction();
        	int model = -1;
        	if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
        	{
        	    String extraInfo = null;
        	    boolean noConnectivity = false;
        	    // The extras are read in their own try so that a bad extra still leads to a start
        	    // in mode 3.
        	    try{
        	        extraInfo = intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO);
        	        noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
        	    }catch(Exception e){}
        	    StringBuilder sb = new StringBuilder();
        	    sb.append(" extraInfo = ").append(extraInfo).append("   ");
        	    sb.append("noConnectivity = ").append(noConnectivity);
        	    model =  3;
        	}
        	//定时时间到
    		else if(BuildConstants.wakeupIntervalAction.equals(action)){
    			model = 5;
			}
    		else if(BuildConstants.checkServiceActiveAction.equals(action)){
    			cancelWakeupAlarm(context);
    			return;
    		}
    		
        	// Reached for connectivity, wakeup and unrecognised actions alike; only the
        	// service-check action returns early.
        	startRemoteService(context, model);
        }catch(Exception e){}
    }
    
    private static void startRemoteService(Context context, int model){
    	try {
			if (null != context)
			{
				// An explicit component intent, so only QubeRemoteService receives the mode.
				Intent intent = new Intent(context, QubeRemoteService.class);
				intent.putExtra("remote_start_model", model);
				context.startService(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    }
    
    private static synchronized void cancelWakeupAlarm(Context context){
    	try{
    		// The alarm is kept while the service runs and cancelled only when it is not found
    		// running.
    		if(!DeviceUtils.isServiceRunning(context, QubeRemoteService.class.getName())){
     			AlarmManager alarm = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
    			if(alarm != null){

    		        // Same action and request code 0 that RemoteManager uses when it schedules the
    		        // wakeup alarm.
    		        Intent wakeupIntent = new Intent(BuildConstants.wakeupIntervalAction);
    				PendingIntent pending = PendingIntent.getBroadcast(context, 0, wakeupIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    		        
    				alarm.cancel(pending);
    			}
    		}
    	}catch(Exception e){}
    }
   

}
