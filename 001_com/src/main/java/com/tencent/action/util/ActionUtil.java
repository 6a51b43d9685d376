/*
 * Starts other activities for the action system in three ways. startComponent uses an explicit
 * component or the package's launch intent. startAction uses an action string, with data or string
 * extras built from a params string. openWebView opens the in-app web view activity. Each method
 * builds an Intent and returns true only after startActivity returns without throwing. In the
 * first two, a null intent or a thrown exception shows a short not-found toast through the
 * Launcher instance; openWebView only prints the stack trace.
 */
package com.tencent.action.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.UserAction2;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qqlauncher.R;
import com.tencent.tms.PackageManagerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 行为系统工具类，用于启动动作
 */
public final class ActionUtil {

	private static String TAG = "ActionUtil";

	/**
	 * 启动Activity
	 */
	public static boolean startComponent(Context context, String packageName,
			String className) {
		Intent intent = null;
		boolean started = false;
		try {
			// A non-empty class name targets that exact component in packageName; otherwise the
			// package's launch intent is looked up, and a null result is handled as not found.
			if (!TextUtils.isEmpty(className)) {
				intent = new Intent();
				intent.setComponent(new ComponentName(packageName, className));
				// NEW_TASK lets a non-Activity Context such as the application start the activity;
				// the launch-intent branch adds no flags here.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			} else {
				intent = PackageManagerUtils.getLaunchIntent(context, packageName);
			}
			if (intent != null) {
				context.startActivity(intent);
				started = true;
			} else {
				Toast.makeText(Launcher.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT)
						.show();
			}
		} catch (Exception e) {
			Toast.makeText(Launcher.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
		return started;
	}

	/**
	 * 按action启动Activity，type为1时params作为data，为2时作为extra参数
	 */
	public static boolean startAction(Context context, String pkgName, String action, int type, String params) {
		Intent intent = null;
		boolean started = false;
		try {
			// An empty action falls back to the package's launch intent; otherwise an implicit
			// intent for the action is restricted to pkgName through setPackage.
			if (TextUtils.isEmpty(action)) {
				intent = PackageManagerUtils.getLaunchIntent(context, pkgName);
			} else {
				intent = new Intent(action);
				intent.setPackage(pkgName);
			}
			if (intent == null) {
				Toast.makeText(Launcher.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT)
						.show();
			} else {
				// type 1 parses params as a Uri and sets it as data. type 2 turns "a=1&b=2" into
				// string extras a="1" and b="2". Any other type adds nothing.
				if (type == 1) {
					if (!TextUtils.isEmpty(params)) {
						intent.setData(Uri.parse(params));
					}
				} else if (type == 2) {
					Map inputParams = parseParams(params);
					if (inputParams != null) {
						Object[] keys = inputParams.keySet().toArray();
						for (Object key : keys) {
							intent.putExtra((String) key, (String) inputParams.get(key));
						}
					}
				}

				// Resolving first means an intent with no matching activity returns false without
				// a toast and without calling startActivity. setFlags replaces any flags the
				// launch intent carried with NEW_TASK alone.
				List resInfos = PackageManagerUtils.queryActivities(LauncherApp.getInstance(), intent, 0);
				if (resInfos != null && resInfos.size() > 0) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (intent != null) {
						context.startActivity(intent);
						started = true;
					} else {
						Toast.makeText(Launcher.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT)
								.show();
						started = false;
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(Launcher.getInstance(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
			started = false;
		}
		return started;
	}

	/**
	 * 解析形如 key1=value1&key2=value2 的参数
	 */
	private static Map parseParams(String params) {
		// Returns null for null or empty input, otherwise a map of the pairs, in which a later
		// duplicate key overwrites an earlier one. A pair that does not split into exactly two
		// parts is dropped: "a=1&b&c=2=3&d=" gives {a=1}, since split also discards the trailing
		// empty value of "d=".
		Map output = null;
		if (!TextUtils.isEmpty(params)) {
			if (!TextUtils.isEmpty(params)) {
				String[] p = params.split("&");
				if (p != null) {
					output = new HashMap();
					String[] parts = null;
					for (String param : p) {
						parts = param.split("=");
						if (parts != null && parts.length == 2) {
							output.put(parts[0], parts[1]);
						}
					}
				}
			}
		}
		return output;
	}

	
	/**
	 * Packs the title, URL and device identifiers from RemoteWupHandler and UserAction2 into an
	 * ExtraData object under the "extra_parcel" key and starts OptWebViewActivity in a new task.
	 */
	public static boolean openWebView(Context context,
			String titleName, String loadUrl, int loadType, boolean isHideTitleBar) {
		Intent intent = null;
		boolean started = false;
		try {
			// The component is built from the Launcher instance, while the passed context starts
			// the activity and supplies the qua value.
			intent = new Intent(Launcher.getInstance(),
					OptWebViewActivity.class);
			final OptWebViewActivity$ExtraData extraData = new OptWebViewActivity$ExtraData();
			extraData.loadUrl = loadUrl;
			extraData.loadType = 4;
			extraData.titleName = titleName;
			extraData.guid = RemoteWupHandler.getInstance().getGuidHex();
			extraData.qua = RemoteWupHandler.getInstance().getQua(context);
			extraData.qimei = UserAction2.getGuid();
			extraData.isHideTitleBar = false;
			intent.putExtra("extra_parcel", extraData);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			started = true;

		} catch (Exception e) {
			// Any failure leaves started false and shows nothing to the user.
			e.printStackTrace();
		}
		return started;
	}
}
