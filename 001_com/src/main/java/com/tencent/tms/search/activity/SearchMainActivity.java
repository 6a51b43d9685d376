/*
 * Hosts the search screen. It reads entry extras from the launching intent, records them in the
 * SearchProgressManager singleton, starts a search or URL load when resumed, and resets that
 * shared state when destroyed. onCreate and onNewIntent both parse the intent through getEntryType
 * and setSearchMode, then run SearchInitTask, while a main-looper handler with
 * MessageHandlerCallback calls initStatAndReport, initWupAndQuery and finish. A
 * HomePressedReceiver is recreated on each resume and unregistered on pause. Static flags carry
 * exit state between the receiver, the back key and onDestroy.
 */
package com.tencent.tms.search.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.util.UiUtils;
import com.tencent.tms.engine.statistics.StatLog;
import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.jsbridge.OptMsgJsProxy;
import com.tencent.tms.search.stat.StatisticsManager;
import com.tencent.tms.search.info.SearchWupManager;
import com.tencent.tms.search.db.WidgetKeywordManager;
import com.tencent.tms.search.main.SearchFragment;
import com.tencent.tms.search.main.SearchMoreManager;
import com.tencent.tms.search.main.RecommendWordManager;
import com.tencent.tms.search.model.SearchHistoryItem;
import com.tencent.tms.search.model.SearchHistoryModel;
import com.tencent.tms.search.ui.SearchHeaderFrame;
import com.tencent.tms.search.ui.SearchView;
import com.tencent.tms.search.ui.SearchWaitScreenFrame;
import com.tencent.tms.search.ui.SearchWebviewFrame;
import com.tencent.tms.search.util.SearchEngineConfig;
import com.tencent.tms.search.util.SearchPrefUtils;
import com.tencent.tms.search.util.SearchUtils;
import com.tencent.tms.search.util.SearchLog;

import java.util.ArrayList;

import qrom.component.log.QRomLog;
import qrom.component.wup.QRomWupBaseConfig;

public class SearchMainActivity extends StateCachedFragmentActivity {

    final static String logTag = SearchMainActivity.class.getName();

    /**
     * Private and set only in onCreate, never cleared, so it returns the most recently created
     * instance even after that instance is destroyed.
     */
    private static SearchMainActivity instance;
    public static SearchMainActivity getInstance(){
    	return instance;
    }
    
    private Context context = null;
    /**
     * Static, so it counts live instances across the process: incremented in onCreate, decremented
     * in onDestroy, where isProcessExit is set once it drops to zero or below.
     */
    public static int sActivityCount = 0;
    private String entryFrom = null;
    private String hotWord = null;
    
    private String entryUrl;
    
    /**
     * Set by onPause and consumed by onResume, so the wait screen is marked shown only when
     * returning from a pause with that frame still visible.
     */
    private boolean pendingWaitScreenShow = false;
    private int entryType = 0;
    /**
     * Raw list from the "hide_apps" extra, read as alternating values by loadHiddenApps.
     */
    private ArrayList hideApps = null;
    private SearchWupManager searchDataManager;
    /**
     * Package-private so HomePressedReceiver can post the delayed finish; it stays null until
     * onCreate reaches its creation, which is why users check it first.
     */
    Handler handler = null;
    private Intent intent = null;
    /**
     * True from onCreate or a full onNewIntent until the next onResume, which refreshes the search
     * header only on that first resume.
     */
    private boolean isFirstIn = false;
    private BroadcastReceiver homePressedReceiver;
    

    public static final int SEARCHMAIN_INIT_STATICS = 1000090;
    /**
     * Reset to true on create, on new intent and by the home receiver; only onBackPressed sets it
     * false, which lets onDestroy launch the home screen.
     */
    public static boolean isHomeExit = true;
    public static final int SEARCHMAIN_INIT_WUPQUERY = 1000091;
    public static final int SEARCHMAIN_EIXT_PROCESS = 1000092;
    /**
     * False while an activity is alive; onDestroy sets it true once sActivityCount reaches zero or
     * below.
     */
    public static boolean isProcessExit = true;
    public static final int SEARCHMAIN_HOME_FINISH = 1000093;
    
