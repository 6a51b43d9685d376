/*
 * Turns decoded server responses into app and web actions: matching an installed or web app by
 * name and then opening, uninstalling or killing it, opening a URL, or starting a search.
 * handleScene picks a handler by opcode, and each handler decodes its body with PosterPreloader.
 * The app handlers match names locally through matchApps, report the hit count, and pick one of
 * three reply texts based on the number of matches. Results reach the screen as mHandler messages
 * handled in handleMessage, which reads the shared printText and readText fields, so those fields
 * are set before each message is sent. Delayed URL and search opens store pendingUrl and
 * pendingType and show a cancel view; its onConfirm or onCancel then finishes or drops the open.
 */
package com.tencent.yiya.scene.impl;

import TIRI.BrowserSearchRsp;
import TIRI.OpenAppOrUrlRsp;
import TIRI.OpenAppRsp;
import TIRI.OpenUrlRsp;
import TIRI.ReportMatchResultReq;
import TIRI.YiyaRsp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.AppListProvider;
import com.tencent.qlauncher.PackageUtils;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.tms.device.DeviceUtils;
import com.tencent.qqlauncher.R;
import com.tencent.yiya.manager.YiyaManager;
import com.tencent.yiya.data.PosterPreloader;
import com.tencent.yiya.scene.SceneHandler;
import com.tencent.yiya.scene.SceneId;
import com.tencent.yiya.util.SceneStrings;
import com.tencent.yiya.view.CancelListener;
import com.tencent.yiya.view.SearchPrompt;
import com.tencent.yiya.view.SpanHolder;
import com.tencent.yiya.view.YiyaCancelView;
import com.tencent.yiya.view.YiyaTitleTextView;

import java.util.ArrayList;
import java.util.List;

import qrom.component.log.QRomLog;

