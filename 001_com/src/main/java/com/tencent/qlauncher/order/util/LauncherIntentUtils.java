/*
 * Finds home and launcher activities, builds Intents for common system functions, and reports
 * installed home apps along with device details. PackageManager calls follow one pattern: try
 * once, and on an unexpected exception call resetPackageManagerCache, which clears cached
 * package-service references by reflection, then try once more. Intent builders create an implicit
 * Intent and pass it to resolveIntentComponent, which pins it to the first matching activity whose
 * package isLaunchableApp accepts. getLauncherInfo combines the home-activity query with
 * RomUtils.getDeviceInfo.
 */
package com.tencent.qlauncher.order.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class LauncherIntentUtils {
	private static final String TAG = "OrderUtil";

	/**
	 * Returns 0, 1 or 2 from the flags: if FLAG_SYSTEM is set the result is 0 whatever else is
	 * set, and otherwise FLAG_UPDATED_SYSTEM_APP decides between 2 and 1. A NameNotFoundException
	 * leaves the default 0, so a package that cannot be found is classed like a system app.
	 */
	private static int getAppType(Context context, String packageName) {
		int appType = 0;
		try {
			ApplicationInfo ai = getApplicationInfo2(context, packageName, 0);
			// 0=系统应用、1=普通应用、2=已更新的系统应用
			appType = (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? ( (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 ? 1 : 2 ) : 0;
		} catch (NameNotFoundException e) {
			DebugUtils.logError(TAG, Log.getStackTraceString(e));
		}
		return appType;
	}

	private static boolean isLaunchableApp(Context context, String packageName) {
		int appType = getAppType(context, packageName);
		// Accepts types 0 and 2, so only ordinary apps (type 1) are rejected.
		return (appType == 0 || appType == 2);
	}

	/**
	 * NameNotFoundException is rethrown untouched so a missing package is not handled like a
	 * failing package service. Any other exception triggers a cache reset and a single retry; if
	 * the retry fails, it is logged and the result stays null.
	 */
	private static ApplicationInfo getApplicationInfo2(Context context, String packageName, int flags) throws NameNotFoundException {
		ApplicationInfo ai = null;
		try {
			ai = context.getPackageManager().getApplicationInfo(packageName, 0);
		} catch (NameNotFoundException e) {
			throw e;
		} catch (Exception e) {
			resetPackageManagerCache(context);
			try {
				ai = context.getPackageManager().getApplicationInfo(packageName, 0);
			} catch (Exception retryException) {
				DebugUtils.logError(TAG, Log.getStackTraceString(retryException));
			}
		}
		return ai;
	}

	/**
	 * 查询桌面Activity
	 */
	public static List queryHomeActivities(Context context) {
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		List homeActivities = null;
		try {
			homeActivities = context.getPackageManager().queryIntentActivities(home, 0);
		} catch (Exception e) {
			resetPackageManagerCache(context);
			try {
				homeActivities = context.getPackageManager().queryIntentActivities(home, 0);
			} catch (Exception retryException) {
			}
		}
		// The result is never null, so callers can iterate without a check; if both attempts fail,
		// the list is empty.
		if (homeActivities == null) {
			homeActivities = new ArrayList<ResolveInfo>();
		}

		return homeActivities;
	}

	// 通过反射清除缓存的PackageManager及package服务，以便重新获取
	private static void resetPackageManagerCache(Context context) {
		// Only ContextWrapper instances are handled; any other Context returns without changing
		// anything.
		if (context instanceof ContextWrapper) {
			Context wrapper = ((ContextWrapper) context).getBaseContext();
			// Clears, in turn, ActivityThread.sPackageManager, the base context's mPackageManager
			// and ServiceManager.sServiceManager. Any reflection failure is logged and ends the
			// method, leaving the remaining fields as they were.
			try {
				Class activityThread = context.getClassLoader().loadClass("android.app.ActivityThread");
				Field activityField = activityThread.getDeclaredField("sPackageManager");
				activityField.setAccessible(true);
				activityField.set(null, null);

				Class contextImpl = context.getClassLoader().loadClass("android.app.ContextImpl");
				Field packageField = contextImpl.getDeclaredField("mPackageManager");
				packageField.setAccessible(true);
				packageField.set(wrapper, null);

				Class serviceManager = context.getClassLoader().loadClass("android.os.ServiceManager");
				Field serviceCacheField = serviceManager.getDeclaredField("sServiceManager");
				serviceCacheField.setAccessible(true);
				serviceCacheField.set(null, null);

				Field cacheField = serviceManager.getDeclaredField("sCache");
				cacheField.setAccessible(true);
				HashMap cache = (HashMap) cacheField.get(null);
				// Without a service cache there is no stale "package" entry to replace.
				if (cache == null)
					return;
				// The "package" binder is fetched again only when an entry was actually removed,
				// and is stored back only when getService returns one.
				if (cache.remove("package") != null) {
					Method getServiceMethod = serviceManager.getDeclaredMethod("getService", String.class);
					getServiceMethod.setAccessible(true);
					Object object = getServiceMethod.invoke(null, "package");
					if (object != null)
						cache.put("package", (IBinder) object);
				}
			} catch (Exception ex) {
				DebugUtils.logError(TAG, Log.getStackTraceString(ex));
			}
		}
	}

	/**
	 * 获得启动应用的Intent
	 */
	public static Intent getLaunchIntent(Context context, String packageName) {
		Intent startupIntent = null;
		// Unlike the query helpers, this method rethrows a failed retry to the caller instead of
		// swallowing it. A package with no launchable entry gets null from
		// getLaunchIntentForPackage.
		try {
			startupIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		} catch (Exception e) {
			resetPackageManagerCache(context);
			try {
				startupIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			} catch (Exception retryException) {
				throw retryException;
			}
		}
		return startupIntent;
	}

	/**
	 * The second getPackageManager call is outside any try, so its exception reaches the caller.
	 */
	private static PackageManager getPackageManagerSafe(Context context) {
		PackageManager pm = null;
		try {
			pm = context.getPackageManager();
		} catch (Exception e) {
			resetPackageManagerCache(context);
			pm = context.getPackageManager();
		}
		return pm;
	}

	/**
	 * Has the same shape as getApplicationInfo2, except that a failed retry is dropped without
	 * logging and null is returned.
	 */
	public static ActivityInfo getActivityInfo2(Context context, ComponentName compName, int flags) throws NameNotFoundException {
		ActivityInfo ai = null;
		try {
			ai = context.getPackageManager().getActivityInfo(compName, 0);
		} catch (NameNotFoundException e) {
			throw e;
		} catch (Exception e) {
			resetPackageManagerCache(context);
			try {
				ai = context.getPackageManager().getActivityInfo(compName, 0);
			} catch (Exception retryException) {
			}
		}

		return ai;
	}

	/**
	 * Returns an empty list, never null, when both attempts fail.
	 */
	private static List queryIntentActivities2(Context context, Intent intent, int flags) {
		List retVal = null;
		try {
			retVal = context.getPackageManager().queryIntentActivities(intent, 0);
		} catch (Exception e) {
			resetPackageManagerCache(context);
			try {
				retVal = context.getPackageManager().queryIntentActivities(intent, 0);
			} catch (Exception retryException) {
			}
		}

		if (retVal == null) {
			retVal = new ArrayList();
		}
		return retVal;
	}

	public static List queryLauncherActivities(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		// A null or empty packageName leaves the Intent unrestricted, so launcher activities from
		// all packages are returned.
		if (!TextUtils.isEmpty(packageName)) {
			intent.setPackage(packageName);
		}
		List retVal = queryIntentActivities2(context, intent, 0);
		if (retVal == null) {
			retVal = new ArrayList();
		}

		return retVal;
	}

	/**
	 * 获得联系人的Intent
	 */
	public static Intent getContactsIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(ContactsContract.Contacts.CONTENT_URI);
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	/**
	 * 获得拨号的Intent
	 */
	public static Intent getDialIntent(Context context) {
		Intent intent = resolveIntentComponent(context, new Intent(Intent.ACTION_DIAL));
		return intent;
	}

	/**
	 * 获得短信箱的Intent
	 */
	public static Intent getMmsIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setType("vnd.android-dir/mms-sms");
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	/**
	 * 获得设置的Intent
	 */
	public static Intent getSettingsIntent(Context context) {
		Intent intent = resolveIntentComponent(context, new Intent(Settings.ACTION_SETTINGS));
		return intent;
	}

	/**
	 * 获得浏览器的Intent
	 */
	public static Intent getBrowserIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// The bare http scheme with CATEGORY_BROWSABLE matches activities that handle web links.
		intent.setData(Uri.parse("http://"));
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	/**
	 * 获取得相册的intent
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public static Intent getGalleryIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory("android.intent.category.APP_GALLERY");
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	/**
	 * 获取相机的Intent
	 */
	public static Intent getCameraIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public static Intent getCalculatorIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory("android.intent.category.APP_CALCULATOR");
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public static Intent getCalendarIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory("android.intent.category.APP_CALENDAR");
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public static Intent getEmailIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory("android.intent.category.APP_EMAIL");
		intent = resolveIntentComponent(context, intent);
		return intent;
	}

	// 将Intent指向第一个匹配的系统应用Activity
	private static Intent resolveIntentComponent(Context context, Intent intent) {
		// Candidates are checked in the order queryIntentActivities returns them, and the first
		// one with a non-empty package that isLaunchableApp accepts wins. If none qualifies, the
		// Intent comes back unchanged and still implicit.
		List list = queryIntentActivities2(context, intent, 0);
		ResolveInfo resolveInfo = null;
		if (list != null && !list.isEmpty()) {
			for (Object item : list) {
				ResolveInfo candidate = (ResolveInfo) item;
				if (candidate.activityInfo != null && candidate.activityInfo.applicationInfo != null
						&& !TextUtils.isEmpty(candidate.activityInfo.applicationInfo.packageName)
						&& isLaunchableApp(context, candidate.activityInfo.applicationInfo.packageName)) {
					resolveInfo = candidate;
					break;
				}
			}
		}

		if (resolveInfo != null) {
			// The same Intent object is modified and returned, so the caller's reference also
			// gains the component.
			intent.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
		}

		return intent;
	}

	/**
	 * 获取当前桌面信息
	 */
	public static String getLauncherInfo(Context context) {
		// Returns null when no home activity is found. Otherwise it returns one line per home
		// activity whose package isLaunchableApp accepts, followed by the RomUtils.getDeviceInfo
		// output. For one such activity in package a.b with versionName 2.0, the text starts
		// "LaunchePkgName:a.b,version:2.0\n" and then the manufacturer line.
		List launcherActivities = queryHomeActivities(context);
		if (launcherActivities == null || launcherActivities.isEmpty()) {
			DebugUtils.logError(TAG, "isContainConfigLauncher -> can not query home activity!");
			return null;
		}

		String info = "";
		PackageInfo pkgInfo = null;
		ResolveInfo resolveInfo = null;
		String packageName = null;
		String versionName = null;
		for (Object launcherActivity : launcherActivities) {
			resolveInfo = (ResolveInfo) launcherActivity;
			if (resolveInfo == null || resolveInfo.activityInfo == null) {
				continue;
			}

			packageName = resolveInfo.activityInfo.packageName;
			if (!TextUtils.isEmpty(packageName) && isLaunchableApp(context, packageName)) {
				try {
					pkgInfo = getPackageManagerSafe(context).getPackageInfo(packageName, 0);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}

				// An entry with no PackageInfo adds no line.
				if (pkgInfo == null) {
					continue;
				}

				versionName = pkgInfo.versionName;
				info += "LaunchePkgName:" + packageName + "," + "version:" + versionName + "\n";
			}
		}

		// Device details are appended even when no home activity passed the filter, in which case
		// the text holds only them.
		String romInfo  = RomUtils.getDeviceInfo(context);

		info += romInfo;
        
		return info;
        
	}
}
