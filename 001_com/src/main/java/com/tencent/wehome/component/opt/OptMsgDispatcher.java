/*
 * Carries out the actions attached to an operation message: dispatch walks the message's action
 * list in order and stops at the first action that succeeds. Each action is first offered to the
 * listener that OptManager holds for the message's class id; if that listener does not intercept
 * it, executeAction handles it by operation type. Handling means building and starting an
 * activity, service or web Intent, opening a URL through MiniQBHelper, or passing the action to
 * OptDownloadManager to download and install. findValidAction uses the same Intent builders to
 * find a usable action without starting anything.
 */
package com.tencent.wehome.component.opt;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.miniqb.MiniQBHelper;
import com.tencent.wehome.component.opt.entity.OptMsgAction;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 消息处理分发 */
public final class OptMsgDispatcher {

	/** 运营展示动作执行 */
	private OptDownloadManager actionHandler;
	/** 运营消息存储类 */
	private OptManager optMsgStore;
	/**
	 * Used to start activities and services and to query the package manager; if it is not an
	 * Activity, tryOpenUrl asks the listener for one instead.
	 */
	private Context context;

	protected OptMsgDispatcher(Context context) {
		this.context = context;
		// Both collaborators are fetched once here and reused by every later call on this
		// dispatcher.
		actionHandler = OptDownloadManager.getInstance(this.context);

		optMsgStore = OptManager.getInstance();
	}

	/** 消息运营展示动作分发 */
	protected final boolean dispatch(OptMsgBase msg) {
		if (msg == null) return false;

		boolean handled = false;

		List<OptMsgAction> actions = msg.getOptMsgActions();
		if (actions != null && !actions.isEmpty()) {

			// The listener is looked up once per dispatch and may be null, in which case every
			// action goes straight to executeAction.
			OptMsgListener listener = optMsgStore.getListener(optMsgStore
					.getClassId(msg));

			// 按顺序尝试运营消息的动作，直到成功
			for (OptMsgAction action : actions) {
				// Once the listener intercepts an action, executeAction is skipped for it even if
				// handleOptMsgAction then fails; the loop simply moves on to the next action.
				if (listener != null && listener.onInterceptOptMsgAction(msg, action)) {
					if (listener.handleOptMsgAction(msg, action)) handled = true;
				} else {
					if (executeAction(msg, action)) handled = true;
				}

				// Only the first successful action triggers the success callback, and the actions
				// after it are never tried. For example, with actions [A, B, C], if A fails and B
				// succeeds, C is never touched.
				if (handled) {
					if (listener != null) listener.onHandleOptMsgActionSuccess(msg, action);
					break;
				}
			}
		}

		// 设置已经点击
		msg.setClicked(true);
		// The clicked flag is stored for any non-null message, even when there were no actions or
		// none succeeded.
		optMsgStore.updateMsg(msg);

		return handled;
	}

	/** 第一个动作的准备工作 */
	protected final void processFirstAction(OptMsgBase msg) {
		// Preparing the first action only pauses the message's download here.
		actionHandler.pauseDownload(msg);
	}

	// #################

