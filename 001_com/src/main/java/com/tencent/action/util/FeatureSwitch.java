/*
 * Throttles repeated actions: isEnabled accepts a call only if 300 ms of elapsed realtime passed
 * since the last accepted call, then records that time.
 */
package com.tencent.action.util;

import android.os.SystemClock;

/**
 * 防止短时间内重复操作
 */
public final class FeatureSwitch {

	private static long lastClickTime;

	/**
	 * 是否可以新的操作（距上次操作不少于300毫秒）
	 */
	public static boolean isEnabled() {
		if (SystemClock.elapsedRealtime() - lastClickTime < 300) {
			return false;
		} else {
			lastClickTime = SystemClock.elapsedRealtime();
			return true;
		}
	}
}
