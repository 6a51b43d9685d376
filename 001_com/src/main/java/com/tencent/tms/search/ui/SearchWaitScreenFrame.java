/*
 * Builds the wait screen shown before a query is typed: a hot-word card with a title and refresh
 * button, plus app-card and hot-topic sections inflated later from view stubs. Unless entry was by
 * URL or the widget search icon, construction gives one per-instance handler to the
 * recommended-word, app-card and hot-topic managers and inflates the layout. setScreenShown
 * performs that registration on a first show if it was skipped, then starts a query task while the
 * cards are not initialized. cardsLoaded, isInitialized and the static resumeCount are cleared on
 * detach, so the next attach queries again.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import com.tencent.qqlauncher.R;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.main.AppCardManager;
import com.tencent.tms.search.main.HotWordRecord;
import com.tencent.tms.search.main.RecommendWordManager;
import com.tencent.tms.search.main.SearchHost;
import com.tencent.tms.search.main.SearchHotNetManager;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.util.SearchLog;

import qrom.component.log.QRomLog;

/**
 * 等待屏幕（默认屏幕）：热词，热搜，应用推荐
 */

public class SearchWaitScreenFrame extends RelativeLayout implements View.OnClickListener {
    private SearchHeaderFrame headerFrame;
    private SearchHost searchListener;
    /**
     * Marks that the screen has been detached or released; registerListeners clears it.
     */
    boolean detached;
    /**
     * cardsLoaded makes reloadWordsUI draw hot words once until a refresh tap, detach or release
     * clears it. isInitialized turns true after a successful updateCardsUI and decides in
     * setScreenShown whether the query task must run.
     */
    private boolean cardsLoaded, isInitialized;
    /**
     * Static, so every instance shares it. A show after initialization sets it to 1, and hiding,
     * detach or SearchView.setLoading put it back to 0.
     */
    private static int resumeCount = 0;

    private ViewStub appCardStub, hotNetStub;
    private TextView refreshButton;
    private TextView hotWordText;
    private SearchHotCardViews hotCardViews;
    private SearchNewAppCardViews newAppCardViews;
    private SearchHotNetViews hotNetViews;
    // 上次刷新更新时间
    public static long lastRefreshTime = 0;
    private boolean loadingWords = false;

    Context context;
    /**
     * The same handler goes to the three singleton managers and to the card views, so their
     * messages run against this frame; release removes its pending messages.
     */
    private Handler uiHandler = new WaitScreenHandler(this);

    public SearchWaitScreenFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        SearchLog.info("SearchWaitScreenFrame", "entry SearchWaitScreenFrame step1="
                + System.currentTimeMillis());
        this.context = context;