/** 应用场景处理者 */
@SceneId(7)
public final class YiyaBrowserSceneHandler extends
		SceneHandler implements View.OnClickListener, CancelListener {

	private static final String TAG = "YiyaSearchSceneHandler";

	/**
	 * Codes for mHandler messages; each is dispatched in handleMessage.
	 */
	private static final int MSG_SHOW_RESULT = 1;
	private static final int MSG_PENDING_OPEN = 2;
	private static final int MSG_SHOW_APPLIST = 3;
	private static final int MSG_APP_OPEN = 5;
	private static final int MSG_APP_DELETE = 6;
	private static final int MSG_WEB_OPEN = 7;
	private static final int MSG_SHOW_SEARCH_PROMPT = 8;
	private static final int MSG_KILL_PROCESS = 9; // 杀死应用程序进程.
	private static final int MSG_SHOW_SEARCH_BUTTON = 10;

	/**
	 * Values of pendingType, read by onConfirm and onCancel to decide what to open and which
	 * cancel text to show; 0 means nothing is pending.
	 */
	private static final int PENDING_TYPE_URLOPEN = 2;
	private static final int PENDING_TYPE_SEARCH = 3;

	/**
	 * iSubCmd value on which the app-open handlers skip the response entirely.
	 */
	private static final int CMD_EXCEPTION = 1;
	/**
	 * Default match-percent argument for matchApps; the handlers replace it with 1 when the
	 * response's iAppNameMatchType is 1, except handleOpenApp, which always uses this value.
	 */
	private static final int CONFIG_APP_OPEN = 8223;
	/**
	 * matchApps result that counts as a confident match; only such a result lets a single hit act
	 * without showing a list.
	 */
	private static final int MATCH_HIGH = 1;

	/** 应用条目类型 */
	private static final int APP_DESKTOP = 1;
	/**
	 * AppItem.type values; they select the button label and icon source in createAppItemView and
	 * the action taken in onClick.
	 */
	private static final int APP_LIST_UNINSTALL = 4;
	private static final int APP_WEB = 5;
	private static final int APP_LIST_CLEAR = 6;

	/** 匹配方式 */
	private static final int MATCH_NORMAL = 1;
	/**
	 * Passed to the pinyin matcher for web-app lookups; local lookups use MATCH_NORMAL.
	 */
	private static final int MATCH_WITH_URL = 2;

	/** 匹配上报请求 */
	private ReportMatchResultReq reportReq;

	/**
	 * Text to show and text to read for the next MSG_SHOW_RESULT, MSG_PENDING_OPEN or
	 * MSG_SHOW_APPLIST; the single-match open handlers set readText to null.
	 */
	private String printText = null;
	private String readText = null;

	/**
	 * Split response strings: index 0 is a template filled with the app title for a single match,
	 * index 1 is the list text, and index 2 is the no-match text. They are kept as fields so
	 * onClick can fill index 0 after a choice is made from a list.
	 */
	private String[] printTexts = null;
	private String[] readTexts = null;

	/** 等待打开的页面 */
	private String pendingUrl = null;
	private String pendingSearch = null;
	/** 应用列表 */
	private View appListView;
	/** 应用数据 */
	private AppListProvider launcherDataHelper = null;
	/** 类型 */
	private int pendingType = 0;

	/**是否为三星手机**/
	private final boolean isSamsung;

	/**
	 * isSamsung is computed once from the device manufacturer; only handleOpenAppAll reads it.
	 */
	public YiyaBrowserSceneHandler(YiyaManager host) {
		super(host);
		isSamsung = "samsung".equals(DeviceUtils.getManufacturer());
	}

	@Override
	public final void handleScene(int sessionID, int cmd, YiyaRsp response) {
		// Only response.iOpCMD decides which handler runs; opcodes not listed are ignored.
		switch (response.iOpCMD) {
		case 9:
			handleOpenApp(response);
			break;
		case 13:
			handleOpenUrl(response);
			break;
		case 24:
			handleSearch(response);
			break;
		case 27:
			handleOpenAppOrUrl(response);
			break;
		case 8:
			handleOpenAppAll(response);
			break;
		case 76:
			handleOpenAppMatch(response);
			break;
		}
	}

	/** 处理卸载应用请求 */
	private void handleOpenApp(YiyaRsp response) {
		// Uninstall flow: a single confident match posts MSG_APP_DELETE, while several matches
		// show a list whose buttons uninstall.
		final OpenAppRsp body = new OpenAppRsp();
		if (PosterPreloader.decode(body, response.vcRes)) {
			if (body.iSubCmd != CMD_EXCEPTION) {
				List<AppItem> apps = new ArrayList<AppItem>(1);
				//用于上报匹配结果
				StringBuilder appNames = new StringBuilder();
				// Items are tagged APP_LIST_UNINSTALL so their list buttons are labelled and act
				// as uninstall.
				int matchType = matchApps(body.sAppName, apps, appNames, CONFIG_APP_OPEN, APP_LIST_UNINSTALL);
				int size = apps.size();
				// appNames holds "name," for every hit, e.g. "A,B," for two hits, and is reported
				// together with the final count.
				if (canReportServer(response.sSessionID)) {
					reportMatchResult(size, appNames.toString());
				}
				printTexts = SceneStrings.split(response.sPrintStr);
				readTexts = SceneStrings.split(response.sReadStr);
				// Example: with no hits and a printTexts array of length 3, printTexts[2] is
				// shown; with fewer than 3 entries the previous printText stays.
				if (size == 0) {// 无匹配应用
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[2];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[2];
					}
					mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
				} else if (size == 1 && matchType == MATCH_HIGH) {
					// One hit with a non-high match type goes to the list branch instead, so the
					// user confirms it.
					AppItem app = apps.get(0);
					if (printTexts != null && printTexts.length > 0) {
						printText = SceneStrings.fill(printTexts[0],
								app.title);
					}
					// 应用名不读出
					readText = null;
					/** 单匹配卸载应用 */
					mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
					// The result text is queued first, so it is handled before the uninstall
					// screen is started.
					mHandler.obtainMessage(MSG_APP_DELETE, app.component)
							.sendToTarget();
				} else {
					// 更新应用列表
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[1];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[1];
					}
					mHandler.obtainMessage(MSG_SHOW_APPLIST, apps).sendToTarget();
				}
			}
		}
	}

	/** 处理关闭应用请求 */
	private void handleOpenAppMatch(YiyaRsp response) {
		// Close flow: like the uninstall flow, but the match percent follows the response and a
		// single confident hit is killed at once rather than through a message.
		final OpenAppRsp body = new OpenAppRsp();
		if (PosterPreloader.decode(body, response.vcRes)) {
			if (body.iSubCmd != CMD_EXCEPTION) {
				int matchPercent = body.iAppNameMatchType == 1 ? 1
						: CONFIG_APP_OPEN;

				List<AppItem> apps = new ArrayList<AppItem>(1);
				StringBuilder appNames = new StringBuilder();
				int matchType = matchApps(body.sAppName, apps, appNames,
						matchPercent, APP_LIST_CLEAR);
				int size = apps.size();
				if (canReportServer(response.sSessionID)) {
					reportMatchResult(size, appNames.toString());
				}
				printTexts = SceneStrings.split(response.sPrintStr);
				readTexts = SceneStrings.split(response.sReadStr);
				if (size == 0) {// 无匹配应用
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[2];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[2];
					}
					mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
				} else if (size == 1 && matchType == MATCH_HIGH) {
					AppItem app = apps.get(0);
					if (printTexts != null && printTexts.length > 0) {
						printText = SceneStrings.fill(printTexts[0],
								app.title);
					}

					if (readTexts != null && readTexts.length > 0) {
						readText = SceneStrings.fill(readTexts[0],
								app.title);
					}
					/** 单匹配关闭应用 */
					killAppProcesses(app.component);
					// The result is posted only after killAppProcesses has returned on the calling
					// thread.
					mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
				} else {
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[1];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[1];
					}
					// 更新应用列表
					mHandler.obtainMessage(MSG_SHOW_APPLIST, apps).sendToTarget();
				}
			}
		}
	}

	/** 查找并结束第三方软件运行进程 */
	private void killAppProcesses(String component) {
		// component is "package,class"; only the part before the first comma is compared with
		// package names.
		if (!TextUtils.isEmpty(component)) {
			String packageName = component.split(",")[0];
			Context context = this.mYiyaManager.context;
			ActivityManager mActivityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (mActivityManager == null) {
				return;
			}
			List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager
					.getRunningAppProcesses();
			if (appProcesses == null || appProcesses.size() == 0) {
				return;
			}
			// For each running process, the package is first resolved from the process name; if
			// that name is not a package, each entry of pkgList is tried instead.
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess == null
						|| TextUtils.isEmpty(appProcess.processName)) {
					continue;
				}
				try {
					ApplicationInfo appInfo = PackageUtils
							.getApplicationInfo(
									appProcess.processName, 0);
					// importance values rise as priority falls, so processes more important than
					// visible (such as foreground ones) are skipped, and only visible or
					// background processes are killed.
					if (appInfo != null
							&& appProcess.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
						try {
							if (!TextUtils.isEmpty(appInfo.packageName)) {
								if (appInfo.packageName.equals(packageName)) {
									QRomLog.d(TAG, "packageName = "
											+ packageName);
									QRomLog.d(TAG, "process id = "
											+ appProcess.pid);
									// restartPackage is asked to stop the package, then the
									// matched pid is killed directly; failures are only logged, so
									// the loop goes on to the other processes.
									mActivityManager
											.restartPackage(appInfo.packageName);
									android.os.Process.killProcess(appProcess.pid);
								}
							}
						} catch (Exception e) {
							QRomLog.w(TAG, e.getMessage());
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					// Reached when processName is not an installed package name, e.g. a secondary
					// process name; pkgList then gives the packages running in it.
					if (appProcess.pkgList != null
							&& appProcess.pkgList.length > 0) {
						for (String process : appProcess.pkgList) {
							if (!TextUtils.isEmpty(process)) {
								try {
									ApplicationInfo appInfo = PackageUtils
											.getApplicationInfo(
													process, 0);
									if (appInfo != null
											&& appProcess.importance >= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
										try {
											if (!TextUtils.isEmpty(appInfo.packageName)) {
												if (appInfo.packageName.equals(packageName)) {
													QRomLog.d(TAG,
															"packageName = "
																	+ packageName);
													QRomLog.d(TAG,
															"process id = "
																	+ appProcess.pid);
													mActivityManager
															.restartPackage(appInfo.packageName);
													android.os.Process.killProcess(appProcess.pid);
												}
											}
										} catch (Exception ex) {
											QRomLog.w(TAG, ex.getMessage());
										}
									}
								} catch (PackageManager.NameNotFoundException e1) {
									QRomLog.w(TAG, e1.getMessage());
								}
							}
						}
					}
				}
			}
		}
	}

	/** 处理打开应用请求(本地应用和web应用) */
	private void handleOpenAppAll(YiyaRsp response) {
		// Open flow that matches both local apps (APP_DESKTOP) and web apps (APP_WEB) and merges
		// the two lists.
		final OpenAppRsp body = new OpenAppRsp();
		if (PosterPreloader.decode(body, response.vcRes)) {
			if (body.iSubCmd != CMD_EXCEPTION) {
				int matchPercent = body.iAppNameMatchType == 1 ? 1
						: CONFIG_APP_OPEN;
				// On a Samsung device and for this exact app name, the default percent is forced
				// even when the response asked for type 1.
				if(isSamsung && "日历".equals(body.sAppName)){
					matchPercent = CONFIG_APP_OPEN;
				}
				StringBuilder appNames = new StringBuilder();
				List<AppItem> apps = new ArrayList<AppItem>(1);
				int matchTypeLocal = matchApps(body.sAppName, apps, appNames,
						matchPercent, APP_DESKTOP);// 本地应用匹配
				List<AppItem> webapps = new ArrayList<AppItem>(1);
				// The same appNames builder is shared, so the report lists local hits first and
				// then web hits.
				int matchTypeWeb = matchApps(body.sAppName, webapps, appNames,
						matchPercent, APP_WEB);// web应用匹配
				boolean notFound3rd = true;

				boolean hasTitleLocal = matchTypeLocal == MATCH_HIGH;
				boolean hasTitleWeb = matchTypeWeb == MATCH_HIGH;
				
				// Worked cases: both high gives the merged list; only local high keeps the local
				// list and clears notFound3rd; only web high switches to the web list and clears
				// notFound3rd; neither gives the merged list. Only the two single-source cases can
				// open an app directly.
				if (hasTitleLocal && hasTitleWeb) {
					apps.addAll(webapps);
				} else {
					if (hasTitleLocal) {
						notFound3rd = false;
					} else {
						if (hasTitleWeb) {
							notFound3rd = false;
							apps = webapps;
						} else {
							apps.addAll(webapps);
						}
					}
				}
				int size = apps.size();
				if (canReportServer(response.sSessionID)) {
					reportMatchResult(size, appNames.toString());
				}
				printTexts = SceneStrings.split(response.sPrintStr);
				readTexts = SceneStrings.split(response.sReadStr);
				if (size == 0) {// 无匹配应用
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[2];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[2];
					}
					mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
					// After the no-match text, a search-app prompt with the requested name follows
					// 1000 ms later.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(
							MSG_SHOW_SEARCH_PROMPT, body.sAppName), 1000);
				} else if (!notFound3rd && size == 1) {
					// Example: a local high match with one hit opens it, while a local high match
					// with two hits shows a list of two.
					AppItem app = apps.get(0);
					if (printTexts != null && printTexts.length > 0) {
						printText = SceneStrings.fill(printTexts[0],
								app.title);
					}
					// 应用名不读出
					readText = null;
					// 打开的不是本应用时才显示结果
					String packageName = app.component.split(",")[0];
					// When the match is this application's own package, the result text is not
					// added.
					if (!mYiyaManager.context.getApplicationInfo().packageName
							.equals(packageName)) {
						mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
					}
					// Local apps open through MSG_APP_OPEN; web apps go to openWebApp, which posts
					// MSG_WEB_OPEN itself when it is called off the main thread.
					if (app.type == APP_DESKTOP) {
						/** 打开本地应用 */
						mHandler.obtainMessage(MSG_APP_OPEN, app.component)
								.sendToTarget();
					} else if (app.type == APP_WEB) {
						openWebApp(app.component);
					}
				} else {
					// 更新应用列表
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[1];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[1];
					}
					mHandler.obtainMessage(MSG_SHOW_APPLIST, apps).sendToTarget();
				}
			}
		}
	}

	/**
	 * 处理打开(应用 或者 web)请求
	 */
	private void handleOpenAppOrUrl(YiyaRsp response) {
		// Same matching and merging as handleOpenAppAll, but with no hits it falls back to opening
		// body.sURL after a cancellable one-second wait.
		OpenAppOrUrlRsp body = new OpenAppOrUrlRsp();
		if (PosterPreloader.decode(body, response.vcRes)) {
			if (body.iSubCmd != CMD_EXCEPTION) {
				int matchPercent = body.iAppNameMatchType == 1 ? 1
						: CONFIG_APP_OPEN;

				StringBuilder appNames = new StringBuilder();
				List<AppItem> apps = new ArrayList<AppItem>(1);
				int matchTypeLocal = matchApps(body.sAppName, apps, appNames,
						matchPercent, APP_DESKTOP);// 本地应用匹配
				List<AppItem> webapps = new ArrayList<AppItem>(1);
				int matchTypeWeb = matchApps(body.sAppName, webapps, appNames,
						matchPercent, APP_WEB);// web应用匹配

				int size;
				boolean notFound3rd = true;

				boolean hasTitleLocal = matchTypeLocal == MATCH_HIGH;
				boolean hasTitleWeb = matchTypeWeb == MATCH_HIGH;

				if (hasTitleLocal && hasTitleWeb) {// 本地应用和web应用都有高匹配结果，展示列表！
					apps.addAll(webapps);
				} else {
					if (hasTitleLocal) {
						notFound3rd = false;
						// apps还是启动第三方的列表
					} else {
						if (hasTitleWeb) {
							notFound3rd = false;
							apps = webapps; // 启动Web应用的列表
						} else {
							apps.addAll(webapps); // 混合打包
						}
					}
				}

				size = apps.size(); // 统计最终列表的大小
				if (canReportServer(response.sSessionID)) {
					reportMatchResult(size, appNames.toString());
				}
				printTexts = SceneStrings.split(response.sPrintStr);
				readTexts = SceneStrings.split(response.sReadStr);
				if (size == 0) {// 无匹配应用
					// pendingType is set first so that a confirm or cancel on the coming view
					// takes the URL path; if sURL is empty, nothing is queued and the no-match
					// text is not shown.
					pendingType = PENDING_TYPE_URLOPEN;
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[2];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[2];
					}

					this.setPendingOpen(body.sURL, printText, readText,
							1 * 1000); // 等待1s 打开页面
				} else if (!notFound3rd && size == 1) {
					AppItem app = apps.get(0);
					if (printTexts != null && printTexts.length > 0) {
						printText = SceneStrings.fill(printTexts[0],
								app.title);
					}
					readText = null; // 应用名称不读出

					/** 单匹配打开应用,或者web应用 */
					mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
					if (app.type == APP_DESKTOP) {
						/** 打开本地应用 */
						mHandler.obtainMessage(MSG_APP_OPEN, app.component)
								.sendToTarget();
					} else if (app.type == APP_WEB) {
						openWebApp(app.component);
					}
				} else {
					if (printTexts != null && printTexts.length >= 3) {
						printText = printTexts[1];
					}
					if (readTexts != null && readTexts.length >= 3) {
						readText = readTexts[1];
					}
					mHandler.obtainMessage(MSG_SHOW_APPLIST, apps).sendToTarget();
				}
			}
		}
	}

	/**
	 * Search request; the search content is stored in pendingUrl and later passed to openUrl just
	 * like a URL.
	 */
	private void handleSearch(YiyaRsp response) {
		BrowserSearchRsp body = new BrowserSearchRsp();
		if (PosterPreloader.decode(body, response.vcRes)) {
			pendingType = PENDING_TYPE_SEARCH;
			// Options 0 to 3 queue a cancellable open with no delay, and option 4 shows a search
			// button instead; any other value leaves pendingType set but shows nothing.
			switch (body.getEnumSearchOption()) {
			case 0:
			case 1:
			case 2:
			case 3:
				this.setPendingOpen(body.sContent, response.sPrintStr,
						response.sReadStr, 0);
				break;
			case 4: // 显示搜索按钮
				this.printText = response.sPrintStr;
				this.readText = response.sReadStr;
				mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
				mHandler.obtainMessage(MSG_SHOW_SEARCH_BUTTON, body.sContent).sendToTarget();
			}
		}
	}

	/** 处理URL打开 */
	private void handleOpenUrl(YiyaRsp response) {
		// The decoded URL is queued with no delay behind the cancel view; a failed decode leaves
		// all state unchanged.
		OpenUrlRsp openUrlRsp = new OpenUrlRsp();
		if (PosterPreloader.decode(openUrlRsp, response.vcRes)) {
			pendingType = PENDING_TYPE_URLOPEN;
			this.setPendingOpen(openUrlRsp.sURL, response.sPrintStr,
					response.sReadStr, 0);
		}
	}

	/**
	 * 设置等待打开, 例如打开URL或者搜索，打开前会播放处理语音
	 * 
	 * @param url 页面地址或搜索内容
	 * @param print 处理文本
	 * @param read 播报文本
	 * @param delay 延迟时间(毫秒)
	 */
	private void setPendingOpen(String url, String print, String read, long delay) {
		// With an empty url, no field changes and no message is sent, so no text appears either.
		// The fields are set before sending because MSG_PENDING_OPEN reads them when it is
		// handled.
		if (!TextUtils.isEmpty(url)) {
			this.printText = print;
			this.readText = read;
			this.pendingUrl = url;
			// 延迟
			mHandler.sendEmptyMessageDelayed(MSG_PENDING_OPEN, delay);
		}
	}

	/**
	 * Reuses one lazily created request object, overwrites its hit count and name list each time,
	 * and sends it with the current session id.
	 */
	private void reportMatchResult(int hitNum, String names) {
		ReportMatchResultReq req = getReportReq();
		req.setIHitNum(hitNum);
		req.setSNameList(names);
		mYiyaManager.sendRequest(2, PosterPreloader.request("report", "sSessionID", mYiyaManager.getSessionId(), "stReq", req));
	}

	/** 执行本地匹配 */
	private int matchApps(String keyword, List<AppItem> apps,
			StringBuilder appNames, int specialPercent, int type) {
		// The matcher returns name/component pairs followed by one match-type number. Example: for
		// ["A","p.a,C","B","p.b,D","1"], length is 4, items are built at i=0 and i=2, and the
		// result is 1 (MATCH_HIGH). Fewer than 3 entries gives -1 and no items; a non-numeric last
		// entry gives 0 but keeps the items.
		int result = 0;
		int matchType = type == APP_WEB ? MATCH_WITH_URL
				: MATCH_NORMAL;
		String[] array = mYiyaManager.getPinYinMatcher().getMatchResult(mYiyaManager.context,
				keyword, matchType, specialPercent, 0);
		if (array != null && array.length >= 3) {
			int length = array.length - 1;
			AppItem item;
			for (int i = 0; i < length; i += 2) {
				item = new AppItem();
				String name = parseAppName(array[i]); // 解析
				appNames.append(name).append(',');
				item.title = name;
				item.component = array[i + 1];
				item.type = type;
				apps.add(item);
			}
			try {
				result = Integer.parseInt(array[length]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * 显示应用列表
	 * @param apps 应用组件信息
	 */
	private void showAppList(List<AppItem> apps) {
		// A null or empty list leaves any list already on screen in place.
		if (apps == null || apps.size() == 0) {
			return;
		}
		// 隐藏旧的列表
		removeViewFromParent(appListView);
		final Context context = mYiyaManager.context;
		final Resources res = context.getResources();
		// 获取字体
		Typeface typeface = mYiyaManager.getChatManager().getTypeface(context);
		// 加载新的列表资源文件
		ViewGroup view = (ViewGroup) View.inflate(mYiyaManager.context, R.layout.yiya_app_list_layout, null);
		// Only one list exists at a time: the previous view was removed above before appListView
		// is replaced.
		this.appListView = view; // 上一个已经删除
		mYiyaManager.getSpeakContainer().addView(view, mItemParams);
		// 显示
		playAnimation(view, 0);

		YiyaTitleTextView textView = (YiyaTitleTextView) view.findViewById(
				R.id.yiya_scene_title);
		textView.setTitleFromResources(typeface, "F",
				R.string.yiya_app_title,
				R.color.yiya_list_dark_blue_title_dot_line_color,
				R.drawable.yiya_title_dark_blue_bg);

		// 显示列表
		LinearLayout list = (LinearLayout) view.findViewById(R.id.yiya_app_list);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				res.getDimensionPixelSize(R.dimen.yiya_listitem_height));
		int count = apps.size();
		// Dividers go only between items, e.g. 3 apps get 2 dividers.
		for (int i = 0; i < count; i++) {
			list.addView(this.createAppItemView(apps.get(i)), layoutParams);
			if (i < count - 1) {
				addDivider(list);
			}
		}
	}

	/**
	 * 获取显示单个应用的视图
	 * @param item 应用数据
	 * @return 应用视图
	 */
	private View createAppItemView(AppItem item) {
		final Context context = mYiyaManager.context;
		final Resources res = context.getResources();
		View view = View.inflate(context, R.layout.yiya_app_list_item, null);
		// 按钮文本
		TextView button = (TextView) view.findViewById(R.id.yiya_item_button);
		// onClick reads this tag back to decide the action.
		button.setTag(item);  // 设置数据
		button.setOnClickListener(this);
		// 应用名称
		TextView txtName = (TextView) view.findViewById(R.id.yiya_item_name);
		txtName.setText(item.title);

		Drawable icon = null;
		int buttonTextId = R.string.yiya_app_open;
		// The label defaults to open; uninstall and clear items change it. Web items take their
		// icon from the launcher's stored bitmap, and the other types load theirs from the
		// package.
		switch (item.type) {
		case APP_DESKTOP:
			icon = this.loadItemIcon(item);
			break;
		case APP_LIST_UNINSTALL:
			icon = this.loadItemIcon(item);
			buttonTextId = R.string.yiya_app_delete;
			break;
		case APP_LIST_CLEAR:
			icon = this.loadItemIcon(item);
			buttonTextId = R.string.yiya_app_close;
			break;
		case APP_WEB:
			icon = loadAppIcon(res, item.component);
			break;
		}
		button.setText(buttonTextId);

		// Any type with no icon, or an unlisted type, falls back to the generic icon.
		if (icon == null) {
			icon = res.getDrawable(R.drawable.search_app_icon);
		}

		// Bounds must be set because setCompoundDrawables, unlike the WithIntrinsicBounds variant,
		// uses the drawable's own bounds.
		int size = res.getDimensionPixelOffset(R.dimen.yiya_app_icon_size);
		icon.setBounds(0, 0, size, size);
		txtName.setCompoundDrawables(icon, null, null, null);// 设置应用图标
		return view;
	}

	/** 加载图标 */
	private Drawable loadAppIcon(Resources res, String component) {
		Drawable icon = null;
		// Looks up the web app by its component; returns null when the item or its bitmap is
		// missing.
		AppShortcutInfo webapp = this.getLauncherDataHelper().findItem(component);
		Bitmap value = webapp == null ? null : webapp.icon;
		if (value != null) {
			icon = new BitmapDrawable(res, value);
		}
		return icon;
	}

	/**
	 * 加载安装的应用的图标(需要耗时)
	 */
	private static Drawable loadItemIcon(AppItem item) {
		Drawable icon = null;
		// component must hold "package,class"; the split and indexing sit outside the try, so only
		// errors from loading the icon are caught and logged.
		String[] info = item.component.split(",");
		String packageName = info[0];
		String className = info[1];
		try {
			icon = PackageUtils.loadIcon(packageName, className);
		} catch (Exception e) {
			QRomLog.e(TAG, e);
		}
		return icon;
	}

	/**
	 * Runs the screen side of each flow; the text cases read printText and readText as they are
	 * when the message is handled, not when it was sent. Always returns true, so every message
	 * counts as handled.
	 */
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_SHOW_RESULT: { // 更新文本,不干预
			addYiyaMessage(printText, readText);
			break;
		}
		case MSG_PENDING_OPEN: { // 更新文本并显示取消视图
			addYiyaMessage(printText, readText);
			// With no pending URL or search there is nothing to cancel, so only the text is shown.
			if (TextUtils.isEmpty(pendingUrl) && TextUtils.isEmpty(pendingSearch)) {
				break;
			}
			// This handler is the CancelListener, so the user's choice on the view comes back to
			// onConfirm or onCancel.
			playAnimation(createCancelView(3, this), 1);
			break;
		}
		case MSG_SHOW_APPLIST: { // 更新文本并且更新应用列表
			addYiyaMessage(printText, readText);
			Object item = msg.obj;
			// obj must be the AppItem list posted by the handlers; anything else only shows the
			// text.
			if (item == null || !(item instanceof List<?>)) {
				break;
			}
			List<AppItem> apps = (List<AppItem>) item;
			this.showAppList(apps);
			break;
		}
		case MSG_APP_OPEN: {
			openApp((String) msg.obj);
			break;
		}
		case MSG_APP_DELETE: {
			uninstallApp((String) msg.obj);
			break;
		}
		// 打开网站应用
		case MSG_WEB_OPEN: {
			String url = (String) msg.obj;
			mYiyaManager.openUrl(url);
			break;
		}
		case MSG_SHOW_SEARCH_PROMPT: {
			this.showSearchPrompt((String) msg.obj);
			break;
		}
		case MSG_KILL_PROCESS: {
			String componentName = (String) msg.obj;
			killAppProcesses(componentName);
			break;
		}
		// 需要显示搜索按钮
		case MSG_SHOW_SEARCH_BUTTON:
			this.showSearchButton((String) msg.obj);
			break;
		default:
			break;
		}
		return true;
	}

	/** 显示搜索按钮 */
	private void showSearchButton(String componentName) {
		// The parameter carries the search content, which is stored as the view's tag and opened
		// through openUrl when the view is tapped.
		final Context context = mYiyaManager.context;
		final Resources res = context.getResources();
		View view = View.inflate(context, R.layout.yiya_search_button, null);
		view.setTag(componentName); // 设置搜索内容
		view.setOnClickListener(searchButtonListener);
		int height = res.getDimensionPixelSize(R.dimen.yiya_button_height);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);
		layoutParams.setMargins(res
				.getDimensionPixelSize(R.dimen.mainview_item_left_space), res
				.getDimensionPixelSize(R.dimen.mainview_item_space), res
				.getDimensionPixelSize(R.dimen.mainview_item_right_space), 0);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		mYiyaManager.getSpeakContainer().addView(view, layoutParams);
		// 显示
		playAnimation(view, 1);
	}

	/**
	 * Shared listener for search buttons; opens whatever string the clicked view's tag holds.
	 */
	private View.OnClickListener searchButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			String url = (String)view.getTag();
			mYiyaManager.openUrl(url);
		}
	};
	/** 未找到应用时,显示搜索应用提示 */
	private void showSearchPrompt(String sAppName) {
		String ttName = mYiyaManager.context.getResources().getString(
				R.string.yiya_tips_search_app);
		// Builds a clickable prompt from the requested app name and shows it as an answer with
		// links.
		SearchPrompt prompt = new SearchPrompt(mYiyaManager, sAppName);
		SpanHolder holder = new SpanHolder(prompt, 2);
		mYiyaManager.getChatManager().showAnswerWithLinks(ttName, null, holder, 8, 12, false, false);
	}

	@Override
	public final void onConfirm(YiyaCancelView cancelView) {
		// Only the two pending types open anything; pendingUrl is cleared after opening, so a
		// second confirm does nothing.
		switch (this.pendingType) {
		case PENDING_TYPE_SEARCH:
		case PENDING_TYPE_URLOPEN:
			if (!TextUtils.isEmpty(this.pendingUrl)) {
				mYiyaManager.openUrl(pendingUrl);
				pendingUrl = null;
			}
			pendingType = 0;
			break;
		}
	}

	@Override
	public final void onCancel(YiyaCancelView cancelView) {
		String text = null;
		Resources res = mYiyaManager.context.getResources();
		// Any other pending type returns without showing text and keeps its pendingType.
		switch (this.pendingType) {
		case PENDING_TYPE_SEARCH:
			text = res.getString(R.string.yiya_tips_search_cancel);
			break;
		case PENDING_TYPE_URLOPEN:
			text = res.getString(R.string.yiya_tips_openurl_cancel);
			break;
		default:
			return; // 不支持
		}
		this.addYiyaMessage(text, text);
		pendingType = 0;
	}

	@Override
	public final void onYiyaHide() {
		// Hiding drops any pending open and dismisses the cancel view.
		cancelPending();
		dimissYiyaCancelView();
	}

	@Override
	public final void onPause() {
		// Pausing does the same as hiding: the pending open is dropped and the cancel view
		// dismissed.
		cancelPending();
		dimissYiyaCancelView();
	}

	/* 按钮点击监听(细化应用列表事件) */
	@Override
	public final void onClick(View v) {
		// The list is removed before acting, so each list allows only one choice.
		removeViewFromParent(appListView);
		AppItem item = (AppItem) v.getTag();
		if (item != null) {
			String component = item.component;
			switch (item.type) {
			case APP_DESKTOP: {
				/* 打开应用 */
				openApp(component);
				break;
			}
			case APP_LIST_UNINSTALL: {
				uninstallApp(component);
				break;
			}
			// For a close choice, the single-match template at index 0 is filled with the chosen
			// title, as if that app had matched alone.
			case APP_LIST_CLEAR: { // 关闭应用
				killAppProcesses(component);
				//展示结果
				if (this.printTexts != null && this.printTexts.length > 0) {
					this.printText = SceneStrings.fill(printTexts[0], item.title);
				}
				if (this.readTexts != null && this.readTexts.length > 0) {
					this.readText = SceneStrings.fill(readTexts[0], item.title);
				}
				//显示文本
				this.addYiyaMessage(this.printText, this.readText);
				break;
			}
			case APP_WEB: {
				openWebApp(component);
				break;
			}
			}
		}
	}

	//打开删除某个应用的界面.
	private boolean uninstallApp(String componentName) {
		// Starts the system uninstall screen for the package before the first comma; NEW_TASK is
		// needed because the context may not be an Activity. Returns true once the intent is
		// started; any exception shows a toast and returns false. An empty component returns false
		// with no feedback.
		boolean result = false;
		if (!TextUtils.isEmpty(componentName)) {
			String packageName = componentName.split(",")[0];
			Context context = mYiyaManager.context;
			try {
				Uri uri = Uri.parse("package:" + packageName);
				Intent intent = new Intent(Intent.ACTION_DELETE);
				intent.setData(uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				result = true;
			} catch (Exception e) {
				QRomLog.e(TAG, "删除失败，也许是权限不够");
				Toast.makeText(context, R.string.yiya_tips_cannot_deleteapp, Toast.LENGTH_SHORT).show();
			}
		}
		return result;
	}

	/** 打开webapp */
	private void openWebApp(String packageName) {
		// The web app may have been removed since matching, so it is looked up again; if it is
		// missing, the deleted-app text is shown instead.
		if (this.getLauncherDataHelper().findItem(packageName) == null) {
			printText = mYiyaManager.context.getResources().getString(R.string.yiya_tips_webapp_deleted);
			readText = printText;
			mHandler.sendEmptyMessage(MSG_SHOW_RESULT);
		} else {
			// The URL comes from the stored item's intent data. On the main thread it opens
			// directly; other threads post MSG_WEB_OPEN so that handleMessage opens it.
			String url = this.getLauncherDataHelper().findItem(packageName).intent.getDataString();
			// 运行在UI线程直接打开
			if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
				mYiyaManager.openUrl(url);
			} else {
				mHandler.obtainMessage(MSG_WEB_OPEN, url).sendToTarget();
			}
		}
	}

	private ReportMatchResultReq getReportReq() {
		if (reportReq == null) {
			reportReq = new ReportMatchResultReq();
		}
		return reportReq;
	}

	/** 应用信息 */
	final static class AppItem {

		/**
		 * Name shown in the list and filled into the reply templates.
		 */
		public String title;

		/** 组件名称 "packageName"+","+"className" */
		public String component;

		/** 类型 */
		public int type;

	}

	/**
	 * Created on first use and kept for the handler's lifetime.
	 */
	public final AppListProvider getLauncherDataHelper() {
		if (this.launcherDataHelper == null)
			this.launcherDataHelper = new AppListProvider();
		return launcherDataHelper;
	}
}
