/*
 * Helpers for the search feature: starting activities and packages, choosing how a result URL is
 * opened, probing installed packages, foreground state, screen size and network type, and
 * formatting counts. openBrowserBySeq first offers a URL to SearchEngineManager and otherwise
 * passes it to openBrowserByUrl, which tries a web card, the mini browser, the QB SDK and then the
 * web card again, reporting statistics for the path taken. Several helpers take their context from
 * the SearchProgressManager singleton instead of a parameter, so it must already hold one. The
 * large-screen result is computed once and cached in static fields.
 */
package com.tencent.tms.search.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.qlauncher.sim.SimManager;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.qube.miniqb.MiniQBHelper;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.activity.SearchMainActivity;
import com.tencent.tms.search.main.SearchEngineManager;
import com.tencent.tms.search.main.SearchFragment;
import com.tencent.tms.search.main.WebCardManager;
import com.tencent.tms.search.model.SmartItem;
import com.tencent.tms.search.stat.StatisticsManager;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;

import qrom.component.log.QRomLog;

public final class SearchUtils 
{
	/**
	 * A null intent does nothing. A missing target shows a toast, and any other runtime failure is
	 * printed, so the caller gets no exception. The intent passed in is changed in place by the
	 * added flag.
	 */
	public static void startActivitySafely(Context context,
			Intent intent) {
		try {

			if (intent != null) {
				// Intent.FLAG_ACTIVITY_NEW_TASK is needed because the context may
				// not be an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}

		} 
		catch (ActivityNotFoundException ex) {
			Toast.makeText(context, R.string.search_activity_not_found, Toast.LENGTH_LONG).show();
		}
		catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True only when "com.android.browser" is installed and has an activity named
	 * "com.tencent.mtt.MainActivity". openInBrowser uses this to choose between that component and
	 * the fallback package.
	 */
	private static boolean isSystemBrowserAvailable() {

		boolean res = false;

		if (isPackageInstalled("com.android.browser")) {

			try {

				// lets the checked catch clause compile
				if (false) {
					throw (NameNotFoundException) null;
				}

				ComponentName componentName = new ComponentName(
					"com.android.browser", "com.tencent.mtt.MainActivity"
				);

				// A non-null activity info means the component exists. A lookup failure lands in
				// the empty catch and leaves res false.
				if (PackageManagerUtils.getActivityInfo(
								SearchProgressManager.getInstance().getContext(),
								componentName, 0) != null) {
					res = true;
				}

			} 
			catch (NameNotFoundException e) {
			}
		}

		return res;
	}

	/**
	 * Uses the manager's context, not a caller's. A NameNotFoundException from the lookup is
	 * logged and gives false; a lookup that returns gives true.
	 */
	public static boolean isPackageInstalled(String packageName) {

		boolean bInstalled = false;

		try {

			// lets the checked catch clause compile
			if (false) {
				throw (NameNotFoundException) null;
			}

			Context context = SearchProgressManager.getInstance().getContext();

			PackageManagerUtils
					.getApplicationInfo(context, packageName, 0);

			bInstalled = true;

		} 
		catch (NameNotFoundException err) {
			SearchLog.error("SearchUtils", packageName + " NameNotFoundException");
		}

		return bInstalled;
	}

	/**
	 * Any exception while getting the launch intent or starting it is logged, and the method
	 * returns false.
	 */
	public static boolean launchPackage(Context context, String pkgName) {

		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent();
		boolean bLaunched = false;

		try {
			intent = pm.getLaunchIntentForPackage(pkgName);
			context.startActivity(intent);
			bLaunched = true;
		} catch (Exception e) {
			SearchLog.info("SearchUtils", e.toString());
		}

		return bLaunched;

	}

	/**
	 * Returns the QB SDK's own result; openBrowserByUrl treats false as the cue to fall back to
	 * the web card.
	 */
	public static boolean loadUrlInQB(Context context, String url, int openType) {

		QRomLog.d("SearchUtils", "loadUrlDetail > url : " + url);

		return QbSdk.startQBToLoadurl(context, url, 1, null);
	}

	/**
	 * Targets the browser's main activity explicitly and tags the launch with the key_entrance
	 * extra. The statistics event is reported only after startActivity returns, so a failed launch
	 * returns false without counting.
	 */
	public static boolean openInTencentBrowser(Context context,
			String url) {

		boolean bOpened = false;

		if ((context != null)
				&& (!(TextUtils.isEmpty(url)))) {

			try {

				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				intent.setClassName("com.tencent.mtt",
						"com.tencent.mtt.MainActivity");
				intent.putExtra("key_entrance", "key_entrance_tmssearch");
				context.startActivity(intent);
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_25");

				bOpened = true;

			} 
			catch (Exception e) {
				SearchLog.error("SearchUtils", e.getMessage());
			}
		}

		return bOpened;
	}

	/**
	 * Same steps as openInTencentBrowser but with the x86 package and activity names; it reports
	 * the same event.
	 */
	public static boolean openInTencentBrowserX86(Context context,
			String url) {

		boolean bOpened = false;

		if ((context != null)
				&& (!(TextUtils.isEmpty(url)))) {

			try {

				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(url));
				intent.setClassName("com.tencent.mtt.x86",
						"com.tencent.mtt.x86.MainActivity");
				intent.putExtra("key_entrance",
						"key_entrance_tmssearch");
				context.startActivity(intent);
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_25");

				bOpened = true;

			} catch (Exception e) {
				SearchLog.error("SearchUtils", e.getMessage());
			}

		}

		return bOpened;
	}

	/**
	 * Builds an explicit VIEW intent whose component depends on isSystemBrowserAvailable. Null
	 * context or empty URL returns false, and any launch failure is logged and returns false.
	 */
	public static boolean openInBrowser(Context context, String urlStr) {

		boolean bOpened = false;

		if ((context != null)
				&& (!(TextUtils.isEmpty(urlStr)))) {
			try {
				
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse(urlStr));
				intent.putExtra("key_entrance",
						"key_entrance_tmssearch");

				if (isSystemBrowserAvailable())
					intent.setClassName("com.android.browser",
							"com.tencent.mtt.MainActivity");
				else
					intent.setClassName("com.tencent.qrom.tms.browser",
							"com.tencent.mtt.MainActivity");

				context.startActivity(intent);
				bOpened = true;

			} catch (Exception e) {
				SearchLog.error("SearchUtils", e.getMessage());
			}
		}
		
		return bOpened;
	}

