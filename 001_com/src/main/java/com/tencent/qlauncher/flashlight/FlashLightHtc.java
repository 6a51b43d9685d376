/*
 * Drives the flash through a hidden hardware service reached by reflection. The constructor
 * resolves the service and its setFlashlightBrightness(int) method once. start and stop update the
 * shared on/off state and then call that method with 1 and 0.
 */
package com.tencent.qlauncher.flashlight;

import android.content.Context;
import android.os.IBinder;

import com.tencent.tms.yiya.FlashlightManager;

import java.lang.reflect.Method;

public class FlashLightHtc extends FlashLight {
	private Object service = null;
	private Method brightnessMethod = null;

	public FlashLightHtc(Context context) {
		super(context);
		
		// Any lookup failure leaves service or brightnessMethod null, so the first setBrightness
		// call throws inside its try and reports unsupported.
		try {
			Class service_Manager = Class.forName("android.os.ServiceManager");
			Method method = service_Manager.getMethod("getService", String.class);
			Object service_obj = method.invoke(null, "htchardware");
			Class service_Stub = Class.forName("android.os.IHtcHardwareService$Stub");
			Method asInterface_method = service_Stub.getMethod("asInterface", IBinder.class);
			this.service = asInterface_method.invoke(null, service_obj);

			Class service_Class = service.getClass();
			brightnessMethod = service_Class.getMethod("setFlashlightBrightness", int.class);
		} catch (Exception e) {
		}
	}

	@Override
	public final void start() {
		super.start();

		FlashlightManager.getInstance().setFlashOn(true);
		FlashlightManager.getInstance().notifyStateChanged(context);
		setBrightness(1);
	}

	@Override
	public final void stop() {
		super.stop();

		FlashlightManager.getInstance().setFlashOn(false);
		FlashlightManager.getInstance().notifyStateChanged(context);
		setBrightness(0);
	}

	private void setBrightness(int brightness) {
		try {
			brightnessMethod.invoke(service, new Object[] { brightness });
		} catch (Exception e) {
			// On failure the unsupported path shows the toast and also stops FlashService.
			e.printStackTrace();
			showUnsupported();
		}
	}
}
