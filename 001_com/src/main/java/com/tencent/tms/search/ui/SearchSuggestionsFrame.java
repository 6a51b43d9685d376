/*
 * A search-suggestions panel that shows suggestions in a list and turns a tapped suggestion into
 * an app launch, a browser search, an app-detail page or a content open, recording history and
 * statistics as it goes. updateSuggestions2 sets up the panel lazily if needed, then schedules the
 * single updateTask on a private worker HandlerThread after a delay. doUpdateSuggestions2 asks the
 * shared SearchSuggestionsManager to search the host's current text. onSuggestionsReady keeps only
 * results that still match that text and posts them to the UI thread. setSearchController must be
 * called before refreshes, results or clicks arrive, since searchController is dereferenced
 * without a null check; release stops the worker thread.
 */
package com.tencent.tms.search.ui;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.tencent.assistant.search.SearchReporter;
import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.activity.SearchMainActivity;
import com.tencent.tms.search.connection.SearchSuggestionsManager;
import com.tencent.tms.search.connection.SuggestionItem;
import com.tencent.tms.search.connection.SuggestionsListener;
import com.tencent.tms.search.db.WidgetKeywordManager;
import com.tencent.tms.search.main.SearchDownloadManager;
import com.tencent.tms.search.main.SearchHost;
import com.tencent.tms.search.main.SearchMoreManager;
import com.tencent.tms.search.model.AppItem;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.model.SearchItem;
import com.tencent.tms.search.model.SmartItem;
import com.tencent.tms.search.model.SmartboxModel;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.ui.utils.SuggestionCallback;
import com.tencent.tms.search.util.SearchEngineConfig;
import com.tencent.tms.search.util.SearchLog;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;
import com.tencent.tms.search.view.SearchLoadingDialog;

import java.util.List;

import qrom.component.log.QRomLog;