    private SearchFragment searchFragment;
    
    /**
     * A field initializer, so the callback already exists when onCreate builds the handler with
     * it.
     */
    private final Handler.Callback handlerCallback = new MessageHandlerCallback(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // All later steps share one try, so a failure at any step leaves the remaining fields,
        // such as handler and searchFragment, unset while onCreate still returns normally.
        try {
            sActivityCount++;
            context = this;
            isHomeExit = true;
            SearchLog.info(logTag, "entry SearchMainActivity onCreate step1=" + System.currentTimeMillis());

            // Running flag 1 is added here and removed as the last step of onDestroy.
            SearchProgressManager.getInstance().addRunningFlag(1);
            SearchProgressManager.getInstance().setContext(context);

            try{
                intent = getIntent();
            }catch(Exception e){
                e.printStackTrace();
            }
            // FLAG_DISMISS_KEYGUARD lets this window show over a non-secure lock screen.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

            // Must come after the intent field is stored, since both getEntryType and
            // setSearchMode read that field.
            setSearchMode(getEntryType());

            searchDataManager = SearchWupManager.getManager();
            searchDataManager.initManager(context);

            SearchLog.info(logTag, "entry SearchMainActivity onCreate step2=" + System.currentTimeMillis());
            setContentView(R.layout.activity_search_main);
                  
            searchFragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.search_fragment);
                 
            SearchLog.info(logTag, "entry SearchMainActivity onCreate step3=" + System.currentTimeMillis());           
            
            
            pendingWaitScreenShow = false;
            handler = new Handler(Looper.getMainLooper(), handlerCallback);
            runInitTask();
             
             isProcessExit = false;
             isFirstIn = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SearchLog.info(logTag, "entry SearchMainActivity onNewIntent step1=" + System.currentTimeMillis());
        // A delayed finish queued by the home receiver is cancelled as soon as the activity is
        // relaunched.
        if(handler != null){
            QRomLog.d(logTag, "remove msg : SEARCHMAIN_HOME_FINISH");
            handler.removeMessages(SEARCHMAIN_HOME_FINISH);
        }
        try{
        	// Stored so getEntryType, setSearchMode and statEntryReport read the new extras.
        	this.intent = intent;
        	isHomeExit = true;
        	int entryType = getEntryType();
        	// If the entry type is not 1 and the search view is already visible, only the init
        	// task reruns. For example, type 0 with the view visible skips setSearchMode and
        	// leaves isFirstIn unchanged, so the new extras are not applied and onResume does not
        	// refresh the header.
        	if ((entryType != 1) && (isSearchViewVisible())) {
                runInitTask();
                return;
            }
        	setSearchMode(entryType);
            // The URL held by the progress manager becomes the header hint; an empty value leaves
            // the hint untouched.
            String keyword = SearchProgressManager.getInstance().getUrl();
            if(!TextUtils.isEmpty(keyword) && searchFragment != null){
            	SearchHeaderFrame headerFrame = searchFragment.getSearchView().getHeaderFrame2();
                if(headerFrame != null){
                	headerFrame.setHint(keyword);
                    SearchHeaderFrame.doNothing();
                }
                
            }
          runInitTask();
          isProcessExit = false;
          isFirstIn = true;
        }catch(Exception e){
            e.printStackTrace();
        }  
        
        SearchLog.info(logTag, "entry SearchMainActivity onNewIntent step2=" + System.currentTimeMillis());
    }
    
