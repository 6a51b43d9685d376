/*
 * Hosts a TMSWebView whose page, title and behaviour come from the ExtraData parcel in the
 * launching intent. onCreate and onNewIntent both pass the intent to a message handler.
 * handleIntent then reads the load type, title and URL, and initWebView inflates the web view once
 * and starts a background task. loadPage or loadUrlAsync send the URL together with identity
 * values. Page scripts reach native code through onJsCallNativeFunc, which forwards to the jsProxy
 * bridge. The static isBackExit flag, set by handleBack and cleared in onCreate, decides whether
 * onStop tears down background load types.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qlauncher.WebJsHandler;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.game.GameWidgetManager;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.webview.api.TMSWebViewListener;
import com.tencent.qrom.tms.webview.view.TMSWebView;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

import qrom.component.log.QRomLog;

public class OptWebViewActivity extends StateCachedFragmentActivity implements TMSWebViewListener {
    /**
     * Intent extra key under which handleIntent reads the ExtraData parcel.
     */
    public static final String EXTRA_PARCEL = "extra_parcel";
    /**
     * Values of ExtraData.loadType. handleIntent shows the search button only for 2 and 3, and
     * onStop tears down only for 2, 4 and 5 or for theme-opt launches.
     */
    public static final int LOAD_APP_DETAIL = 1;
    public static final int LOAD_GAME_WIDGET = 4;
    public static final int LOAD_OPT_URL = 5;
    public static final int LOAD_PLUS = 2;
    public static final int LOAD_PLUS_DETAIL = 3;
    public static final int LOAD_URL = 0;
    /**
     * Starting value of the progress bar. onProgressChanged ignores reports at or below it, so the
     * bar never drops back under this value.
     */
    public static final int MIN_WEBVIEW_PROGRESS = 15;
    public static final int WEBVIEW_LOAD_DATA = 1000000;
    public static final String WEBVIEW_RELOAD_URL = "webview_reload_url";
    public static final String YYB_SEARCH_APPURI = "tmast://search?sdcardlink=sdcardlink&amp;key=''&amp;via=ANDROIDQLIFANGJJ.YYB.SLIST";
    public static final String YYB_SEARCH_URL = "http://app.qq.com/#id=search&amp;rootvia=ANDROIDQLIFANGJJH5&amp;key=''";
    /**
     * Static, so every instance shares it. It is cleared in onCreate and set in handleBack, and
     * onStop reads it to skip teardown when the user left with back.
     */
    public static boolean isBackExit = false;
    private ProgressBar progressBar;
    private RelativeLayout titleLayout;
    private String subscriberId;
    private String androidId;
    TMSWebView webView = null;
    FolderOptJsBridge jsProxy = null;
    WebJsHandler optHelper;
    Context context = null;
    OptWebViewActivity$ExtraData extraData;
    int currentLoadType = 0;
    private TextView titleText = null;
    private ImageButton searchButton = null;
    private ImageButton closeButton = null;
    private ViewStub webViewStub = null;
    /**
     * True from onCreate until onDestroy.
     */
    boolean alive = false;
    View.OnLongClickListener longClickListener = new ConsumeLongClickListener(this);
    @SuppressLint("HandlerLeak")
    MessageHandler handler = new WebViewMessageHandler(this);
    Runnable reloadRunnable = new LoadWebContentTask(this);
    /**
     * Target of the next asynchronous load, stored by loadUrlAsync before it starts
     * RequestParamsTask.
     */
    String pendingUrl = null;
    TMSWebView pendingWebView;
    HashMap extraParams = null;
    String currentUrl;
    /**
     * Set in onStart and cleared in onStop, though onStop clears it only when a web view exists.
     */
    boolean started;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.alive = true;
        this.overridePendingTransition(R.anim.opt_webview_fade_in, R.anim.opt_webview_fade_out);
        this.setContentView(R.layout.optwebview_layout);
        this.context = this;
        // Started here and paused in onDestroy, so the two calls stay paired over the activity's
        // life.
        RemoteWupHandler.getInstance().start(this.context);
        isBackExit = false;
        this.titleLayout = (RelativeLayout) this.findViewById(R.id.title_layout);
        this.titleText = (TextView) this.findViewById(R.id.title_text);
        this.closeButton = (ImageButton) this.findViewById(R.id.btn_new_close);
        this.closeButton.setOnClickListener(new BackClickListener(this));
        this.searchButton = (ImageButton) this.findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(new CloseClickListener(this));
        this.progressBar = (ProgressBar) this.findViewById(R.id.pb);
        // Shows a little progress at once, so the bar is visible before the page reports any.
        this.progressBar.setProgress(15);
        // The launching intent goes to the handler as message 30, the same path onNewIntent uses.
        // Any queued 30 is removed first, so if two intents arrive before the handler runs only
        // the newest is processed.
        Message msg = this.handler.obtainMessage();
        msg.what = 30;
        msg.obj = this.getIntent();
        this.handler.removeMessages(30);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onBackPressed() {
        // Back first goes through the web view's history or closes the page. The default behaviour
        // runs only when handleBack reports nothing handled, and any exception is swallowed.
        try {
            if (!this.handleBack()) {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Message msg = this.handler.obtainMessage();
        msg.what = 30;
        msg.obj = intent;
        this.handler.removeMessages(30);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The two checks below are independent. A theme-opt launch, or a load type of 2, 4 or 5
        // not left via back, asks the bridge to schedule its timeout. With no bridge, the web view
        // is destroyed and the process exits.
        try {
            if (this.webView != null) {
                this.started = false;
                if (this.extraData != null && this.extraData.fromThemeOpt) {
                    if (this.jsProxy != null) {
                        this.jsProxy.scheduleTimeout();
                    } else {
                        this.webView.removeAllViews();
                        this.webView.destroy();
                        System.exit(0);
                    }
                }

                // Example: with loadType 4, pressing home leaves isBackExit false, so the timeout
                // is scheduled. Pressing back sets it true in handleBack, so this branch is
                // skipped.
                if ((this.currentLoadType == 2 || this.currentLoadType == 4 || this.currentLoadType == 5) && !isBackExit) {
                    if (this.jsProxy != null) {
                        this.jsProxy.scheduleTimeout();
                    } else {
                        this.webView.removeAllViews();
                        this.webView.destroy();
                        System.exit(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.alive = false;

        try {
            if (this.jsProxy != null) {
                // Detaches the bridge so it stops acting on this activity.
                this.jsProxy.detach();
            }

            if (this.handler != null) {
                // Drops any intent message still queued, so the handler does not act on it after
                // destruction.
                this.handler.removeMessages(30);
            }

            if (this.webViewStub != null) {
                this.webViewStub = null;
            }

            RemoteWupHandler.getInstance().pause(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onJsCallNativeFunc(String functionName, JSONObject jsonObject) {
        // Returns false without calling the bridge while the activity is finishing or before a
        // bridge exists. Otherwise the JSON arguments go to the bridge as a string and the
        // bridge's answer is returned.
        return !this.isFinishing() && this.jsProxy != null && this.jsProxy.handleJsCall(functionName, jsonObject.toString());
    }

    /**
     * A null intent or a missing parcel leaves all earlier state in place.
     */
    final void handleIntent(Intent intent) {
        if (intent != null) {
            this.extraData = (OptWebViewActivity$ExtraData) intent.getParcelableExtra("extra_parcel");
            if (this.extraData != null) {
                this.currentLoadType = this.extraData.loadType;
                this.titleText.setText(this.extraData.titleName);
                // The search button is shown only for LOAD_PLUS and LOAD_PLUS_DETAIL.
                if (this.currentLoadType != 2 && this.currentLoadType != 3) {
                    this.hideSearchButton();
                } else {
                    this.showSearchButton();
                }

                // The bar is only ever hidden here, so a later intent without the flag does not
                // bring it back.
                if (this.extraData.isHideTitleBar) {
                    this.titleLayout.setVisibility(View.GONE);
                }

                // An empty URL keeps the previous currentUrl, so a new intent without a URL does
                // not clear it.
                if (!TextUtils.isEmpty(this.extraData.loadUrl)) {
                    this.currentUrl = this.extraData.loadUrl;
                }
            }
        }

    }

    private void showSearchButton() {
        this.searchButton.setVisibility(View.VISIBLE);
    }

    private void hideSearchButton() {
        this.searchButton.setVisibility(View.GONE);
    }

    final void openDefault() {
        this.openSearch();
    }

    /**
     * Prefers the external app-store search. When no activity accepts the tmast URI, the web
     * search page is loaded in the web view instead.
     */
    private void openSearch() {
        if (!this.openAppStore()) {
            this.loadSearchUrl();
        }

    }

    private boolean openAppStore() {
        boolean isOpenSuccess = false;

        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            StringBuilder url = new StringBuilder("tmast://search?sdcardlink=sdcardlink&amp;key=''&amp;via=ANDROIDQLIFANGJJ.YYB.SLIST");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url.toString()));
            // Throws ActivityNotFoundException when no installed app handles the tmast URI, which
            // leaves the result false.
            this.context.startActivity(intent);
            isOpenSuccess = true;
        } catch (ActivityNotFoundException e) {
        }

        return isOpenSuccess;
    }

    private boolean loadSearchUrl() {
        boolean isOpenSuccess = false;

        try {
            StringBuilder url = new StringBuilder("http://app.qq.com/#id=search&amp;rootvia=ANDROIDQLIFANGJJH5&amp;key=''");
            // Loads only when the web view exists. The result is true whenever no exception was
            // thrown.
            if (!TextUtils.isEmpty(url.toString()) && this.webView != null) {
                this.webView.loadUrl(url.toString());
            }

            isOpenSuccess = true;
        } catch (ActivityNotFoundException e) {
        }

        return isOpenSuccess;
    }

    /**
     * Requires extraData and webView to be set, and ignores an empty URL. Each non-empty identity
     * value goes into a map under its key, and the map is passed with the URL to loadUrl. Only
     * when every value is empty does the load fall back to loadUrlAsync.
     */
    final void loadPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            HashMap params = new HashMap();
            if (!TextUtils.isEmpty(this.extraData.guid)) {
                params.put("guid", this.extraData.guid);
            }

            if (!TextUtils.isEmpty(this.extraData.qua)) {
                params.put("qua", this.extraData.qua);
            }

            if (!TextUtils.isEmpty(this.extraData.qimei)) {
                params.put("qimei", this.extraData.qimei);
            }

            String pname;
            // pname is reused for both the IMEI and the package name.
            if (!TextUtils.isEmpty(pname = ImeiProvider.getImei(this.context))) {
                params.put("imei", pname);
            }

            if (!TextUtils.isEmpty(pname = this.context.getPackageName())) {
                params.put("pakagename", pname);
            }

            if (params.size() > 0) {
                this.webView.loadUrl(url, params);
            } else {
                this.loadUrlAsync(this.webView, url);
            }
        }

    }

    /**
     * Returns false only when there is no web view. Otherwise it steps back in history if it can,
     * or closes the activity, and returns true unless an exception occurs.
     */
    public boolean handleBack() {
        boolean handled = false;

        try {
            if (this.webView == null) {
                return false;
            }

            // Set first, so the onStop that follows closing skips the load-type teardown. It stays
            // set until the next onCreate.
            isBackExit = true;
            if (this.webView.canGoBack()) {
                this.webView.goBack();
            } else {
                this.handleCloseWebView();
            }

            handled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return handled;
    }

    public void handleCloseWebView() {
        this.overridePendingTransition(R.anim.opt_webview_fade_in, R.anim.opt_webview_fade_out);
        this.finish();
    }

    final void initWebView() {
        try {
            // The stub field doubles as a once-only guard. After the first inflate it is non-null,
            // so later calls do nothing, and any failure on the way is swallowed.
            if (this.webViewStub == null) {
                this.webViewStub = (ViewStub) this.findViewById(R.id.opt_webview_stub);
                this.webViewStub.inflate();
                this.webView = (TMSWebView) this.findViewById(R.id.opt_webview);
                this.webView.getView().setOnLongClickListener(this.longClickListener);
                this.webView.setListener(this);
                JsBridgeHandler bridge = new JsBridgeHandler(this);
                // One handler object serves both script namespaces.
                this.webView.addJsHandler("FolderOpt", bridge);
                this.webView.addJsHandler("tms_proxy", bridge);
                // The APIs are registered before startLoadTask begins the background work.
                registerJsFunctions(this.webView);
                this.startLoadTask();
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // Example: reports of 10, then 60, then 100 leave the bar at 15, then move it to 60, then
        // hide it.
        if (newProgress > 15) {
            this.progressBar.setProgress(newProgress);
        }

        if (newProgress < 100) {
            this.progressBar.setVisibility(View.VISIBLE);
        } else {
            this.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public void onReceivedError(WebView webView, int errCode, String description, String failingUrl) {
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
    }

    @Override
    public void onScrollToBottom() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // An empty URL returns false. http and https also return false, so the web view loads them
        // itself. Any other scheme goes to the system as a VIEW intent and returns true even when
        // no app takes it, because that failure is swallowed.
        boolean overriden = false;
        if (!TextUtils.isEmpty(url)) {
            // The lowercase copy is used only for the scheme test, and the intent receives the URL
            // as given.
            String scheme = url.toLowerCase(Locale.getDefault());
            if (scheme.startsWith("http:") || scheme.startsWith("https:")) {
                return false;
            }

            overriden = true;

            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                this.startActivity(intent);
            } catch (Exception e) {
            }
        }

        return overriden;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return null;
    }

    private static void registerJsFunctions(TMSWebView webView) {
        webView.addApi("FolderOpt.download");
        webView.addApi("FolderOpt.pause");
        webView.addApi("FolderOpt.getDownloadStatus");
        webView.addApi("FolderOpt.install");
        webView.addApi("FolderOpt.delete");
        webView.addApi("FolderOpt.isAppInstalled");
        webView.addApi("FolderOpt.getStatus");
        webView.addApi("FolderOpt.openApp");
        webView.addApi("FolderOpt.log");
        webView.addApi("FolderOpt.getUpdateUrl");
    }

    final String getSubscriberId() {
        // Cached after the first non-empty answer. A null or empty result is queried again on the
        // next call.
        if (TextUtils.isEmpty(this.subscriberId)) {
            TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService("phone");
            this.subscriberId = telephonyManager.getSubscriberId();
        }

        return this.subscriberId;
    }

    final String getAndroidId() {
        if (TextUtils.isEmpty(this.androidId)) {
            // Follows the same caching rule as getSubscriberId.
            this.androidId = Settings.Secure.getString(this.context.getContentResolver(), "android_id");
        }

        return this.androidId;
    }

    /**
     * Walks every interface in enumeration order and returns the first non-loopback address, which
     * may be IPv4 or IPv6. Returns null when none is found or when listing the interfaces fails.
     */
    static String getLocalIpAddress() {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();

            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface intf = (NetworkInterface) networkInterfaces.nextElement();
                Enumeration enumIpAddr = intf.getInetAddresses();

                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException e) {
            QRomLog.e("WifiPreference IpAddress", e.toString());
        }

        return null;
    }

    final String getGuid() {
        return NetworkUtils.getApnType(this.context);
    }

    final int getVersionCode() {
        // Stays 0 when the package lookup throws.
        int versionCode = 0;

        try {
            // never runs; keeps the checked catch below legal
            if (false) {
                throw (PackageManager.NameNotFoundException) null;
            }
            versionCode = PackageManagerUtils.getPackageInfo(this.context, this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    private void startLoadTask() {
        (new UserInfoTask(this)).execute(new Void[0]);
    }

    private void loadUrlAsync(TMSWebView webView, String url) {
        // The web view and URL are kept in fields while RequestParamsTask receives only this
        // activity. A second call before the task runs overwrites them.
        this.pendingWebView = webView;
        this.pendingUrl = url;
        (new RequestParamsTask(this)).execute(new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to WebJsHandler only once optHelper has been set.
        if (this.optHelper != null) {
            WebJsHandler.onActivityResult(this, requestCode, resultCode, data);
        }

        // A successful result for request 1002 while a game widget page is shown clears the stored
        // user info and broadcasts a widget update.
        if (this.currentLoadType == 4 && resultCode == RESULT_OK && requestCode == 1002) {
            GameWidgetManager.getInstance().clearUserInfo();
            GameWidgetManager.getInstance();
            GameWidgetManager.sendUpdateBroadcast();
        }

    }
}
