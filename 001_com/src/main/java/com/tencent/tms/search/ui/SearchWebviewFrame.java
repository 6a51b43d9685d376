/*
 * Hosts the search result pages in its own layout. It lazily inflates a first web view for
 * results, wired with JS handlers and named APIs. It also inflates a second web view that shows
 * detail pages inside the frame when no external app or browser takes the URL. Package helpers
 * such as the callbacks, tasks and FrameHandler receive this frame and read or write its
 * package-private fields, so the URLs, flags and counters here are shared state. inflateLayout
 * must run before either web view is created, because both init methods return early while
 * rootView is null. The back key goes first to the second view's history, then to closing the
 * second view, then to the first view's history; the clear methods blank both views, reset the
 * flags and hide the frame.
 */
package com.tencent.tms.search.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.qrom.tms.R;
import com.tencent.qrom.tms.webview.view.TMSWebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.qube.miniqb.MiniQBHelper;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.main.WebCardManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchUtils;

import java.util.ArrayList;
import java.util.HashMap;

import qrom.component.log.QRomLog;

public class SearchWebviewFrame extends LinearLayout {
	final static String TAG = SearchWebviewFrame.class.getName();

	/**
	 * Must be non-null whenever loadWifiUrls runs with a non-empty initialUrl; web card data is
	 * loaded only when the two are equal.
	 */
	String lastUrl;

	/**
	 * Set together with pendingWebView by loadUrlInWebView as the URL for the SearchParamsTask it
	 * starts.
	 */
	String loadedUrl = null;

	Context context = null;

	/**
	 * While this is empty, updateTitle ignores page titles; clearState resets it to null.
	 */
	String currentUrl = null;

	/**
	 * Reset to null by resetState and clearState; loadWifiUrls does nothing unless it is non-empty
	 * and equal to lastUrl.
	 */
	String initialUrl = null;
	/**
	 * Target of showSecondWebView, set by reloadHtmlUrl in mode 2 and by the last fallback of
	 * loadUrlDetail.
	 */
	private String secondUrl = null;

	/**
	 * Only the value 2 is tested: reloadHtmlUrl then opens the URL in the second web view instead
	 * of going through loadUrlDetail.
	 */
	int webViewMode = 0;

	LinearLayout loadingLayout = null;

	ProgressBar progressBar = null;

	private int unusedCounter = 0;

	/**
	 * Current progress bar value; starts at 10, is reset to 10 by resetState and is raised one
	 * step at a time by updateProgress up to 85.
	 */
	int progress = 10;

	/**
	 * Counts web card loads into hiddenWebView; loadWifiUrls only loads while it is 0, and back
	 * navigation in the first view, resetState and clearState set it back to 0, allowing another
	 * load.
	 */
	private int loadCount = 0;

	/**
	 * Set by markHistoryCleared and reset by resetState and clearState; handleBackKey only moves
	 * the first web view back while it is true.
	 */
	public boolean historyCleared = false;

	/**
	 * While true, handleBackKey never moves the first web view back and loadWifiUrls loads
	 * nothing.
	 */
	public boolean suppressed = false;
	/**
	 * Set whenever handleBackKey navigates or closes a view, including the blank-page case that
	 * still returns false; resetState clears it.
	 */
	public boolean backPressed = false;

	/**
	 * One-shot flags: each makes the next updateTitle call return without touching the header and
	 * is cleared by that call, so a keyword just placed in the header is not replaced by the
	 * following page title.
	 */
	private boolean isSettingText = false;
	private boolean isJumpMoreForText = false;
	/**
	 * True from showSecondWebView until back closes the second view; handleBackKey uses it to
	 * decide whether the key belongs to the second view.
	 */
	private boolean secondWebviewShown = false;
	public boolean secondWebviewActive = false;

	/**
	 * Both are reset to true by clearState; loadUrlDetail sets needReload before falling back to
	 * the second web view.
	 */
	boolean firstLoad = true;
	boolean needReload = true;


	View rootView = null;

	Activity activity = null;