	/**
	 * The intent is implicit, so the system picks the handler. Exceptions such as
	 * ActivityNotFoundException reach the caller.
	 */
	public static void openUrlExternal(Context context, String urlStr) {
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(urlStr));
		context.startActivity(intent);
	}

	/**
	 * Picks one opener in order and reports statistics for it: the web card when useWebView is
	 * set, otherwise the mini browser, then the QB SDK, and the web card as the last resort. Blank
	 * or whitespace-only URLs return at once, and any exception is logged and swallowed.
	 */
	public static void openBrowserByUrl(Context context, String urlStr, boolean useWebView, Bundle searchBar, int openType) {
		
		QRomLog.d("time", "openBrowserByUrl, time : " + System.currentTimeMillis());
		
		if ((TextUtils.isEmpty(urlStr)) 
			|| (urlStr.trim().length() == 0)) {		
			return;
		}

		try {	

			// statQVAll counts the URL before any opener is tried, so the overall counters do not
			// depend on which opener succeeds.
			int engineId = SearchEngineConfig.getEngineIdForUrl(urlStr);
			SearchStatUtils.statQVAll(engineId);
			
			if (useWebView) {
				
				openUrlByWebView(context, urlStr, openType);
				SearchStatUtils.statQVOpenWebView(SearchEngineConfig.getEngineIdForUrl(urlStr));		
				
			} 
			else if (MiniQBHelper.openUrl(context, urlStr, 22)) {
				
				StatLog.getInstance().append("start_miniQB");
				SearchStatUtils.statQVOpenMiniQB(SearchEngineConfig.getEngineIdForUrl(urlStr));
				
			} 
			else if(loadUrlInQB(context, urlStr, openType)) {
				
				SearchStatUtils.statQVOpenQB(SearchEngineConfig.getEngineIdForUrl(urlStr));
				
			}
			else {
				
				openUrlByWebView(context, urlStr, openType);
				SearchStatUtils.statQVOpenWebView(SearchEngineConfig.getEngineIdForUrl(urlStr));
			}

			// Runs after whichever opener was used. SearchFragment.visible is set to true only
			// when the system has no default browser.
			if (!hasDefaultBrowser(context)) {
				SearchFragment.visible = true;
			}

		} 
		catch (Exception e) {

			QRomLog.e("SearchUtils", "!!!!!!!openBrowserByUrl failed. The urlStr is "
					+ urlStr);
			e.printStackTrace();
		}
	}

	/**
	 * Resolves a VIEW intent for an http URL. If the system would show its chooser
	 * (ResolverActivity), there is no default and the result is false. Any exception during
	 * resolution falls through to true.
	 */
	private static boolean hasDefaultBrowser(Context context) {

		try {

			Uri uri = Uri.parse("http://www.google.com");
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			ResolveInfo resolveInfo = PackageManagerUtils
					.resolveActivity(
							SearchProgressManager.getInstance().getContext(), intent,
							0);

			if ("com.android.internal.app.ResolverActivity"
					.equals(resolveInfo.activityInfo.name))
				return false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return true;
	}

	/**
	 * urlType values 1, 3, 4 and 8 count as online; every other value gives false.
	 */
	public static boolean isOnlineEngineType(SmartItem item) {
		
		boolean bOnline = false;
		
		switch (item.urlType) {
		case 1:
			bOnline = true;
			break;
		case 3:
			bOnline = true;
			break;
		case 4:
			bOnline = true;
			break;
		case 8:
			bOnline = true;
			break;
		}
		
		return bOnline;
	}

	/**
	 * Any exception from the network check is printed, and the result is reported as unavailable.
	 */
	public static boolean isRemoteAvailable() {
		
		boolean bAvailable = false;
		
		try {

			bAvailable = RemoteEnv.isNetworkAvailable(SearchProgressManager
					.getInstance().getContext());

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return bAvailable;
	}

	/**
	 * Cache for isLargeScreen. The cache is set on the first call and never reset, so later
	 * changes to the screen metrics are not seen.
	 */
	private static boolean largeScreenChecked = false;
	private static boolean largeScreen = false;

	public static boolean isLargeScreen() {

		if (!largeScreenChecked) {

			ScreenMetrics screenMetrics = ScreenMetrics
					.getInstance(SearchProgressManager.getInstance()
							.getContext());
			// smallest screen side in dp
			int smallestW = (int) (Math.min(screenMetrics.getWidth(),
					screenMetrics.getHeight()) * DisplayMetrics.DENSITY_DEFAULT / screenMetrics.getDensityDpi());

			// Worked example: a 1080x1920 px screen at 480 dpi gives 1080*160/480 = 360 dp, which
			// is below 600, so the screen is not large.
			if (smallestW < 600) {
				largeScreen = false;
			} else {
				largeScreen = true;
			}
			largeScreenChecked = true;
		}

		return largeScreen;
	}

	/**
	 * True unless the host package is exactly "com.tencent.qrom.tms.search".
	 */
	public static boolean isNotSearchApp() {
		boolean bNotSearchApp = false;

		if (SearchProgressManager.getInstance().getContext()
				.getPackageName()
				.equals("com.tencent.qrom.tms.search")) {
			bNotSearchApp = false;
		} else {
			bNotSearchApp = true;
		}

		return bNotSearchApp;
	}

	/**
	 * Any exception while reading the package name yields null, which the foreground checks treat
	 * as no match.
	 */
	private static String getPackageNameSafe() {

		String packageName = null;

		try {
			packageName = SearchProgressManager.getInstance()
					.getContext().getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return packageName;
	}

	/**
	 * Joins the first two dot-separated parts, so "5.2.1" gives "5.2". Null or empty input gives
	 * "", while a version with no dot, such as "5", gives null, so callers must handle both
	 * results.
	 */
	public static String getFirstTwoSegments(String version) {

		String res = null;

		if ((version != null) && (!version.isEmpty())) {
			String[] values = version.split("\\.");

			if (values.length < 2 || values[0] == null || values[1] == null) {
				res = null;
			} 
			else {
				res = values[0] + "." + values[1];
			}
		} 
		else {
			res = "";
		}

		return res;
	}

	/**
	 * When WebCardManager is in state 2, the URL and open type go to its existing handler as
	 * message 11002. Otherwise the manager is initialised first and the message is sent as 11006.
	 * Null context or empty URL returns false without sending.
	 */
	private static boolean openUrlByWebView(Context context, String url, int openType) {
		
		boolean bOpened = false;

		QRomLog.d("time", "openUrlByWebView, time : "
						+ System.currentTimeMillis());

		StatLog.getInstance().append("start_webview");

		if ((context != null)
				&& (!(TextUtils.isEmpty(url)))) {

			try {

				if (2 == WebCardManager.getInstance().getState()) {

					if (WebCardManager.getInstance().getHandler() != null) {

						Message message = new Message();
						Bundle bundle = new Bundle();

						bundle.putString("html_data", url);
						bundle.putInt("html_open_type", openType);
						message.setData(bundle);
						message.what = 11002;
						WebCardManager.getInstance().getHandler()
								.sendMessage(message);
					}
				}
				else {

					WebCardManager.getInstance().init(context);

					if (WebCardManager.getInstance().getHandler() != null) {

						Message message = new Message();
						Bundle bundle = new Bundle();

						bundle.putString("html_data", url);
						bundle.putInt("html_open_type", openType);
						message.setData(bundle);
						message.what = 11006;
						WebCardManager.getInstance().getHandler()
								.sendMessage(message);
					}
				}

				bOpened = true;

			} 
			catch (Exception e) {
				SearchLog.error("SearchUtils", e.getMessage());
			}
		}
		
		return bOpened;
	}

	public static String addHttpPrefix(String uri) {

		String res = uri;

		if (res != null) {
			if ((true != res.contains("http://")) 
				&& (true != res.contains("https://"))) {
				res = "http://" + uri;
			}
		} else {
			res = "";
		}

		return res;
	}

	/**
	 * SearchEngineManager is initialised on every call before processUrlJump. A false result sends
	 * the URL through openBrowserByUrl without forcing the web view.
	 */
	public static void openBrowserBySeq(Context context, String urlStr, int openType) {

		QRomLog.d("time", "openBrowserBySeq, time : "
				+ System.currentTimeMillis());

		SearchEngineManager.getInstance().init(
				SearchProgressManager.getInstance().getContext());

		if (!SearchEngineManager.getInstance().processUrlJump(urlStr, openType)) {
			openBrowserByUrl(context, urlStr, false, null, openType);
		}
	}

	/**
	 * Returns false for an empty URL or when the music package is not installed. The query after
	 * "?" is split on "&", and the first pair containing "songid" supplies the value after k2=:
	 * "...?a=1&songid=42" launches a URI ending in "k2=42". Without such a pair the result is
	 * false.
	 */
	public static boolean openQQMusicSong(Context context,
			String url) {

		boolean bOpened = false;

		if (TextUtils.isEmpty(url)) {

			QRomLog.e("SearchUtils", "music url is empty! please check server!");

		}
		else if (!isPackageInstalled("com.tencent.qqmusic")) {
			bOpened = false;
		}
		else {

			// A URL without "?" gives indexOf -1, so the substring starts at 0 and the whole URL
			// is scanned.
			url = url.substring(url.indexOf("?") + 1,
					url.length());

			String[] items = url.split("&");

			for (String str : items) {
				if (str.contains("songid")) {

					String keyValue[] = str.split("=");

					StringBuilder builder = new StringBuilder();
					builder
							.append("androidqqmusic://from=y.qq.com&mid=23&k1=0&k2=");
					builder.append(keyValue[1]);

					String musicUri = builder.toString();
					openUrlExternal(context, musicUri);
					StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_19");

					bOpened = true;
					break;
				}
			}
		}

		return bOpened;
	}

	public static InetSocketAddress parseSocketAddress(String socketAddress) {

		InetSocketAddress socketUrl = null;

		String segments[] = socketAddress.split(":");

		if (segments.length >= 2) {

			String host = segments[0];

			try {

				int port = Integer.parseInt(segments[1]);
				socketUrl = new InetSocketAddress(host, port);

			} catch (NumberFormatException e) {
				QRomLog.e("SearchUtils", e);
			}
		}

		return socketUrl;
	}

	/**
	 * True when the top activity of the first running task belongs to this process's package. An
	 * empty task list throws inside the try, and like any other failure it yields false.
	 */
	public static boolean isAppInForeground(Context context) {

		try {
			ActivityManager manager = (ActivityManager) (context
					.getSystemService(Context.ACTIVITY_SERVICE));
			if (manager == null) {
				return false;
			}
			@SuppressWarnings("deprecation")
			ComponentName cn = manager.getRunningTasks(1) != null
					&& manager.getRunningTasks(1).get(0) != null ? (manager
					.getRunningTasks(1).get(0)).topActivity : null;
			if (cn == null) {
				return false;
			}
			String name = cn.getPackageName();
			String tmp = getPackageNameSafe();
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(tmp)
					&& name.equals(tmp)) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Same top-task check as isAppInForeground, but the top activity class must also be
	 * SearchMainActivity.
	 */
	public static boolean isSearchActivityForeground(Context context) {

		try {

			ActivityManager manager = (ActivityManager) (context
					.getSystemService(Context.ACTIVITY_SERVICE));
			if (manager == null) {
				return false;
			}
			@SuppressWarnings("deprecation")
			ComponentName cn = manager.getRunningTasks(1) != null
					&& manager.getRunningTasks(1).get(0) != null ? (manager
					.getRunningTasks(1).get(0)).topActivity : null;
			if (cn == null) {
				return false;
			}

			String pkg = cn.getPackageName();
			String currentClassName = cn.getClassName();

			if (TextUtils.isEmpty(currentClassName))
				return false;
			
			SearchLog.info("SearchUtils", "isRunningForeground currentClassName=" + currentClassName);
			String tmp = getPackageNameSafe();

			// top activity belongs to this package
			if (!TextUtils.isEmpty(pkg)
					&& !TextUtils.isEmpty(tmp)
					&& pkg.equals(tmp)) {

				// top activity is the search main activity
				if (currentClassName
						.equals(SearchMainActivity.class.getName())) {
					return true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Encodes to UTF-8 bytes and decodes them straight back. The result is null only if the
	 * runtime lacks UTF-8.
	 */
	public static String toUtf8(String text) {

		String res = null;

		try {
			res = new String(text.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Unlike isPackageInstalled, this uses the caller's context and tests the returned info for
	 * null instead of relying on the lookup returning.
	 */
	public static boolean hasPackage(Context context, String packageName) {
		PackageInfo packageInfo = null;
		boolean bInstalled = false;

		try {
			// lets the checked catch clause compile
			if (false) {
				throw (NameNotFoundException) null;
			}

			packageInfo = PackageManagerUtils.getPackageInfo(
					context, packageName, 0);

		} catch (NameNotFoundException e) {
		}

		if (packageInfo != null) {
			bInstalled = true;
		}

		return bInstalled;
	}

	/**
	 * Returns null when the package is not found; otherwise returns the label loaded through the
	 * context's package manager.
	 */
	public static String getAppLabel(Context context, String packageName) {

		String appLabel = null;
		ApplicationInfo applicationInfo = null;

		try {
			// lets the checked catch clause compile
			if (false) {
				throw (NameNotFoundException) null;
			}

			applicationInfo = PackageManagerUtils
					.getApplicationInfo(context, packageName, 0);
		} catch (NameNotFoundException e) {
			return appLabel;
		}

		appLabel = applicationInfo.loadLabel(context.getPackageManager())
				.toString();
		return appLabel;
	}

	/**
	 * Counts from 10,000 up to below 100,000,000 are shown in ten-thousands rounded half-up to a
	 * whole number, and larger counts in hundred-millions with one decimal. For example, 15000
	 * becomes "2" plus the ten-thousand unit, 123456789 becomes "1.2" plus the hundred-million
	 * unit, and 9999 stays "9999". suffixType 1 or 2 appends its suffix; other values add none.
	 */
	public static String formatCount(Context context, long count,
			int suffixType) {

		String tenThousandUnit = context.getResources().getString(R.string.search_unit_ten_thousand);
		String hundredMillionUnit = context.getResources().getString(R.string.search_unit_hundred_million);
		String typeTwoSuffix = context.getResources().getString(R.string.search_count_suffix_type_two);
		String typeOneSuffix = context.getResources().getString(R.string.search_count_suffix_type_one);
		String result;

		if ((10000L <= count) && (100000000L > count)) {

			// Going through String and BigDecimal(String) rounds the printed decimal value, not
			// the binary double. The rounding mode 4 below is BigDecimal.ROUND_HALF_UP.
			String value = String.valueOf(count / 10000.0D);
			BigDecimal decimal = new BigDecimal(value);
			result = decimal.setScale(0, 4).toString() + tenThousandUnit;

		} 
		else if (100000000L <= count) {

			String value = String.valueOf(count / 100000000.0D);
			BigDecimal decimal = new BigDecimal(value);
			result = decimal.setScale(1, 4).toString() + hundredMillionUnit;

		} 
		else {
			result = String.valueOf(count);
		}

		if (suffixType == 1) {
			result = result + typeOneSuffix;
		} 
		else if (suffixType == 2) {
			result = result + typeTwoSuffix;
		}

		return result;
	}

	/**
	 * Returns null when the query throws as well as when no network is active.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		
		NetworkInfo activeNetwork = null;

		ConnectivityManager connectivitymanager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);

		try {
			activeNetwork = connectivitymanager.getActiveNetworkInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return activeNetwork;
	}

	/**
	 * Returns 0 for a null context, no connected network or an unknown sub type, 1 for Wi-Fi, 2
	 * for sub types 1, 2 and 4, and 3 for any other mobile sub type.
	 */
	public static int getNetworkType(Context context) {

		int type = 0;

		if (context != null) {

			NetworkInfo networkInfo = getActiveNetwork(context);

			if (networkInfo != null
					&& networkInfo.isConnected()) {

				if (ConnectivityManager.TYPE_WIFI != networkInfo.getType()) {

					int subType = ImeiProvider.getSimType(context);

					// fall back to the SIM in slot 1 when the type is not known
					if ((subType == 0)
							|| (subType == 11)) {

						subType = SimManager.getInstance(context)
								.getNetworkType(1);
					}

					// Sub types 0 and 11 can still reach this switch when the slot-1 fallback
					// returns them, and they map to 0.
					switch (subType) {

					case 0:
					case 11:
						type = 0;
						break;

					case 1:
					case 2:
					case 4:
						type = 2;
						break;

					default:
						type = 3;
						break;
					}

				} 
				else {
					type = 1;
				}
			}
		}

		return type;
	}
}
