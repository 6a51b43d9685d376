/*
 * Broadcast receiver that, whatever action it gets, starts the floating-view service when the
 * stored setting enables it and the service is not already up.
 */
package com.tencent.qlauncher.lite.touchtools.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.db.TouchSettingDao;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;

public class TouchReceiver extends BroadcastReceiver {
	private Context appContext = null;
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	try {
			appContext = context.getApplicationContext();
			
			if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			} else if(intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
			} else if(intent.getAction().equals("android.intent.action.REBOOT")) {
			}
			
			// 启动服务
			String action = "setting_floatview";
			// A stored value of 1 means the floating view is switched on; any other value leaves
			// the service stopped.
			int value = TouchSettingDao.loadSetting(appContext, action);
			
			// Two guards avoid a second start: the running-service lookup by class name, and the
			// static sInstance still being null.
			if (!TouchToolsHelper.isServiceRunning(appContext, "com.tencent.qlauncher.lite.touchtools.FloatViewService") && 1 == value) {
				if(FloatViewService.sInstance == null) {
					FloatViewService.start(appContext);
				}
			}
		} catch (Exception e) {
			// An intent with a null action throws on equals and lands here, so the service is not
			// started for it.
			e.printStackTrace();
		}
    }

}
