/*
 * Shows grouped search suggestions under the search box and acts on taps on them.
 * updateSuggestions2 schedules work on a background HandlerThread. doUpdateSuggestions2 resets the
 * models (local apps, contacts, a network-backed dynamic model, URL completion and history) and
 * queries those that match the current searchType. Network results come back through the
 * main-thread Handler to handleMessage, which drops stale responses, and updateGroups builds the
 * non-empty sections into the adapter. Taps either narrow searchType and query again, or launch
 * the chosen target and record stats and a history entry. setSearchBox must be called before any
 * update or click, and release tears down both handlers, the models and the worker thread.
 */
package com.tencent.qlauncher.search.ui;

import TIRI.DynamicSearchRsp;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.NativeLibraryLoader;
import com.tencent.qlauncher.engine.stats.StatsReporter;
import com.tencent.qlauncher.search.SearchCallback;
import com.tencent.qlauncher.search.SearchMainActivity;
import com.tencent.qlauncher.search.SearchManager;
import com.tencent.qlauncher.search.model.ContactModel;
import com.tencent.qlauncher.search.model.DynamicSearchModel;
import com.tencent.qlauncher.search.model.ImageSearchItem;
import com.tencent.qlauncher.search.model.LocalAppModel;
import com.tencent.qlauncher.search.model.SearchHistoryItem;
import com.tencent.qlauncher.search.model.SearchHistoryModel;
import com.tencent.qlauncher.search.model.SearchItem;
import com.tencent.qlauncher.search.model.SearchSuggestion;
import com.tencent.qlauncher.search.model.UrlCompleteModel;
import com.tencent.qlauncher.search.model.UrlInput;
import com.tencent.qlauncher.search.util.PrefUtils;
import com.tencent.qlauncher.search.util.SearchUtils;
import com.tencent.qlauncher.shortcut.ShortcutInfoProvider;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

/**
 * The synchronized methods and the synchronized block in handleMessage all lock this frame, so
 * model resets, queries, result merging and section rebuilding never run at the same time on the
 * worker and main threads.
 */
public class SearchSuggestionsFrame extends FrameLayout implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {
    Context context;
    SearchWaitScreenFrame waitScreen;
    LocalAppModel localAppModel = null;
    ContactModel contactModel = null;
    DynamicSearchModel dynamicSearchModel;
    private UrlCompleteModel urlCompleteModel;
    private SearchHistoryModel historyModel = null;
    SearchCallback searchBox;
    /**
     * Current search scope. 55001 is the all-groups scope that isAllType checks for. Tapping a
     * group header changes it, doUpdateSuggestions2 reads it to choose which models to query, and
     * an empty keyword sets it back to 55001.
     */
    private int searchType = 55001;
    private SuggestionsGroupListView listView;
    private SuggestionsGroupAdapter adapter;
    /**
     * Created on the thread that builds the view; its messages go to handleMessage, and the
     * UI-side tasks of this class are posted to it.
     */
    private final Handler handler = new Handler(this);
    /**
     * Keyword of the last network response that handleMessage accepted.
     */
    String networkKeyword = "";
    private HandlerThread workerThread = null;
    /**
     * Stays null until onFinishInflate calls startWorkerThread; query updates, refreshes, item
     * launches and background downloads are posted here.
     */
    private Handler workerHandler = null;
    /**
     * Read by downloadInBackground; while it is false, a tap on an uninstalled image item that the
     * app store could not open falls back to prepareDownload.
     */
    boolean dataLoaded = false;
    com.tencent.tmassistantsdk.openSDK.c downloadClient = null;
    /**
     * Last action type set by onActionSelected, 3 for contacts and 4 for local apps, and also
     * passed to the app singleton.
     */
    int actionType = 0;
    int updateState = 1;
    /**
     * Kept as a single instance so updateSuggestions2 can cancel a pending run with
     * removeCallbacks before posting it again.
     */
    private final Runnable updateTask = new SuggestionUpdateTask(this);
    private Runnable networkKeywordTask = new ConfirmDeleteListener(this);
    /**
     * onClick and onItemClick keep separate debounce timestamps, so a tap handled by one does not
     * suppress the other.
     */
    private long lastClickTime = 0;
    private long lastItemClickTime = 0;

    public SearchSuggestionsFrame(Context context) {
        this(context, null);
    }

    public SearchSuggestionsFrame(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public SearchSuggestionsFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
    }

