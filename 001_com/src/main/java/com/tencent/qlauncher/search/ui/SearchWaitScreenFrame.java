/*
 * Builds the scrolling list of recommended search words, under a title, and runs searches for
 * keywords. On construction it initializes the SearchEngineManager singleton, registers a
 * main-looper handler with it, builds views from whatever recommendations the manager already
 * holds, and then asks the manager to load recommendations. refreshRecommendations rebuilds the
 * views from the manager's current list. The contentLoaded flag is set once views are built and
 * cleared on detach, so setFrameVisible rebuilds after a detach. search turns a keyword into a
 * URL, opens it, and saves it to search history.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.search.SearchEngineManager;
import com.tencent.qlauncher.search.model.SearchHistoryModel;
import com.tencent.qlauncher.search.model.SearchedModel;
import com.tencent.qlauncher.search.util.PrefUtils;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;

/**
 * 主要实现了搜索界面的推荐内容的展示和搜索动作的处理，同时持有数据模块的引用<br>
 */
public class SearchWaitScreenFrame extends LinearLayout {
    /**
     * Context passed to the constructor. It is used for resources, child views, preferences,
     * toasts and history storage.
     */
    Context hostContext;

    /**
     * Raw list taken by reference from the manager's recommendations field. Its entries are cast
     * to String when rows are built, so each must be a String.
     */
    private ArrayList recommendWords = null;

    /**
     * Handler bound to the main looper and handed to SearchEngineManager in the constructor, so
     * the messages it handles run on the UI thread.
     */
    Handler mainHandler = new RecommendHandler(this, Looper.getMainLooper());
    float startX = 0, startY = 0;
    float lastX = 0, lastY = 0;


    /**
     * True from the end of buildRecommendView until the view leaves its window.
     */
    private boolean contentLoaded;

    View.OnTouchListener scrollTouchListener = new ScrollTouchListener(this);

    public SearchWaitScreenFrame(Context context) {
        this(context, null);
    }

    /**
     * Order matters here. init runs before addHandler and before recommendations is read. The
     * first build uses the list as it stands, which may be null or empty. loadRecommendations runs
     * last, after the handler has been registered.
     */
    public SearchWaitScreenFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        hostContext = context;
        SearchEngineManager.getInstance().init(hostContext);
        SearchEngineManager.getInstance().addHandler(mainHandler);

