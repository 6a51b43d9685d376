/*
 * Process-wide static values: flags comparing the running SDK level with fixed platform versions,
 * service and broadcast names prefixed with the package name, and caches that RemoteEnv fills
 * lazily. The name strings are built once, at class initialization, from whatever
 * RemoteEnv.getPackageName() returns at that moment; a null result would appear as the text "null"
 * in the prefix.
 */
package com.tencent.tms.remote.util;

import android.os.Build;

public final class BuildConstants {
	
	/**
	 * 版本区分
	 */
    public static boolean belowSdk25 = Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1;
	/**
	 * Each flag is true when SDK_INT is strictly below the named version code. For example, on API
	 * 22 belowSdk23 is true and belowSdk22 is false.
	 */
	public static boolean belowSdk23 = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
	public static boolean belowSdk22 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1;
	public static boolean belowSdk21 = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
	public static boolean belowSdk19 = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	public static boolean belowSdk18 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;
	public static boolean belowSdk17 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1;
	public static boolean belowSdk16 = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
	public static boolean belowSdk14 = Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	public static boolean belowSdk11 = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
	public static boolean belowSdk9 = Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD;
	
	/**
	 * tcm 服务名及相关广播 action
	 */
	public static final String tcmServiceName = RemoteEnv.getPackageName() + ":tcm_service";
	/**
	 * With package name "a.b", this gives "a.b.remote.wakeupInterval".
	 */
	public static final String wakeupIntervalAction = RemoteEnv.getPackageName() + ".remote.wakeupInterval";
	public static final String checkServiceActiveAction = RemoteEnv.getPackageName() + ".remote.checkServiceActive";
	public static final String guidChangeAction = RemoteEnv.getPackageName() + ".remote.guidchange";
	
	/**
	 * 缓存一些信息，不想再去获取一遍.
	 */
	/** Keeps a loaded plug-in dex file open after use (off: it is closed). */
	public static boolean keepDexFileOpen = false;
	/**
	 * An empty value means not cached yet; RemoteEnv's getters refetch on empty or null. These
	 * initializers run after the name strings above, so a package name cached during that earlier
	 * step is reset to empty here and fetched again on the next call.
	 */
	public static String cachedPackageName = "";
	public static String cachedLanguageCode = "";
	public static String cachedGuid = "";
	public static String cachedProcessName = "";
}
