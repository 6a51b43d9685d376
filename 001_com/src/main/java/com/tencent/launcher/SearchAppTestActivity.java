/*
 * Searches the launcher's apps by title or pinyin on a local tab, and on a network tab sends
 * keyword and hot-word requests through AppCenterManager, with replies delivered through mHandler.
 * onCreate flattens the model's app list, with folder contents expanded one level, into mAppList
 * and builds a pinyin dictionary from the titles; switchTab then records mCurTab and calls
 * searchKeyWord, which branches on that tab. Local matching refills mMacheList, the list shared
 * with the local adapter, using a regex on the title and then a pinyin lookup. Received hot words
 * are cached, shown as ten TextViews placed on a 6×6 grid whose origin is the layout centre,
 * pushed apart where they overlap, and animated outward from the centre. The flags, the search
 * text and the current tab are saved into the instance-state bundle, and onCreate reads them back
 * in place of the intent extras.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeFolderNames;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.download.DownloadInfo;
import com.tencent.qqlauncher.R;
import com.tencent.qqwidgets.navigation.NavigationKeys;
import com.tencent.util.PinyinTrie;
import com.tencent.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAppTestActivity extends Activity
        implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener,
        View.OnTouchListener, TextView.OnEditorActionListener {
    private static final String TAG = "SearchAppActivityReserved";

    public static final String TAB_TYPE         = "tab_type";

    public static final int    TAB_TYPE_NET     = 100;

    /**
     * The tab indices have the same values as TYPE_LOCAL and TYPE_NET, so a type read from the
     * SEARCH_TYPE extra can be passed straight to switchTab as a tab index.
     */
    private static final int TAB_LOCAL            = 0;
    private static final int TAB_NET                = 1;

    public static final int TYPE_LOCAL        = 0;
    public static final int TYPE_NET            = 1;

    public static final String SEARCH_TYPE         = "type";
    public static final String SEARCH_TEXT         = "text";

    /**
     * Matches strings whose first character falls in the bracketed class of lowercase letters.
     */
    private final static String SOUND_MOTHER_REG = "^[b|p|m|f|d|t|n|l|g|k|h|j|q|x|r|z|c|s|y|w].*";

    EditText                mEditText;
    /**
     * Overwritten with the current edit text on every call to getTextFilter.
     */
    String                  mCurKeyWord;
    private Button            mSearchButton;
    private ImageView        mClearButton;
    private ProgressBar        mLoadingView;
    private ListView        mListView;
    private ImageView        centerIcon;

    private TextView        mLocalTabView;
    private ImageView        mLocalTabIndicator;
    private TextView        mNetTabView;
    private ImageView        mNetTabIndicator;
    /**
     * Holds TAB_LOCAL or TAB_NET; it is set by switchTab, saved under SEARCH_TYPE, and read by
     * searchKeyWord and afterTextChanged to choose the search path.
     */
    int                        mCurTab;

    private LayoutInflater    mInflater;
    Context                 mContext;
    TextView                mSearchCountView;
    RelativeLayout            mFootLoadingView;

    /**
     * Filled once in onCreate; onCreate and matcheApp cast every element to ApplicationInfo,
     * including items copied out of folders.
     */
    private ArrayList          mAppList;
    /**
     * This is the same list object given to mLocalAdapter, so it is cleared and refilled in place
     * and the adapter sees the new results after notifyDataSetChanged.
     */
    private ArrayList          mMacheList;
    private LocalAppAdapter  mLocalAdapter;

    private RelativeLayout    mHotwordsLayout;
    /**
     * Rebuilt with ten entries by setHotwords; the view at index i is moved by the offsets
     * hotWordX[i] and hotWordY[i].
     */
    private TextView[]        mHotWordViews;
    private TextView        mHotWordTitleView;
    private LinearLayout    mHotwordsLinearLayout;
    private Button            mSwitchHotwords;
    private ArrayList        mHotwordsCache; // 缓存的搜索热词
    /**
     * A fixed pixel height used as every word's vertical extent in the bounds and collision
     * checks.
     */
    private static final int MAX_FONT_HEIGHT = 50;
    /**
     * The hot-word layout is split into RECT_MATRIC by RECT_MATRIC cells, 6×6.
     */
    private static final int RECT_MATRIC = 6;
    /**
     * The number of candidate regions. Each of the ten views takes one region without replacement,
     * so this must stay at least the number of views.
     */
    private static final int RADIO_LINE_NAMEBER = 12;
    private static final float Font_PADDING = 20;
    private static final float HOTWORD_TEXTSIZE = 16;
    private AnimationSet[] asets;
    private Rect[][] regions;   //热词布局区域划分成的 6*6 网格
    /**
     * Cell size in pixels, taken as the layout size divided by RECT_MATRIC; for a 600×480 layout
     * unitW is 100 and unitH is 80.
     */
    private int unitW;
    private int unitH;
    /**
     * Translation offsets measured from the layout centre, because every view is laid out centred
     * and only moved by its animation.
     */
    int[] hotWordX;
    int[] hotWordY;
    private int parentWidth;
    private int parentHeight;

    NetAppAdapter           mNetAdapter;
    ArrayList               mNetAppList;
    /**
     * The page to request next; it is reset to 1 for a new network keyword and incremented after
     * each request.
     */
    int                     mPageNumber = 1;
    boolean                 bAllHttpMsgReceived = false;
    int                     totalCount = 0;

    /**
     * Characters that escapeQuery prefixes with a backslash before a key is compiled into a regex.
     */
    private static String   specialTable[] = {"*", "$", "?", ".", "#", "^", "&", "+", "}", "{","}", "(", ")","%", "|", ",", "["};
    
    private boolean bFromAppCenter  = false;
    private boolean bFromNavigation = false;   //是否从导航栏搜索。
    /**
     * Reset to 0 whenever a new network keyword is searched.
     */
    int         nAppCount = 0;
    /**
     * Holds the id returned by the most recent hot-word request.
     */
    private int requestId = -1;
    /**
     * Built in onCreate from every app title and queried in matcheApp with the pinyin form of the
     * key.
     */
    private PinyinTrie dic;
    /**
     * Receives the title of each local match through insert, and is flushed once the matching loop
     * ends.
     */
    PinyinTrie tree = new PinyinTrie();
    View.OnClickListener locLis = new LocalClickListener(this);

    /**
     * Saved state is preferred over intent extras, so a recreated activity gets back its flags,
     * text and tab. If the model has no app list the activity finishes without setting up any
     * search. Otherwise the entry flags choose the first tab in this order of precedence: app
     * centre, then navigation, then the plain extras.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_application_test);

        Bundle b = new Bundle();
        // The Bundle created on the line above is always replaced here, and b ends up null when
        // neither saved state nor extras exist.
        b = (savedInstanceState==null) ? getIntent().getExtras() : savedInstanceState;
        if (b != null) {
            bFromAppCenter = b.getBoolean("fromAppcenter", false);
            //获取从导航栏传递过来的key值。
            bFromNavigation = b.getBoolean(NavigationKeys.EXTRA_FROM_NAVIGATION,false); 
       }

        mContext = this;
        mInflater = LayoutInflater.from(mContext);
        setupView();

        mAppList = new ArrayList();
        mMacheList = new ArrayList();
        mLocalAdapter = new LocalAppAdapter(this, mContext, mMacheList);
        mNetAppList = new ArrayList();
        mNetAdapter = new NetAppAdapter(this, mContext, mNetAppList);

        // The local adapter is installed first, so the list is never without an adapter before a
        // tab is chosen.
        mListView.setAdapter(mLocalAdapter);

        // When this returns null the rest of onCreate is skipped, and the dictionary and tab state
        // stay unset.
        AppItemList allApps = Launcher.getModel().getAllAppsList();
        if (allApps == null) {
            finish();
        } else {
            int count = allApps.getCount();
            ArrayList list =  mAppList;
            list.clear();
            // Folders are expanded one level only: a folder's contents list is appended as it is,
            // and any other item type is dropped.
            for(int i=0; i<count; i++) {
                ItemInfo info = (ItemInfo) allApps.getItem(i);
                if (info instanceof ApplicationInfo) {
                    list.add((ApplicationInfo)info);
                } else if (info instanceof UserFolderInfo) {
                    ArrayList<ItemInfo> folderItem = ((UserFolderInfo) info).contents;
                    list.addAll(folderItem);
                }
            }

            // The dictionary holds one entry per title, so duplicate titles are added once per
            // app.
            dic = new PinyinTrie();
            Iterator apps = list.iterator();
            while (apps.hasNext()) {
                ApplicationInfo info = (ApplicationInfo) apps.next();
                dic.add(info.title.toString());
            }

            // Coming from the app centre opens the network tab with the current, initially empty,
            // text, which leads searchKeyWord to request hot words.
            if (bFromAppCenter) {
                switchTab(TAB_NET,true);
            } else if(bFromNavigation){
                // bFromNavigation can only be true when b was non-null, so this check always
                // passes. The saved tab is ignored on this path and the network tab is forced.
                if(b!=null) {
                   String text = b.getString(NavigationKeys.EXTRA_SEARCH_TEXT);
                   mEditText.setText(text);
                   switchTab(TAB_NET,true);
                }
            }else {
                if (b != null) {
                    String text = b.getString(SEARCH_TEXT);
                    // The type defaults to the local tab and is used directly as a tab index.
                    int type = b.getInt(SEARCH_TYPE, TYPE_LOCAL);
                    mEditText.setText(text);
                    switchTab(type,true);
                } else {
                    // With no extras at all the local tab is styled without running a search, so
                    // the result list keeps its initial state.
                    switchTab(TAB_LOCAL,false);
                }
            }
            // Hiding the bar leaves the tabs and list working; only the search box row is removed.
            if (!DisplayConfig.isSearchBoxEnabled()){
            	View searchBar = findViewById(R.id.search_app_box_bar);
            	searchBar.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The text is stored under both the navigation key and SEARCH_TEXT, so whichever branch
     * onCreate takes on restore finds it.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("fromAppcenter", bFromAppCenter);
        outState.putBoolean(NavigationKeys.EXTRA_FROM_NAVIGATION, bFromNavigation);
        String text = getTextFilter();
        outState.putString(NavigationKeys.EXTRA_SEARCH_TEXT, text);
        outState.putString(SEARCH_TEXT, text);
        outState.putInt(SEARCH_TYPE, mCurTab);
    }

    /**
     * When opened from the app centre, Back finishes the activity directly instead of taking the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (bFromAppCenter && (keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finds every view and wires the listeners. The count header and loading footer are added
     * before onCreate first calls setAdapter, so each adapter set later is wrapped with them.
     */
    private void setupView() {
        // 搜索栏
        mSearchButton    = (Button) findViewById(R.id.search_app_go_search);
        mClearButton     = (ImageView) findViewById(R.id.search_app_clear);
        mLoadingView     = (ProgressBar) findViewById(R.id.search_app_loading);
        mListView        = (ListView) findViewById(R.id.search_app_listview);
        mEditText        = (EditText) findViewById(R.id.search_app_key_word);
        mLocalTabView        = (TextView) findViewById(R.id.search_app_localbox);
        mLocalTabIndicator        = (ImageView) findViewById(R.id.search_app_localbox_indicater);
        mNetTabView        = (TextView) findViewById(R.id.search_app_netbox);
        mNetTabIndicator        = (ImageView) findViewById(R.id.search_app_netbox_indicater);

        mFootLoadingView = (RelativeLayout) mInflater.inflate(R.layout.search_app_foot_loading,null);

        mHotwordsLayout        = (RelativeLayout) findViewById(R.id.search_app_hotwords_layout);
        mHotwordsLinearLayout        = (LinearLayout) findViewById(R.id.search_app_hotwords_linearlayout);
        mSwitchHotwords            = (Button) findViewById(R.id.search_app_switch_hotwords);
        mHotWordTitleView        = (TextView) findViewById(R.id.search_app_hotwords_title);

        mSearchCountView = (TextView) mInflater.inflate(R.layout.search_app_count,null);

        mSearchButton.setOnClickListener(this);
        mClearButton.setOnClickListener(this);
        mLocalTabView.setOnClickListener(this);
        mNetTabView.setOnClickListener(this);
        mSwitchHotwords.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);

        mEditText.addTextChangedListener(this);
        mListView.setOnTouchListener(this);
        mListView.setOnFocusChangeListener(this);

        mListView.addHeaderView(mSearchCountView);
        mListView.addFooterView(mFootLoadingView);
        // The footer stays invisible until initialNetSearch shows it for paged network results.
        mFootLoadingView.setVisibility(View.INVISIBLE);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);

        mListView.setOnItemClickListener(new SearchResultClickListener(this));

        mLocalTabView.setSelected(true);
        mNetTabView.setSelected(false);
    }

    /**
     * Clearing on the network tab shows the hot-word panel again and asks for a fresh set, because
     * an empty key there means hot words rather than results.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_app_go_search: // 点击搜索按钮
            searchKeyWord();
            break;
        case R.id.search_app_clear:
            clearKeyWord();
            if(mCurTab==TAB_NET){
               mHotwordsLinearLayout.setVisibility(View.VISIBLE);
               requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
            }
            break;

        case R.id.search_app_switch_hotwords: //  点击搜索热词于切换按钮时
                switchHotwords();
            break;
        case R.id.search_app_localbox:
            switchTab(TAB_LOCAL);
            break;
        case R.id.search_app_netbox:
            switchTab(TAB_NET);
            break;
        }
    }

    /**
     * Hides the keyboard when the list is touched and returns false, so the list still receives
     * the touch for scrolling and clicks.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(v == mListView) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Hides the keyboard whenever the result list gains focus, for example through key navigation.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(v == mListView && hasFocus) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
        }
    }

    /**
     * Does nothing while the loading spinner is visible, so taps cannot stack requests. Until a
     * received list has overlapped a cached one it asks the network for new words and clears the
     * layout. After that it redraws a randomly chosen cached list; the cache then holds at least
     * one list, so nextInt gets a positive bound.
     */
    private void switchHotwords() {
        if(mLoadingView.getVisibility() != View.VISIBLE){
            if(!isFinishHotwords ){
               requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
               mLoadingView.setVisibility(View.VISIBLE);
               mHotwordsLayout.removeAllViews();
               mHotwordsLayout.clearDisappearingChildren();
               mHotwordsLayout.requestLayout();
            }else{
               Random random = new Random() ;
               onReceiveHotWords((List)mHotwordsCache.get((random.nextInt(mHotwordsCache.size()))));
            }
        }
    }

    /**
     * A tab switch made by the user always reruns the search for the current text.
     */
    private void switchTab(int which) {
        switchTab(which, true);
    }
    
    /**
     * Styles the selected and unselected tab, records mCurTab, and searches only when init is
     * true. Text sizes divide the truncated pixel dimension by the density; for example 30.5 px at
     * density 1.5 gives 30 / 1.5 = 20. Any other value of which changes only mCurTab.
     */
    private void switchTab(int which, boolean init) {
        if (which == TAB_LOCAL) {
            mLocalTabView.setSelected(true);
            mLocalTabIndicator.setVisibility(View.VISIBLE);
            mLocalTabView.setTextColor(mContext.getResources().getColor(R.color.ac_text_tab_select));
            mLocalTabView.setTextSize((int)mContext.getResources().getDimension(R.dimen.home_tab_text_size)/DisplayConfig.density);
            mNetTabView.setSelected(false);
            mNetTabIndicator.setVisibility(View.INVISIBLE);
            mNetTabView.setTextColor(mContext.getResources().getColor(R.color.ac_text_tab_nor));
            mNetTabView.setTextSize((int)mContext.getResources().getDimension(R.dimen.home_tab_nor_size)/DisplayConfig.density);
            mSearchButton.setVisibility(View.GONE);
        } else if (which == TAB_NET) {
            mLocalTabView.setSelected(false);
            mLocalTabIndicator.setVisibility(View.INVISIBLE);
            mLocalTabView.setTextColor(mContext.getResources().getColor( R.color.ac_text_tab_nor));
            mLocalTabView.setTextSize((int)mContext.getResources().getDimension(R.dimen.home_tab_nor_size)/DisplayConfig.density);
            mNetTabView.setSelected(true);
            mNetTabIndicator.setVisibility(View.VISIBLE);
            mNetTabView.setTextColor(mContext.getResources().getColor(R.color.ac_text_tab_select));
            mNetTabView.setTextSize((int)mContext.getResources().getDimension(R.dimen.home_tab_text_size)/DisplayConfig.density);
            // The search button is shown only on the network tab, since network searches start
            // from the button while local ones run as the text changes.
            mSearchButton.setVisibility(View.VISIBLE);
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
        }
        mCurTab = which;
        if (init)
            searchKeyWord();
    }

    /**
     * Setting empty text fires afterTextChanged, which on the local tab reruns the search. The
     * list is hidden afterwards in either case.
     */
    private void clearKeyWord() {
        String s = getTextFilter();
        if (s != null && s.length() != 0) {
            mEditText.setText("");
        }
        mListView.setVisibility(View.GONE);

    }
    
    /**
     * Dispatches on mCurTab. An unchanged keyword only refreshes the adapter and the count header,
     * which avoids rematching or a second request. On the network tab nothing is searched while
     * the network is unavailable, although the list is still made visible.
     */
    final void searchKeyWord() {
        mListView.setVisibility(View.VISIBLE);
        String key = getTextFilter();
        if (mCurTab == TAB_LOCAL) {
            mLoadingView.setVisibility(View.INVISIBLE);
            // An empty key on the local tab hides both the result list and the hot-word panel.
            if (key == null || key.length()== 0) {
                mListView.setVisibility(View.GONE);
                mHotwordsLinearLayout.setVisibility(View.INVISIBLE);
            } else {
                ListAdapter adapter = mListView.getAdapter();
                if (adapter instanceof HeaderViewListAdapter) {
                    ListAdapter wrapped = ((HeaderViewListAdapter)adapter).getWrappedAdapter();
                }
                initialLocalSearch();
                // Matching reruns only when the key differs from the one the adapter last showed.
                if (mLocalAdapter.keyword == null || !mLocalAdapter.keyword.equals(key)) {
                    ArrayList list =  mMacheList;
                    list.clear();
                    matcheApp(key, list);
                    mLocalAdapter.keyword = key;
                    // The header is formatted with the match count and the key, using the
                    // search_app_result string.
                    mSearchCountView.setText(getResources().getString(R.string.search_app_result,list.size(),key));
                    mLocalAdapter.notifyDataSetChanged();
                } else {
                    mLocalAdapter.notifyDataSetChanged();
                    setCountNotify(mLocalAdapter.getCount(),key);
                }
            }
        } else if (mCurTab == TAB_NET) {
            if (StringUtils.isNetworkAvailable()) {
                // An empty key on the network tab shows the hot-word panel and spinner in place of
                // results.
                if (key == null || key.length()== 0) {
                    mListView.setVisibility(View.GONE);
                    mHotwordsLinearLayout.setVisibility(View.VISIBLE);
                    requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
                    mLoadingView.setVisibility(View.VISIBLE);
                } else {
                    mHotwordsLinearLayout.setVisibility(View.INVISIBLE);
                    initialNetSearch();
                    // A new keyword resets the page counter, the counters and the received flag,
                    // then requests page 1. Afterwards mPageNumber is 2, naming the next page.
                    if (mNetAdapter.keyword == null || !mNetAdapter.keyword.equals(key)) {
                        mSearchCountView.setText(R.string.search_app_isloading);
                        mNetAppList.clear();
                        mNetAdapter.keyword = key;
                        mPageNumber = 1;
                        nAppCount = 0;
                        bAllHttpMsgReceived =false;
                        mHotwordsLinearLayout.setVisibility(View.INVISIBLE);
                        AppCenterManager.getInstance().searchApps(mHandler, key, mPageNumber);
                        mPageNumber ++;
                        StatisticsHelper.report(mContext,"fn_applist_netsearch_usingcounts");
                    } else {
                        setCountNotify(mNetAdapter.getCount(),key);
                        mNetAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Switches the list back to local results and hides every network loading indicator.
     */
    private void initialLocalSearch() {
        mListView.setAdapter(mLocalAdapter);
        mFootLoadingView.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.INVISIBLE);
        mHotwordsLinearLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the paging footer and installs a new scroll listener on each call, replacing the
     * previous one.
     */
    private void initialNetSearch() {
        mFootLoadingView.setVisibility(View.VISIBLE);
        mListView.setAdapter(mNetAdapter);
        mListView.setOnScrollListener(new SearchScrollListener2(this));
    }

    /**
     * Shows the hot-word panel and stores the id of the new hot-word request.
     */
    private void showHotWords() {
        mHotwordsLinearLayout.setVisibility(View.VISIBLE);
        requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
    }

    /**
     * The Done action always hides the keyboard and is consumed. With empty text it also closes
     * the activity.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_DONE){
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
            String key = getTextFilter();
            if (TextUtils.isEmpty(key))
                finish();
            return true;
        }
        return false;
    }
    
    /**
     * Only the local tab searches as the user types; the network tab waits for the search button
     * or a tab switch.
     */
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
        } else {
        }
        if (mCurTab == TAB_LOCAL) {
            searchKeyWord();
    }
    }

    private void hideSoftKeyboard() {
        ((InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mListView.getWindowToken(), 0);

    }

    /**
     * Returns null only when the edit text view was not found, and updates mCurKeyWord on the way.
     */
    final String getTextFilter() {
        if (mEditText != null) {
            mCurKeyWord = mEditText.getText().toString();
            return mEditText.getText().toString();
        }
        return null;
    }

    private void startDownLoad(final String url) {

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.url = url;

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    /**
     * Adds each app whose title matches the escaped key as a case-insensitive substring; for
     * example "ma" matches "Camera". For any other app the key is converted to pinyin and looked
     * up in the dictionary, and the app is added when the returned titles include its title. It
     * returns whether anything matched, and it returns false before scanning when the escaped key
     * is empty or a single backslash.
     */
    private boolean matcheApp(String s, ArrayList macheList) {
        ArrayList allApps = (ArrayList) mAppList;
        String key = escapeQuery(s) ;
        boolean ret = false;
        if(key.length() == 1 && key.equalsIgnoreCase("\\")){
            return false;
        }
        if(key.length() == 0){
            return false;
        }

        // The pattern is compiled once per call and reused for every app.
        Pattern nuPatternNormal = Pattern.compile(".*"+key + ".*", Pattern.CASE_INSENSITIVE);
        for (int k = 0; k < allApps.size(); k++) {
            ApplicationInfo n = (ApplicationInfo) allApps.get(k);
            Matcher nuMatcherNormal = nuPatternNormal.matcher(n.title);
            Matcher nuMatcherSimp = null;

            if (nuMatcherNormal.find()) {
                macheList.add(n);//中文匹配
                ret = true;
                if(tree==null) {
                    tree = new PinyinTrie();
                }
                // A title matched directly skips the pinyin checks because of the continue below.
                tree.insert(n.title.toString());
                continue;
            }

            //拼音与名称拼音匹配时，改用首字母查询
            String shortL = HomeFolderNames.toPinyin(key);
            // When the pinyin of the key occurs in the app's pinyin title, only its first letter
            // is kept for the dictionary lookup.
            nuMatcherSimp = Pattern.compile(".*"+shortL + ".*", Pattern.CASE_INSENSITIVE).matcher(n.pinyinTitle);
            if (nuMatcherSimp.find()) {
                shortL = new Character(shortL.charAt(0)).toString();
            }
            //拼音匹配
            Vector matcher = dic.search(shortL);
            // The pinyin match also requires isValid, so every non-letter character in the key
            // must occur in at least one of the returned titles.
            if(matcher!=null && isValid(matcher,key) && matcher.contains(n.title)) {//拼音匹配
                macheList.add(n);
                ret = true;
                if(tree==null) {
                    tree = new PinyinTrie();
                }
                tree.insert(n.title.toString());
            } 
        }
        // Runs once after the loop, so each call flushes the titles inserted during that call.
        tree.flush();
        return ret;
    }

    // 对查询的字符串中可能出现的正则表达式关键字进行转义，避免异常
    private String escapeQuery(String key) {
        // Removes every '/' and then puts a backslash before each character in specialTable, so
        // that a key such as "c++" becomes "c\+\+" and compiles as a literal.
        String temp = key;
        temp = temp.replaceAll("/", "");
        for (int i = 0; i < specialTable.length; i++) {
            temp = temp.replaceAll("\\" + specialTable[i], Matcher.quoteReplacement("\\"
                    + specialTable[i]));
        }
        return temp;
    }

    
    //拼音包含判断
    private boolean isHas(Vector v, String key) {
        // Returns true as soon as any string in v contains key as a substring, and false for an
        // empty vector.
        for(int i =0;i<v.size();i++) {
            String temp = (String) v.elementAt(i);
            if(temp.indexOf(key) != -1) {
                return true;
            }
        }
        return false;
    }

    //key是否合法：key中的非字母字符都须在v中出现
    private boolean isValid(Vector v, String key) {
        // ASCII letters always pass. For example "wx" is valid for any result, while "w1" needs a
        // result that contains "1".
        int length = key.length();
        for (int i =0; i<length; i++) {
            char c = key.charAt(i);
            if(!((c >= 'a')&&(c <= 'z') || (c >= 'A')&&(c <= 'Z') || isHas(v,new String(new char[]{c}))) ){
                return false;
            }

        }
        return true;
    }
    /**
     * Hides the loading spinner and enables the switch button again.
     */
    public void dismissProgressDialog(){
        mLoadingView.setVisibility(View.INVISIBLE);
        mSwitchHotwords.setEnabled(true);
    }

    /**
     * Hides the result list, adds the list to the cache unless it shares a word with a cached
     * list, and then lays it out. A list redrawn from the cache overlaps itself, so it is not
     * added twice.
     */
    public void onReceiveHotWords(List hotwords) {
        if(mListView!=null)
           mListView.setVisibility(View.GONE);

        mHotwordsLayout.setVisibility(View.VISIBLE);

        if(mHotwordsCache==null) {
            mHotwordsCache = new ArrayList();
        }
        if(!isCachedHotwards(hotwords)) {
            // The received list is stored as it is, so it must be an ArrayList for this cast.
            mHotwordsCache.add((ArrayList) hotwords);
        }
        setHotwords(hotwords);
        setHotwordResult();
    }

    /**
     * Makes the hot-word area and its switch button visible.
     */
    public void setHotwordResult(){
        mHotwordsLayout.setVisibility(View.VISIBLE);
        mSwitchHotwords.setVisibility(View.VISIBLE);
    }

    /**
     * Any single word shared with any cached list counts as a repeat. That also sets
     * isFinishHotwords, and no shown code sets it back to false, so later switches draw from the
     * cache.
     */
    private boolean isCachedHotwards(List hotwords) {
        for(int i=0;i<mHotwordsCache.size();i++) {
            ArrayList temp = (ArrayList) mHotwordsCache.get(i);
            for(int j=0;j<hotwords.size();j++) {
                if(temp.contains(hotwords.get(j))) {
                    isFinishHotwords = true;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Ignores a null or empty list, then reads exactly ten entries, so a non-empty list needs at
     * least ten words. It uses the layout's current size, and each side must be at least
     * RECT_MATRIC pixels or the cell size is 0, which Random.nextInt rejects.
     */
    private synchronized void setHotwords(List hotwords) {
        if(hotwords == null||hotwords.size()<=0)
            return;

          mHotwordsLayout.removeAllViews();
          mHotwordsLayout.clearDisappearingChildren();
          mHotwordsLayout.requestLayout();

        // The old views are stopped and cleared before the array is replaced, so stale animations
        // do not run on views no longer in the layout.
        if (mHotWordViews != null){
            for(int i =mHotWordViews.length - 1;i >= 0;i --){
                mHotWordViews[i].clearAnimation();
                mHotWordViews[i].setText("");
                mHotWordViews[i] = null;
            }
        }
        mHotWordViews = new TextView[10];
        hotWordX = new int[10];
        hotWordY = new int[10];

        parentHeight = mHotwordsLayout.getHeight();
        parentWidth = mHotwordsLayout.getWidth();

        //加入随机字体大小
         Random rand = new Random();

        for (int i = 0; i < 10; i++) {
            mHotWordViews[i] = new TextView(mContext);
            mHotWordViews[i].setText((CharSequence)hotwords.get(i));
            mHotWordViews[i].setBackgroundColor(Color.parseColor("#00000000"));
            // This call overrides the transparent background set just above.
            mHotWordViews[i].setBackgroundColor(getResources().getColor(R.color.background_for_all));
            // Colours are used in turn by index, so word 7 gets entry 7 % 5 = 2.
            mHotWordViews[i].setTextColor(getResources().getColor(hotwordColor[i%hotwordColor.length]));
            mHotWordViews[i].setDrawingCacheBackgroundColor(getResources().getColor(R.color.background_for_all));
            // 随机设置热词字体大小
            mHotWordViews[i].setTextSize(hotwordSize[rand.nextInt(hotwordSize.length)]);
            RelativeLayout.LayoutParams textlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
             // Every word is laid out at the centre; its final position comes only from the
             // translation in startAnimation.
             textlp.addRule(RelativeLayout.CENTER_IN_PARENT);
             mHotWordViews[i].setOnClickListener(new HotWordClickListener(this));
            mHotwordsLayout.addView(mHotWordViews[i], textlp);
        }

        //横屏时，隐藏掉部分热词
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape, words 6 to 9 are hidden, leaving six. isCollision ignores hidden
            // views.
            for(int i=mHotWordViews.length-1; i>=6; i--) {
                mHotWordViews[i].setVisibility(View.GONE);
            }
        }

        // Offsets must be computed before the animation starts, because startAnimation reads
        // hotWordX and hotWordY.
        setOurSearchTextViewAnimationPos();
        startAnimation();
    }

    /**
     * Gives each view a distinct random region out of the twelve and a random point inside it,
     * shifted by half a cell. It then clamps that point inside the layout and pushes it away from
     * overlapping words. For a 600×480 layout and places[0], whose top-left cell is at (-300,
     * -80), x falls in -250 to -151.
     */
    void setOurSearchTextViewAnimationPos() {
        parentHeight = mHotwordsLayout.getHeight();
        parentWidth = mHotwordsLayout.getWidth();
        unitH = parentHeight / RECT_MATRIC;
        unitW = parentWidth / RECT_MATRIC;
        Rect[] places;

        places = calculateRegin();

        ArrayList list = new ArrayList();
        for(Integer i = 0; i < RADIO_LINE_NAMEBER; i++) {
            list.add(i);
        }


        for (int i = 0; i < mHotWordViews.length; i++) {
            Random rand = new Random();
            int num = rand.nextInt(list.size());
            int currIndex = (Integer) list.get(num);
            // Removing the chosen index keeps two words from sharing a region.
            list.remove(num);
            hotWordX[i] = rand.nextInt(unitW) + places[currIndex].left;
            hotWordY[i] = rand.nextInt(unitH) + places[currIndex].top;

            hotWordY[i] += (unitH / 2);
            hotWordX[i] += (unitW / 2);
        }
        //遍历好后,进行哪些局点会和字体有交集的修正
        int length = hotWordX.length;
        // Clamping example: with parentWidth 600, text width 120 and x 200, 200 + 120 > 300, so x
        // becomes 300 - 180 = 120.
        for (int i = 0; i < length; i++) {
            Paint mPaint = new Paint();
            mPaint.setTextSize(mHotWordViews[i].getTextSize());
            String text = mHotWordViews[i].getText().toString();
            float mTextWidth = mPaint.measureText(text);
            if (hotWordX[i] + mTextWidth > parentWidth / 2) {
                hotWordX[i] = (int) (parentWidth / 2 - (mTextWidth * 1.5));
            }
            if (hotWordX[i] - mTextWidth < -parentWidth / 2) {
                hotWordX[i] = (int) (-parentWidth / 2 + mTextWidth);
            }
            if (hotWordY[i] + MAX_FONT_HEIGHT  > parentHeight / 2) {
                hotWordY[i] -= MAX_FONT_HEIGHT ;
            }
            if (hotWordY[i] - (MAX_FONT_HEIGHT /2) < -parentHeight / 2) {
                hotWordY[i] += (MAX_FONT_HEIGHT / 2);
            }


            // Pairs are checked in index order with resolution on, so a word moved earlier can be
            // moved again when a later pair overlaps it.
            for (int k = 0; k < hotWordX.length; k++) {
                if (i == k)
                    continue;
                isCollision(i, k, true);
            }

        }
    }

    /**
     * Builds the 6×6 cells in coordinates whose origin is the layout centre; with unitW 100,
     * column 0 spans -300 to -200. A left or top edge that would be 0 becomes half a cell, which
     * pulls the cells beside the centre lines away from them. It then joins blocks of cells into
     * the twelve candidate regions and keeps the cells in regions for getCenterRect.
     */
    private Rect[] calculateRegin(){
        regions = new Rect[RECT_MATRIC][];

        //形成最基本的矩阵形式，坐标以布局中心为原点
        Rect[][] bases = regions;
        for (int i = 0; i < bases.length; i++) {
            bases[i] = new Rect[RECT_MATRIC];
            for (int j = 0; j < bases[i].length; j++) {
                int left = (j - RECT_MATRIC / 2) * unitW;
                int right = (j + 1 - RECT_MATRIC / 2) * unitW;
                int top = (i - RECT_MATRIC / 2) * unitH;
                int bottom = (i + 1 - RECT_MATRIC / 2) * unitH;
                if (left == 0)
                    left = unitW / 2;
                if(top == 0)
                    top = unitH / 2;
                if (right == unitW * RECT_MATRIC) {
                    right -= (unitW / 2);
                }
                if (bottom == unitH * RECT_MATRIC) {
                    bottom -= (unitH/ 2);
                }
                bases[i][j] = new Rect(left, top, right, bottom);
            }
        }

        // 12 个热词的候选显示区域
        Rect[] places = new Rect[RADIO_LINE_NAMEBER];

        // Each region runs from the top-left corner of its first cell to the bottom-right corner
        // of its last cell.
        Rect centerRect = new Rect(bases[2][0].left, bases[2][0].top,
                bases[2][2].right, bases[2][2].bottom);

        places[0] = centerRect;

        Rect northPlace = new Rect(bases[0][0].left, bases[0][0].top,
                bases[0 + 1][2 - 1].right, bases[0 + 1][2 - 1].bottom);
        places[1] = northPlace;


        Rect northMiddlePlace = new Rect(bases[0][2].left, bases[0][2].top,
                bases[0 + 1][2].right, bases[0 + 1][2].bottom);
        places[2] = northMiddlePlace;

        Rect northMiddle2Place = new Rect(bases[0][3].left, bases[0][3].top,
                 bases[0 + 1][2+ 1].right, bases[0 + 1][2+1].bottom);
        places[3] = northMiddle2Place;

        Rect eastEastPlace = new Rect(bases[0][3+1].left, bases[0][3+1].top,
               bases[0 + 1][3+ 2].right, bases[0 + 1][3+ 2].bottom);
        places[4] = eastEastPlace;

        Rect northEastPlace = new Rect(bases[3-1][3].left, bases[3-1][3].top,
                bases[2][5].right, bases[2][5].bottom);
        places[5] = northEastPlace;

        Rect eastNorthPlace = new Rect(bases[2+1][3+1].left, bases[2+1][3+1].top,
                bases[3][5].right, bases[3][5].bottom);

        places[6] = eastNorthPlace;

        Rect eastNorth2 = new Rect(bases[4][4].left, bases[4][4].top,
                bases[5][5].right, bases[5][5].bottom);
        places[7] = eastNorth2;

        Rect southEast2 = new Rect(bases[3][3].left, bases[3][3].top,
                bases[5][3].right, bases[5][3].bottom);
        places[8] = southEast2;

        Rect southWest = new Rect(bases[3][2].left, bases[3][2].top,
                bases[5][2].right, bases[5][2].bottom);
        places[9] = southWest;

        Rect westNorth = new Rect(bases[4][0].left, bases[4][0].top,
                bases[5][1].right, bases[5][1].bottom);
        places[10] = westNorth;

        Rect southMiddlePlace = new Rect(bases[3][0].left, bases[3][0].top,
                bases[3][2].right, bases[3][2].bottom);
        places[11] = southMiddlePlace;

        return places;
    }

    /**
     * Two visible words collide when their y offsets differ by less than MAX_FONT_HEIGHT and their
     * text spans, centred on their x offsets, overlap. For example, with a y gap of 30, x1 0 and
     * width 100 (left -50), and x2 80 and width 60 (left 50), the gap 100 is not below 100, so
     * there is no collision. Nested checks pass resolve as false, so resolving one collision never
     * starts another.
     */
    private boolean isCollision(int index, int secondIndex, boolean resolve) {
        if(mHotWordViews[index].getVisibility() == View.VISIBLE &&
           mHotWordViews[secondIndex].getVisibility() == View.VISIBLE   ){
            int layoutHeight = MAX_FONT_HEIGHT;


            int abs_y = Math.abs(this.hotWordY[index] - this.hotWordY[secondIndex]);
            // y轴差距过大，不可能碰撞在一起
            if (abs_y >= layoutHeight) {
                return false;
            }

            Paint p1 = new Paint();
            Paint p2 = new Paint();
            p1.setTextSize(mHotWordViews[index].getTextSize());
            p2.setTextSize(mHotWordViews[secondIndex].getTextSize());
            String text1 = mHotWordViews[index].getText().toString();
            String text2 = mHotWordViews[secondIndex].getText().toString();
            float mTextWidth1 = p1.measureText(text1);
            float mTextWidth2 = p2.measureText(text2);

            int rect1Left = (int) (hotWordX[index] - mTextWidth1 / 2.0f);
            int rect2Left = (int) (hotWordX[secondIndex] - mTextWidth2 / 2.0f);

            if (rect1Left < rect2Left) {
                if (rect2Left - rect1Left >= mTextWidth1) {
                    return false;
                }
            } else {
                if (rect1Left - rect2Left >= mTextWidth2) {
                    return false;
                }
            }
            if (resolve) {
                solveCollision(index, secondIndex);
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the first word vertically until the gap is exactly MAX_FONT_HEIGHT; for y values 10
     * and 30 it moves by 30, to -20. If that leaves the layout or hits any other visible word, the
     * word is moved to a fallback cell instead.
     */
    private void solveCollision(int childIndex, int childIndex2) {
        int layoutHeight = MAX_FONT_HEIGHT;
        int abs_y = Math.abs(this.hotWordY[childIndex] - this.hotWordY[childIndex2]);

        int moveDis = layoutHeight - abs_y;

        if(this.hotWordY[childIndex] < this.hotWordY[childIndex2]) {
            this.hotWordY[childIndex] -= moveDis;
        }else {
            this.hotWordY[childIndex] += moveDis;
        }

        // 调整后，不能超过屏幕
        if (!isOutScreen(childIndex)) {
            // 调整后，移动的这个view，不能与其它的view有碰撞
            for (int index = 0; index < mHotWordViews.length; index++) {
                if (index != childIndex) {
                    if (isCollision(childIndex, index, false)) {
                        setToOrigin(childIndex);
                        break;
                    }
                }
            }
        } else {
            setToOrigin(childIndex);
        }
    }

    /**
     * Bounds are tested in centre-origin coordinates: x plus the text width against the right
     * half, x minus the width against the left half, and y plus 50 or y minus 25 against the
     * vertical halves.
     */
    private boolean isOutScreen(int index) {

        Paint p1 = new Paint();
        p1.setTextSize(mHotWordViews[index].getTextSize());
        String text1 = mHotWordViews[index].getText().toString();
        float mTextWidth1 = p1.measureText(text1);
        // 调整后，不能超过屏幕
        if (hotWordX[index] + mTextWidth1 > parentWidth / 2) {
            return true;
        }
        if (hotWordX[index] + parentWidth / 2 - mTextWidth1 < 0.0f) {
            return true;
        }
        if (hotWordY[index] + MAX_FONT_HEIGHT > parentHeight / 2) {
            return true;
        }
        if (hotWordY[index] - (MAX_FONT_HEIGHT/ 2) < -parentHeight / 2) {
            return true;
        }
        return false;
    }

    /**
     * Tries the sixteen cells from getCenterRect in order and places the word at a cell's top-left
     * corner. The first position that is in bounds and free of collisions is kept. If none works,
     * the word is emptied and hidden, so later collision checks skip it.
     */
    private void setToOrigin(int index) {
        Rect[] places = getCenterRect();

        for (int k = 0; k < places.length; k++) {

            hotWordX[index] = places[k].left;
            hotWordY[index] =  places[k].top;

            // 调整后，不能超过屏幕
            if (!isOutScreen(index)) {

                // 调整后，移动的这个view，不能与其它的view有碰撞
                boolean collided = false;
                for (int i = 0; i < mHotWordViews.length; i++) {
                    if (i != index) {
                        if (isCollision(index, i, false)) {
                            collided = true;
                            break;
                        }
                    }
                }
                if (!collided) {
                    return;
                }
            }
        }
        mHotWordViews[index].setText("");		//如果还是没调整出可移动到的位置个；设置无用
        mHotWordViews[index].setVisibility(View.GONE);
    }

    /**
     * Lists the 2×2 block of centre cells first, then the ring of twelve cells around it, so
     * fallback positions are tried from the centre outward.
     */
    private Rect[] getCenterRect(){
        Rect[] placesOrig = new Rect[16];

         placesOrig[0] = regions[2][2];
         placesOrig[1] = regions[2][3];
         placesOrig[2] = regions[3][3];
         placesOrig[3] = regions[3][2];
         placesOrig[4] = regions[3][1];
         placesOrig[5] = regions[2][1];
         placesOrig[6] = regions[1][1];
         placesOrig[7] = regions[1][2];
         placesOrig[8] = regions[1][3];
         placesOrig[9] = regions[1][4];
         placesOrig[10] = regions[2][4];

         placesOrig[11] = regions[3][4];
         placesOrig[12] = regions[4][4];
         placesOrig[13] = regions[4][3];
         placesOrig[14] = regions[4][2];
         placesOrig[15] = regions[4][1];
        return placesOrig;
    }

    /**
     * Each word slides from the centre to its offset over 800 ms while fading in over 1000 ms.
     * Fill-after keeps it at the offset, since the layout still places it at the centre.
     */
    private synchronized void startAnimation() {
        for (int i = 0; i < mHotWordViews.length; i++) {
            AnimationSet aset = new AnimationSet(false);
            AlphaAnimation varA = new AlphaAnimation(0,1); //透明度的改变
            varA.setInterpolator(new DecelerateInterpolator(1));
            varA.setDuration(1000);
            // Absolute deltas from 0 to the offset, measured from the view's centred layout
            // position.
            TranslateAnimation va  = new TranslateAnimation(TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,hotWordX[i],
                    TranslateAnimation.ABSOLUTE,0,TranslateAnimation.ABSOLUTE,hotWordY[i]);

            va.setInterpolator(new DecelerateInterpolator(1));
            va.setDuration(800);
            va.setFillEnabled(true);
            va.setFillAfter(true);//重绘后仍保持该动画的效果。

            varA.setFillEnabled(true);
            varA.setFillAfter(true);
            aset.addAnimation(va);
            aset.addAnimation(varA);
            final TextView temp = mHotWordViews[i];

            aset.setAnimationListener(new HotWordAnimationListener(this, temp,i));
            mHotWordViews[i].startAnimation(aset);
        }
    }

    /**
     * Writes the result count and key into the list header.
     */
    private void setCountNotify(int count, String key){
          String countText =  getResources().getString(R.string.search_app_result,count,key);
           mSearchCountView.setText(countText);
    }
    @Override protected void finalize() throws Throwable {
        super.finalize();
    }

    boolean isFisrtStart = true;
    int visible;
    
    /**
     * The first resume is skipped because visible has not yet been saved by onPause.
     */
    @Override protected void onResume() {
        if (isFisrtStart) {
            isFisrtStart = false;
        } else {
            mFootLoadingView.setVisibility(visible);
        }
        super.onResume();
    }
    
    /**
     * Saves the footer's visibility before hiding it, so onResume can restore it.
     */
    @Override protected void onPause() {
        visible = mFootLoadingView.getVisibility();
        mFootLoadingView.setVisibility(View.INVISIBLE);
        super.onPause();
    }
    
    //热词文字颜色列表
    private int[] hotwordColor = new int[] {R.color.tag_color_1,R.color.tag_color_2,
                                            R.color.tag_color_3,R.color.tag_color_4, R.color.tag_color_5};

    //热词文字大小列表
    private int[] hotwordSize = new int[] {14,16,17,19,20,21,22,23,24};
    
    /**
     * Created as a field initializer, so it exists before onCreate issues any request that replies
     * through it.
     */
    Handler mHandler = new SearchHandler2(this);
    
    /**
     * Becomes true once a received hot-word list repeats a cached word, and from then on
     * switchHotwords uses the cache instead of the network.
     */
    private boolean isFinishHotwords=false;
}