        recommendWords = SearchEngineManager.getInstance().recommendations;
        buildRecommendView();
        SearchEngineManager.getInstance().loadRecommendations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        contentLoaded = false;
    }

    /**
     * buildRecommendView appends to this layout, so existing children are removed first to avoid a
     * second copy. The list reference is read again because the manager's field may now hold a
     * different list.
     */
    final void refreshRecommendations() {
        this.removeAllViews();
        this.recommendWords = SearchEngineManager.getInstance().recommendations;
        buildRecommendView();
    }

    final void showFetchFailure() {
        Toast.makeText(hostContext, R.string.search_recommend_getwords_fail, Toast.LENGTH_SHORT).show();
    }

    /**
     * After a detach has cleared contentLoaded, a show request rebuilds the views instead and
     * leaves visibility as it was. Hiding always sets GONE.
     */
    public final void setFrameVisible(boolean visible) {
        if (visible) {
            if (contentLoaded) {
                setVisibility(VISIBLE);
            } else {
                removeAllViews();
                buildRecommendView();
            }
        } else {
            setVisibility(GONE);
        }
    }


    /**
     * Adds one ScrollView filling this frame, holding a vertical LinearLayout. With a non-empty
     * list, it adds a centered title row and then one centered, clickable row per word. The first
     * word row takes the title top margin and later rows take the item margin, so for three words
     * the margins run title, title, item, item. With a null or empty list, only the empty
     * ScrollView is added. contentLoaded is set in every case.
     */
    private void buildRecommendView() {
        Resources retag = hostContext.getResources();
        int title_margin_top = retag.getDimensionPixelSize(R.dimen.search_recommend_title_margin_top);
        int item_margin_top = retag.getDimensionPixelSize(R.dimen.search_recommend_item_margin_top);

        LayoutParams itemparams = null;
        LayoutParams titleparams = null;

        String title = getRecommendTitle();

        ScrollView listScrollView = new ScrollView(hostContext);
        LayoutParams search_wait_screen_scroll_frameparams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        addView(listScrollView, search_wait_screen_scroll_frameparams);

        // Touch events on the scroll view go to scrollTouchListener.
        listScrollView.setOnTouchListener(scrollTouchListener);

        LinearLayout scrollContentLayout = new LinearLayout(hostContext);
        scrollContentLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        listScrollView.addView(scrollContentLayout);

        if (recommendWords != null && recommendWords.size() != 0) {
            LinearLayout TvLayout = new LinearLayout(hostContext);
            TvLayout.setOrientation(LinearLayout.HORIZONTAL);
            titleparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            titleparams.topMargin = title_margin_top;
            TvLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            scrollContentLayout.addView(TvLayout, titleparams);

            TextView TvContent = new TextView(hostContext);
            itemparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            int titleColor = retag.getColor(R.color.search_recommend_title_text_color);
            TvContent.setTextColor(titleColor);
            // getDimensionPixelSize already returns pixels, so the unit is COMPLEX_UNIT_PX, which
            // keeps the size from being scaled a second time.
            TvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    retag.getDimensionPixelSize(R.dimen.search_recommend_title_textsize));
            TvContent.setText(title);
            TvLayout.addView(TvContent, itemparams);

            TextView TvContenttem;
            for (int listindex = 0; listindex < recommendWords.size(); listindex++) {
                String recomendword = (String) recommendWords.get(listindex);
                LinearLayout TvLayouttem = new LinearLayout(hostContext);
                TvLayouttem.setOrientation(LinearLayout.HORIZONTAL);
                titleparams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
                if (listindex == 0) {
                    titleparams.topMargin = title_margin_top;
                } else {
                    titleparams.topMargin = item_margin_top;
                }
                TvLayouttem.setGravity(Gravity.CENTER_HORIZONTAL);
                scrollContentLayout.addView(TvLayouttem, titleparams);

                TvContenttem = new TextView(hostContext);
                LayoutParams itemparamstem = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                ColorStateList colorState = retag.getColorStateList(R.color.search_recommend_item_text_color);
                TvContenttem.setTextColor(colorState);
                TvContenttem.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        retag.getDimensionPixelSize(R.dimen.search_recommend_item_textsize));
                TvContenttem.setText(recomendword);
                TvLayouttem.addView(TvContenttem, itemparamstem);
                // Each word view gets its own RecommendClickListener bound to this frame.
                TvContenttem.setOnClickListener(new RecommendClickListener(this));
            }

        }
        contentLoaded = true;
    }

    private static String getRecommendTitle() {
        return SearchEngineManager.getInstance().recommendTitle;
    }

    //send the wifi info back
    static void reportWifiRecord(String str) {
        // Counts the manager's wifiName as one statistic key and counts a fixed key. It then
        // records str under a third key.
        StatsReporter.count(SearchEngineManager.getInstance().wifiName);
        StatsReporter.count("QLAUNCHER_WIFI_COUNT_611");
        StatsReporter.record("QLAUNCHER_WIFI_RECORD_630", str);
    }

    /**
     * Input that matches Patterns.WEB_URL is opened as it is. Anything else is appended unchanged
     * to the engine prefix stored under KEY_SEARCH_ENGINE_URL, or to the built-in default prefix
     * when that preference is absent. For input "weather", the URL is that prefix followed by
     * "weather". The URL is opened first and then saved with the original keyword and type 0.
     */
    public final void search(String keyword) {
        String url = keyword;
        boolean noneURL = !Patterns.WEB_URL.matcher(keyword).matches();
        if (noneURL) {
            String engineUrl = PrefUtils.getString(hostContext, "KEY_SEARCH_ENGINE_URL",
                    "http://m.sogou.com/web/searchList.jsp?pid=YOUR_PARTNER_ID&keyword=");
            engineUrl += keyword;
            url = engineUrl;
        }
        SearchUtils.openUrl(hostContext, url);
        saveHistory(keyword, url, 0);
    }

    /**
     * Stores keyword, URL and type in a SearchedModel and passes it to the static
     * SearchHistoryModel.saveSearchAction.
     */
    final void saveHistory(String keyword, String url, int searchType) {
        new SearchHistoryModel(hostContext);
        SearchedModel item = new SearchedModel();
        item.mType = searchType;
        item.mKeyWord = keyword;
        item.mUrl = url;
        SearchHistoryModel.saveSearchAction(hostContext, item);
    }


}
