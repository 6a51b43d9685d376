/*
 * Base for the flashlight back ends. create picks one by type code, and start and stop take and
 * drop a full wake lock around the light. showUnsupported resets the shared on/off state, shows a
 * toast and stops FlashService.
 */
package com.tencent.qlauncher.flashlight;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.Toast;

import com.tencent.tms.eventbus.ResourceUtil;
import com.tencent.tms.yiya.FlashlightManager;

public abstract class FlashLight {

	Context context;
	private PowerManager.WakeLock wakeLock = null;

	public FlashLight(Context context) {
		this.context = context;
	}

	/**
	 * 创建实体
	 */
	public static FlashLight create(Context context, int type) {
		FlashLight inst = null;

		// 1 gives the camera back end, 2 the Motorola one and 3 the HTC one; any other value
		// returns null.
		switch (type) {
		case 1:
			inst = new FlashLightCamera(context);
			break;
		case 2:
			inst = new FlashLightMotolora(context);
			break;
		case 3:
			inst = new FlashLightHtc(context);
			break;
		}

		return inst;
	}

	/**
	 * 打开
	 */
	public void start() {
		acquireWakeLock();
	}

	/**
	 * 关闭
	 */
	public void stop() {
		releaseWakeLock();
	}

	/**
	 * 不支持手电筒
	 */
	protected final void showUnsupported() {
		FlashlightManager.getInstance().setFlashOn(false);
		FlashlightManager.getInstance().notifyStateChanged(context);
		Toast.makeText(context, ResourceUtil.getString(context, "not_support_flashlight"), Toast.LENGTH_SHORT).show();
		// Releasing the lock here means a later stop finds wakeLock null and skips the release.
		releaseWakeLock();

		Intent flashLight = new Intent(context, FlashService.class);
		context.stopService(flashLight);
	}

	private void acquireWakeLock() {
		// At most one lock is held, so a second start without a stop does not acquire again.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
			wakeLock.acquire();
		}
	}

	private void releaseWakeLock() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