	/**
	 * Inflated from the preload stub and carries the JS handlers and APIs; handleBackKey,
	 * hideSecondWebView and showSecondWebView expect it to exist, so initFirstWebView must have
	 * succeeded first.
	 */
	TMSWebView firstWebView;
	/**
	 * Inflated on first need from the request stub with only a minimal callback; it shows pages
	 * that loadUrlDetail could not hand to another app.
	 */
	TMSWebView secondWebView;
	/**
	 * View that the next SearchParamsTask loads loadedUrl into; a later loadUrlInWebView call
	 * replaces both.
	 */
	TMSWebView pendingWebView;

	/**
	 * Receives the web card HTML in loadWifiUrls; showFirstWebView only hides the loading layout
	 * and re-enables images while this is non-null.
	 */
	WebView hiddenWebView;

	SearchHeaderFrame headerFrame = null;
	SearchWaitScreenFrame waitScreenFrame = null;

	int retryCount = 0;

	/**
	 * A fresh empty list after resetState, null after clearState.
	 */
	private ArrayList pendingItems = null;


	/**
	 * Keyword last copied into the header from SearchProgressManager; written back to the header
	 * when back closes the second view, and cleared by clearAndHide.
	 */
	private String hotWord = null;

	HashMap extraHeaders = null;

	/**
	 * Registered with the WebCardManager singleton in the constructor and again in openWebview, so
	 * the singleton posts to this frame; the delayed messages sent in this class also go through
	 * it.
	 */
	Handler handler = new FrameHandler(this);

	public SearchWebviewFrame(Context context) {
		this(context, null);
	}

