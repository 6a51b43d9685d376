/*
 * Search screen with three modes held in searchState: hot words (0) in resultList, suggestions (1)
 * in suggestList, and results (2) in downloadPage. updateListVisibility shows exactly one of them.
 * Hot words and suggestions come from lazily created adapters, and full searches go through a
 * lazily created controller. The search callbacks post a SearchResultRunnable so results are
 * handled on the UI thread. The search button switches between cancel and ok through its tag.
 * While attached, the page receives package and download broadcasts and passes them to a
 * SearchDownloadTask. initViews must run before the other methods, since they use the views it
 * finds.
 */
package com.tencent.qlauncher.appstore.ui;

import OPT.AppHotWord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.appstore.AppStoreBroadcast;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.qlauncher.appstore.data.AppStoreSearchCallback;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;
import com.tencent.qlauncher.appstore.model.AppStoreSearchItem;
import com.tencent.qqlauncher.R;
import com.tencent.qube.callback.QubeCallbackManager;

import java.util.List;

import qrom.component.download.DownloadTaskInfo;
import qrom.component.download.DownloadUtils;

/**
 * 搜索内容的显示 —— 搜索候选、搜索结果
 */
public class AppStoreSearchPage extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener,
        AppStoreSearchCallback, SuggestItemSelectListener {

    /**
     * Despite its name, this list carries the hot-word adapter, and onItemClick treats clicks on
     * it as hot-word picks.
     */
    private ListView resultList;
    private ListView suggestList;
    private EditText searchEdit;
    private Button searchButton;
    private ImageView backButton;

    private View loadingView;
    private View badNetworkView;

    private AppStoreSearchController searchController;

    /**
     * Current search text. startSearch, showSuggestions and retrySearch all read it; a hot-word or
     * keyword-suggestion click replaces it.
     */
    String keyword;
    AppStoreSuggestAdapter suggestAdapter;
    AppStoreHotAdapter hotAdapter;
    SearchPageCallback activityCallback;
    AppStoreBasePage downloadPage;
    /**
     * Created per page in the constructor. It receives search callbacks only while attached and
     * serves as the suggestion adapter's item listener.
     */
    AppStoreCache dataManager;

    // 0: 热词, 1: 候选, 2: 搜索结果
    int searchState = 0;
    // 搜索来源: 2 候选, 3 热词
    int searchType = 1;

    /**
     * Created lazily on attach and nulled on detach, so each attach registers a fresh receiver.
     */
    private BroadcastReceiver receiver;

    private AbsListView.OnScrollListener scrollListener = new SearchScrollListener(this);
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    private View focusView;

    public AppStoreSearchPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Created here so that it exists before onAttachedToWindow sets its callback.
        dataManager = new AppStoreCache();
    }

    public final void initViews() {
        resultList = (ListView) findViewById(R.id.appstore_search_result_list);
        suggestList = (ListView) findViewById(R.id.appstore_suggest_result_list);
        downloadPage = (AppStoreBasePage) findViewById(R.id.appstore_search_download_page);
        searchEdit = (EditText) findViewById(R.id.appstore_search_text);
        searchButton = (Button) findViewById(R.id.appstore_search_button);
        backButton = (ImageView) findViewById(R.id.appstore_search_back);

        searchButton.setOnClickListener(this);
        // The button starts in cancel mode; typing a keyword (SearchTextWatcher) turns it to ok.
        setSearchButtonMode("cancel");
        backButton.setOnClickListener(this);
        searchEdit.addTextChangedListener(textWatcher);
        resultList.setOnItemClickListener(this);
        resultList.setOnScrollListener(scrollListener);
        suggestList.setOnItemClickListener(this);
        suggestList.setOnScrollListener(scrollListener);

        focusView = this.findViewById(R.id.focusView);
        focusView.setVisibility(View.GONE);
    }

    /**
     * 释放各个适配器和搜索控制器
     */
    public final void resetAdapters() {
        if (this.suggestAdapter != null) {
            this.suggestAdapter.setSelectListener(null);
            this.suggestAdapter.clearSearch();
        }
        if (this.hotAdapter != null) {
            this.hotAdapter.setListener(null);
            this.hotAdapter.release();
        }
        if (this.searchController != null) {
            this.searchController.reset();
        }
    }

    /**
     * 根据模式（ok，cancel）设置搜索按钮的文字和 tag
     */
    final void setSearchButtonMode(String mode) {
        if ("cancel".equals(mode)) {
            searchButton.setText(android.R.string.cancel);
            searchButton.setTag("cancel");
        } else if ("ok".equals(mode)) {
            searchButton.setText(R.string.search_search);
            searchButton.setTag("ok");
        }
    }

    /**
     * 将页面重置为热词页面
     */
    final void resetSearch() {
        // Order matters: the state is set to 0 before updateListVisibility so the hot-word list is
        // the one shown, and then hot words are requested again.
        setSearchButtonMode("cancel");
        searchState = 0;
        updateListVisibility();
        showHotWords();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (parent == resultList) {
            // resultList has no header, so position indexes the hot words directly. A null word
            // falls through and nothing happens.
            final AppHotWord word = (AppHotWord) this.hotAdapter.getItem(position);
            if (word != null) {
                keyword = word.word;
                this.searchEdit.setText(word.word);
                this.searchEdit.setSelection(word.word != null ? word.word.length() : 0);
                this.searchType = 3;
                startSearch();
                return;
            }
        } else if (parent == suggestList) {
            final AppStoreSearchItem searchItem = (AppStoreSearchItem) suggestAdapter.getItem(position);
            // Type 0 is a keyword suggestion and starts a search with source 2. Any other type
            // opens the app detail page when an app item and a callback exist.
            if (searchItem.type == 0) {
                this.keyword = searchItem.keyword;
                this.searchEdit.setText(keyword);
                // Puts the cursor after the inserted text.
                this.searchEdit.setSelection(keyword != null ? this.keyword.length() : 0);
                this.searchType = 2;
                startSearch();
            } else if (this.activityCallback != null && searchItem.appItem != null) {
                this.activityCallback.launchDetailAppActivity(searchItem.appItem);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == searchButton) {
            final String tag = (String) this.searchButton.getTag();
            // Example: with tag "ok" and keyword "qq", a search starts. With tag "cancel" in state
            // 1 or 2, the text is cleared and the page returns to hot words. In state 0, the
            // activity is finished.
            if (!TextUtils.isEmpty(this.keyword) && "ok".equals(tag)) {
                this.startSearch();
                return;
            }

            if (searchState != 0) {
                keyword = "";
                this.searchEdit.setText("");
                this.resetSearch();
            } else if (this.activityCallback != null) {
                this.activityCallback.activityFinish();
            }
        } else if (v == backButton && this.activityCallback != null) {
            activityCallback.activityFinish();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach pair up, so broadcasts and data callbacks reach the page only while it
        // is in a window.
        this.registerReceiver();
        this.dataManager.setCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregisterReceiver();
        this.dataManager.setCallback(null);
    }

    /**
     * 注册下载数据接收器,因为启动下载可以在搜索中
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (AppStoreBroadcast.ACTION_PACKAGE_CHANGED.equals(intent.getAction())
                            || AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED.equals(intent.getAction())) {
                        onDownloadBroadcast(intent);
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter(AppStoreBroadcast.ACTION_PACKAGE_CHANGED);
        filter.addAction(AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED);
        // LocalBroadcastManager delivers only broadcasts sent within this process.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
    }

    private void onDownloadBroadcast(Intent intent) {
        if (suggestAdapter != null) {
            String packageName = intent.getStringExtra("KEY_PACKAGE_NAME");
            DownloadTaskInfo taskInfo = DownloadUtils.fromBundle(intent.getBundleExtra("KEY_DOWNLOAD_DATA"));
            // Skipped until the suggestion adapter exists. Otherwise the package name and decoded
            // task info go to a task run on the parallel executor.
            new SearchDownloadTask(this, packageName, taskInfo).executeParallel(new Void[0]);
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * 注册下载回调接口
     */
    final void registerDownloadCallback() {
        // Runs at the start of every search, so registration repeats once per search.
        QubeCallbackManager.initialize();
        QubeCallbackManager.register(this);
    }

    /**
     * 弹出输入法
     */
    final void showInputMethod() {
        this.searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) LauncherApp.getInstance().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's visibility rather than forcing it shown, and it
        // runs only when the manager reports it is active.
        if (imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * 热词显示
     */
    public final void showHotWords() {
        if (this.hotAdapter == null) {
            this.hotAdapter = new AppStoreHotAdapter(this.getContext());
            this.hotAdapter.setListener(this);
            resultList.setAdapter(this.hotAdapter);
        }
        // Hot words are requested on every call, even when the adapter already existed.
        AppStoreHotAdapter.requestHotWords();
        hideBadNetworkView();
    }

    /**
     * 候选搜索结果显示
     */
    final void showSuggestions() {
        if (this.suggestAdapter == null) {
            this.suggestAdapter = new AppStoreSuggestAdapter(this.getContext());
            this.suggestAdapter.setSelectListener(this);
            this.suggestAdapter.setItemListener(this.dataManager);
            suggestList.setAdapter(this.suggestAdapter);
        }
        suggestAdapter.search(keyword);
        hideBadNetworkView();
    }

    /**
     * 搜索请求发起点,问题是关键词为空判定在点击事件处理里面
     */
    private void startSearch() {
        // This method does not check for an empty keyword, and neither do the item-click paths
        // that call it. The loading overlay is added first, and searchState becomes 2 before
        // updateListVisibility so that downloadPage is shown. Setting its list to null keeps old
        // results from appearing while the new search runs.
        this.registerDownloadCallback();
        this.showLoadingView();
        this.searchState = 2;
        this.setSearchButtonMode("cancel");
        if (this.searchController == null) {
            this.searchController = new AppStoreSearchController(this.getContext());
            this.searchController.setCallback(this);
        }
        downloadPage.setList(null);
        updateListVisibility();
        this.searchController.search(this.keyword, this.searchType);
        hideBadNetworkView();
    }

    /**
     * 热词、候选、结果显示的切换
     */
    final void updateListVisibility() {
        // The final branch covers state 2 and any other value.
        if (searchState == 0) {
            resultList.setVisibility(View.VISIBLE);
            this.downloadPage.setVisibility(View.GONE);
            this.suggestList.setVisibility(View.GONE);
        } else if (searchState == 1) {
            this.suggestList.setVisibility(View.VISIBLE);
            this.resultList.setVisibility(View.GONE);
            this.downloadPage.setVisibility(View.GONE);
        } else {
            this.suggestList.setVisibility(View.GONE);
            this.resultList.setVisibility(View.GONE);
            this.downloadPage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示加载动画
     */
    private void showLoadingView() {
        // Added only when absent, so repeated searches do not stack overlays. hideLoadingView
        // removes it and clears the field.
        if (this.loadingView == null) {
            this.loadingView = LayoutInflater.from(this.getContext()).inflate(R.layout.appstore_loading_view, null);
            final ImageView loadingAnim = (ImageView) this.loadingView.findViewById(R.id.appstore_loading_anim);
            if (loadingAnim != null) {
                Animation loading = AnimationUtils.loadAnimation(this.getContext(), R.anim.launcher_loading);
                loadingAnim.startAnimation(loading);
            }
            this.addView(this.loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    final void hideLoadingView() {
        if (loadingView != null) {
            this.removeView(this.loadingView);
            this.loadingView = null;
        }
    }

    @Override
    public final void onSearchResponse(Class type) {
        // post queues the runnable on this view's message queue, so handling runs on the UI
        // thread. The mode passed is 0 for a response, 1 for a result list and 2 for a failure.
        post(new SearchResultRunnable(this, type, 0));
    }

    @Override
    public final void onSearchFailed(Class type, String failMsg) {
        post(new SearchResultRunnable(this, type, 2));
    }

    @Override
    public final void onSearchResult(List items) {
        post(new SearchResultRunnable(this, items, 1));
    }

    public final void setActivityCallback(SearchPageCallback callback) {
        activityCallback = callback;
    }

    @Override
    public final AppItem getItem(int position) {
        // Returns null when there is no suggestion adapter or no item at that position.
        AppItem item = null;
        if (this.suggestAdapter != null) {
            final AppStoreSearchItem searchItem = (AppStoreSearchItem) this.suggestAdapter.getItem(position);
            item = (searchItem != null ? searchItem.appItem : null);
        }
        return item;
    }

    @Override
    public final void updateDownloadUI(int index, AppItem appItem) {
        if (this.suggestList != null && this.suggestList.getVisibility() == View.VISIBLE && appItem != null) {

            final int first = this.suggestList.getFirstVisiblePosition();
            final int last = this.suggestList.getLastVisiblePosition();

            // Only rows currently on screen are updated; updates for off-screen rows return early.
            if (index < first || index > last) {
                return;
            }

            // Find the view
            int childIndex = index - first + this.suggestList.getHeaderViewsCount();
            // The visible position is turned into a child index. Example: first visible 4, index 6
            // and no headers give child 2.
            final View view = suggestList.getChildAt(childIndex);
            if (view == null || !(view.getTag() instanceof AppStoreItemHolder)) {
                return;
            }

            // Find the holder
            final AppStoreItemHolder holder = (AppStoreItemHolder) view.getTag();
            if (holder == null)
                return;

            // Update the holder
            holder.update(appItem);
        }
    }

    final void showBadNetworkView() {
        if (this.badNetworkView == null) {
            // The view is looked up and shown only when the field is null. hideBadNetworkView
            // hides it and clears the field, so the next call looks it up again.
            this.badNetworkView = this.findViewById(R.id.bad_network_view_text);
            this.badNetworkView.setVisibility(View.VISIBLE);
        }
        // The hidden focusView becomes visible, focusable and focused.
        focusView.setVisibility(View.VISIBLE);
        focusView.setFocusable(true);
        focusView.requestFocus();
    }

    private void hideBadNetworkView() {
        if (badNetworkView != null) {
            badNetworkView.setVisibility(View.GONE);
            badNetworkView = null;
        }
        
        focusView.setFocusable(false);
        focusView.setVisibility(View.GONE);
    }

    public final void retrySearch() {
        // Repeats the last search with the stored keyword and source, but only when the keyword is
        // non-empty.
        if (!TextUtils.isEmpty(this.keyword))
            this.startSearch();
    }
}
