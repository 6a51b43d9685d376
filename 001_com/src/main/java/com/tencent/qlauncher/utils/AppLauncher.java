/*
 * Starts another app's activity, a VIEW link limited to one package, or the in-app web page, and
 * reports whether the launch went ahead. Every path ends in LauncherApp's startActivitySafely.
 * launchAppWithData and launchAppWithExtras share buildAppIntent. They then add a data URI or
 * string extras parsed from a key=value&key=value string. They start the intent only when the
 * package manager finds at least one matching activity. launchApp and launchPackageView build
 * their own intents.
 */
package com.tencent.qlauncher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.tms.PackageManagerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于启动外部应用或某些activity
 */
public final class AppLauncher {

	/**
	 * 调起WebView
	 */
	public static boolean openWebView(Context context, String url) {
		// The URL travels inside an ExtraData parcel under the extra key "extra_parcel", with
		// loadType set to 0; url itself is not checked here.
		Intent intent = new Intent(context, OptWebViewActivity.class);
		OptWebViewActivity$ExtraData data = new OptWebViewActivity$ExtraData();
		data.loadType = 0;
		data.loadUrl = url;
		intent.putExtra("extra_parcel", data);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return LauncherApp.getInstance().startActivitySafely(intent);
	}

	/**
	 * 调起app的main activity
	 */
	public static boolean launchApp(Context ctx,
			String packageName, String className) {
		Intent intent = null;
		// A non-empty className gives an explicit component; otherwise the package's own launch
		// intent is fetched, and that can come back null.
		if (!TextUtils.isEmpty(className)) {
			intent = new Intent();
			intent.setComponent(new ComponentName(packageName, className));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
		} else {
			intent = PackageManagerUtils.getLaunchIntent(ctx, packageName);
		}
		if(intent != null) {
			return LauncherApp.getInstance().startActivitySafely(intent);
			
		} else {
			return false;
		}
	}
	
	public static boolean launchAppWithData(Context ctx,
			String packageName, String className, String dataUrl) {

		boolean result = false;
		Intent intent = buildAppIntent(ctx, packageName, className);
		if (intent != null) {
			
			if(!TextUtils.isEmpty(dataUrl)){
				intent.setData(Uri.parse(dataUrl));
			}
			
			// The intent is started only when at least one activity matches it, including its data
			// URI; an empty or null list leaves result false.
			List<ResolveInfo> list = (List<ResolveInfo>) PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent,
					0);
			if (list != null && list.size() > 0) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				result = LauncherApp.getInstance().startActivitySafely(intent);
			}
		}
		
		return result;
	}
	
	/**
	 * 调起app的（其他）activity
	 */
	public static boolean launchAppWithExtras(Context ctx, String packageName,
			String className, String extras) {
		
		boolean result = false;
		Intent intent = buildAppIntent(ctx, packageName, className);
		if (intent == null)
			return false;
		
		// Each parsed pair becomes a string extra, e.g. "a=1&b=2" adds a="1" and b="2"; a null map
		// adds nothing.
		Map<String, String> map = parseQueryParams(extras);
		if (map != null) {
			Set<String> keys = map.keySet();
			for (String key : keys) {
				intent.putExtra(key, map.get(key));
			}
		}
		
		List<ResolveInfo> list = (List<ResolveInfo>) PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent, 0);
		if (list != null && list.size() > 0) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			result = LauncherApp.getInstance().startActivitySafely(intent);
		}
		
		return result;
	}
	
	private static Intent buildAppIntent(Context ctx, String packageName,
			String className) {
		
		Intent intent;
		// Unlike launchApp, a non-empty className is used here as an intent action limited to
		// packageName, not as a component: ("com.x", "com.x.OPEN") yields action com.x.OPEN in
		// package com.x.
		if(TextUtils.isEmpty(className)){
			intent = PackageManagerUtils.getLaunchIntent(ctx, packageName);
		} else {
			intent = new Intent(className);
			intent.setPackage(packageName);
		}
		return intent;
	}
	
	
	/**
	 * 解析形如 key1=value1&key2=value2 的参数串
	 */
	private static Map<String, String> parseQueryParams(String url) {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url))
			return null;

		Map<String, String> params = null;
		// split drops trailing empty strings, so only pieces with exactly one "=" and text after
		// it survive, and later keys overwrite earlier ones: "a=1&b&c=2=3&a=4" gives {a=4}. Values
		// are not URL-decoded.
		String[] pairs = url.split("&");
		if (pairs != null) {
			params = new HashMap<String, String>();
			for (String s : pairs) {
				String[] arr = s.split("=");
				if (arr != null && arr.length == 2) {
					params.put(arr[0], arr[1]);
				}
			}
		}
		return params;
	}

	/**
	 * androidproto的调起方式，包括package，action，data字段
	 */
	public static boolean launchPackageView(Context ctx, String action,
			String packageName) {
		boolean result = false;
		
		Intent intent = new Intent();
		intent.setPackage(packageName);
		intent.setAction(Intent.ACTION_VIEW);
		// The action argument becomes the data URI of an ACTION_VIEW intent confined to
		// packageName; the result is true whenever resolveActivity finds a handler.
		intent.setData(Uri.parse(action));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if(intent.resolveActivity(ctx.getPackageManager()) != null){
			LauncherApp.getInstance().startActivitySafely(intent);
			result = true;
		}
		return result;
	}

}