    @Override
    protected void onFinishInflate() {
        // The adapter gets this frame as its item click listener and a reference to the list it is
        // shown in.
        adapter = new SuggestionsGroupAdapter(context);
        adapter.setItemClickListener(this);
        listView = (SuggestionsGroupListView) findViewById(R.id.search_suggestions_listview);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        listView.setOnItemClickListener(this);
        // Must come before anything posts to workerHandler, which is null until this point.
        startWorkerThread();
        initData();
        historyModel = new SearchHistoryModel(context);
        // The dynamic model receives the main-thread handler, so its messages are processed by
        // handleMessage on the UI side.
        dynamicSearchModel = new DynamicSearchModel(context, handler);
        urlCompleteModel = new UrlCompleteModel(context);
        super.onFinishInflate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    private void startWorkerThread() {
        workerThread = new HandlerThread("SearchWorkerThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    /**
     * Runs a refresh task on the worker thread; before the worker has started it does nothing.
     */
    public final void postRefresh() {
        if (workerHandler != null) {
            workerHandler.post(new SecretWordEditor(this));
        }
    }

    private void initData() {
        // Loads the native libraries first, then starts two background tasks on the thread pool so
        // their work stays off the UI thread.
        NativeLibraryLoader.init();
        new SecretWordAdapter(this).executeOnThreadPool(new Void[0]);
        new PreloadTask(this).executeOnThreadPool(new Void[0]);
    }

    /**
     * Must be called before any click or update, because most methods call searchBox.getKeyword()
     * without a null check. The wait screen is taken from the callback here.
     */
    public final void setSearchBox(SearchCallback searchBox) {
        this.searchBox = searchBox;
        waitScreen = this.searchBox.getWaitScreen();
    }

    @Override
    public void onClick(View v) {
        // lastClickTime is updated even when a click is ignored, so a burst of taps 200 ms apart
        // is dropped after the first one. The very first click compares against 0, which gives a
        // huge interval, so it passes. A clock that goes backwards gives an interval of 0 or less,
        // which also passes.
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        lastClickTime = time;
        // ignore repeated clicks within 500 ms
        if (interval > 0 && interval < 500) {
            return;
        }
        SearchUtils.hideInput(context, this);
        Object tag = v.getTag();
        boolean removable = false;
        SearchItem item = null;
        // Row views carry a ViewHolder whose actionOnly flag marks header-style actions; other
        // views carry the SearchItem itself as their tag.
        if (tag instanceof ViewHolder) {
            item = ((ViewHolder) tag).item;
            removable = ((ViewHolder) tag).actionOnly;
        } else {
            item = (SearchItem) v.getTag();
        }
        if (item != null) {
            QRomLog.d("SearchSuggestionsFrame", "onClick text is " + item.title);
            int type = item.type;
            if (searchBox.getKeyword() != null) {
                StatsReporter.record("QLAUNCHER_WIFI_RECORD_574", searchBox.getKeyword());
            }
            if (removable) {
                // narrow the search to the group the clicked header belongs to
                switch (type) {
                    case 1:
                        searchType = 55003;
                        break;
                    case 2:
                        searchType = 55002;
                        break;
                    case 4:
                        SearchSuggestion suggestion3 = (SearchSuggestion) item;
                        if (suggestion3.kind == 0) {
                            searchType = 55010;
                        } else if (suggestion3.kind == 1) {
                            searchType = 55004;
                        } else if (suggestion3.kind == 8) {
                            searchType = 55009;
                        } else if (suggestion3.kind == 3) {
                            searchType = 55006;
                        } else if (suggestion3.kind == 4) {
                            searchType = 55007;
                        } else if (suggestion3.kind == 5) {
                            searchType = 55005;
                        }
                        break;
                }
                // Queries again after 100 ms with the new scope. For other types, and for type 4
                // kinds not listed, the scope is left unchanged. Example: a type 2 header sets
                // 55002, so the next run queries only contacts.
                updateSuggestions2(1, 100);
            } else {
                switch (type) {
                    case 4:
                        // Type 4 suggestions go to handleItemClick, which also records the
                        // statistics and the history entry.
                        handleItemClick(v, item);
                        break;
                    case 2:
                        launchIntent(v, item);
                        // The history entry uses the item's intent URI, so type 2 items must carry
                        // an intent.
                        recordClick(2, item.title, item.intent.toUri(0));
                        break;
                    case 100:
                        // Type 100 runs a web search for the whole keyword in the box, not for the
                        // item's own text.
                        String url = DynamicSearchModel.buildSearchUrl(context, searchBox.getKeyword());
                        openTarget(context, url);
                        break;
                    default:
                        // Only type 1 items with subType 0 are counted and saved to history, with
                        // the package name followed by "# " as the url. Every item in this branch
                        // is then launched by its intent.
                        if (type == 1 && item.subType == 0) {
                            StatsReporter.record("QLAUNCHER_WIFI_RECORD_566", item.intent.toUri(0));
                            StatsReporter.count("QLAUNCHER_WIFI_COUNT_602");
                            if (item.intent != null) {
                                String packageName = item.intent.getComponent().getPackageName();
                                packageName = packageName + "# ";
                                recordClick(1, item.title, packageName);
                            }
                        }
                        SearchUtils.launchApp(context, item.intent);
                        break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Unlike onClick, the input is hidden before the debounce check, so even an ignored tap
        // closes the keyboard.
        SearchUtils.hideInput(context, this);
        long time = System.currentTimeMillis();
        long interval = time - lastItemClickTime;
        lastItemClickTime = time;
        // ignore repeated clicks within 500 ms
        if (interval > 0 && interval < 500) {
            return;
        }

        // The item is found by adapter position; a null item does nothing.
        SearchItem item = adapter.getItemAt(position);
        if (item != null) {
            int type = item.type;
            int id2 = item.actionId;
            switch (type) {
                case 2:
                    SearchUtils.launchApp(context, item.intent);
                    StatsReporter.count("QLAUNCHER_WIFI_COUNT_601");
                    String intentstr = item.intent.toUri(0);
                    recordClick(2, item.title, intentstr);
                    break;
                case 100:
                    String url = DynamicSearchModel.buildSearchUrl(context, searchBox.getKeyword());
                    openTarget(context, url);
                    break;
                case 4:
                    SearchSuggestion suggestion2 = (SearchSuggestion) item;
                    recordStatistics(suggestion2);
                    if (suggestion2.kind == 5) {
                        // For kind 5 this path records the install through SearchManager and saves
                        // history type 3 as "package#version". Unlike handleItemClick, it starts
                        // no store or download.
                        ImageSearchItem imageItem = (ImageSearchItem) item;
                        SearchManager.getInstance().recordInstall(imageItem.packageName, "" + imageItem.versionCode);
                        StatsReporter.count("QLAUNCHER_WIFI_COUNT_597");
                        String path = imageItem.packageName + "#" + imageItem.versionCode;
                        recordClick(3, imageItem.title, path);
                    } else {
                        String data;
                        // Kinds 0 and 100 use the visible title as the text; all other kinds use
                        // the data payload.
                        if (suggestion2.kind != 0 && suggestion2.kind != 100) {
                            data = suggestion2.data;
                        } else {
                            data = suggestion2.title;
                        }
                        // Kinds 1, 3 and 4 open the target directly, but only kinds 1 and 4 are
                        // saved to history, as types 4 and 5.
                        if (suggestion2.kind == 1 || suggestion2.kind == 3 || suggestion2.kind == 4) {
                            launchTarget(context, data);
                            if (suggestion2.kind == 1) {
                                recordClick(4, suggestion2.title, data);
                            } else if (suggestion2.kind == 4) {
                                recordClick(5, suggestion2.title, data);
                            }
                        } else if (suggestion2.kind == 8) {
                            // Kind 8 data is treated as a package name. The market opens only when
                            // that package is not installed, but the history entry is written
                            // either way.
                            if (!SearchUtils.isInstalled(context, data)) {
                                SearchUtils.openMarket(context, data);
                            }
                            recordClick(6, suggestion2.title, data);
                        } else {
                            // Any other kind: text that is not a web URL is appended to the
                            // configured search engine URL, which falls back to a built-in
                            // default. Example: "weather" becomes the prefix followed by
                            // "weather", while "example.com" matches WEB_URL and is opened as it
                            // is.
                            String url1;
                            if (!Patterns.WEB_URL.matcher(data).matches()) {
                                url1 = PrefUtils.getString(context, "KEY_SEARCH_ENGINE_URL",
                                        "http://m.sogou.com/web/searchList.jsp?pid=PARTNER_ID&keyword=")
                                        + data;
                            } else {
                                url1 = data;
                            }
                            openTarget(context, url1);
                            recordClick(0, data, url1);
                        }
                    }
                    break;
                case 101:
                case 102:
                    // Types 101 and 102 are handled on the worker thread by a task that holds the
                    // item.
                    workerHandler.post(new ItemLaunchTask(this, item));
                    break;
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                    // Types 103 to 107 are passed on by their actionId rather than by the item.
                    SearchManager.getInstance().handleAction(id2);
                    break;
                default:
                    if (type == 1 && item.subType == 0) {
                        StatsReporter.record("QLAUNCHER_WIFI_COUNT_602", item.intent.toUri(0));
                        StatsReporter.count("QLAUNCHER_WIFI_COUNT_602");
                        if (item.intent != null) {
                            String packageName = item.intent.getComponent().getPackageName();
                            packageName = packageName + "# ";
                            recordClick(1, item.title, packageName);
                        }
                    }
                    SearchUtils.launchApp(context, item.intent);
                    break;
            }
        }
    }

    /**
     * Picks a record key and a count key for the suggestion kind. Kinds 0 and 100 share the same
     * keys. Kinds 3 and 7 have only a record key. Kind 5 records the package name instead of data.
     * A record is sent only when both its key and the data are non-null, so null data still lets
     * the count through. Kinds not listed send nothing.
     */
    private static void recordStatistics(SearchSuggestion suggestion) {
        String count = null;
        String record = null;
        String data2 = null;
        switch (suggestion.kind) {
            case 0:
                data2 = suggestion.data;
                count = "QLAUNCHER_WIFI_COUNT_592";
                record = "QLAUNCHER_WIFI_RECORD_562";
                break;
            case 7:
                data2 = suggestion.data;
                record = "QLAUNCHER_WIFI_RECORD_563";
                break;
            case 3:
                data2 = suggestion.data;
                record = "QLAUNCHER_WIFI_RECORD_559";
                break;
            case 1:
                data2 = suggestion.data;
                count = "QLAUNCHER_WIFI_COUNT_596";
                record = "QLAUNCHER_WIFI_RECORD_560";
                break;
            case 4:
                data2 = suggestion.data;
                count = "QLAUNCHER_WIFI_COUNT_595";
                record = "QLAUNCHER_WIFI_RECORD_561";
                break;
            case 5:
                ImageSearchItem imageitem = (ImageSearchItem) suggestion;
                data2 = imageitem.packageName;
                count = "QLAUNCHER_WIFI_COUNT_593";
                record = "QLAUNCHER_WIFI_RECORD_565";
                break;
            case 8:
                data2 = suggestion.data;
                count = "QLAUNCHER_WIFI_COUNT_594";
                record = "QLAUNCHER_WIFI_RECORD_564";
                break;
            case 100:
                data2 = suggestion.data;
                count = "QLAUNCHER_WIFI_COUNT_592";
                record = "QLAUNCHER_WIFI_RECORD_562";
                break;
        }
        if (record != null && data2 != null) {
            StatsReporter.record(record, data2);
        }
        if (count != null) {
            StatsReporter.count(count);
        }
    }

    /**
     * The clicked view's id decides the intent. Id 0 builds an activity intent from the item data
     * and pins its class if a component resolves. Id 1 builds a package intent and pins the
     * package. Empty data or any other id starts nothing, and a failing startActivity is logged
     * instead of thrown.
     */
    private void launchIntent(View v, SearchItem item) {
        ShortcutInfoProvider provider = ShortcutInfoProvider.getInstance();
        String data = item.data;
        switch (v.getId()) {
            case 0:
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_557");
                if (!TextUtils.isEmpty(data)) {
                    Intent intent = provider.createActivityIntent(data);
                    ComponentName res = ShortcutInfoProvider.resolveComponent(provider.getActivityName(), context);
                    if (res != null) {
                        intent.setClassName(res.getPackageName(), res.getClassName());
                    }

                    SearchHistoryItem shi = new SearchHistoryItem();
                    shi.keyword = item.title;
                    shi.type = 2;
                    shi.url = item.intent.toUri(0);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        QRomLog.w("SearchSuggestionsFrame", ex.getMessage());
                    }
                }
                break;
            case 1:
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_558");
                if (!TextUtils.isEmpty(data)) {
                    Intent intent = provider.createPackageIntent(data);
                    ComponentName res = ShortcutInfoProvider.resolveComponent(provider.getPackageName(), context);
                    if (res != null) {
                        intent.setPackage(res.getPackageName());
                    }

                    SearchHistoryItem shi = new SearchHistoryItem();
                    shi.keyword = item.title;
                    shi.type = 2;
                    shi.url = item.intent.toUri(0);
                    try {
                        context.startActivity(intent);
                    } catch (Exception ex) {
                        QRomLog.w("SearchSuggestionsFrame", ex.getMessage());
                    }
                }
                break;
        }
    }

    private void handleItemClick(View v, SearchItem item) {
        // Handles type 4 taps sent from onClick, after recording their statistics.
        SearchSuggestion suggestion = (SearchSuggestion) item;
        String data;
        recordStatistics(suggestion);
        if (suggestion.kind == 5) {
            ImageSearchItem imageitem = (ImageSearchItem) suggestion;
            // downloadState 0 means idle, and setting it to 1 first makes repeat taps do nothing.
            // It goes back to 0 only when the app is already installed and has just been launched,
            // so after a store, background or prepared download, further taps stay ignored.
            if (imageitem.downloadState == 0) {
                imageitem.downloadState = 1;
                String packageName = imageitem.packageName + "#" + imageitem.versionCode;
                recordClick(3, item.title, packageName);
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_598");
                if (imageitem.installed) {
                    SearchUtils.launchPackage(context, imageitem.packageName);
                    imageitem.downloadState = 0;
                } else if (!openAppStore(imageitem) && !downloadInBackground(imageitem)) {
                    prepareDownload(imageitem);
                }
            }
        } else if (suggestion.kind == 0 ||
                suggestion.kind == 100
                ) {
            // Kinds 0 and 100 put the title back into the search box instead of opening anything.
            searchBox.navigate(suggestion.title, false);
        } else {
            data = suggestion.data;
            if (suggestion.kind == 1 || suggestion.kind == 3 || suggestion.kind == 4) {
                launchTarget(context, data);
            } else if (suggestion.kind == 8) {
                if (!SearchUtils.isInstalled(context, data)) {
                    SearchUtils.openMarket(context, data);
                }
            } else {
                openTarget(context, data);
            }
            // History types match onItemClick: kind 1 is saved as 4, kind 4 as 5 and kind 8 as 6,
            // and other kinds are not saved.
            if (suggestion.kind == 1) {
                recordClick(4, item.title, data);
            } else if (suggestion.kind == 4) {
                recordClick(5, item.title, data);
            } else if (suggestion.kind == 8) {
                recordClick(6, item.title, data);
            }
        }
    }

    /**
     * Rebuilds the adapter's sections from the current model results. An empty keyword changes
     * nothing and leaves the old sections on screen. The parameter uses its own codes: 1 shows
     * contacts, local apps and each enabled dynamic type; 3 shows only contacts; 4 shows only
     * local apps. Any other value sets an empty list and so clears the view.
     */
    private synchronized void updateGroups(int searchType) {
        if (!TextUtils.isEmpty(searchBox.getKeyword())) {
            List sections = new ArrayList();
            if (searchType == 1) {
                if (contactModel != null) {
                    List items = contactModel.getItems();
                    addGroup(sections, context.getString(R.string.groupname_contanct), items);
                }
                if (localAppModel != null) {
                    List items = localAppModel.getItems();
                    addGroup(sections, context.getString(R.string.groupname_localApp), items);
                }
                // Dynamic groups follow the order that getEnabledTypes returns, and each enabled
                // type reads a different index from getItems. For example, enabled type 7 reads
                // getItems(6) under the top-site group name. Types not listed here are skipped.
                List enabledTypes = dynamicSearchModel.getEnabledTypes();
                Iterator iter = enabledTypes.iterator();
                while (iter.hasNext()) {
                    List itemPack;
                    switch ((Integer) iter.next()) {
                        case 7:
                            itemPack = dynamicSearchModel.getItems(6);
                            addGroup(sections, context.getString(R.string.groupname_topsite), itemPack);
                            break;
                        case 5:
                            itemPack = dynamicSearchModel.getItems(7);
                            addGroup(sections, context.getString(R.string.groupname_hainaApp), itemPack);
                            break;
                        case 4:
                            itemPack = dynamicSearchModel.getItems(2);
                            addGroup(sections, context.getString(R.string.groupname_video), itemPack);
                            break;
                        case 3:
                            itemPack = dynamicSearchModel.getItems(4);
                            addGroup(sections, context.getString(R.string.groupname_news), itemPack);
                            break;
                        case 1:
                            itemPack = dynamicSearchModel.getItems(3);
                            addGroup(sections, context.getString(R.string.groupname_novel), itemPack);
                            break;
                        case 8:
                            itemPack = dynamicSearchModel.getItems(1);
                            addGroup(sections, context.getString(R.string.groupname_music), itemPack);
                            break;
                        case 0:
                            itemPack = dynamicSearchModel.getItems(5);
                            addGroup(sections, context.getString(R.string.groupname_hotword), itemPack);
                            break;
                    }
                }
            } else if (searchType == 3) {
                if (contactModel != null) {
                    List items = contactModel.getItems();
                    addGroup(sections, context.getString(R.string.groupname_contanct), items);
                }
            } else if (searchType == 4 && localAppModel != null) {
                List items = localAppModel.getItems();
                addGroup(sections, context.getString(R.string.groupname_localApp), items);
            }
            adapter.setSections(sections);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds a section only when the name is non-empty and the list has items. The first item is
     * flagged as the start of its group, and the flag is set on the shared item object itself.
     */
    private static void addGroup(List<Pair<String, List<SearchItem>>> sections, String name, List<SearchItem> items) {
        if (!TextUtils.isEmpty(name) && items != null && items.size() > 0) {
            ((SearchItem) items.get(0)).firstInGroup = true;
            sections.add(new Pair(name, items));
        }
    }

    /**
     * Clears every model's results before a new query so nothing from the previous keyword
     * remains. History is cleared while holding the history model's own monitor, which shuts out
     * any other code that synchronizes on that model.
     */
    private synchronized void resetModels() {
        urlCompleteModel.clearResults();
        synchronized (historyModel) {
            historyModel.clearHistory();
        }
        if (localAppModel != null) {
            localAppModel.reset();
        }
        if (contactModel != null) {
            contactModel.reset();
        }
        dynamicSearchModel.reset();
    }

    /**
     * Posts a main-thread task with no delay; handleMessage calls this after it merges a network
     * result.
     */
    private synchronized void scheduleSuggestions(int searchType) {
        UrlInput input = new UrlInput(searchBox.getKeyword(), 2);
        handler.postDelayed(new AlarmListAdapter(this), 0);
    }

    /**
     * Runs a narrowed query for one action. 101 queries only contacts and 102 only local apps,
     * each with input type 2 and the all-type flag set to false, and the action type (3 or 4) is
     * stored both here and in the app singleton. Any other id queries nothing, and the ResetTask
     * is posted to the main thread in every case.
     */
    final synchronized void onActionSelected(int actionId) {
        UrlInput input = new UrlInput(searchBox.getKeyword(), 2);

        switch (actionId) {
            case 101:
                if (contactModel != null) {
                    contactModel.query(context, input, false);
                }
                actionType = 3;
                LauncherApp.getInstance().setActionType(actionType);
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_585");
                break;
            case 102:
                if (localAppModel != null) {
                    localAppModel.query(context, input, false);
                }
                actionType = 4;
                LauncherApp.getInstance().setActionType(actionType);
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_586");
                break;
        }

        handler.postDelayed(new ResetTask(this), 0);
    }

    /**
     * Resets all models, then queries the ones that match searchType for the current keyword.
     * 55001 queries local apps, dynamic results and contacts; 55003 only local apps; 55002 only
     * contacts; any other value only dynamic results. An empty keyword skips all queries and
     * restores the all-groups scope. In every case the result task is then posted to the main
     * thread with the keyword and updateState used.
     */
    final synchronized void doUpdateSuggestions2(int updateState) {
        QRomLog.d("SearchSuggestionsFrame", "doUpdateSuggestions()");
        resetModels();
        String keyword = searchBox.getKeyword();
        if (TextUtils.isEmpty(keyword)) {
            searchType = 55001;
        } else {
            reportEntrySource();
            // The input carries the kind returned by mapSearchType; for example, scope 55007 sends
            // 4.
            UrlInput modelInput = new UrlInput(keyword,
                    updateState,
                    mapSearchType(searchType));
            if (searchType == 55001
                    || searchType == 55003) {
                if (localAppModel != null) {
                    localAppModel.query(context, modelInput, isAllType());
                }
            }
            if (!(searchType == 55002
                    || searchType == 55003)) {
                // Receives the local app model, which may be null because that field starts as
                // null and release clears it.
                dynamicSearchModel.query(context, modelInput, localAppModel);
            }
            if (searchType == 55001
                    || searchType == 55002) {
                if (contactModel != null) {
                    contactModel.query(context, modelInput, isAllType());
                }
            }
        }
        handler.postDelayed(new ValuePickerAdapter(this, keyword, updateState), 0);
    }

    /**
     * Counts where the search was opened from, as read from the app singleton; null or unknown
     * values count nothing. It runs on every query with a non-empty keyword.
     */
    private static void reportEntrySource() {
        String entry = LauncherApp.getInstance().getEntryFrom();
        if (entry != null) {
            if (entry.equals("from_widget")) {
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_603");
            } else if (entry.equals("from_icon")) {
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_604");
            } else if (entry.equals("from_touch")) {
                StatsReporter.count("QLAUNCHER_WIFI_COUNT_605");
            }
        }
    }

    /**
     * Debounces updates: any pending updateTask is removed before posting again, so a burst of
     * calls runs it once, delay ms after the last call. Example: calls at 0, 50 and 120 ms with a
     * delay of 100 run it once at about 220 ms. The network keyword task is restarted the same way
     * and fires 2000 ms after the last call.
     */
    public final void updateSuggestions2(final int updateState, long delay) {
        QRomLog.d("SearchSuggestionsFrame", "updateSuggestions()");
        workerHandler.removeCallbacks(updateTask);
        this.updateState = 1;
        workerHandler.postDelayed(updateTask, delay);
        handler.removeCallbacks(networkKeywordTask);
        QRomLog.d("SearchSuggestionsFrame", "SetCurrentNetworkKeyword() mCurrentNetworkKeyword=" + networkKeyword);
        handler.postDelayed(networkKeywordTask, 2000);
    }

    /**
     * Only what 1 is handled, and it carries a DynamicSearchRsp. A response whose keyword differs
     * from the box's current text is dropped and reported as handled. Example: the user types "ab"
     * then "abc", and the late "ab" response is discarded. An accepted response is merged under
     * this frame's lock and a main-thread update is scheduled, after which the method returns
     * false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DynamicSearchRsp rspData = (DynamicSearchRsp) msg.obj;
                QRomLog.d("SearchSuggestionsFrame", "New Searchbox result returned, rsp1.sKeyWord=" + rspData.sKeyWord);
                String keyword = searchBox.getKeyword();
                if (!TextUtils.equals(keyword, rspData.sKeyWord)) {
                    QRomLog.d("SearchSuggestionsFrame", "Keyword has changed, so discard this result from searchbox.");
                    return true;
                }
                networkKeyword = rspData.sKeyWord;

                synchronized (this) {
                    dynamicSearchModel.handleResult(rspData, isAllType());
                    scheduleSuggestions(4);
                }
                break;
        }
        return false;
    }

    /**
     * Opens the keyword directly if it matches a web URL; otherwise it appends the keyword to the
     * configured search engine URL, as onItemClick does for plain text. History type 0 is saved
     * with the final URL.
     */
    public final void searchInBrowser() {
        String url = searchBox.getKeyword();
        if (searchBox.getKeyword() != null) {
            StatsReporter.record("QLAUNCHER_WIFI_RECORD_574", searchBox.getKeyword());
        }
        if (!Patterns.WEB_URL.matcher(url).matches()) {
            url = PrefUtils.getString(context, "KEY_SEARCH_ENGINE_URL",
                    "http://m.sogou.com/web/searchList.jsp?pid=PARTNER_ID&keyword=") + url;
        }
        openTarget(context, url);
        if (searchBox.getKeyword() != null) {
            recordClick(0, searchBox.getKeyword(), url);
        }
    }

    public final void release() {
        // Pending tasks and messages on both handlers are removed first, so nothing queued runs
        // against the models released next. The local app and contact models are released and
        // nulled, while the dynamic model is released but kept. The list is then detached, the
        // worker thread quits and the shared view cache is cleared.
        workerHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (localAppModel != null) {
            localAppModel.release();
            localAppModel = null;
        }
        if (contactModel != null) {
            contactModel.release();
            contactModel = null;
        }
        if (dynamicSearchModel != null) {
            dynamicSearchModel.release();
        }
        listView.setAdapter(null);
        adapter.clearAll();
        if (workerThread != null) {
            workerThread.quit();
            workerThread = null;
        }
        SearchResultsItemView.clearCache();
    }

    /**
     * Closes the host only when the context is the search activity; in any other context it does
     * nothing.
     */
    final void finishHost() {
        if (context instanceof SearchMainActivity) {
            ((SearchMainActivity) context).finish();
        }
    }

    /**
     * Sends an app store push intent for the package, counts it and closes the search screen. It
     * returns false only when no activity handles the intent; other exceptions propagate to the
     * caller.
     */
    private boolean openAppStore(ImageSearchItem imageitem) {
        boolean result = true;
        try {
            Intent intent = new Intent("com.tencent.qrom.tms.appstore.ACTION_PUSH");
            intent.setData(Uri.parse("tmast://download?sdcardlink=sdcardlink&pname=" + imageitem.packageName + "&oplist=3&from_action=true&actionflag=3"));
            intent.addFlags(268435456);
            context.startActivity(intent);
            StatsReporter.count("QLAUNCHER_WIFI_COUNT_568");
            finishHost();
        } catch (ActivityNotFoundException e) {
            QRomLog.e("SearchSuggestionsFrame", e);
            result = false;
        }
        return result;
    }

    /**
     * Only while dataLoaded is set, it queues a download task for the item on the worker thread
     * and returns true. Otherwise it returns false, so handleItemClick falls back to
     * prepareDownload.
     */
    private boolean downloadInBackground(ImageSearchItem imageitem) {
        boolean result = false;
        if (dataLoaded) {
            try {
                workerHandler.post(new SettingViewHolder(this, imageitem));
                result = true;
            } catch (Exception ex) {
                QRomLog.e("SearchSuggestionsFrame", ex);
            }
        }
        return result;
    }

    /**
     * Stores an APK path built from the item's title, its data and the package name plus ".apk",
     * then closes the search screen.
     */
    private void prepareDownload(ImageSearchItem imageitem) {
        imageitem.apkPath = DynamicSearchModel.buildDownloadPath(imageitem.title, imageitem.data, imageitem.packageName + ".apk");
        finishHost();
    }

    /**
     * If search support exists and a search app accepts the keyword, nothing else is launched.
     * Otherwise, in browser mode the URL is launched only when canHandleUrl returns false, and
     * outside browser mode it is always launched.
     */
    private static void launchTarget(Context context, String keyword) {
        boolean hasNativeSearchSupport = false;
        if (SearchUtils.hasSearchSupport()) {
            hasNativeSearchSupport = SearchUtils.hasSearchApp(context, keyword);
        }
        if (!hasNativeSearchSupport && (SearchUtils.isBrowserMode() ? !SearchUtils.canHandleUrl(context, keyword) : !hasNativeSearchSupport)) {
            SearchUtils.launchUrl(context, keyword);
        }
    }

    private static void openTarget(Context context, String keyword) {
        // Behaves exactly like launchTarget.
        launchTarget(context, keyword);
    }

    // maps the selected search type to the suggestion kind sent with the query
    private static int mapSearchType(int type) {
        // Scopes with no case here, such as 55001, 55002 and 55003, map to 0.
        int searchType = 0;
        switch (type) {
            case 55004:
                searchType = 1;
                break;
            case 55005:
                searchType = 2;
                break;
            case 55006:
                searchType = 3;
                break;
            case 55007:
                searchType = 4;
                break;
            case 55009:
                searchType = 6;
                break;
            case 55010:
                searchType = 7;
                break;
        }
        return searchType;
    }

    /**
     * True only for the all-groups scope; it is passed as a flag to the local app, contact and
     * dynamic models.
     */
    public final boolean isAllType() {
        return searchType == 55001;
    }

    private void resetSearchType(int lastType) {
        // Every call restores the all-groups scope, whatever the argument.
        searchType = 55001;
    }

    public final void reset() {
        // Returns to the all-groups scope and queries again after 100 ms.
        resetSearchType(55001);
        updateSuggestions2(1, 100);
    }

    /**
     * Writes one history entry through the static saveSearchAction. Types used in this class: 0
     * web search, 1 local app, 2 type-2 item, 3 image item, 4 kind 1, 5 kind 4, 6 kind 8.
     */
    private void recordClick(int type, String keyword, String url) {
        SearchHistoryModel model = new SearchHistoryModel(context);
        SearchHistoryItem shi = new SearchHistoryItem();
        shi.type = type;
        shi.keyword = keyword;
        shi.url = url;
        SearchHistoryModel.saveSearchAction(context, shi);
    }

    public final void setKeyword(String kw) {
        // Only hands the keyword to the adapter; it starts no query.
        adapter.setKeyword(kw);
    }
}