public class SearchSuggestionsFrame extends FrameLayout implements
        SuggestionsListener, SuggestionCallback {
    /**
     * Shared manager from getInstance; initSuggestionsFrame registers this frame as its listener,
     * so results come back through onSuggestionsReady.
     */
    private SearchSuggestionsManager suggestionsModel;
    private SearchLoadingDialog loadingDialog;
    private HandlerThread workerThread = null;
    private Handler workerHandler = null;
    private SearchDownloadManager searchEngine = null;
    /**
     * Last query whose results were accepted; it is passed to SearchReporter.tryOpenItem when a
     * content item is tapped.
     */
    private String keyword = "";
    /**
     * Passed with every search; each assignment in this class sets it back to 55001.
     */
    private int requestId = 55001;
    private SearchHost searchController;
    private ListView suggestionList;
    NewSuggestionsAdapter adapter;
    private SearchHeaderFrame header;
    SearchWaitScreenFrame waitScreen;
    SearchWebviewFrame webviewFrame;
    int searchState = 1;
    /**
     * One shared Runnable, so removeCallbacks in updateSuggestions2 can cancel a pending refresh
     * before scheduling a new one.
     */
    private final Runnable updateTask = new SuggestionsRefreshTask(
            SearchSuggestionsFrame.this);

    private Context context;

    public SearchSuggestionsFrame(Context context) {
        this(context, null);
    }

    public SearchSuggestionsFrame(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSuggestionsFrame(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }


    /**
     * super.onFinishInflate runs here only when the entry title is neither "from_url" nor
     * "from_widget_searchicon"; initSuggestionsFrame also calls it.
     */
    @Override
    protected void onFinishInflate() {

        SearchLog.info(
                "SearchSuggestionsFrame",
                "entry SearchSuggestionsFrame onFinishInflate step1="
                        + System.currentTimeMillis());
        String entryFrom = SearchProgressManager.getInstance().getTitle();
        if (!TextUtils.isEmpty(entryFrom)
                && entryFrom.equals("from_url")) {
            SearchLog.info("SearchSuggestionsFrame", "onFinishInflate ENTRY_FROM_URL");
        } else if (!TextUtils.isEmpty(entryFrom)
                && entryFrom.equals("from_widget_searchicon")) {
            SearchLog.info("SearchSuggestionsFrame", "onFinishInflate ENTRY_FROM_WIDGET_SEARCHICON");
        } else {
            SearchLog.info(
                    "SearchSuggestionsFrame",
                    "entry SearchSuggestionsFrame onFinishInflate step4="
                            + System.currentTimeMillis());
            super.onFinishInflate();
        }
    }

    /**
     * Needs a layout containing suggestion_list. It builds the adapter, starts the worker thread
     * and registers the listener; updateSuggestions2 calls it lazily while adapter is still null.
     */
    final void initSuggestionsFrame() {
        SearchLog.info("SearchSuggestionsFrame", "initSearchSuggestionsFrame... ");
        adapter = new NewSuggestionsAdapter(context);
        adapter.setClickListener(this);
        suggestionList = (ListView) findViewById(R.id.suggestion_list);
        suggestionList.setAdapter(adapter);

        SearchLog.info(
                "SearchSuggestionsFrame",
                "SearchSuggestionsFrame onFinishInflate step2="
                        + System.currentTimeMillis());
        initWorkerThread();
        SearchLog.info(
                "SearchSuggestionsFrame",
                "SearchSuggestionsFrame onFinishInflate step3="
                        + System.currentTimeMillis());
        suggestionsModel = SearchSuggestionsManager.getInstance(context);
        suggestionsModel.setListener(SearchSuggestionsFrame.this);
        super.onFinishInflate();
        SearchLog.info(
                "SearchSuggestionsFrame",
                "entry SearchSuggestionsFrame onFinishInflate step4="
                        + System.currentTimeMillis());
    }


    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        
    }

    private void initWorkerThread() {
        workerThread = new HandlerThread("SearchWorkerThread");
        // The thread must be started before getLooper, which waits for the looper to exist.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        searchEngine = SearchDownloadManager.getInstance();
        searchEngine.init(context);
    }

    /**
     * Caches the host's wait screen, webview and header frames; header stays null until this runs,
     * and the keyword branch of handleSuggestionClick checks for that.
     */
    public final void setSearchController(SearchHost searchController) {
        this.searchController = searchController;

        waitScreen = this.searchController.getWaitScreenFrame();
        webviewFrame = this.searchController.getWebviewFrame();
        header = this.searchController.getHeaderFrame();
    }

    private static void openUrl(Context context, String targetUrl) {
        SearchUtils.openBrowserBySeq(context, targetUrl, 1);
    }

    private static void openSearchUrl(Context context, String targetUrl) {
        openUrl(context, targetUrl);

    }

    /**
     * Action types used by callers: 0 keyword or URL search, 1 app from section 0, 2 intent item,
     * 3 app detail, 4, 5 and 6 for URL types 1, 4 and 8.
     */
    private void saveHistory(final int actionType, final String name,
            final String what) {

        SearchHistoryModel historyModel = new SearchHistoryModel(context);
        SearchHistoryItem historyItem = new SearchHistoryItem();
        historyItem.actionType = actionType;
        historyItem.searchStr = name;
        historyItem.intentStr = what;

        historyModel.saveHistoryItem(context, historyItem);

    }

    /**
     * Null clicks are ignored; every other item first reports the 104 event and is then dispatched
     * on itemType.
     */
    private void handleSuggestionClick(final SearchItem clicked) {
        if (clicked == null) {
            return;
        }

        int type = clicked.itemType;
        int templateId = clicked.moreUriTemplateId;
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_104");

        switch (type) {
            case 2:
                SearchUtils.startActivitySafely(context, clicked.intent);
                StatisticsManager
                        .reportEvent("SEARCH_WIFI_COUNT_49");
                // Assumes clicked.intent is non-null here; the history keeps the intent as a URI
                // string.
                saveHistory(2, clicked.name,
                        clicked.intent.toUri(0));
                break;

            case 4:
                // A type-4 item that is not a SmartItem is dropped without any action.
                if (!(clicked instanceof SmartItem)) {
                    return;
                }
                SmartItem smart = (SmartItem) clicked;
                reportSmartItemStat(smart);
                if (smart.urlType == 5) {
                    // urlType 5 items are cast to AppItem; history stores package, version and
                    // channel joined by "#", e.g. "pkg#12#ch".
                    AppItem dl = (AppItem) clicked;
                    SearchMoreManager.getInstance().openAppDetail(dl.packageName,
                            dl.versionCode + "", dl.channel, 1);
                    StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_45");
                    StatisticsManager.reportKeyValue(
                            "SEARCH_WIFI_RECORD_120", dl.packageName);
                    saveHistory(3, dl.name, dl.packageName + "#"
                            + dl.versionCode + "#" + dl.channel);
                    break;
                }

                String url = null;

                // For urlType 0 and 100 the item's name is the text to search; every other type
                // uses its url field.
                if (smart.urlType == 0
                        || smart.urlType == 100) {
                    url = smart.name;
                } else {
                    url = smart.url;
                }

                // Types 1, 3 and 4 open in the browser directly; only 1 and 4 are saved to
                // history, type 3 is not.
                if (smart.urlType == 1
                        || smart.urlType == 3
                        || smart.urlType == 4) {
                    openUrl(context, url);

                    if (smart.urlType == 1) {
                        saveHistory(4, smart.name, url);
                    } else if (smart.urlType == 4) {
                        saveHistory(5, smart.name, url);
                    }
                } else if (smart.urlType == 8) {
                    // urlType 8 first tries the music app and falls back to the browser when that
                    // returns false.
                    if (!SearchUtils.openQQMusicSong(context, url)) {
                        SearchUtils.openBrowserBySeq(context, url, 1);
                    }
                    saveHistory(6, smart.name, url);
                    break;
                } else {
                    // Any remaining urlType, including 0 and 100, is handled as a query; the
                    // header text and the progress keyword are updated only when header is set.
                    if (header != null) {
                        header.setQueryTextIfPresent(url);
                        SearchProgressManager.getInstance().setKeyword(url);
                    }

                    // Plain keywords are appended to the configured search engine URL
                    String targetUrl = url;
                    if (!Patterns.WEB_URL.matcher(targetUrl).matches()) {
                        targetUrl = SearchPrefUtils.loadSearchEngine(context,
                                "KEY_SEARCH_ENGINE_URL",
                                SearchEngineConfig.getDefaultSearchUrl()) + url;
                    }
                    openSearchUrl(context, targetUrl);
                    // History keeps the bare text as the search string and the full opened URL as
                    // its target.
                    saveHistory(0, url, targetUrl);
                }
                break;

            case 100: {
                // Builds the search URL from the host's current text rather than from the item,
                // and saves no history.
                String targetUrl = SmartboxModel.buildSearchUrl(context,
                        searchController.getSearchText());

                openSearchUrl(context, targetUrl);
            }
                break;

            case 101:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
                 // These types jump using the item's moreUriTemplateId.
                 SearchMoreManager.getInstance().jumpByType(templateId);
                break;

            default: {
                // Only type 1 in section 0 with an intent is reported and saved, as "package# # ";
                // getComponent must be non-null then. The intent is started for every default
                // type.
                if (type == 1 && clicked.sectionType == 0
                        && clicked.intent != null) {
                    String data = clicked.intent.toUri(0);
                    StatisticsManager.reportKeyValue("SEARCH_WIFI_COUNT_50", data);
                    StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_50");
                    String pkgName = clicked.intent.getComponent().getPackageName();
                    String saveStr = pkgName + "# # ";
                    saveHistory(1, clicked.name, saveStr);
                }
                SearchUtils.startActivitySafely(context, clicked.intent);
                break;
            }
        }
    }

    /**
     * Maps urlType to one event key; types without a key, such as 3, report nothing.
     */
    private static void reportSmartItemStat(final SmartItem smart) {
        String key = null;
        switch (smart.urlType) {
            case 0:
            case 100:
                key = "SEARCH_WIFI_COUNT_40";
                break;
            case 5:
                key = "SEARCH_WIFI_COUNT_41";
                break;
            case 8:
                key = "SEARCH_WIFI_COUNT_42";
                break;
            case 4:
                key = "SEARCH_WIFI_COUNT_43";
                break;
            case 1:
                key = "SEARCH_WIFI_COUNT_44";
                break;
            default:
                break;
        }
        if (null != key) {
            StatisticsManager.reportEvent(key);
        }
    }

    @Override
    public final void onSuggestionsReady(String query, List suggestions) {
        // suggestions must be non-null, since size() is read for the log.
        QRomLog.d("SearchSuggestionsFrame", "onGetSuggestions > keyword : " + query + ", suggestionResults : "
                + suggestions.size());

        // Results for a query that no longer matches the current search text are stale and
        // dropped.
        if (TextUtils.equals(searchController.getSearchText(), query)) {
            this.keyword = query;
            showSuggestionResult(suggestions);
        }
    }

    /**
     * One timestamp shared by all items, so the debounce spans different suggestions.
     */
    private long lastClickTime = 0;

    @Override
    public final void onItemAction(SuggestionItem suggestionItem, int groupPosition) {
        UiUtils.hideSoftInput(context, this);
        long currentClickTime = System.currentTimeMillis();
        long timeInterval = currentClickTime - lastClickTime;
        // Updated before the check, so an ignored click restarts the window: clicks at 1000, 1300
        // and 1600 ms all after the first are dropped (gaps of 300).
        lastClickTime = currentClickTime;

        // Ignore repeated clicks within 500 ms
        if (timeInterval > 0 && timeInterval < 500) {
            return;
        }

        QRomLog.d("SearchSuggestionsFrame", "onSuggestionItemClicked > type : " + suggestionItem.type + ", position : "
                + groupPosition);
        // groupPosition indexes items for types 100 and 101, and contentItems for 200 and 201.
        if (suggestionItem.type == 100
                || suggestionItem.type == 101) {

            handleSuggestionClick((SearchItem) suggestionItem.items.get(groupPosition));

        } else if (suggestionItem.type == 200
                || suggestionItem.type == 201) {
            if (suggestionItem.type == 201) {
                StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1248");
            } else if (suggestionItem.type == 200) {
                StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1246");
            }
            final ContentSearchItem contentItem = (ContentSearchItem) suggestionItem.contentItems.get(groupPosition);
            // When the item opens, a loading dialog is shown, created once against
            // SearchMainActivity's instance; otherwise a toast names the app to install when it is
            // known.
            if (SearchReporter.tryOpenItem(contentItem, keyword, 0, groupPosition)) {
                if (loadingDialog == null) {
                    loadingDialog = new SearchLoadingDialog(SearchMainActivity.getInstance(), false);
                }
                loadingDialog.show();
            } else {
                Toast.makeText(context, (contentItem != null && contentItem.appInfo != null) ? "请先安装："
                        + contentItem.appInfo.appName
                        : "请先安装相关应用",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public final void onItemSelected(SuggestionItem suggestionItem) {
        // Only type 101 reacts to selection, jumping with type 5.
        if (suggestionItem.type == 101) {
            SearchMoreManager.getInstance().jumpByType(5);
        }

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hiding the frame dismisses any loading dialog left from a content open.
        if (visibility != View.VISIBLE) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }
    }

    /**
     * View.post moves the list update onto the UI thread whatever thread delivered the results; a
     * null list is passed when the keyword is empty.
     */
    private synchronized void showSuggestionResult(final List<?> suggestionResults) {

        QRomLog.d("SearchSuggestionsFrame", "showSuggestionResult > " + System.currentTimeMillis());
        post(new SuggestionsUpdateTask(this, suggestionResults));
    }

    final synchronized void doUpdateSuggestions2(int maxSuggestionNum) {
        QRomLog.d("SearchSuggestionsFrame", "doUpdateSuggestions()");
        try {
            final String keyword = searchController.getSearchText();

            // An empty keyword skips the search, resets requestId and pushes a null result.
            if (TextUtils.isEmpty(keyword)) {
                requestId = 55001;
                showSuggestionResult(null);
            } else {
                suggestionsModel.search(requestId, maxSuggestionNum, keyword);
            }

            // Posted after the result task on the same UI queue, so with an empty keyword the null
            // result is applied before the visibility update. Exceptions are logged and swallowed.
            postDelayed(new SuggestionsVisibilityTask(this, keyword), 0);
        } catch (Exception e) {
            e.printStackTrace();
            QRomLog.d("SearchSuggestionsFrame", "exception : " + e.getMessage());
        }

    }

    /**
     * Each call replaces any pending refresh, so with delayTime 100 a burst of calls within 100 ms
     * leads to one refresh after the last call.
     */
    public final void updateSuggestions2(int maxSuggestionNum, long delayTime) {
        QRomLog.d("SearchSuggestionsFrame", "updateSuggestions()");
        try {
            if (adapter == null) {
                initSuggestionsFrame();
            }
            // workerHandler is null until initSuggestionsFrame has run; searchState is set to 1
            // before every scheduled refresh.
            if (workerHandler != null && updateTask != null) {
                workerHandler.removeCallbacks(updateTask);

                searchState = 1;
                workerHandler.postDelayed(updateTask, delayTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
            QRomLog.d("SearchSuggestionsFrame", "exception : " + e.getMessage());
        }

    }

    public final void submitSearch() {
        String keyword = searchController.getSearchText();
        StatisticsManager.reportKeyValue("SEARCH_WIFI_RECORD_96", keyword);

        // A URL already held by SearchProgressManager wins over the typed text; only then is the
        // run flagged and the keyword added to the widget keyword store.
        String searchKeyword = SearchProgressManager.getInstance().getUrl();
        if (!TextUtils.isEmpty(searchKeyword)) {
            SearchProgressManager.getInstance().setRunning(true);
            SearchProgressManager.getInstance().setKeyword(searchKeyword);
            WidgetKeywordManager.getInstance(context).addKeyword(searchKeyword);

        } else {
            searchKeyword = keyword;
            SearchProgressManager.getInstance().setKeyword(searchKeyword);
        }

        // Text that is not a web URL gets the saved engine URL, or the default one, put in front
        // of it.
        if (!Patterns.WEB_URL.matcher(searchKeyword).matches()) {
            searchKeyword = SearchPrefUtils.loadSearchEngine(context,
                            "KEY_SEARCH_ENGINE_URL",
                            SearchEngineConfig.getDefaultSearchUrl())
                    + searchKeyword;
        }

        openSearchUrl(context, searchKeyword);
        // Read back after setKeyword above, so it is the stored URL or typed text before the
        // engine prefix; history is skipped when it is empty.
        final String keywordAll = SearchProgressManager.getInstance().getKeyword();
        if (!TextUtils.isEmpty(keywordAll) && !TextUtils.isEmpty(searchKeyword)) {
            saveHistory(0, keywordAll, searchKeyword);
        }

    }

    /**
     * Clears pending worker tasks before releasing the manager and quitting the thread.
     */
    public final void release() {

        if (workerHandler != null) {

            workerHandler.removeCallbacksAndMessages(null);
        }

        if (suggestionsModel != null) {
            suggestionsModel.release();
        }

        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
    }

    /**
     * The argument is ignored; it always sets 55001.
     */
    private void resetRequestId(int requestId) {
        this.requestId = 55001;
    }

    public final void refreshSuggestions() {
        // Resets the request id, then schedules a refresh with 1 as the suggestion limit after 100
        // ms.
        resetRequestId(55001);
        updateSuggestions2(1, 100L);
    }

    public static void checkKeyword(String keyword) {
    if (TextUtils.isEmpty(keyword)) {
        return;
    }

    }
}