    /**
     * A missing extra yields 0, and an exception while reading the stored intent is caught and
     * also yields 0.
     */
    private int getEntryType(){
        try{
            int entryType = intent.getIntExtra("entry_extra_type", 0);
            return entryType;
        }catch(Exception e){
            e.printStackTrace();
        }
        
        return 0;
    }
    /**
     * Copies the entry extras into fields and the manager. If the stored title is "from_url" and
     * this launch is "from_notify", it returns right after the fields are read and keeps the
     * earlier title. Otherwise, when both source and hot word are present, type 1 marks the
     * manager running and type 2 blanks the hot word so startSearch loads nothing. A non-empty
     * source then becomes the manager title.
     */
    private void setSearchMode(int entryType) {
        try{
            entryFrom = intent.getStringExtra("entry_from");
            hotWord = intent.getStringExtra("entry_extra_hotword");
            this.entryType = entryType;
            entryUrl = intent.getStringExtra("entry_extra_url");
            SearchLog.info(logTag, "SearchMainActivity setSearchMode sEntryFrom=" + entryFrom);
            SearchLog.info(logTag, "SearchMainActivity setSearchMode sHotWord=" + hotWord);
            SearchLog.info(logTag, "SearchMainActivity setSearchMode nEntryType=" + this.entryType);
            String sPreEntry = SearchProgressManager.getInstance().getTitle();
            SearchLog.info(logTag, "SearchMainActivity sPreEntry=" + sPreEntry);
            if(!TextUtils.isEmpty(sPreEntry) && sPreEntry.equals("from_url") 
                    && !TextUtils.isEmpty(entryFrom) && entryFrom.equals("from_notify")){
                SearchLog.info(logTag, "SearchMainActivity setSearchMode ENTRY_FROM_NOTIFY return");
                return;
            }
            if(!TextUtils.isEmpty(entryFrom) && !TextUtils.isEmpty(hotWord)){
                if(this.entryType == 1){
                    SearchProgressManager.getInstance().setRunning(true);
                }else if(this.entryType == 2){
                    hotWord = "";
                }
            }
            if(!TextUtils.isEmpty(entryFrom)){
                SearchProgressManager.getInstance().setTitle(entryFrom);
            }
        }catch(Exception e){
            e.printStackTrace();
        }  
    }
    
