/*
 * Wraps the statistics recorder behind static calls: init starts it, the report methods forward
 * events and values to it, and uninit shuts it down.
 */
package com.tencent.tms.search.stat;

import android.content.Context;

import com.tencent.tms.engine.statistics.UserStatAction;

public class StatisticsManager {
	
	private static volatile StatisticsManager instance = null;
	
	private StatisticsManager(Context context, int id) {
	}
	
	public static void init(Context context, int id) {
		// Starts the recorder only when no instance exists; uninit clears instance so a later init
		// starts it again.
		if (instance == null) {
			synchronized (StatisticsManager.class) {
				if (instance == null)
					instance = new StatisticsManager(context, -1);
			}
			UserStatAction.start(context);
		}
	}
	
	public static void uninit() {
		UserStatAction.shutdown();
		instance = null;
	}
	
	public static void reportKeyValue(String key, String value) {
		UserStatAction.recordFlow(key, value);
	}
	
	public static void reportEvent(String event) {
		UserStatAction.recordCount(event);
	}
	
	public static void reportEventCount(String event, int count) {
		UserStatAction.recordCountValue(event, count);
	}
}
