/*
 * Hides the navigation bar on a window's decor view, but only on devices that isSmartBarDevice
 * accepts. setSystemUiVisibility and the hide flag are looked up by reflection, and any failure is
 * printed and otherwise ignored.
 */
package com.tencent.tms.eventbus;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DecorViewHelper {

	@Deprecated
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void hideNavigationBar(View decorView) {
		if (isSmartBarDevice()) {
			try {
				Method setSystemUiVisibility = View.class.getMethod(
						"setSystemUiVisibility", Integer.TYPE);
				Field SYSTEM_UI_FLAG_HIDE_NAVIGATION = View.class
						.getField("SYSTEM_UI_FLAG_HIDE_NAVIGATION");
				Object[] args = new Object[1];
				try {
					args[0] = SYSTEM_UI_FLAG_HIDE_NAVIGATION.get(null);
				} catch (Exception ignored) {
				}
				setSystemUiVisibility.invoke(decorView, args);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Calls a static Build.hasSmartBar method through reflection. When that method is absent or
	 * fails, it compares Build.DEVICE with a fixed device name instead.
	 */
	private static boolean isSmartBarDevice() {
		try {
			return ((Boolean) Class.forName("android.os.Build")
					.getMethod("hasSmartBar").invoke(null))
					.booleanValue();
		} catch (Exception e) {
		}
		return Build.DEVICE.equals("mx2");
	}
}