    /**
     * Runs on every resume. A non-empty hot word is stored as keyword, loaded and added to widget
     * keywords; otherwise a "from_url" entry loads entryUrl and resets the fragment views. Because
     * onPause nulls hotWord and this method nulls entryUrl, each is loaded at most once per
     * launch.
     */
    private void startSearch(){
        try{
            String sPreEntry = SearchProgressManager.getInstance().getTitle();
            SearchLog.info(logTag, "SearchMainActivity startSearch sPreEntry=" + sPreEntry);
            // Same guard as setSearchMode: a notification launch on top of a URL entry starts
            // nothing.
            if(!TextUtils.isEmpty(sPreEntry) && sPreEntry.equals("from_url") 
                    && !TextUtils.isEmpty(entryFrom) && entryFrom.equals("from_notify")){
                SearchLog.info(logTag, "SearchMainActivity startSearch ENTRY_FROM_NOTIFY return");
                return;
            }
            QRomLog.d(logTag, "sHotWord : " + hotWord);
            if (!TextUtils.isEmpty(hotWord)) {

                SearchProgressManager.getInstance().setKeyword(hotWord);
                loadSearchUrl(hotWord);    
                WidgetKeywordManager.getInstance(context).addKeyword(hotWord);
            } else if(!TextUtils.isEmpty(entryUrl) && "from_url".equals(entryFrom)){
                SearchUtils.loadUrlInQB(context, entryUrl, 1);
                entryUrl = null;
                  
                if(searchFragment != null){
                    searchFragment.resetViews();
                    searchFragment.updateViews(context);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }  
    }
    
    private void clearHotWord() {
        hotWord = null;
    }

    /**
     * Text that Patterns.WEB_URL does not match is appended to the saved search-engine prefix, or
     * to the default from SearchEngineConfig when none is saved. A hot word like "weather" becomes
     * that prefix plus "weather", while a bare domain loads as given. History is saved only while
     * hotWord is non-empty, pairing hotWord with the final URL.
     */
    private void loadSearchUrl(String sUrl) {
        if (!Patterns.WEB_URL.matcher(sUrl).matches()) {
            String sSearchEngine = SearchPrefUtils.loadSearchEngine(context, "KEY_SEARCH_ENGINE_URL", SearchEngineConfig.getDefaultSearchUrl());
            sUrl = sSearchEngine + sUrl;
        }
        SearchUtils.loadUrlInQB(context, sUrl, 1);
        if(!TextUtils.isEmpty(hotWord) && !TextUtils.isEmpty(sUrl)){
            saveSearchHistory(0, hotWord, sUrl);
        }
    }
    
    /**
     * Reads the source from the stored intent, so it reflects the latest launch. A missing source
     * falls back to "from_default", which is also stored as the manager title. Each listed source
     * reports its own event and any other source reports the catch-all event, then one more event
     * is reported for every entry.
     */
    private void statEntryReport(){  
        String sFrom = intent.getStringExtra("entry_from");
        if (TextUtils.isEmpty(sFrom)) {
            sFrom = "from_default";
        }
        SearchProgressManager.getInstance().setTitle(sFrom);
        
        QRomLog.d(logTag, "statEntryReport > sFrom : " + sFrom);
        if(TextUtils.equals(sFrom, "from_widget") || TextUtils.equals(sFrom, "from_widget_searchicon")){
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_48");
        }else if (TextUtils.equals(sFrom, "from_allapp")) {
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_97");
        }else if (TextUtils.equals(sFrom, "from_notify")) {
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_100");
        }else if (TextUtils.equals(sFrom, "from_gesture")) {
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_111");
        }else if (TextUtils.equals(sFrom, "from_find")) {
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_140");
        }else if (TextUtils.equals(sFrom, "from_touchtool")) {
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_139");
        }else if (TextUtils.equals(sFrom, "from_folder_tool_shortcut")) {
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_141");
        }else{
            StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_102");
        }
        
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_23");
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        SearchLog.info(logTag, "entry SearchMainActivity onResume step5=" + System.currentTimeMillis());
        StatLog.getInstance().logReceive("SearchMainActivity");
        
        QRomLog.d(logTag, "isOpenHotWord : " + SearchProgressManager.getInstance().isRunning());
        SearchLog.info(logTag, "isFirstIn : " + isFirstIn);
        // The header is refreshed and word queries are allowed only on the first resume after a
        // launch, and only when setSearchMode did not mark the manager running (entry type 1 with
        // both source and hot word).
        if(!SearchProgressManager.getInstance().isRunning() && isFirstIn){
            searchFragment.getSearchView().refreshSearchHeader();
            SearchHeaderFrame.setCanQueryWord(true);
        }
        isFirstIn = false;
        
        startSearch();
        
        SearchLog.info(logTag, "entry SearchMainActivity onResume step6=" + System.currentTimeMillis());
        
        try{
            if(searchFragment != null){
                SearchView searchView = searchFragment.getSearchView();
                if(searchView != null){
                    SearchWaitScreenFrame frame = searchView.getWaitScreenFrame();  
                    // Only a wait screen that was visible when the activity paused is flagged as
                    // shown again.
                    if(frame != null && frame.getVisibility() == View.VISIBLE && true == pendingWaitScreenShow){
                        frame.setScreenShown(true);
                        pendingWaitScreenShow = false;
                    }
                }
            }
            
            OptMsgJsProxy.getInstance(context).refreshAllProgress();
            
            // A fresh receiver is built on each resume; createHomePressedReceiver first
            // unregisters the previous one, so at most one stays registered.
            createHomePressedReceiver();
            registerHomePressedReceiver();
        }catch(Exception e){
            SearchLog.info(logTag, "SearchMainActivity onPause registerHomePressedReceiver Exception!");
        }
        
        SearchLog.info(logTag, "entry SearchMainActivity onResume step7=" + System.currentTimeMillis());      
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        SearchLog.info(logTag, "SearchMainActivity onPause");
        StatLog.getInstance().logPost("SearchMainActivity");
        
        // Without this, the next onResume would call startSearch and load the same hot word again.
        clearHotWord();  
        pendingWaitScreenShow = true;
        
        try {
            // The unregister call nulls the field, so a later call does nothing.
            unregisterHomePressedReceiver();
        }
        catch(Exception e){
            SearchLog.info(logTag, "SearchMainActivity onPause unRegisterHomePressedReceiver Exception!");
        }
    }
    
    @Override
    protected void onDestroy() {
        --sActivityCount;
        hideOverlay();
        StatisticsManager.uninit();
        
        SearchLog.info(logTag, "SearchMainActivity onDestroy isHomeExit=" + isHomeExit);
        // The home screen is launched only for notify or touchtool entries, when
        // SearchUtils.isNotSearchApp holds, the exit came from back (isHomeExit false), and the
        // app is not in the foreground.
        if((TextUtils.equals(entryFrom, "from_notify") || TextUtils.equals(entryFrom, "from_touchtool"))
                && SearchUtils.isNotSearchApp() && !isHomeExit && !SearchUtils.isAppInForeground(context)){
            Intent i = getLauncherIntent(null);
            context.startActivity(i);
        }

        // The manager is a shared singleton, so the next launch would otherwise inherit this one's
        // title, URL, keyword, running state, search state and entries.
        SearchProgressManager.getInstance().clearEntries();
        SearchProgressManager.getInstance().setRunning(false);
        SearchProgressManager.getInstance().setUrl("");
        SearchProgressManager.getInstance().setTitle("");
        SearchProgressManager.getInstance().setKeyword("");
        SearchProgressManager.getInstance().setSearchState(0);
        
        if(handler != null){
            // A null token removes every pending message and callback, including a delayed home
            // finish, so none reach the destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        
        super.onDestroy();
        
        // The handler check means an instance whose onCreate failed before building the handler
        // never sets isProcessExit.
        if(handler != null &&sActivityCount <= 0){
            isProcessExit = true;
        }
        
        SearchProgressManager.getInstance().removeRunningFlag(1);
    }
    
    @Override
    public void onBackPressed() {
        StatLog.getInstance().append("press_back");
        
        try{
            QRomLog.i(logTag, "SearchMainActivity onBackPressed in");
            
            SearchHeaderFrame.setCanQueryWord(false);
            
            // A notification launch on top of a URL entry exits through the default back handling
            // without touching isHomeExit.
            String sPreEntry = SearchProgressManager.getInstance().getTitle();
            if(!TextUtils.isEmpty(sPreEntry) && sPreEntry.equals("from_url") 
                    && !TextUtils.isEmpty(entryFrom) && entryFrom.equals("from_notify")){
                SearchLog.info(logTag, "SearchMainActivity onBackPressed ENTRY_FROM_NOTIFY return");
                super.onBackPressed();
                return;
            }
            
            // For other sources the fragment may consume the key; for "from_url" only the web
            // view's back handling is tried. In either case a consumed key keeps the activity
            // open.
            if (!"from_url".equals(entryFrom)) {
                if(searchFragment != null && searchFragment.handleBackPressed()){
                    return;
                }
            }else{
                if(searchFragment != null && "from_url".equals(entryFrom)){
                    SearchView searchView = searchFragment.getSearchView();
                    if(searchView != null){
                        SearchWebviewFrame webviewFrame = searchView.getWebviewFrame();
                        if(webviewFrame != null && webviewFrame.handleBackKey()){
                            QRomLog.i(logTag, "SearchWebviewFrame back");
                            return;
                        }
                    }
                }
            }
            
            SearchLog.info(logTag, "SearchMainActivity onBackPressed out");
              
            if(searchFragment != null){
                SearchView searchView = searchFragment.getSearchView();
                if(searchView != null){
                    SearchWaitScreenFrame frame = searchView.getWaitScreenFrame();  
                    // A hidden wait screen is marked shown before leaving.
                    if(frame != null && frame.getVisibility() == View.GONE){
                        frame.setScreenShown(true);
                    }
                }
            }
              
            // Marks this as a back exit so onDestroy may relaunch the home screen.
            isHomeExit = false;
            super.onBackPressed();
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
	        // Masking drops the pointer-index bits. On a down event that the fragment accepts, the
	        // soft keyboard is hidden, and every event still continues to normal dispatch.
	        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
	        case MotionEvent.ACTION_DOWN: {
	            if (searchFragment.forwardTouchEvent(ev)) {
	                hideOverlay();
	            }
	        }
	        }
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }
    
    private void hideOverlay() {
        if (UiUtils.isInputActive(this, searchFragment.getView())) {
            UiUtils.hideSoftInput(this, searchFragment.getView());
        }
    }
    
    private void registerHomePressedReceiver() {
        if(homePressedReceiver != null){
            // ACTION_CLOSE_SYSTEM_DIALOGS is sent when the home key is pressed, which
            // HomePressedReceiver recognises by its reason extra.
            final IntentFilter __HOMEFILTER = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS); 
            registerReceiver(homePressedReceiver, __HOMEFILTER);
        }
    }
    
    private void unregisterHomePressedReceiver() {
        if (homePressedReceiver != null) {
            unregisterReceiver(homePressedReceiver);
            homePressedReceiver = null;
        }
    }
    
    private void createHomePressedReceiver(){
        unregisterHomePressedReceiver();
        
        homePressedReceiver = new HomePressedReceiver(this);
    }
    
    /**
     * True only when the fragment, search view and web view frame all exist and the frame is
     * VISIBLE; HomePressedReceiver uses it to choose between a delayed and an immediate finish.
     */
    final boolean isWebviewShowing(){
        boolean isShowing = false;
        if(searchFragment != null) {
            SearchView searchView = searchFragment.getSearchView();
            if(searchView != null) {
                SearchWebviewFrame webviewFrame = searchView.getWebviewFrame();
                if(webviewFrame != null && webviewFrame.getVisibility() == View.VISIBLE){
                    isShowing = true;
                }
            }
        }
        return isShowing;
    }
    
    /**
     * True only when the fragment and its search view exist and the view is VISIBLE; onNewIntent
     * uses it to skip reapplying the entry mode.
     */
    private boolean isSearchViewVisible() {
        boolean isSearchFragmentShowing = false;
        if(searchFragment != null) {
            SearchView searchView = searchFragment.getSearchView();
            if(searchView != null) {
                if(searchView.getVisibility() == View.VISIBLE){
                    isSearchFragmentShowing = true;
                }
            }
        }
        return isSearchFragmentShowing;
    }
    
    /**
     * Turns the given intent, or a new one for null, into a MAIN/HOME intent with new-task and
     * front flags added to any existing flags, limited to the package from getPakageName.
     */
    public static Intent getLauncherIntent(Intent i) {
        if(i == null){
            i = new Intent();  
        }  
        
        try {
            i.setAction(Intent.ACTION_MAIN);  
            i.addCategory(Intent.CATEGORY_HOME);  
        
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            i.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            i.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
         
            i.setPackage(SearchMainActivity.getPakageName());
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return i;
    }
    
    /**
     * An empty string means not yet resolved; the getters treat empty and null alike.
     */
    private static String cachedAppPackageName = "";
    private static String cachedPakageName = "";

    /**
     * Instantiates the config class by name through reflection to read the package name. Any
     * failure stores null, and because TextUtils.isEmpty counts null as empty, later calls retry
     * the lookup.
     */
    public static String getAppPackageName() {
        if (!TextUtils.isEmpty(cachedAppPackageName)) {
            return cachedAppPackageName;
        } else {
            try {
                Class<?> clazz = Class.forName("qrom.component.config.QRomWupConfig");
                QRomWupBaseConfig config = (QRomWupBaseConfig) clazz.newInstance();
                cachedAppPackageName = config.getAppPackageName();
            } catch (Exception e) {
                try{
                    cachedAppPackageName = null;
                }catch (Exception ignored) {
                    cachedAppPackageName = null;
                }

            }
        }
        return cachedAppPackageName;
    }
    
    /**
     * Uses the reflected package name, falling back to a fixed constant when that lookup gives
     * null. The result is cached once it is non-empty, and an empty lookup result is retried on
     * the next call.
     */
    public static String getPakageName() {
        if (!TextUtils.isEmpty(cachedPakageName)){
            return cachedPakageName;
        } else {
            cachedPakageName = getAppPackageName();
            if (cachedPakageName == null){
                cachedPakageName = "com.tencent.qrom.tms.search";
            }
            SearchLog.info(logTag, "getPakageName in SPKG_NAME=" + cachedPakageName);
            return cachedPakageName;
        }
    }
    
    /**
     * Builds a new SearchInitTask on each call, so create and every new intent start their own
     * run.
     */
    private void runInitTask() {
        SearchInitTask mAsynTask = new SearchInitTask(this);
        mAsynTask.runTask(new Void[]{});
    }
    
    /**
     * Initialises statistics, then reports the entry unless the stored title is already
     * "from_url"; statEntryReport also overwrites that title with the current source.
     */
    final void initStatAndReport(){
        SearchLog.info(logTag, "SearchMainActivity initStatAndReport step1=" + System.currentTimeMillis());
        StatisticsManager.init(context, -1);
        String sPreEntry = SearchProgressManager.getInstance().getTitle();
        SearchLog.info(logTag, "SearchMainActivity initStatAndReport sPreEntry=" + sPreEntry);
        if(TextUtils.isEmpty(sPreEntry) || !sPreEntry.equals("from_url")){
            statEntryReport();
            SearchLog.info(logTag, "SearchMainActivity initStatAndReport step2=" + System.currentTimeMillis());
        }
    }
    
    final void initWupAndQuery(){
        SearchLog.info(logTag, "SearchMainActivity initWupAndQuery step1=" + System.currentTimeMillis());
        
        SearchMoreManager.getInstance().init(context);
        RecommendWordManager.getInstance().initSearchEngine(context);
        
        loadHiddenApps();     
        
        SearchLog.info(logTag, "SearchMainActivity initWupAndQuery step2=" + System.currentTimeMillis());
    }
    
    /**
     * Reads "hide_apps" through getIntent() and adds each pair to the manager; [a, b, c, d] adds
     * (a, b) and (c, d). With an odd-length list the last index read throws, which is caught after
     * the earlier pairs are added.
     */
    private void loadHiddenApps() {
        try {
            hideApps = getIntent().getStringArrayListExtra("hide_apps");
              if(hideApps != null){
                  // the list holds consecutive pairs of values
                  for (int i=0; i<hideApps.size(); i+=2) {
                      String pz = (String) hideApps.get(i);
                      String cn = (String) hideApps.get(i+1);
                      SearchProgressManager.getInstance().addEntry(pz, cn);
                  }
              }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Each call builds a new SearchHistoryModel and saves an item with id 0, the search text as
     * its string and the loaded URL as its intent string.
     */
    private void saveSearchHistory(int nWebViewId, String sSubTitle, String sUrl) 
   { 
       SearchHistoryModel model = new SearchHistoryModel(context);
       SearchHistoryItem searchHistoryItem = new SearchHistoryItem();
       searchHistoryItem.id = 0;
       searchHistoryItem.searchStr = sSubTitle;
       searchHistoryItem.intentStr = sUrl;
       model.saveHistoryItem(context, searchHistoryItem);
   } 
}