	/**
	 * 执行运营数据动作
	 * @return true表示成功执行
	 */
	private boolean executeAction(OptMsgBase msg, OptMsgAction action) {
		// 构建Intent能成功，则执行action返回true
		if (msg == null || action == null) { return false; }

		boolean success = false;

		// Operation types not matched below leave success false. An exception from building or
		// starting an Intent is caught and also yields false, so dispatch goes on to the next
		// action.
		int opType = action.getOperType();
		/** ============================================================ */
		if (opType == 1) {// 使用com.pkg.pkg.cls包名+类名唯一确定Intent
			try {
				Intent intent = buildComponentIntent(action);
				if (intent != null) {
					context.startActivity(intent);
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/** ============================================================ */
		} else if (opType == 2) {// 构建Intent执行动作
			try {
				Intent intent = buildIntent(action);
				if (intent != null) {
					context.startActivity(intent);
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/** ============================================================ */
		} else if (opType == 6) {// 构建Intent服务
			try {
				Intent intent = buildServiceIntent(action);
				if (intent != null) {
					context.startService(intent);
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/** ============================================================ */
		} else if (opType == 3) {// 合法URL，直接展示
			String pkgName = action.getPackageName();
			String url = action.getUrl();

			if (TextUtils.isEmpty(pkgName)) {// 没有包名时先尝试用miniqb打开

				// With no package name, the mini browser is tried first and a success returns at
				// once. On failure, buildWebIntent still runs, and an empty package name sends the
				// URL to the in-app web view.
				if (tryOpenUrl(msg, url, 24)) {
					return true;
				}

			}

			try {
				Intent intent = buildWebIntent(action);
				if (intent != null) {
					context.startActivity(intent);
					success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			/** ============================================================ */
		} else if (opType == 4) {
			// 下载APK->安装->启动
			actionHandler.downloadAndInstall(msg, action);
			// This counts as success as soon as the download is handed over, without waiting for
			// install, so dispatch stops at a type 4 action.
			success = true;
			/** ============================================================ */
		} else if (opType == 8) {// 启动浏览器（优先QB）下载
			// 优先深链接启动qb，如果失败，则downloadAndInstall
			boolean qbReading = "com.tencent.mtt".equals(action.getPkgName());
			// Only for this one fixed package name is the fixed deep link tried first. Otherwise,
			// or if it fails to open, the action falls back to download and install, which always
			// counts as success.
			if (qbReading) {
				if (tryOpenUrl(msg, "qb://home", 23)) {
					return true;
				}
			}

			actionHandler.downloadAndInstall(msg, action);
			success = true;
		}
		/** ============================================================ */
		return success;
	}

	/**
	 * 构建 PKG+COMPONENT Intent
	 */
	private Intent buildComponentIntent(OptMsgAction action) {
		Intent intent = null;
		String pkgName = action.getPkgName();
		String className = action.getClassName();
		try {
			if (!TextUtils.isEmpty(className)) {
				// An explicit component Intent is built only when the activity info resolves;
				// NameNotFoundException is caught and leaves the result null. Without a class
				// name, the package's launch Intent is used and may be null.
				if (PackageManagerUtils.getActivityInfo(context, new ComponentName(pkgName, className), 0) !=null) {
					intent = new Intent();
					intent.setComponent(new ComponentName(pkgName, className));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
			} else {
				intent = PackageManagerUtils.getLaunchIntent(context, pkgName);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return intent;
	}

	/**
	 * 构建 PKG+INTENT Intent
	 * 
	 * @return Intent
	 */
	public final Intent buildIntent(OptMsgAction action) {
		Intent intent = null;

		String pkgName = action.getPkgName();
		String className = action.getClassName();
		String action_name = action.getAction();

		int paramType = action.getParamType();
		String paramStr = action.getParamStr();

		// 如果没有 Component Name 且 没有 action ，直接拉起App
		if (TextUtils.isEmpty(className) && TextUtils.isEmpty(action_name)) {
			// Parameters are still applied after this to a non-null launch Intent.
			intent = PackageManagerUtils.getLaunchIntent(context, pkgName);
		} else {// 通过pkg和action拉起App
			intent = new Intent();
			intent.setPackage(pkgName);
			if (!TextUtils.isEmpty(className)) {// build components
				intent.setClassName(pkgName, className);
			}

			if (!TextUtils.isEmpty(action_name)) {// set action
				intent.setAction(action_name);
			}
		}

		if (intent == null) { return null; }

		// set param
		if (paramType == 1) {// 整串
			if (!TextUtils.isEmpty(paramStr)) {
				intent.setData(Uri.parse(paramStr));
			}
		} else if (paramType == 2) {// k=v串，value为uri
			Map<String, String> params = parseParams(paramStr);
			if (params != null) {
				Set<String> set = params.keySet();
				for (String key : set) {
					if (TextUtils.equals("kv_uri", key)) {
						intent.setData(Uri.parse(params.get(key)));
					} else {
						intent.putExtra(key, params.get(key));
					}
				}
			}
		}

		// 最终检查是否有效
		List<ResolveInfo> infos = PackageManagerUtils.queryActivities(context, intent, 0);
		if (infos != null && infos.size() > 0) {
			// setFlags replaces every existing flag, including any carried by the launch Intent,
			// with FLAG_ACTIVITY_NEW_TASK. It is applied only after at least one activity
			// resolves.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return intent;
		} else {// 无效
			return null;
		}
	}

	/**
	 * 构建 PKG+ACTION+CATEGORIES Intent
	 */
	private Intent buildServiceIntent(OptMsgAction action) {
		Intent intent = null;

		String pkgName = action.getPkgName();
		String className = action.getClassName();
		String action_name = action.getAction();
		String categories = action.getCategories();
		int paramType = action.getParamType();
		String paramStr = action.getParamStr();

		// At least one of class name, action or categories must be present; otherwise no service
		// Intent is built.
		if (TextUtils.isEmpty(className) && TextUtils.isEmpty(action_name)
				&& TextUtils.isEmpty(categories)) {// 三个都没写无法组装Intent
			return null;
		}

		intent = new Intent();
		intent.setPackage(pkgName);

		if (!TextUtils.isEmpty(action_name)) {
			intent.setAction(action_name);
		}

		if (!TextUtils.isEmpty(categories)) {
			List<String> categoryList = splitCategories(categories);
			if (categoryList != null) {
				for (String category : categoryList) {
					intent.addCategory(category);
				}
			}
		}

		// set param
		if (paramType == 1) {
			if (!TextUtils.isEmpty(paramStr)) {
				intent.setData(Uri.parse(paramStr));
			}
		} else if (paramType == 2) {
			Map<String, String> params = parseParams(paramStr);
			if (params != null) {
				Set<String> set = params.keySet();
				for (String key : set) {
					if (TextUtils.equals("kv_uri", key)) {
						intent.setData(Uri.parse(params.get(key)));
					} else {
						intent.putExtra(key, params.get(key));
					}
				}
			}
		}

		// 排除无效Intent情况
		List<ResolveInfo> list = context.getPackageManager()
				.queryIntentServices(intent, 0);
		// The Intent is returned only if some service resolves for it, so the caller's
		// startService is not attempted for unmatched Intents.
		if (list == null || list.isEmpty()) {// 无法打开action
			return null;
		}

		return intent;

	}

	/**
	 * Chooses by package name. An empty name or the web view marker opens the in-app web view with
	 * load type 5 and the URL in the extra_parcel extra. The browser marker sends ACTION_VIEW to
	 * any handler, and any other package restricts ACTION_VIEW to that package. Those last two
	 * return null when nothing resolves or resolution throws.
	 */
	private Intent buildWebIntent(OptMsgAction action) {
		Intent intent = null;

		String url = action.getUrl();
		String pkgName = action.getPkgName();

		if (TextUtils.isEmpty(pkgName)) {// 直接展示url
			intent = new Intent(context, OptWebViewActivity.class);
			OptWebViewActivity$ExtraData exData = new OptWebViewActivity$ExtraData();
			exData.loadType = 5;
			exData.loadUrl = url;
			intent.putExtra("extra_parcel", exData);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (TextUtils.equals("com.tencent.qlauncher.lite.opt.webview", pkgName)) {// 使用webview
			// 指定包名，则直接用webview打开，否则系统应用选择
			intent = new Intent(context, OptWebViewActivity.class);
			OptWebViewActivity$ExtraData exData = new OptWebViewActivity$ExtraData();
			exData.loadType = 5;
			exData.loadUrl = url;
			intent.putExtra("extra_parcel", exData);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else if (TextUtils.equals("com.tencent.qlauncher.lite.opt.browser", pkgName)) {// 展示系统浏览器

			intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				if (intent.resolveActivity(context.getPackageManager()) != null) {
					return intent;
				} else {// 没有处理的App
					return null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;

		} else {
			// 指定包名，包使用该包打开
			intent = new Intent();
			intent.setPackage(pkgName);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			try {
				if (intent.resolveActivity(context.getPackageManager()) != null) { return intent; }
			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		return intent;
	}

	/**
	 *
	 * @param paramStr
	 *            k=v&k=v&k=v表达
	 */
	private static Map<String, String> parseParams(String paramStr) {
		// Returns null for empty input and otherwise a map that may be empty. A pair must split
		// into exactly two parts, so in "a=1&b=2=3&c=" only a maps to "1". For duplicate keys, the
		// later value wins.
		if (!TextUtils.isEmpty(paramStr)) {

			if (!TextUtils.isEmpty(paramStr)) {
				String[] paramStrs = paramStr.split("&");

				if (paramStrs != null) {
					Map<String, String> map = new HashMap<String, String>();

					for (String string : paramStrs) {
						String[] params = string.split("=");
						if (params != null && params.length == 2) {
							map.put(params[0], params[1]);
						}
					}
					return map;
				}
			}
		}

		return null;
	}

	/** 解析category */
	private static List<String> splitCategories(String categories) {
		if (!TextUtils.isEmpty(categories)) {
			// "a&b" becomes the fixed-size list [a, b].
			String[] strs = categories.split("&");
			if (strs != null) { return Arrays.asList(strs); }
		}

		return null;
	}

	/** 寻找消息包含的可以执行的第一个有效动作 */
	public final OptMsgAction findValidAction(final OptMsgBase operData) {
		if (operData == null || operData.getOptMsgActions() == null) { return null; }

		// Actions are checked in list order, the same order dispatch tries them, and the first one
		// that passes is returned.
		for (OptMsgAction action : operData.getOptMsgActions()) {
			if (isActionValid(action)) { return action; }
		}

		return null;
	}

	/** 动作是否有效：保证能成功启动 */
	private boolean isActionValid(OptMsgAction action) {
		boolean valid = false;
		if (action == null) { return false; }

		int opType = action.getOperType();
		// Intent-based types are valid when their builder returns non-null, and nothing is
		// started. Type 4 needs a URL or a package name, type 8 needs a tip title, and every other
		// type is invalid. A type 3 action with an empty package name is always valid, because the
		// in-app web view Intent is built without any resolution check.
		switch (opType) {
		case 1:
			valid = buildComponentIntent(action) != null;
			break;

		case 2:
			valid = buildIntent(action) != null;
			break;

		case 6:
			valid = buildServiceIntent(action) != null;
			break;

		case 3:
			valid = buildWebIntent(action) != null;
			break;
			// 有下载地址或包名即算为有效
		case 4:
			valid = !TextUtils.isEmpty(action.getUrl())
					|| !TextUtils.isEmpty(action.getPkgName());
			break;
		case 8:
			valid = !TextUtils.isEmpty(action.getTipTitle());
			break;

		default:
			break;
		}

		return valid;
	}

	/**
	 * 利用miniQB尝试打开一个url
	 * 
	 * @return true表示成功
	 */
	private boolean tryOpenUrl(OptMsgBase msg, String url, int scene) {
		Context vaildActivity = null;

		// An Activity context is used as is. Otherwise the listener for the message's class id
		// must supply an Activity, and without a listener the attempt fails.
		if (context instanceof Activity) {
			vaildActivity = context;
		} else {// 获得一个有效的activity
			int optId = optMsgStore.getClassId(msg);

			OptMsgListener listener = optMsgStore.getListener(optId);
			if (listener == null) { return false; }

			vaildActivity = listener.getVaildActivity();
		}

		// The scene code is passed through unchanged to MiniQBHelper.openUrl, and its result is
		// the result of this method.
		return context != null ? MiniQBHelper.openUrl(vaildActivity, url, scene) : false;
	}

}