        // 非URL协议、Widget SearchIcon点击跳转进入时初始化
        String title = SearchProgressManager.getInstance().getTitle();
        // For widget entry, setScreenShown(true) registers later because hotCardViews is still
        // null. For URL entry, setScreenShown does nothing, so the layout is never inflated.
        if (!TextUtils.isEmpty(title) && title.equals("from_url")) {
            SearchLog.info("SearchWaitScreenFrame", "SearchWaitScreenFrame ENTRY_FROM_URL");
        } else if (!TextUtils.isEmpty(title)
                && title.equals("from_widget_searchicon")) {
            SearchLog.info("SearchWaitScreenFrame", "onFinishInflate ENTRY_FROM_WIDGET_SEARCHICON");
        } else {
            registerListeners();
        }
    }

    public SearchWaitScreenFrame(Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout and resets the flags. setScreenShown calls it only while hotCardViews is
     * null, which keeps the layout from being inflated twice into this frame.
     */
    private void registerListeners() {
        // 初始化后台返回热词的handler
        RecommendWordManager.getInstance().init(context);
        RecommendWordManager.getInstance().setHandler(uiHandler);
        // 初始化应用卡片实例
        AppCardManager.getInstance().setContext(context);
        AppCardManager.getInstance().setHandler(uiHandler);
        // 初始化热点实例
        SearchHotNetManager.getInstance().setContext(context);
        SearchHotNetManager.getInstance();
        SearchHotNetManager.setHandler(uiHandler);
        initViews(context);
        SearchLog.info("SearchWaitScreenFrame", "entry SearchWaitScreenFrame step2="
                + System.currentTimeMillis());
        detached = false;
        cardsLoaded = false;
        isInitialized = false;
    }    

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flags and the shared count here makes the next attach, which calls
        // setScreenShown(true), start a fresh query task.
        super.onDetachedFromWindow();
        isInitialized = false;
        detached = true;
        cardsLoaded = false;
        resumeCount = 0;
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SearchLog.info("SearchWaitScreenFrame", "SearchWaitScreenFrame onAttachedToWindow");
        setScreenShown(true);
    }

    /**
     * 尚未加载时刷新热词卡片
     */
    final void reloadWordsUI() {
        // cardsLoaded is set even when updateCardsUI caught an exception, so a failed draw is not
        // retried until the flag is cleared.
        SearchLog.debug("SearchWaitScreenFrame", "reloadWordsUI() need time isHasInit ="
                + isInitialized);
        if (!cardsLoaded) {
            updateCardsUI();
            cardsLoaded = true;
        }
    }

    private void initViews(Context mContext) {
        context = mContext;
        // Inflates into this frame itself. The returned root is kept because showAppCardView and
        // showHotNetViews later search it for their stubs.
        contentView = LayoutInflater.from(mContext).inflate(R.layout.search_wait_screen, this);
        refreshButton = (TextView) contentView.findViewById(R.id.refresh_button);
        hotCardViews = (SearchHotCardViews) contentView.findViewById(R.id.hot_card_views);
        hotWordText = (TextView) contentView.findViewById(R.id.hot_word_title);

        refreshButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // A refresh tap records the time, clears cardsLoaded so the words can be redrawn, and
        // replaces any pending 100003 message with one due in 50 ms, so rapid taps collapse into
        // one. It hides the keyboard through the header cached by setSearchListener, so that call
        // must have come first.
        if (v.getId() == R.id.refresh_button) {
            StatLog.getInstance().append("refresh_hot_word");
            lastRefreshTime = System.currentTimeMillis();
            cardsLoaded = false;
            uiHandler.removeMessages(100003);
            uiHandler.sendEmptyMessageDelayed(100003, 50L);
            headerFrame.hideInputMethod();
        }
    }

    final void updateCardsUI() {
        try {
            // The card view gets the value isInitialized had before this call. Any exception is
            // logged, and if it occurs before the flag is set, isInitialized stays false.
            hotWordText.setText(RecommendWordManager.getInstance().getCurTitle());
            hotCardViews.setHandler(uiHandler);
            hotCardViews.updateUI(isInitialized, RecommendWordManager.getInstance().getWordList());
            isInitialized = true;
            reportPushApps();
        } catch (Exception e) {
            QRomLog.e("SearchWaitScreenFrame", "updateCardsUI() e = " + e.toString());
        }
    }
    
    /**
     * 热词应用统计
     */
    static private void reportPushApps() {
        try {
            // For each hot word with a jump URL, reports the word, then takes the second
            // '&'-separated part of the URL and strips "pname=" from it. Example:
            // a=1&pname=demo.pkg&b=2 yields pname=demo.pkg and reports demo.pkg. An exception,
            // such as a URL with no '&', ends the loop for all remaining words and is only
            // printed.
            List<HotWordRecord> lists = RecommendWordManager.getInstance().getWordList();
            if (lists != null && lists.size() > 0) {
                for (int i = 0; i < lists.size(); i++) {
                    HotWordRecord hotWord = lists.get(i);
                    if (hotWord != null) {
                        String sAppJump = hotWord.getJumpUrl();
                        if (!TextUtils.isEmpty(sAppJump)) {
                            StatisticsManager.reportKeyValue(
                                    "SEARCH_WIFI_RECORD_113", hotWord.getWord());
                            String scene = sAppJump.split("\\&")[1];
                            String pname = scene.replace("pname=","");
                            StatisticsManager.reportKeyValue(
                                    "SEARCH_WIFI_RECORD_126", pname);
                            SearchLog.info("SearchWaitScreenFrame",
                                    "SearchRecommendWordManager reportPushApp sAppJump=" + pname);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View contentView;

    /**
     * Does nothing when entry was by URL. Showing makes the frame visible, registers first if the
     * layout was never built, and starts WaitScreenQueryTask while the cards are not initialized;
     * once initialized, it only sets resumeCount to 1 if it was 0. Hiding sets the frame gone and
     * resets resumeCount.
     */
    public final void setScreenShown(final boolean doShow) {
        String title = SearchProgressManager.getInstance().getTitle();
        if (!TextUtils.isEmpty(title) && title.equals("from_url")) {
            // URL协议进入时不显示等待屏幕
            SearchLog.info("SearchWaitScreenFrame", "SearchWaitScreenFrame show ENTRY_FROM_URL");
        } else {
            if (doShow) {
                SearchLog.info("SearchWaitScreenFrame", "SearchWaitScreenFrame show");
                if (null == hotCardViews) {
                    registerListeners();
                }

                setVisibility(View.VISIBLE);
                if (!isInitialized) {

                    lastRefreshTime = System.currentTimeMillis();
                    // 首次展现时启动查询任务
                    new WaitScreenQueryTask(this).execute(new Void[0]);

                } else if (resumeCount <= 0) {
                    SearchLog.info("SearchWaitScreenFrame", "SearchWaitScreenFrame onResume");
                    resumeCount = 1;
                }
            } else {
                setVisibility(View.GONE);
                SearchLog.info("SearchWaitScreenFrame", "SearchWaitScreenFrame gone");
                resetResumeCount();
            }
        }
    }

    /**
     * Frees images held by the optional sections if they were inflated and drops every message
     * pending on the handler. isInitialized is kept, so a later show skips the query task.
     */
    public final void release() {
        detached = true;
        cardsLoaded = false;

        if (newAppCardViews != null) {
            newAppCardViews.releaseImageLoaders();
        }
        if (hotNetViews != null) {
            hotNetViews.releaseImages();
        }
        //移除handler中所有message
        if (uiHandler != null){
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    public static void resetResumeCount() {
        resumeCount = 0;
    }

    public final TextView getRefreshButton() {
        return refreshButton;
    }

    /**
     * A ViewStub can be inflated only once and then leaves the hierarchy, so appCardStub is kept
     * to skip the inflate on later calls. The card view is then filled and shown, and message
     * 100005 is posted after 100 ms. Exceptions are printed and swallowed.
     */
    final void showAppCardView() {
        try {
            SearchLog.debug("SearchWaitScreenFrame", "showAppCardView is in");
            if (contentView != null) {
                if (appCardStub == null) {
                    appCardStub = (ViewStub) contentView.findViewById(R.id.app_card_stub);
                    appCardStub.inflate();
                }
                newAppCardViews = (SearchNewAppCardViews) contentView
                        .findViewById(R.id.new_app_card_views);
                if (newAppCardViews != null) {
                    newAppCardViews.initAppCardUI();
                    newAppCardViews.updateAppCardUI();
                    newAppCardViews.setVisibility(View.VISIBLE);
                }
                if (uiHandler != null) {
                    uiHandler.sendEmptyMessageDelayed(100005, 100L);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showHotNetViews() {
        try {
            SearchLog.info("SearchWaitScreenFrame", "showHotNetViews is in");
            if (contentView != null) {
                // The same one-time stub inflation applies here, and the handler is set on the
                // hot-topic views before their UI is initialized.
                if (hotNetStub == null) {
                    hotNetStub = (ViewStub) contentView.findViewById(R.id.hot_net_stub);
                    hotNetStub.inflate();
                }
                hotNetViews = (SearchHotNetViews) contentView
                        .findViewById(R.id.hot_net_views);
                if (hotNetViews != null) {
                    hotNetViews.setHandler(uiHandler);
                    hotNetViews.initHotNetUI();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void sendAppCardQuery() {
        SearchLog.debug("SearchWaitScreenFrame", "sendAppCardQuery in");
        // Both query methods pass this frame's context to the shared manager again before each
        // query.
        AppCardManager.getInstance().setContext(context);
        AppCardManager.getInstance().queryAppCardData();
    }

    final void sendHotNetQuery() {
        SearchLog.debug("SearchWaitScreenFrame", "sendHotNetQuery in");
        SearchHotNetManager.getInstance().setContext(context);
        SearchHotNetManager.getInstance().queryHotNetData();
    }

    public final void setSearchListener(final SearchHost searchListener) {
        this.searchListener = searchListener;
        // Also caches the host's header frame, so the host must have its header ready when it
        // calls this; onClick depends on that cached header.
        headerFrame = this.searchListener.getHeaderFrame();
    }
}
