/*
 * Started-only service that keeps the flashlight on for its lifetime. onCreate picks and starts a
 * back end and schedules message 0 after 300000 ms, which is five minutes. handleMessage then
 * calls stopSelf, and onDestroy cancels that message and stops the light.
 */
package com.tencent.qlauncher.flashlight;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.tencent.tms.device.DeviceUtils;

public class FlashService extends Service implements Handler.Callback{

	public FlashLight flashLight;
	private Handler handler;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		handler = new Handler(Looper.getMainLooper(), this);
		
			// A Motorola ROM or model gives type 2; otherwise HTC gives type 3 and every other
			// device gets the camera type 1.
			if(!DeviceUtils.IS_MOTOROLA_ROM && !DeviceUtils.IS_MOTOROLA_MODEL) {
				if(DeviceUtils.IS_HTC) {
					flashLight = FlashLight.create(this, 3);
				} else {
					flashLight = FlashLight.create(this, 1);	
				}
			} else {
				flashLight = FlashLight.create(this, 2);
			}

		flashLight.start();
		// 五分钟后自动关闭
		handler.sendEmptyMessageDelayed(0, 300000);
	}
	
	@Override
	public void onDestroy() {
		handler.removeMessages(0);
		
		flashLight.stop();
		flashLight = null;
		
		super.onDestroy();
	}

	public boolean handleMessage(Message msg) {
		stopSelf();
		return true;
	}
}
