/*
 * Wraps logcat output behind a static DEBUG switch, and reads Android system properties through
 * reflection on the hidden android.os.SystemProperties class.
 */
package com.tencent.qlauncher.order.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 调试日志工具类
 */
public final class DebugUtils {
	
	private static boolean DEBUG = true;

	/**
	 * Cached after the first successful lookup so later calls skip getMethod; the class itself is
	 * still looked up by name on every call.
	 */
	private static Method getPropertyMethod;
	
	/**
	 * 读属性
	 * 
	 * @param key
	 *            键
	 * @return 值
	 */
	public static String getSystemProperty(String key) {
		String ret = null;
		try {
			Class spClz = Class.forName("android.os.SystemProperties");
			Method method = null;
			if (getPropertyMethod != null) {
				method = getPropertyMethod;
			} else {
				method = spClz.getMethod("get", new Class[]{String.class});
				getPropertyMethod = method;
			}
			
			Object[] params = new Object[1];
			params[0] = key;
			// get is static, so invoke ignores the receiver argument. Any failure, including a
			// missing class or method, is logged and yields null.
			Object retObj = method.invoke(spClz, params);
			ret = (String) retObj;
		} catch (Exception e) {
			Log.e("OrderQubeApplicationDebugUtils", Log.getStackTraceString(e));
		}
		return ret;
	}
	
	public static void logDebug(String tag, String msg) {
		if ( DEBUG ) Log.d(tag, msg);
	}
	
	public static void logError(String tag, String msg) {
		if ( DEBUG ) Log.e(tag, msg);
	}
}
