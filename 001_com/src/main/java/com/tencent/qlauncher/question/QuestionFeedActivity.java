/*
 * Hosts the help question web page inside a paged settings screen. onCreate only builds the layout
 * and posts message 125 to a main-looper handler. handleMessage then reads user info from the
 * launch intent, finds the views, loads the page with device headers and starts an unsent-feedback
 * check. The web view listener, the JS handler and the count task all read and write this
 * activity's package-visible fields. A static counter tracks live instances, and the process exits
 * once the last one is destroyed.
 */
package com.tencent.qlauncher.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.feedback.FeedbackActivity;
import com.tencent.qlauncher.preference.FeedbackListener;
import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.preference.FeedbackMessage;
import com.tencent.qlauncher.widget.v2.SignTextView;
import com.tencent.qlauncher.widget.v3.LauncherHeaderView;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.qrom.tms.webview.view.TMSWebView;
import com.tencent.settings.fragment.BaseSettingActivity;

import java.util.HashMap;

public class QuestionFeedActivity extends BaseSettingActivity implements Handler.Callback, View.OnClickListener,
        FeedbackListener {
    public static final String QUESTION_EXTRA = "question_extra";
    public static final String KEY_FROM = "key_from";
    public static final int FROM_SETTINGS = 1;
    public static final int FROM_NONE = 0;

    /**
     * Read from the KEY_FROM extra; it decides whether back from a top page uses the base class
     * handling or a plain finish.
     */
    private int fromSource = FROM_NONE;

    private MessageHandler handler;

    public static final String QUESTION_CATE_URI = "cateuri_key";

    /**
     * Shared by all instances: onCreate increments it and onDestroy decrements it.
     */
    private static int activeInstances = 0;

    private LauncherHeaderView headerView;

    private ViewStub questionStub;

    /**
     * Set by the web listener when it is asked about a navigation, and again right before the
     * feedback screen opens, where it is passed on as QUESTION_CATE_URI.
     */
    String currentUrl;

    TMSWebView webView;
    ProgressBar progressBar = null;

    SignTextView feedbackButton;

    private String guid;

    private String qua;

    private String qimei;

    private String imei;

    /**
     * True while a back navigation is in progress, so the page-start callback keeps the progress
     * bar hidden; a finished page clears it.
     */
    boolean goingBack;

    private boolean fromFastlink;

    private boolean wupTest;

    /**
     * Filled with the user and package identifiers, sent as extra headers with the page load and
     * returned as JSON to the page's getDeviceInfo call.
     */
    HashMap deviceInfoMap = new HashMap();

    LauncherFunctionDataHelper feedbackDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeInstances++;
        goingBack = false;

        handler = new MessageHandler(Looper.getMainLooper(), this);
        createPagedView(R.layout.launcher_question_webview);
        setContentView(pagedView);
        // The page itself is set up later in handleMessage
        handler.postMessage(125);
        Intent intent = getIntent();
        fromSource = intent.getIntExtra(KEY_FROM, FROM_NONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks unsent feedback on each return; this does nothing until the views exist,
        // because the task starts only once the button has been found.
        refreshFeedbackButton();
    }

    private void initViews(View contentView) {
        questionStub = (ViewStub) contentView.findViewById(R.id.question_stub);
        questionStub.inflate();
        webView = (TMSWebView) contentView.findViewById(R.id.question_webview);
        progressBar = (ProgressBar) contentView.findViewById(R.id.webview_loadingline_progress);
        headerView = (LauncherHeaderView) contentView.findViewById(R.id.view_header);
        headerView.setTitle(R.string.help_question);
        feedbackButton = (SignTextView) contentView.findViewById(R.id.question_feedback);
        feedbackButton.setOnClickListener(this);
        // configureHeader reads fromFastlink, so readUserInfo must run before initViews, as
        // handleMessage arranges.
        configureHeader();
        
        webView.setListener(new WebViewClientListener(this));
        webView.addJsHandler("tms", new WebJsCallback(this));
    }

    /**
     * Creates the feedback database helper, registers for reply notices, rebuilds the header map
     * from the fields readUserInfo set, and loads the help page with those headers. It picks the
     * test host when wupTest is set, and only prints load failures.
     */
    private void getExitAnimation() {
        feedbackDatabase = new LauncherFunctionDataHelper();
        FeedbackManager.getInstance().setListener(this);

        // Clearing first means a repeated call leaves only the current five entries.
        if (deviceInfoMap != null && !deviceInfoMap.isEmpty()) {
            deviceInfoMap.clear();
        }
        if (deviceInfoMap != null) {
            deviceInfoMap.put("tms-guid", guid);
            deviceInfoMap.put("tms-qua", qua);
            deviceInfoMap.put("tms-qimei", qimei);
            deviceInfoMap.put("tms-imei", imei);
            deviceInfoMap.put("qlauncher-packageName", BuildInfo.getPackageName());
            try {
                if (wupTest) {
                    webView.loadUrl("https://test.help-center.example/qa/index.html", deviceInfoMap);
                } else {
                    webView.loadUrl("https://help-center.example/qa/index.html", deviceInfoMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {

            if (null != webView) {
                String urlString = webView.getUrl();

                // On a top page (a URL ending in the category page or containing the index page),
                // back leaves the screen instead of stepping back in history. Launched from
                // settings it uses the base class handling; otherwise it finishes.
                if (!TextUtils.isEmpty(urlString)
                        && (urlString.endsWith("qa/category.html") || urlString
                                .contains("qa/index.html"))) {
                    if (fromSource == FROM_SETTINGS) {
                        super.onBackPressed();
                    } else {
                        finish();
                    }
                } else if (webView.canGoBack()) {
                    // Set before goBack so the page start that follows keeps the progress bar
                    // hidden.
                    goingBack = true;
                    webView.goBack();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeInstances--;
        // Ends the process once the last instance is gone
        if (activeInstances <= 0) {
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        if (viewId == LauncherHeaderView.getBackButtonId()) {
            onBackPressed();
        } else if (viewId == R.id.question_feedback) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1050");
            Intent i = new Intent(this, FeedbackActivity.class);
            // Takes the web view's URL at click time, so the feedback screen gets the page
            // currently shown.
            currentUrl = webView.getUrl();
            i.putExtra(QUESTION_CATE_URI, currentUrl);
            startActivity(i);
            overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
        }
    }

    /**
     * Leaves every field unchanged when there is no intent or no extra, or when reading the parcel
     * throws, since the catch is empty; null fields then go into the header map as they are.
     */
    private void readUserInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return ;
        }
        try{
            QuestionUserInfo userInfo = (QuestionUserInfo) intent
                .getParcelableExtra(QUESTION_EXTRA);
        if (userInfo != null) {
            guid = userInfo.mGuidStr;
            qua = userInfo.mQua;
            imei = userInfo.mImei;
            qimei = userInfo.mQimei;
            fromFastlink = userInfo.mFromFastlink;
            wupTest = userInfo.mWupTest;
        }
        }catch(Exception e){
            
        }
    }

    private void configureHeader() {
        // From a fastlink, the back button is hidden and paging scroll is off; otherwise the back
        // button routes to onClick, which calls onBackPressed.
        if (fromFastlink) {
            headerView.setBackButtonVisible(false);
            pagedView.setScrollEnabled(false);
        } else {
            headerView.setBackButtonVisible(true);
            headerView.getBackButton().setOnClickListener(this);
            pagedView.setScrollEnabled(true);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 125:
                // Order matters: user info first, because the header and the header map depend on
                // it; then views; then the page load; then the count check, which needs
                // feedbackButton.
                readUserInfo();
                initViews(pagedView);
                getExitAnimation();
                refreshFeedbackButton();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void notifyRefreshDetail(FeedbackMessage msg) {
    }

    @Override
    public void notifyFeedFinish(FeedbackMessage msg) {
    }

    @Override
    public void notifyNewReply() {
        // A new reply refreshes the sign; the other two listener callbacks do nothing.
        refreshFeedbackButton();
    }

    private void refreshFeedbackButton() {
        // Null until initViews has run, so calls made before then start no task; each later call
        // starts a new task.
        if (null != feedbackButton) {
            new FeedbackCountTask(this).execute(new Void[0]);
        }
    }
}
