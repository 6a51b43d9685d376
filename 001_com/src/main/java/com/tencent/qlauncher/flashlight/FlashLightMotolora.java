/*
 * Follows the HTC back end's pattern against a different hidden service. The constructor resolves
 * a boolean setFlashlightEnabled method by reflection. start and stop update the shared on/off
 * state and then pass true and false to it.
 */
package com.tencent.qlauncher.flashlight;

import android.content.Context;
import android.os.IBinder;

import com.tencent.tms.yiya.FlashlightManager;

import java.lang.reflect.Method;

public class FlashLightMotolora extends FlashLight {
	private Object service = null;
	private Method getEnabledMethod = null;
	private Method setEnabledMethod = null;

	public FlashLightMotolora(Context context) {
		super(context);

		try {
			Class service_Manager = Class.forName("android.os.ServiceManager");
			Method getService_method = service_Manager.getMethod("getService",
					String.class);
			IBinder iBinder = (IBinder) getService_method.invoke(null,
					"hardware");
			Class service_Stub = Class.forName("android.os.IHardwareService$Stub");
			Method asInterface_method = service_Stub.getMethod("asInterface",
					IBinder.class);
			this.service = asInterface_method.invoke(null, iBinder);

			Class service_Class = service.getClass();
			// getFlashlightEnabled is looked up first, so if it is missing, setEnabledMethod also
			// stays null and every toggle reports unsupported.
			getEnabledMethod = service_Class.getMethod("getFlashlightEnabled");
			setEnabledMethod = service_Class.getMethod("setFlashlightEnabled",
					boolean.class);
		} catch (Exception e) {
		}
	}

	@Override
	public final void start() {
		super.start();

		FlashlightManager.getInstance().setFlashOn(true);
		FlashlightManager.getInstance().notifyStateChanged(context);
		setEnabled(true);
	}

	@Override
	public final void stop() {
		super.stop();

		FlashlightManager.getInstance().setFlashOn(false);
		FlashlightManager.getInstance().notifyStateChanged(context);
		setEnabled(false);
	}

	private void setEnabled(boolean enabled) {
		try {
			setEnabledMethod.invoke(service, enabled);
		} catch (Exception e) {
			// Any invoke failure, including null fields left by a failed lookup, is logged and
			// then falls back to showUnsupported.
			e.printStackTrace();
			showUnsupported();
		}
	}
}