	/**
	 * Requires an Activity context, since the cast fails for any other Context; the handler is
	 * registered right away so the card manager can reach this frame before the web view is
	 * opened.
	 */
	public SearchWebviewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		SearchLog.info(TAG,
				"entry SearchWebviewFrame step1=" + System.currentTimeMillis());
		activity = (Activity) context;
		this.context = context;
		WebCardManager.getInstance().setHandler(handler);
		SearchLog.info(TAG,
				"entry SearchWebviewFrame step2=" + System.currentTimeMillis());
	}

	public final void setHeaderFrame(SearchHeaderFrame frame) {
		headerFrame = frame;
	}

	public final void setWaitScreenFrame(SearchWaitScreenFrame frame) {
		waitScreenFrame = frame;
	}

	/**
	 * Inflates without a parent and then adds the result to this layout; an exception is printed
	 * and swallowed, leaving rootView null so both web view init methods later return early.
	 */
	final void inflateLayout() {
		SearchLog.info(TAG,
				"entry layoutWebViewFrame step1=" + System.currentTimeMillis());
		try {
			rootView = activity.getLayoutInflater().inflate(
					R.layout.search_webview_frame, null);
			loadingLayout = (LinearLayout) rootView
					.findViewById(R.id.webview_loading_layout);
			progressBar = (ProgressBar) rootView
					.findViewById(R.id.progress_bar);
			SearchLog.info(
					TAG,
					"entry layoutWebViewFrame step2="
							+ System.currentTimeMillis());
			addView(rootView);
		} catch (Exception e) {
			SearchLog.info(TAG, "SearchWebviewFrame onCreate Exception!");
			e.printStackTrace();
		}
	}

	/**
	 * Returns early once firstWebView exists; otherwise it inflates the stub, attaches the full
	 * callback and JS handlers, registers the API names and starts the stats task, swallowing any
	 * exception, which can leave the view partly set up.
	 */
	final void initFirstWebView() {
		try {
			if (firstWebView != null) {
				SearchLog.info(TAG, "firstWebView is not null");
				return;
			}
			if (rootView == null) {
				SearchLog.info(TAG, "entry layoutWebViewStub null ==  mWebView");
				return;
			}
			SearchLog.info(TAG, "entry layoutWebViewStub step1="
					+ System.currentTimeMillis());
			ViewStub stub = (ViewStub) rootView
					.findViewById(R.id.webview_preload_stub);
			// After the first inflate the stub is replaced in the hierarchy and findViewById
			// returns null, so this check keeps a second inflate from running.
			if (stub != null) {
				stub.inflate();
			}
			firstWebView = (TMSWebView) rootView
					.findViewById(R.id.preload_webview);

			// The handler names "search" and "FolderOpt" match the prefixes of the API names that
			// registerJsInterfaces adds.
			WebViewCallbackFull callback = new WebViewCallbackFull(this);
			firstWebView.setListener(callback);

			AppDetailJsHandler appDetailJsHandler = new AppDetailJsHandler(this);
			firstWebView.addJsHandler("search", appDetailJsHandler);

			JsCallHandler jsCallHandler = new JsCallHandler(this);
			firstWebView.addJsHandler("FolderOpt", jsCallHandler);

			registerJsInterfaces(firstWebView);

			// The SDK and core versions are only logged here; loadUrl builds the same two strings
			// as the key for exception reports.
			String tbsVersion = "tbs version:"
					+ WebView.getTbsSDKVersion(context);
			String sTbsCoreVer = "x5 core version"
					+ WebView.getTbsCoreVersion(context);
			SearchLog.info(TAG, "webview test tbsVer=" + tbsVersion
					+ "sCoreVer=" + sTbsCoreVer);
			startPreloadTask();
			SearchLog.info(
					TAG,
					"entry layoutWebViewStub step2="
							+ System.currentTimeMillis());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final SearchHeaderFrame getHeaderFrame() {
		return headerFrame;
	}

	/**
	 * Prepares a new search. Unlike clearState it keeps currentUrl and needReload, clears
	 * backPressed, retryCount and secondWebviewShown, restores progress to 10 and gives
	 * pendingItems a new empty list.
	 */
	final void resetState() {
		initialUrl = null;
		historyCleared = false;
		loadCount = 0;
		backPressed = false;
		retryCount = 0;
		this.pendingItems = new ArrayList();
		progress = 10;
		firstLoad = true;
		secondWebviewShown = false;
	}

	/**
	 * OpenWebviewTask goes through post, so it runs later from the view's message queue rather
	 * than inside this call.
	 */
	final void openWebview() {
		SearchLog.info(TAG, "SearchWebviewFrame openWebview in");

		WebCardManager.getInstance().setHandler(handler);

		post(new OpenWebviewTask(this));
	}

	/**
	 * Only records the view and URL in fields and starts SearchParamsTask, which does the load
	 * asynchronously; the page is not loading yet when this returns.
	 */
	final void loadUrlInWebView(TMSWebView v, String sURL) {
		pendingWebView = v;
		loadedUrl = sURL;
		new SearchParamsTask(this).execute(new Void[0]);
	}

	/**
	 * Returns true only when Build.DEVICE is non-empty and ends with "K860i"; the model is logged
	 * but never tested.
	 */
	static boolean isDeviceNeedSoftware() {
		boolean needSoftware = false;

		String sDevice = Build.DEVICE;
		String sModel = Build.MODEL;
		if (!TextUtils.isEmpty(sDevice)) {
			SearchLog.info(TAG,
					"SearchWebviewFrame isDeviceNeedSoftWare sDevice=" + sDevice);
			SearchLog.info(TAG, "SearchWebviewFrame isDeviceNeedSoftWare sModel=" + sModel);
			if (sDevice.endsWith("K860i")) {
				needSoftware = true;
			}
		}

		return needSoftware;
	}
	
	/**
	 * Messages 11007 and 11003 are sent every time; the keyword is copied only when
	 * SearchProgressManager is running with a non-empty keyword and a header exists.
	 */
	final void setHotWordText() {
		if (handler != null) {
			handler.sendEmptyMessage(11007);
			handler.sendEmptyMessage(11003);
		}
		String sKeyword = SearchProgressManager.getInstance().getKeyword();
		boolean isRun = SearchProgressManager.getInstance().isRunning();
		if (headerFrame != null && !TextUtils.isEmpty(sKeyword)
				&& isRun == true) {
			headerFrame.setWebViewText(sKeyword);
			hotWord = sKeyword;

			// Arms the skip of the next title update so the page title does not replace the
			// keyword just shown; the manager's URL is then emptied.
			isSettingText = true;
			SearchProgressManager.getInstance().setUrl("");
			SearchLog.info(TAG, "openWebview setWebViewText sHotWord="
					+ sKeyword);
		}
	}

	/**
	 * Blanks both web views by clearing cache and history and loading about:blank, resets the
	 * session fields, hides the frame and marks the search as not running; hotWord and the header
	 * text stay as they are.
	 */
	public final void clearWebViews() {
		if (firstWebView != null) {
			firstWebView.clearCache(true);
			firstWebView.clearHistory();
			firstWebView.loadUrl("about:blank");
		}
		if (secondWebView != null) {
			secondWebView.clearCache(true);
			secondWebView.clearHistory();
			secondWebView.loadUrl("about:blank");
		}

		clearState();
		setVisibility(View.GONE);
		SearchProgressManager.getInstance().setUrl("");
		SearchProgressManager.getInstance().setRunning(false);
	}

	/**
	 * Does everything clearWebViews does, then also forgets hotWord, empties the header text,
	 * restores its hint and shows its cursor.
	 */
	public final void clearAndHide() {
		if (firstWebView != null) {
			firstWebView.clearCache(true);
			firstWebView.clearHistory();
			firstWebView.loadUrl("about:blank");
		}
		if (secondWebView != null) {
			secondWebView.clearCache(true);
			secondWebView.clearHistory();
			secondWebView.loadUrl("about:blank");
		}

		clearState();
		setVisibility(View.GONE);
		SearchProgressManager.getInstance().setUrl("");
		SearchProgressManager.getInstance().setRunning(false);
		hotWord = null;

		if (headerFrame != null) {
			headerFrame.setWebViewText("");
			headerFrame.resetHint();
			headerFrame.setCursorVisible(true);
		}
	}

	/**
	 * Resets the URL and load fields; unlike resetState it also clears currentUrl, sets needReload
	 * and drops pendingItems to null.
	 */
	private void clearState() {
		initialUrl = null;
		currentUrl = null;
		historyCleared = false;
		loadCount = 0;
		if (pendingItems != null) {
			pendingItems.clear();
			pendingItems = null;
		}
		firstLoad = true;
		needReload = true;
	}

	/**
	 * Strips the known title markers from the page title and shows the rest
	 * in the header when it is short enough.
	 */
	final void updateTitle(String sData) {
		try {
			SearchLog.info(TAG, "setTitleText sTile=" + sData);
			if (TextUtils.isEmpty(currentUrl)) {
				SearchLog.info(TAG, "setTitleText mUrl null");
				return;
			}
			// Either one-shot flag causes exactly one title to be skipped, and the flag is cleared
			// on the way out.
			if (true == isSettingText) {
				SearchLog.info(TAG, "setTitleText true == isSetText");
				isSettingText = false;
				return;
			}
			if (true == isJumpMoreForText) {
				SearchLog.info(TAG, "setTitleText true == isJumpMoreForText");
				isJumpMoreForText = false;
				return;
			}
			if (context == null) {
				return;
			}
			String sTagMain = context.getResources().getString(
					R.string.search_title_tag_main);
			String sTagAlt = context.getResources().getString(
					R.string.search_title_tag_alt);
			String sTagExtra = context.getResources().getString(
					R.string.search_title_tag_extra);
			// Titles containing neither the main nor the alt tag are ignored.
			if (!TextUtils.isEmpty(sData) && headerFrame != null
					&& context != null
					&& (sData.contains(sTagMain) || sData.contains(sTagAlt))) {
				String sTitle = SearchUtils.toUtf8(sData);
				// With M as the main tag, the title "cats - M" becomes "cats - ", still holds a
				// hyphen, then loses the extra and alt tags, hyphens, underscores and line breaks
				// and trims to "cats"; a title with no hyphen is never shown.
				if (sTitle.contains("-")) {
					sTitle = sTitle.replace(sTagMain, "");
				}
				if (sTitle.contains("-")) {
					String sNewTitle = sTitle
							.replace(sTagExtra, "")
							.replace(sTagAlt, "")
							.replace("-", "")
							.replace("_", "")
							.replace("\n", "")
							.replace("\t", "").replace("\r", "").trim();
					SearchLog.info(TAG, "setTitleText sNewTitle=" + sNewTitle);
					// A cleaned title longer than 15 characters, such as one of 16, leaves the
					// header unchanged.
					if (sNewTitle.length() <= 15) {
						headerFrame.setQueryTextIfPresent(sNewTitle);
						SearchLog.info(TAG, "setTitleText setEditTextStr");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only starts StatsReportTask; this method loads no page itself.
	 */
	private void startPreloadTask() {
		new StatsReportTask(this).execute(new Void[0]);
	}

	/**
	 * Runs once: after secondWebView is set, the early return keeps the request stub, already
	 * replaced by its inflated view, from being looked up again. No JS handlers or APIs are added
	 * to this view.
	 */
	private void initSecondWebView() {
		if (secondWebView != null) {
			SearchLog.info(TAG, "mSecondWebview is not null");
			return;
		}
		if (rootView == null) {
			SearchLog.info(TAG, "entry layoutWebViewStub null ==  mWebView");
			return;
		}
		ViewStub stub = (ViewStub) rootView
				.findViewById(R.id.webview_request_stub);
		stub.inflate();

		secondWebView = (TMSWebView) rootView
				.findViewById(R.id.webview);
		WebViewCallbackMinimal clientCallback = new WebViewCallbackMinimal(this);
		secondWebView.setListener(clientCallback);
	}

	/**
	 * Acts only when the second view exists: hides it, blanks it so its page and history do not
	 * linger, and shows the first view again.
	 */
	final void hideSecondWebView() {
		try {
			if (secondWebView != null) {
				secondWebView.setVisibility(View.GONE);
				secondWebView.clearCache(true);
				secondWebView.clearHistory();
				secondWebView.loadUrl("about:blank");
				firstWebView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the slide-out animation without hiding the view; message 11013 is sent to the handler
	 * 150 ms later.
	 */
	private void animateSecondWebViewOut() {
		try {
			if (secondWebView != null) {
				Animation animation = AnimationUtils.loadAnimation(context,
						R.anim.webview_slide_out);
				secondWebView.startAnimation(animation);
				if (handler != null) {
					handler.sendEmptyMessageDelayed(11013, 150L);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return true if the back key was consumed by a web view
	 */
	public final boolean handleBackKey() {
		boolean bIsBack = true;
		// Order matters: the second view's own history is used first, then closing the second
		// view, and only then the first view's history.
		if (secondWebView != null && secondWebView.canGoBack()
				&& secondWebviewShown) {
			SearchLog.info(TAG, "SecondWebviewShow goBack");
			backPressed = true;
			secondWebView.goBack();
		} else if (secondWebviewShown) {
			SearchLog.info(TAG, "isSecondWebviewShow");
			backPressed = true;
			firstWebView.setVisibility(VISIBLE);
			firstWebView.requestFocus();
			animateSecondWebViewOut();
			secondWebviewShown = false;
			if (!TextUtils.isEmpty(hotWord) && headerFrame != null) {
				headerFrame.setWebViewText(hotWord);
			}

		} else if (firstWebView != null && firstWebView.canGoBack()
				&& true == historyCleared && !suppressed) {
			SearchLog.info(TAG, "SearchWebviewFrame onWebviewHandleBackKey goback");
			loadCount = 0;
			backPressed = true;
			firstWebView.goBack();
			// When the URL now reported is about:blank, the method returns false although goBack
			// was called, so the caller still handles the key.
			if (firstWebView.getUrl().equals("about:blank")) {
				SearchLog.info(TAG, "SearchWebviewFrame onWebviewHandleBackKey is blank");
				bIsBack = false;
			}
		} else {
			bIsBack = false;
			SearchLog.info(TAG, "SearchWebviewFrame onWebviewHandleBackKey false");
		}
		return bIsBack;
	}

	/**
	 * Loads a raw HTML string as UTF-8 with no base URL; does nothing before initFirstWebView.
	 */
	public final void loadHtmlData(String data) {
		if (firstWebView != null) {
			firstWebView.loadDataWithBaseURL(null, data, "text/html", "utf-8",
					null);
		}
	}

	/**
	 * Mode 2 opens the URL in the second web view directly; other modes first try external apps
	 * and browsers through loadUrlDetail.
	 */
	public final void reloadHtmlUrl(String url) {
		SearchLog.info(TAG, "webview test ReloadHtmlUrl in_url=" + url);

		try {
			if (2 == webViewMode) {
				secondUrl = url;
				showSecondWebView();
			} else {
				loadUrlDetail(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void reloadWebView() {
		if (firstWebView != null) {
			firstWebView.reload();
		}
	}

	/**
	 * A null view or empty URL does nothing. Otherwise the URL gets an http prefix through
	 * SearchUtils, headers are sent only when a map is given, and WebViewClearHistoryTask is
	 * posted to the same view 200 ms later.
	 */
	public final void loadUrl(WebView v, String sUrl, HashMap mapHeader) {
		SearchLog.info(TAG, "webview test loadurl url=" + sUrl);
		try {
			if (v != null && !TextUtils.isEmpty(sUrl)) {
				sUrl = SearchUtils.addHttpPrefix(sUrl);
				if (null != mapHeader) {
					v.loadUrl(sUrl, mapHeader);
				} else {
					v.loadUrl(sUrl);
				}
				v.postDelayed(new WebViewClearHistoryTask(this, v), 200L);
			}
		} catch (Exception e) {
			// Reports the exception's cause keyed by the SDK and core version strings; nothing is
			// rethrown.
			if (v != null) {
				String tbsVersion = "tbs version:"
						+ WebView.getTbsSDKVersion(context);
				String sTbsCoreVer = "x5 core version"
						+ WebView.getTbsCoreVersion(context);
				String sKey = tbsVersion + sTbsCoreVer;
				UserStatAction.reportException(e.getCause(), sKey, null);
			}
			e.printStackTrace();
		}
	}

	/**
	 * Loads the web card data into the hidden web view once, when the
	 * initial URL matches the last loaded one.
	 */
	final void loadWifiUrls() {
		if (initialUrl == null || initialUrl.isEmpty()) {
			return;
		}
		if (lastUrl.isEmpty() || !initialUrl.equals(lastUrl)) {
			return;
		}
		// Loads card data at most once until loadCount is reset, and never while suppressed.
		if (loadCount != 0 || suppressed) {
			return;
		}
		String url = WebCardManager.getInstance().getHtmlData();
		String sMaceData = WebCardManager.getInstance().getSpecialHtml();
		// url holds the card HTML data from WebCardManager; when it is empty nothing is loaded or
		// reported.
		if (url.isEmpty()) {
			return;
		}
		hiddenWebView.loadUrl(url);
		loadCount++;
		if (!TextUtils.isEmpty(sMaceData)) {
			hiddenWebView.loadUrl(sMaceData);
		}

		// The ready flag is cleared here, so each ready state reports the count events once; event
		// 86 is added only when special HTML was loaded too.
		if (WebCardManager.getInstance().ready) {
			WebCardManager.getInstance().ready = false;
			int nVappCardCount = WebCardManager.getInstance().getMatchCount();
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_82");
			StatisticsManager.reportEventCount(
					"SEARCH_WIFI_COUNT_85", nVappCardCount);
			if (!TextUtils.isEmpty(sMaceData)) {
				StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_86");
			}
		}
	}

	/**
	 * Marks the search as not running even when hiddenWebView is null and nothing else changes.
	 */
	final void showFirstWebView() {
		if (hiddenWebView != null) {
			if (loadingLayout != null) {
				loadingLayout.setVisibility(View.GONE);
			}
			firstWebView.getSettings().setBlockNetworkImage(false);
		}

		SearchProgressManager.getInstance().setRunning(false);
	}

	/**
	 * Opens the URL with the mini browser, then the com.tencent.mtt package,
	 * then any browser, and falls back to the second web view.
	 */
	final void loadUrlDetail(String sData) {
		QRomLog.d(TAG, "loadUrlDetail > url : " + sData);

		// A true result from the mini browser ends the method; otherwise the two intents below are
		// tried in turn.
		if (MiniQBHelper.openUrl(context, sData, 22)) {
			QRomLog.d(TAG, "open by miniqb succ, return");
			return;
		}

		Uri uri = Uri.parse(sData);
		// Any exception in this package-specific attempt is ignored and the generic intent is
		// tried next.
		try {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setPackage("com.tencent.mtt");
			intent.setData(uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// resolveActivity is checked first, so startActivity is only called when some activity
			// can handle the intent.
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				context.startActivity(intent);
				QRomLog.d(TAG, "open by QB succ, return");
				return;
			}
		} catch (Exception ignored) {
		}

		// Without setPackage, any app that handles VIEW for this URI can be chosen.
		Intent i = new Intent();
		i.setAction("android.intent.action.VIEW");
		i.setData(uri);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (i.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(i);
			QRomLog.d(TAG, "open by browsers succ, return");
			return;
		}

		QRomLog.d(TAG, "open by webview");
		// Reached only when no activity resolves; needReload is set and the URL opens inside the
		// frame.
		needReload = true;
		secondUrl = sData;
		showSecondWebView();
	}
	
	/**
	 * Hides the first view, queues the URL through loadUrlInWebView and posts ClearHistoryTask to
	 * the second view 1000 ms later; any exception is printed and swallowed.
	 */
	private void showSecondWebView() {
		SearchLog.info(TAG, "webview test  sSecondUrl=" + secondUrl);

		try {
			initSecondWebView();
			if (secondWebView != null) {
				secondWebView.setVisibility(VISIBLE);
				secondWebView.requestFocus();
				secondWebviewActive = true;
				firstWebView.setVisibility(GONE);
				secondWebView.clearHistory();
				loadUrlInWebView(secondWebView, secondUrl);
				secondWebviewShown = true;
				secondWebView.postDelayed(new ClearHistoryTask(this), 1000L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Besides clearing the first view's history, this is the switch that lets handleBackKey move
	 * the first view back.
	 */
	final void markHistoryCleared() {
		if (firstWebView != null) {
			firstWebView.clearHistory();
		}
		historyCleared = true;
	}

	final void clearSecondHistory() {
		if (secondWebView != null) {
			secondWebView.clearHistory();
		}
	}

	/**
	 * Advances the progress bar by one step until it reaches 85.
	 */
	final void updateProgress() {
		// Starting from 10, 75 calls reach 85. Each call below 85 also schedules message 11009 10
		// ms later, and at 85 pending 11009 messages are removed; nothing happens before
		// inflateLayout has found the bar.
		if (progressBar != null) {
			if (progress < 85) {
				progress++;
				progressBar.setProgress(progress);
				if (handler != null) {
					handler.sendEmptyMessageDelayed(11009, 10L);
				}
			} else {
				if (handler != null) {
					handler.removeMessages(11009);
				}
			}
		}
	}

	/**
	 * Handles the tms_* jump markers in a URL.
	 *
	 * @return true if the URL contained one of the markers
	 */
	final boolean handleJumpUrl(String url) {
		boolean bHasJump = true;
		// Markers are tested in this fixed order and only the first match is handled; the value is
		// the text after the first occurrence of the marker, so "x?tms_jumpapp&com.a.b" yields
		// "com.a.b".
		if (url.contains("tms_jumpapp&")) {
			String packageName = url.split("tms_jumpapp&")[1];
			WebCardManager.getInstance().openAppFromResult(context, packageName);
		} else if (url.contains("tms_jumpmore&")) {
			// Skips the next page title so the header keeps its current text.
			isJumpMoreForText = true;
			String appcount = url.split("tms_jumpmore&")[1];
			WebCardManager.getInstance().openMoreApps(context, appcount);
		} else if (url.contains("tms_matchdownapp&")) {
			String ping = url.split("tms_matchdownapp&")[1];
			WebCardManager.getInstance().downloadApp(context, ping);
		} else if (url.contains("tms_matchjumpapp&")) {
			String pkname = url.split("tms_matchjumpapp&")[1];
			WebCardManager.getInstance().openAppFromSuggest(context, pkname);
		} else {
			bHasJump = false;
		}

		return bHasJump;
	}

	/**
	 * Adds the names a page may call on the first web view; their prefixes match the "FolderOpt"
	 * and "search" handlers registered in initFirstWebView.
	 */
	private static void registerJsInterfaces(TMSWebView v) {
		v.addApi("FolderOpt.download");
		v.addApi("FolderOpt.pause");
		v.addApi("FolderOpt.getDownloadStatus");
		v.addApi("FolderOpt.install");
		v.addApi("FolderOpt.delete");
		v.addApi("FolderOpt.isAppInstalled");
		v.addApi("FolderOpt.getStatus");
		v.addApi("FolderOpt.openApp");
		v.addApi("FolderOpt.log");
		v.addApi("search.openAppDetail");
	}
}
