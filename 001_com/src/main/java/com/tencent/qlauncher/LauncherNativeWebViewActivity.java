/*
 * Shows the URL from the launching intent in a TMSWebView. onCreate only sets the layout, shows a
 * loading line at progress 10 and posts delayedLoader after 200 ms. initWebView inflates the stub
 * once, wires the long-click, page listener and JS handlers, then starts DeviceInfoAsyncTask.
 * bindWebView stores a pending view and URL before starting WebParamsAsyncTask. Back presses walk
 * web history before finishing, and onDestroy tears down the web view and ends the process.
 */
package com.tencent.qlauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.webview.api.BaseDialog;
import com.tencent.qrom.tms.webview.view.TMSWebView;

import java.util.HashMap;

public class LauncherNativeWebViewActivity
        extends StateCachedFragmentActivity
        implements View.OnClickListener {

    private boolean showTitle;
    public static final String EXTRA_SHOW_TITLE = "show_title";
    LinearLayout loadingLayout = null;
    ProgressBar loadingProgress = null;
    String url;
    /**
     * Set true when a back navigation starts. Only onCreate resets it in this class.
     */
    public boolean isGobackLoad = false;
    Context context = null;
    HashMap cacheMap = new HashMap();
    private ViewStub webViewStub = null;
    TMSWebView webView = null;
    TMSWebView pendingWebView;
    String pendingUrl = null;
    private Bitmap shareIcon;
    WebJsHandler shareHelper;

    /**
     * Created with this activity when the instance is built, like the JS callback and long-click
     * listener below.
     */
    Runnable delayedLoader = new InitWebRunnable(this);
    BaseDialog jsBridgeCallback = new BackAndShareHandler(this);
    View.OnLongClickListener longClickListener = new WebLongClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            isGobackLoad = false;
            context = this;
            Intent intent = getIntent();
            // Stays empty without an intent, and getStringExtra can return null. In either case
            // TextUtils.isEmpty skips all setup, so no content view is set.
            String urlParam = "";
            if (intent != null) {
                urlParam = intent.getStringExtra("url");
                showTitle = intent.getBooleanExtra(EXTRA_SHOW_TITLE, false);
            }

            if (!TextUtils.isEmpty(urlParam)) {
                setContentView(R.layout.launcher_webview_layout);
                url = urlParam;
                loadingLayout = (LinearLayout) findViewById(R.id.webview_loadingline_layout);
                loadingProgress = (ProgressBar) findViewById(R.id.webview_loadingline_progress);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingProgress.setProgress(10);
                // Web view setup is deferred rather than done here, so loadingLayout is already
                // visible when it starts.
                new MessageHandler().postDelayed(delayedLoader, 200);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // Ends the whole process after teardown, so everything else running in this process stops
        // along with this activity.
        System.exit(0);
    }

    @Override
    public void onBackPressed() {
        try {
            // Before the web view exists, or when it has no history, back is handled by the
            // activity as usual.
            if (webView != null && webView.canGoBack()) {
                isGobackLoad = true;
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Injects script that replaces the onclick of every element with class jd-header-icon-back. A
     * click calls prompt with a tmsjsbridge URL that names jingdong_invoke, the name under which
     * jsBridgeCallback is registered in initWebView.
     */
    final void injectJdBackHandler() {
        if (webView != null) {
            webView.loadUrl("javascript:(function(){" +
                    "var objs = document.getElementsByClassName(\"jd-header-icon-back\"); " +
                    "for(var i=0;i<objs.length;i++)  " +
                    "{" +
                    "    objs[i].onclick=function()      " +
                    "{ " +
                    " var opt = { arg : \"mytest\"}; " +
                    "var url = 'tmsjsbridge://[jingdong_invoke.back_func,' + JSON.stringify(opt) + ']'; " +
                    "prompt('my function',url);" +
                    "     }  " +
                    "}})()");
        }
    }

    private void startDataLoad() {
        new DeviceInfoAsyncTask(this).execute(new Void[0]);
    }

    /**
     * Only records the view and URL here; WebParamsAsyncTask is given this activity and runs
     * afterwards.
     */
    final void bindWebView(TMSWebView webView, String url) {
        pendingWebView = webView;
        pendingUrl = url;
        new WebParamsAsyncTask(this).execute(new Void[0]);
    }

    final void initWebView() {
        try {
            // webViewStub doubles as a done flag, so later calls do nothing. If setup throws after
            // the stub is found, it stays set and setup is never retried.
            if (webViewStub == null) {
                webViewStub = (ViewStub) findViewById(R.id.webview_stub);
                webViewStub.inflate();
                // The title bar buttons are only wired when show_title was true, so otherwise
                // onClick never receives them.
                if (showTitle) {
                    findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
                    findViewById(R.id.back_btn).setOnClickListener(this);
                    findViewById(R.id.share_btn).setOnClickListener(this);
                }
                webView = (TMSWebView) findViewById(R.id.opt_webview);
                webView.getView().setOnLongClickListener(longClickListener);
                WebPageListener listener = new WebPageListener(this);
                webView.setListener(listener);
                // Both handler names share one callback object.
                webView.addJsHandler("jingdong_invoke", jsBridgeCallback);
                webView.addJsHandler("tms_proxy", jsBridgeCallback);
                startDataLoad();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.back_btn == id) {
            onBackPressed();
        } else if (R.id.share_btn == id) {
            if (shareHelper == null)
                shareHelper = new WebJsHandler();
            if (TextUtils.isEmpty(webView.getTitle())) {
                getString(R.string.feeds_webview_share_default_title);
            }
            // Decoded once and kept for later shares.
            if (shareIcon == null) {
                shareIcon = BitmapFactory.decodeResource(getResources(),R.drawable.launcher_ic_home);
            }
            shareHelper.showSharePopup(this, webView, shareIcon,
                    webView.getTitle(),    //shareTitle
                    webView.getUrl(),      //url
                    "http://img.launcher.example/wspbbs/wehome-operation/launcher_ic_home.png",
                    getString(R.string.feeds_webview_share_summary));
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1525");
        }
    }

}
