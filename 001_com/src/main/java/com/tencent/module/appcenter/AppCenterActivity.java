/*
 * Runs the app-center screen: a tab frame with three tabs, a keyword search with a paged result
 * list, and a cloud of hotwords that animate out from the center of their area. Search input,
 * clicks and touches all come back to this activity as listener callbacks. A search either asks
 * AppCenterManager for hotwords or asks it for one page of results, and the answers return through
 * handlers built from this activity. Each hotword batch is cached and turned into TextViews, which
 * are placed on a 6×6 grid around the center, moved apart when they overlap, and slid into place.
 * A second group of methods, starting at CreateOther, runs the main tabs and the recommend and
 * top-list sub-tabs through ViewFlippers. Those methods create adapters and list processors only
 * when first needed, pause and resume them in onStop and onStart, and release them in onDestroy.
 */
package com.tencent.module.appcenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.tencent.launcher.Launcher;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AppCenterActivity extends Activity implements TextWatcher,
		View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
		TextView.OnEditorActionListener {

	private static final String TAG = "AppCenterActivity";
	/**
	 * The hotword area is split into RECT_MATRIC × RECT_MATRIC cells. calculateRegin and
	 * getCenterRect hard-code row and column indices 0..5 and a center offset of 3, so this value
	 * cannot change on its own.
	 */
	private static final int RECT_MATRIC = 6;// 横纵的元素个数
	/**
	 * Sets how many starting rectangles calculateRegin returns. Each hotword draws a different one
	 * without replacement, so this must be at least the largest hotword count, which is 10.
	 */
	private static final int RADIO_LINE_NAMEBER = 12;// 周边的矩形个数
	/**
	 * A fixed pixel height used as the vertical size of every hotword in the overlap and bounds
	 * checks, whatever the word's real text size.
	 */
	private static final int MAX_FONT_HEIGHT = 50;
	private static final float Font_PADDING = 20;
	private static final float HOTWORD_TEXTSIZE = 16f;

	// 主tab序号
	public static final int RECOMMEND_TAB = 0;
	/**
	 * Main tab indices are also the child indices passed to homeTabViewFlipper.setDisplayedChild,
	 * so they must match the order of the flipper's children.
	 */
	public static final int LASTEST_TAB = 1;
	public static final int TOP_TAB = 2;

	// 推荐子tab序号
	public static final int RC_DAILY_PICK_TAB = 0;
	/**
	 * Sub-tab indices that setSelectedRecommendTab and showRecommendChild switch on;
	 * lastRecomendTabIndex holds the last one applied.
	 */
	public static final int RC_PLAYER_RECOMEND_TAB = 1;
	public static final int RC_REQUEST_SOFTWARE_TAB = 2;

	// 排行子tab序号
	public static final int ONTOP_SCORE_TAB = 0;
	/**
	 * These double as child indices for ontopViewFlipper, so score must stay child 0 and download
	 * child 1.
	 */
	public static final int ONTOP_DOWNLOAD_TAB = 1;

	private int parentWidth;// 热词区域的宽度
	private int parentHeight;// 热词区域的高度
	/**
	 * Offsets in pixels from the center of mHotwordsLayout, not absolute positions. Every hotword
	 * view is centered by its layout params and only reaches these offsets through the translate
	 * animation. Both arrays are indexed in step with mHotWordViews.
	 */
	int[] hotWordX;// 热词的x坐标值
	int[] hotWordY;// 热词的y坐标值
	/**
	 * Filled by calculateRegin; getCenterRect reads it, so calculateRegin must have run before any
	 * collision fallback.
	 */
	private Rect[][] regions;// 划分的热词的矩形块的位置值和大小
	private int unitH;// 划分的Rect的高度
	private int unitW;// 划分的Rect的宽度

	/**
	 * Codes returned by getTabIndex. onStart and onRestart compare nNowTabIndex against
	 * SERACH_TAB.
	 */
	final int EVERYDAY_SELECT = 1;
	final int HANSET_REQUIRE = 2;
	final int APP_POS = 3;
	final int SERACH_TAB = 4;
	/**
	 * Index passed to tabFrame.select at the end of initUI.
	 */
	private int mDefaultTabIndex = 0;

	int nLastTabIndex = 0;
	int nNowTabIndex = 0;
	/**
	 * Equal to RECOMMEND_TAB (0), so setSelectMainTabIndex(TAB_LOCAL) selects the recommend tab
	 * and flipper child 0.
	 */
	private static final int TAB_LOCAL = 0;

	/**
	 * Shared cache singleton: saveAndClear runs on every key press and release runs in onDestroy.
	 */
	AppcenterCache appCenterCache = AppcenterCache.getInstance();

	/**
	 * Paging state for keyword search. searchKeyWord resets it for each new keyword, sends page 1,
	 * then leaves mPageNumber at 2 for the next page.
	 */
	int nAppCount = 0;
	/**
	 * Holds the id returned by the latest requestHotwords call; each new hotword request
	 * overwrites it.
	 */
	int requestId = -1;
	int mPageNumber = 1;
	boolean bAllHttpMsgReceived = false;
	int totalCount = 0;

	// 搜索自控件
	private ImageView mSearchButton;
	private ImageView mClearButton;
	private Button mSwitchHotwords;
	private ProgressBar mLoadingView;

	ListView mListView;
	RelativeLayout mFootLoadingView;

	EditText mEditText;
	TextView mSearchCountView;

	private TextView mHotWordTitleView;
	private LinearLayout mHotwordsLinearLayout;
	private RelativeLayout mHotwordsLayout;

	SearchAppAdapter mNetAdapter;
	/**
	 * Raw list backing mNetAdapter; cleared in searchKeyWord before every new keyword request so
	 * old results never mix with new ones.
	 */
	ArrayList mNetAppList;

	/**
	 * Updated as a side effect of every getTextFilter call.
	 */
	private String mCurKeyWord;
	/**
	 * Receives the hotword and search responses for every request this class sends through
	 * mHandler.
	 */
	Handler mHandler = new HotwordHandler(this);
	/**
	 * Becomes true, and stays true, the first time isCachedHotwards finds an overlap. After that
	 * switchHotwords draws from mHotwordsCache instead of sending a request.
	 */
	private boolean isFinishHotwords = false;
	/**
	 * Created on the first hotword batch; each entry is one batch (a list of words). A batch is
	 * added only when none of its words are already cached.
	 */
	private ArrayList mHotwordsCache;

	private Context mContext;

	/**
	 * Holds at most 10 views, one per shown hotword; rebuilt on every setHotwords call.
	 */
	private TextView[] mHotWordViews;// 热词结果集

	private TabFrame mTabFrame;

	private int mCurTab;

	private AnimationSet[] asets; // 动画效果的集合

	private ImageView centerIcon;

	/**
	 * Text colors are chosen by index modulo 5, so hotwords 0 and 5 share a color, as do 1 and 6,
	 * and so on.
	 */
	private int[] hotwordColor = new int[] { R.color.tag_color_1,
			R.color.tag_color_2, R.color.tag_color_3, R.color.tag_color_4,
			R.color.tag_color_5 };

	/**
	 * Text sizes in sp; each hotword gets one at random, so repeated layouts of the same batch
	 * vary.
	 */
	private int[] hotwordSize = new int[] { 14,
			16,
			17,
			19,
			20,
			21,
			22,
			23,
			24,
	};

	/**
	 * Compares the tab title's text with string resources and maps it to
	 * EVERYDAY_SELECT..SERACH_TAB. A title equal to recommend_top_list gives 3 (APP_POS), and any
	 * title that matches nothing falls back to 1.
	 */
	final int getTabIndex(final TabItem ti) {
		final String title = ti.getTitleView().getText().toString();
		return title.equals(getString(R.string.recommend_daily_pick)) ? 1
				: title.equals(getString(R.string.recommend_require_software)) ? 2
						: title.equals(getString(R.string.recommend_top_list)) ? 3
								: title.equals(getString(R.string.recommend_search)) ? 4
										: 1;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		appCenterCache.saveAndClear();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_center);

		initUI();

		ReportThread report = new ReportThread(this);
		report.start();

	}

	/**
	 * A Java Thread can only be started once, so every report needs a new ReportThread instance.
	 */
	private void sendReport() {
		ReportThread report = new ReportThread(this);
		report.start();
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		// Request 110 with data sends that Intent on to the caller with result code -85 and closes
		// this screen. Without data the case falls through to the default, so the superclass
		// handles it.
		switch (requestCode) {
		case 110:
			if (data != null) {
				setResult(-85, data);
				finish();
				break;
			}
			// 没有返回数据时交给父类处理
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	/**
	 * Builds three TabItems that share a single content view inflated once, so switching tabs
	 * changes only the title state. Each tab's size turns the pixel dimension back into dp by
	 * dividing by density, e.g. 24 px at density 1.5 gives 16.
	 */
	private void initUI() {

		mTabFrame = (TabFrame) findViewById(R.id.tabFrame);
		mSearchButton = (ImageView) findViewById(R.id.appcenter_search);
		// This listener is replaced by the activity itself later, when setupView runs.
		mSearchButton.setOnClickListener(new ItemCollection(this));

		final TabFrame tabFrame = mTabFrame;
		final TabSelectListener tabListener = new TabSelectListener(this);

		LayoutInflater inflater = LayoutInflater.from(getBaseContext());
		ViewGroup titleView1 = (ViewGroup) inflater.inflate(
				R.layout.ac_tab_title, null);
		View content = inflater.inflate(R.layout.home_for_app_center, null);
		TabItem ti1 = new TabItemBuilder()
				.titleView(titleView1)
				.title(R.string.recommend_daily_pick)
				.content(content)
				.listener(tabListener).build();
		tabFrame.addTab(ti1);
		ti1.setSize((int) (getResources().getDimension(
				R.dimen.home_tab_nor_size) / DisplayConfig.density));

		ViewGroup titleView2 = (ViewGroup) inflater.inflate(
				R.layout.ac_tab_title, null);
		TabItem ti2 = new TabItemBuilder()
				.titleView(titleView2)
				.title(R.string.recommend_require_software)
				.content(content)
				.listener(tabListener).build();
		tabFrame.addTab(ti2);
		ti2.setSize((int) (getResources().getDimension(
				R.dimen.home_tab_nor_size) / DisplayConfig.density));

		ViewGroup titleView3 = (ViewGroup) inflater.inflate(
				R.layout.ac_tab_title, null);
		TabItem ti3 = new TabItemBuilder()
				.titleView(titleView3)
				.title(R.string.recommend_top_list)
				.content(content)
				.listener(tabListener).build();
		tabFrame.addTab(ti3);
		ti3.setSize((int) (getResources().getDimension(
				R.dimen.home_tab_nor_size) / DisplayConfig.density));

		// init runs only after all three addTab calls, and select follows init, so the default tab
		// index refers to a tab that exists.
		tabFrame.init();
		tabFrame.select(mDefaultTabIndex);
	}

	/**
	 * setupView must come first because it finds mListView, which the adapter is then attached to.
	 * mContext is kept because setHotwords builds its TextViews from it.
	 */
	public void createSearchView() {
		mContext = this;

		setupView();
		mNetAppList = new ArrayList();
		mNetAdapter = new SearchAppAdapter(this, mContext, mNetAppList);
		mListView.setAdapter(mNetAdapter);

	}

	/**
	 * Looks up the search widgets and points all their listeners at this activity. The count and
	 * foot-loading views are inflated without a parent and attached later as list footers. It ends
	 * by calling searchKeyWord, which, when the text is empty, asks for hotwords straight away.
	 */
	private void setupView() {

		mClearButton = (ImageView) findViewById(R.id.search_app_clear);
		mLoadingView = (ProgressBar) findViewById(R.id.search_app_loading);
		mListView = (ListView) findViewById(R.id.search_app_listview);
		mEditText = (EditText) findViewById(R.id.search_app_key_word);
		mHotwordsLayout = (RelativeLayout) findViewById(R.id.search_app_hotwords_layout);
		mHotwordsLinearLayout = (LinearLayout) findViewById(R.id.search_app_hotwords_linearlayout);
		mSwitchHotwords = (Button) findViewById(R.id.search_app_switch_hotwords);
		mHotWordTitleView = (TextView) findViewById(R.id.search_app_hotwords_title);

		mSearchCountView = (TextView) getLayoutInflater().inflate(
				R.layout.search_app_count, null);

		mFootLoadingView = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.search_app_foot_loading, null);

		mSearchButton.setOnClickListener(this);
		mClearButton.setOnClickListener(this);
		mSwitchHotwords.setOnClickListener(this);
		mEditText.setOnEditorActionListener(this);
		mEditText.addTextChangedListener(this);
		mListView.setOnTouchListener(this);
		mListView.setOnFocusChangeListener(this);

		searchKeyWord();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_app_go_search:
		case R.id.appcenter_search: {
			searchKeyWord();
		}
			break;
		case R.id.search_app_clear: {
			mEditText.setText("");
		}
			break;
		case R.id.search_app_switch_hotwords: {
			switchHotwords();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view == mListView) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					mListView.getWindowToken(), 0);
		}
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean gainFocus) {
		if (view == mListView) {
			if (gainFocus == true) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(
						mListView.getWindowToken(), 0);
			}
		}
	}

	private void switchHotwords() {
		// While the loading spinner is visible, a switch is ignored, so there is never more than
		// one hotword request at a time.
		if (mLoadingView.getVisibility() != View.VISIBLE) {
			if (!isFinishHotwords) {
				AppCenterManager manager = AppCenterManager.getInstance();
				// Before any repeat batch has been seen, each switch fetches a new batch and
				// clears the old words right away. The spinner stays up until
				// dismissProgressDialog hides it.
				requestId = manager.requestHotwords(mHandler);
				mLoadingView.setVisibility(View.VISIBLE);
				mHotwordsLayout.removeAllViews();
				mHotwordsLayout.clearDisappearingChildren();
				mHotwordsLayout.requestLayout();
			} else {
				// isFinishHotwords only becomes true after isCachedHotwards has walked a non-empty
				// cache, so nextInt gets a positive bound here.
				Random r = new Random();
				int i = r.nextInt(mHotwordsCache.size());
				List hotword = (List) mHotwordsCache.get(i);
				onReceiveHotWords(hotword);
			}

		}
	}

	/**
	 * With empty or null text, the list is hidden and hotwords are requested with the spinner
	 * shown. Otherwise the list is reset and page 1 is sent. Example: typing "qq" sends
	 * searchApps(…, "qq", 1) and leaves mPageNumber at 2.
	 */
	final void searchKeyWord() {
		mListView.setVisibility(View.VISIBLE);
		String str = getTextFilter();
		if (str == null || str.length() == 0) {
			mListView.setVisibility(View.GONE);
			mHotwordsLinearLayout.setVisibility(View.VISIBLE);
			AppCenterManager manager = AppCenterManager.getInstance();
			requestId = manager.requestHotwords(mHandler);
			mLoadingView.setVisibility(View.VISIBLE);
		} else {
			mHotwordsLinearLayout.setVisibility(View.INVISIBLE);
			// Rebuilds the footer and list listeners before the old results are cleared and the
			// keyword is stored on the adapter.
			initialNetSearch();
			mNetAppList.clear();
			mNetAdapter.keyWord = str;
			mPageNumber = 1;
			nAppCount = 0;
			bAllHttpMsgReceived = false;
			mHotwordsLinearLayout.setVisibility(View.INVISIBLE);
			AppCenterManager manager = AppCenterManager.getInstance();
			manager.searchApps(mHandler, str, mPageNumber);
			mPageNumber = mPageNumber + 1;
		}
	}

	/**
	 * Removes the footer before adding it, because a ListView would otherwise show a second copy
	 * on each new search. The adapter is set again after addFooterView, since older platform
	 * versions only show footers added before setAdapter.
	 */
	private void initialNetSearch() {
		mListView.setFooterDividersEnabled(true);
		if (mListView.getFooterViewsCount() > 0) {
			mListView.removeFooterView(mFootLoadingView);
		}
		mListView.addFooterView(mFootLoadingView);
		mListView.setAdapter(mNetAdapter);
		mListView.setOnItemClickListener(new SearchItemClickListener(this));
		mListView.setOnScrollListener(new SearchScrollListener(this));
	}

	/**
	 * Shows the hotword container and requests a batch, but unlike searchKeyWord it does not show
	 * the spinner.
	 */
	private void showHotWords() {
		mHotwordsLinearLayout.setVisibility(View.VISIBLE);
		AppCenterManager manager = AppCenterManager.getInstance();
		requestId = manager.requestHotwords(mHandler);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					mListView.getWindowToken(), 0);

			String str = getTextFilter();
			if (TextUtils.isEmpty(str)) {
				finish();
			}
			return true;
		}
		return false;
	}

	@Override
	public void afterTextChanged(Editable editor) {
		int nLenght = editor.length();
		if (mCurTab == 0) {
			searchKeyWord();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence editor, int arg1, int arg2, int arg3) {

	}

	private void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mListView.getWindowToken(),
				0);
	}

	/**
	 * Returns null only while mEditText has not been looked up yet (before setupView); callers
	 * treat null and "" the same way.
	 */
	final String getTextFilter() {
		String searchKey = null;
		if (mEditText != null) {
			mCurKeyWord = mEditText.getText().toString();
			searchKey = mEditText.getText().toString();
		}
		return searchKey;
	}

	/**
	 * Hiding the spinner is what lets switchHotwords run again, since that method checks the
	 * spinner's visibility.
	 */
	public void dismissProgressDialog() {
		mLoadingView.setVisibility(View.INVISIBLE);
		mSwitchHotwords.setEnabled(true);
	}

	/**
	 * Hides the result list, adds the batch to the cache unless it overlaps a cached one, then
	 * lays out and animates the words. The cast requires the batch to be an ArrayList.
	 */
	public void onReceiveHotWords(final List hotwords) {
		if (mListView != null) {
			mListView.setVisibility(View.GONE);
		}
		mHotwordsLayout.setVisibility(View.VISIBLE);
		if (mHotwordsCache == null) {
			mHotwordsCache = new ArrayList();
		}
		if (!isCachedHotwards(hotwords)) {
			mHotwordsCache.add((ArrayList) hotwords);
		}

		setHotwords(hotwords);
		setHotwordResult();
	}

	public void setHotwordResult() {
		mHotwordsLayout.setVisibility(View.VISIBLE);
		mSwitchHotwords.setVisibility(View.VISIBLE);
	}

	/**
	 * Returns true as soon as any single word of the new batch appears in any cached batch; a full
	 * match is not needed. Example: cache [[a,b]] and new batch [b,c] gives true, so [b,c] is not
	 * cached and isFinishHotwords becomes true for good.
	 */
	private boolean isCachedHotwards(final List hotwords) {
		for (int i = 0; i < mHotwordsCache.size(); i++) {
			ArrayList temphotwords = (ArrayList) mHotwordsCache.get(i);
			for (int j = 0; j < hotwords.size(); j++) {
				if (temphotwords.contains(hotwords.get(j))) {
					isFinishHotwords = true;
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据返回的热词设置显示方式
	 * 
	 * @param str
	 */
	private synchronized void setHotwords(final List str) {
		// A null batch returns at once and leaves the previous hotwords on screen.
		if (null == str) {
			return;
		}
		mHotwordsLayout.removeAllViews();
		mHotwordsLayout.clearDisappearingChildren();
		mHotwordsLayout.requestLayout();

		// Each old view's animation is cleared and its text emptied before the array slot is
		// dropped.
		if (mHotWordViews != null) {
			for (int i = mHotWordViews.length - 1; i >= 0; i--) {
				mHotWordViews[i].clearAnimation();
				mHotWordViews[i].setText("");
				mHotWordViews[i] = null;
			}
		}

		// At most 10 words are shown: a batch of 15 gives 10 views, and a batch of 3 gives 3.
		int count = Math.min(10, str.size());
		mHotWordViews = new TextView[count];
		hotWordX = new int[count];
		hotWordY = new int[count];

		// Uses the layout's measured size, so it must already be laid out. A zero size gives unitW
		// or unitH of 0 later, and Random.nextInt(0) throws IllegalArgumentException.
		parentHeight = mHotwordsLayout.getHeight();
		parentWidth = mHotwordsLayout.getWidth();
		for (int i = 0; i < count; i++) {
			mHotWordViews[i] = new TextView(mContext);
			mHotWordViews[i].setText((CharSequence) str.get(i));
			mHotWordViews[i].setBackgroundColor(Color.parseColor("#00000000"));
			mHotWordViews[i].setBackgroundColor(getResources().getColor(
					R.color.background_for_all));
			mHotWordViews[i].setTextColor(getResources().getColor(
					hotwordColor[i % hotwordColor.length]));
			mHotWordViews[i].setDrawingCacheBackgroundColor(getResources()
					.getColor(R.color.background_for_all));
			// 设置字体大小
			Random r = new Random();
			mHotWordViews[i].setTextSize(hotwordSize[r
					.nextInt(hotwordSize.length)]);

			// Every word starts at the center of the layout; its final place comes only from the
			// translate animation in startAnimation.
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
			mHotWordViews[i].setOnClickListener(new HotwordClickListener2(this));
			mHotwordsLayout.addView(mHotWordViews[i], layoutParams2);
		}

		// In landscape only indices 0–5 stay visible. The others are set to GONE, and isCollision
		// skips them.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			for (int i = mHotWordViews.length - 1; i >= 6; i--) {
				mHotWordViews[i].setVisibility(View.GONE);
			}
		}
		// Positions are computed after the views exist and have their text sizes; startAnimation
		// reads hotWordX/Y, so it must come after this.
		setOurSearchTextViewAnimationPos();

		// 在加载好每个textview之后开始设置动画
		startAnimation();
	}

	/**
	 * 设置各个TextView的动画位置信息
	 */
	void setOurSearchTextViewAnimationPos() {
		// All coordinates are relative to the layout's center, ranging from -width/2 to +width/2.
		// Example: height 600 gives unitH 100, so the grid's rows run from -300 to +300.
		parentHeight = mHotwordsLayout.getHeight();
		parentWidth = mHotwordsLayout.getWidth();
		unitH = parentHeight / RECT_MATRIC;
		unitW = parentWidth / RECT_MATRIC;

		Rect[] rects = calculateRegin();

		// A pool of the 12 rectangle indices, drawn from without replacement so no two words start
		// in the same rectangle.
		ArrayList alLeaveIndex = new ArrayList();
		// 打乱
		for (Integer i = 0; i < RADIO_LINE_NAMEBER; i++) {
			alLeaveIndex.add(i);
		}
		// 此处我们要生成整个区域的坐标
		for (int i = 0; i < mHotWordViews.length; i++) {

			Random r = new Random();
			int rIndex = r.nextInt(alLeaveIndex.size());
			int id = (Integer) alLeaveIndex.get(rIndex);
			alLeaveIndex.remove(rIndex);
			// Picks a random point in a one-cell area at the chosen rectangle's top-left, then
			// moves it half a cell further. Example: left -300, unitW 100 and a draw of 40 give
			// -260, then -210. Only each rectangle's left and top are used here.
			hotWordX[i] = r.nextInt(unitW) + rects[id].left;
			hotWordY[i] = r.nextInt(unitH) + rects[id].top;

			// 调整位置
			hotWordY[i] = hotWordY[i] + unitH / 2;
			hotWordX[i] = hotWordX[i] + unitW / 2;
		}
		for (int i = 0; i < hotWordX.length; i++) {
			Paint paint = new Paint();
			paint.setTextSize(mHotWordViews[i].getTextSize());
			float strWidths = paint.measureText(mHotWordViews[i].getText()
					.toString());
			// Pulls a word back when its right side would pass the right edge. Example:
			// parentWidth 480, text width 100 and x 200 give 300 > 240, so x becomes 240 - 150 =
			// 90.
			if (hotWordX[i] + strWidths > parentWidth / 2) {
				hotWordX[i] = (int) (parentWidth / 2 - strWidths * 1.5);
			}
			if (hotWordX[i] - strWidths < -parentWidth / 2) {
				hotWordX[i] = (int) (-parentWidth / 2 + strWidths);
			}
			// Vertical bounds allow MAX_FONT_HEIGHT below a word and half of it above, matching
			// the limits in isOutScreen: a word too low moves up 50, and a word too high moves
			// down 25.
			if (hotWordY[i] + MAX_FONT_HEIGHT > parentHeight / 2) {
				hotWordY[i] = hotWordY[i] - MAX_FONT_HEIGHT;
			}
			if (hotWordY[i] - MAX_FONT_HEIGHT / 2 < -parentHeight / 2) {
				hotWordY[i] = hotWordY[i] + MAX_FONT_HEIGHT / 2;
			}
			String findCollision = mHotWordViews[i].getText() + " 开始检测";
			// Each word is checked against all others, including later ones not yet clamped. Only
			// word i is ever moved when an overlap is found.
			for (int k = 0; k < hotWordX.length; k++) {
				if (i == k) {
					continue;
				}
				// 判断两者是否存在矛盾存在矛盾那么就要重算区域
				isCollision(i, k, true);
			}
			findCollision = mHotWordViews[i].getText() + " 结束检测";

		}
	}

	/**
	 * Cell (i, j) spans columns (j-3)*unitW to (j-2)*unitW and rows (i-3)*unitH to (i-2)*unitH, so
	 * the grid runs from -3 to +3 units around the center.
	 */
	private Rect[] calculateRegin() {
		regions = new Rect[RECT_MATRIC][];
		// 先求出整个矩阵的每个点的坐标值
		for (int i = 0; i < regions.length; i++) {
			regions[i] = new Rect[RECT_MATRIC];
			for (int j = 0; j < regions[i].length; j++) {
				int left = (j - 3) * unitW;
				int top = (i - 3) * unitH;
				int right = (j + 1 - 3) * unitW;
				int bottom = (i + 1 - 3) * unitH;

				// Cells whose left or top edge falls on the center line start half a cell past it
				// instead, e.g. unitW 80 gives left 40 rather than 0.
				if (left == 0) {
					left = unitW / 2;
				}
				if (top == 0) {
					top = unitH / 2;
				}
				if (right == RECT_MATRIC * unitW) {
					right = right - unitW / 2;
				}
				if (bottom == RECT_MATRIC * unitH) {
					bottom = bottom - unitH / 2;
				}

				regions[i][j] = new Rect(left, top, right, bottom);
			}
		}
		// 这里rect主要是加入四边平衡的需求
		Rect rect0 = new Rect(regions[2][0].left, regions[2][0].top,
				regions[2][2].right, regions[2][2].bottom);
		Rect rect1 = new Rect(regions[0][0].left, regions[0][0].top,
				regions[1][1].right, regions[1][1].bottom);
		Rect rect2 = new Rect(regions[0][2].left, regions[0][2].top,
				regions[1][2].right, regions[1][2].bottom);
		Rect rect3 = new Rect(regions[0][3].left, regions[0][3].top,
				regions[1][3].right, regions[1][3].bottom);
		Rect rect4 = new Rect(regions[0][4].left, regions[0][4].top,
				regions[1][5].right, regions[1][5].bottom);
		Rect rect5 = new Rect(regions[2][3].left, regions[2][3].top,
				regions[2][5].right, regions[2][5].bottom);
		Rect rect6 = new Rect(regions[3][4].left, regions[3][4].top,
				regions[3][5].right, regions[3][5].bottom);
		Rect rect7 = new Rect(regions[4][4].left, regions[4][4].top,
				regions[5][5].right, regions[5][5].bottom);
		Rect rect8 = new Rect(regions[3][3].left, regions[3][3].top,
				regions[5][3].right, regions[5][3].bottom);
		Rect rect9 = new Rect(regions[3][2].left, regions[3][2].top,
				regions[5][2].right, regions[5][2].bottom);
		Rect rect10 = new Rect(regions[4][0].left, regions[4][0].top,
				regions[5][1].right, regions[5][1].bottom);
		Rect rect11 = new Rect(regions[3][0].left, regions[3][0].top,
				regions[3][2].right, regions[3][2].bottom);
		// Each rectangle runs from the top-left of its first cell to the bottom-right of its last.
		// The array index is what setOurSearchTextViewAnimationPos draws at random, and only left
		// and top affect where a word lands.
		Rect[] rects = new Rect[] { rect0, rect1, rect2, rect3, rect4, rect5,
				rect6, rect7, rect8, rect9, rect10, rect11, };
		return rects;
	}

	/**
	 * 判断是否有矛盾
	 * 
	 * @param self
	 * @param other
	 * @param solve
	 * @return true,false
	 */
	private boolean isCollision(int self, int other, boolean solve) {
		// 如果会发生冲突的话计算y坐标一样的情况中的那个值大

		if (mHotWordViews[self].getVisibility() != View.VISIBLE
				|| mHotWordViews[other].getVisibility() != View.VISIBLE) {
			// Hidden words never collide, so words hidden in landscape or hidden after a failed
			// placement are left out of all checks.
			return false;
		}

		String text = "检测  " + solve + " " + mHotWordViews[self].getText() + " "
				+ mHotWordViews[other].getText();
		// Two words overlap when their vertical gap is under MAX_FONT_HEIGHT and the gap between
		// their left edges (x minus half the text width) is under the left word's width. Example:
		// x 0 and width 100 give a left edge of -50, and x 60 and width 40 give 40. The gap is 90
		// < 100, so they overlap when |dy| < 50.
		int y = Math.abs(hotWordY[self] - hotWordY[other]);
		Paint paint1 = new Paint();
		paint1.setTextSize(mHotWordViews[self].getTextSize());
		float strWidths = paint1.measureText(mHotWordViews[self].getText()
				.toString());

		paint1.setTextSize(mHotWordViews[other].getTextSize());
		float strWidths2 = paint1.measureText(mHotWordViews[other].getText()
				.toString());

		int x1 = (int) (hotWordX[self] - strWidths / 2);
		int x2 = (int) (hotWordX[other] - strWidths2 / 2);
		if (y < MAX_FONT_HEIGHT) {
			text += "两者之高度差比字体高小 Yabs:"
					+ y + "fontHeight:"
					+ MAX_FONT_HEIGHT;
			if (x1 < x2)// 说明self在other的左边
			{
				// 这里我们要计算y坐标一样的时候x坐标是否会相交
				if (x2 - x1 < strWidths) {
					text += "有冲突:hotWordX[other]:" + hotWordX[other]
							+ "hotWordX[self]:" + hotWordX[self] + "strWidths:"
							+ strWidths;
					// Only the layout loop passes true. The checks inside solveCollision and
					// setToOrigin pass false, so one overlap fix never starts another.
					if (solve) {
						text += mHotWordViews[self].getText() + "Ori X:"
								+ hotWordX[self] + "Ori Y:" + hotWordY[self];
						solveCollision(self, other);
						text += mHotWordViews[self].getText() + "Solved X:"
								+ hotWordX[self] + "Solved Y:" + hotWordY[self];
					}
					return true;
				}
			} else // other在self的左边.
			{
				if (x1 - x2 < strWidths2) {
					text += "有冲突:hotWordX[other]:" + hotWordX[other]
							+ "hotWordX[self]:" + hotWordX[self] + "strWidths:"
							+ strWidths2;
					if (solve) {
						text += mHotWordViews[self].getText() + "Ori X:"
								+ hotWordX[self] + "Ori Y:" + hotWordY[self];
						solveCollision(self, other);
						text += mHotWordViews[self].getText() + "Solved X:"
								+ hotWordX[self] + "Solved Y:" + hotWordY[self];
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Moves self vertically away from other until their gap is exactly MAX_FONT_HEIGHT. Example:
	 * self y 10 and other y 40 give dy 30, so self moves to 10 - 20 = -10. If the new spot is
	 * off-screen or hits any other word, setToOrigin searches again from the center.
	 */
	private void solveCollision(int self, int other) {
		int y = Math.abs(hotWordY[self] - hotWordY[other]);
		if (hotWordY[self] < hotWordY[other]) {
			String text = "Old Y:" + hotWordY[self];
			hotWordY[self] = hotWordY[self] - (MAX_FONT_HEIGHT - y);
			text = "new Y:" + hotWordY[self];
		} else {
			String text = "Old Y:" + hotWordY[self];
			hotWordY[self] = hotWordY[self] + MAX_FONT_HEIGHT - y;
			text = "new Y:" + hotWordY[self];
		}
		// 检测是否存在越界
		if (!isOutScreen(self)) {
			int i;
			for (i = 0; i < mHotWordViews.length; i++) {
				if (i == self) {
					continue;
				}
				if (isCollision(self, i, false)) {
					// 重新确定坐标
					setToOrigin(self);
					break;
				}
			}
			if (i == mHotWordViews.length) {
				return;
			}
		} else {
			setToOrigin(self);
			return;
		}
	}

	/**
	 * Uses the same limits as the clamping in setOurSearchTextViewAnimationPos. Example:
	 * parentWidth 480, text width 100 and x 150 give 250 > 240, so the word counts as off the
	 * right side.
	 */
	private boolean isOutScreen(int self) {
		Paint paint = new Paint();
		paint.setTextSize(mHotWordViews[self].getTextSize());
		float strWidths = paint.measureText(mHotWordViews[self].getText()
				.toString());

		if (hotWordX[self] + strWidths > parentWidth / 2) {
			String text = "超出右边  " + hotWordX[self];
			return true;
		} else if (hotWordX[self] + parentWidth / 2 - strWidths < 0) {
			String text = "超出左边  " + hotWordX[self];
			return true;
		} else if (hotWordY[self] + MAX_FONT_HEIGHT > parentHeight / 2) {
			String text = "超出下边  " + hotWordY[self];
			return true;
		} else if (hotWordY[self] - MAX_FONT_HEIGHT / 2 < -parentHeight / 2) {
			String text = "超出上边  " + hotWordY[self];
			return true;
		}

		return false;
	}

	private void setToOrigin(int self) {
		String text = "从中心开始========================" + mHotWordViews[self].getText();
		// Tries the 16 cells around the center in order, putting the word at each cell's top-left.
		// The first spot that is on screen and overlaps no visible word is kept.
		Rect[] rectsForCenter = getCenterRect();

		for (int i = 0; i < rectsForCenter.length; i++) {
			String text2 = "current rect:" + i + "left:"
					+ rectsForCenter[i].left + "top:"
					+ rectsForCenter[i].top;
			hotWordX[self] = rectsForCenter[i].left;
			hotWordY[self] = rectsForCenter[i].top;
			if (isOutScreen(self)) {
				continue;
			}
			int k;
			for (k = 0; k < mHotWordViews.length; k++) {
				if (k == self) {
					continue;
				}
				if (isCollision(self, k, false)) {
					break;
				}
			}
			if (k == mHotWordViews.length) {
				return;
			}
		}
		// 没有找到
		String text2 = mHotWordViews[self].getText() + " location error!!!!!!!!!!!!!!!!!!!!!";
		// If no cell fits, the word is blanked and set to GONE, so it is not shown and later
		// checks skip it.
		mHotWordViews[self].setText("");
		mHotWordViews[self].setVisibility(View.GONE);

	}

	// 从中央的rect开始找
	private Rect[] getCenterRect() {
		// Needs regions from calculateRegin. It lists the six inner cells first and then the ten
		// around them, so words that must be moved settle as near the center as possible.
		return new Rect[] {
				// 中央
				regions[2][2], regions[2][3], regions[3][3], regions[3][2],
				regions[3][1], regions[2][1],
				// 周边
				regions[1][1], regions[1][2], regions[1][3], regions[1][4],
				regions[2][4], regions[3][4], regions[4][4], regions[4][3],
				regions[4][2], regions[4][1] };
	}

	/**
	 * 开始动画文件
	 */
	private synchronized void startAnimation() {
		// Each word slides from the center to (hotWordX, hotWordY) over 800 ms while fading in
		// over 1000 ms. fillAfter keeps it at the end point, because its layout params still
		// center it. AnimationSet(false) lets each animation keep its own interpolator.
		for (int i = 0; i < mHotWordViews.length; i++) {
			final AnimationSet animationSet = new AnimationSet(false);
			AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
			alphaAnimation.setInterpolator(new DecelerateInterpolator(1.0f));// 差值器
			alphaAnimation.setDuration(1000);
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, hotWordX[i],
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, hotWordY[i]);
			translateAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
			translateAnimation.setDuration(800);
			translateAnimation.setFillEnabled(true);
			translateAnimation.setFillAfter(true);

			alphaAnimation.setFillEnabled(true);
			alphaAnimation.setFillAfter(true);

			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);

			// The listener is given the view and its index from this pass; the final copies avoid
			// reading the array later, after a new batch may have replaced it.
			final TextView tmp = mHotWordViews[i];
			final int index = i;
			animationSet
					.setAnimationListener(new HotwordAnimationListener2(this,
							tmp, index));

			mHotWordViews[i].startAnimation(animationSet);
		}
	}

	/**
	 * Builds the result-count line from the count and keyword, e.g. 12 and "qq" give
	 * "12条关于qq的搜索结果".
	 */
	private void setCountNotify(int count, String keyWord) {
		String str = count + "条关于" + keyWord + "的搜索结果";
		mSearchCountView.setText(str);
	}

	/**
	 * Set in initOtherUI. The create*Adapter methods inflate with it, so they need initOtherUI to
	 * have run.
	 */
	public LayoutInflater mLayoutInflater = null; // 布局加载器
	/*
	 * 头部区域控件
	 */
	private View lastestLayout = null; // 最新按钮区域
	private View recommendLayout = null; // 推荐按钮区域
	private View topLayout = null; // 排行按钮区域

	private ImageView lastestSelected = null; // 最新按钮选择指示
	private ImageView recommendSelected = null; // 推荐按钮选择指示
	private ImageView topSelected = null; // 排行按钮选择指示

	private TextView lasttestText = null; // 最新文字选择
	private TextView recommendText = null; // 推荐文字选择
	private TextView topText = null; // 排行文字选择

	/**
	 * Each shadow text is shown when its tab is not selected and hidden when it is.
	 */
	private TextView lasttestTextShadow = null; // 最新文字选择（帮助实现的一个技巧）
	private TextView recommendTextShadow = null; // 推荐文字选择（帮助实现的一个技巧）
	private TextView topTextShadow = null; // 排行文字选择（帮助实现的一个技巧）
	/*
	 * 排行列表控件 和 数据
	 */
	private ListView onTopDownloadList = null; // 排行（按下载量）列表
	DefaultIconHandler onTopDownloadListAdapter = null; // 数据Adapter
	private ListStateProcessor loadMoreListItemonTopDownload = null;
	/*
	 * 推荐列表控件 和 数据
	 */
	private ScollLockedListView recommendDailyPickList = null; // 每日菜单列表
	DailyPickAdapter recommendDailyPickAdapter = null; // 每日菜单数据Adapter
	private ListStateProcessor loadMoreListItemDailyPick = null;

	ExpandableListView recommendRequireSoftware = null; // 别人常装的列表
	CallLogObserver recommendRequireSoftwareAdapter = null; // 别人常装的数据Adapter
	private ListStateProcessor loadMoreListItemRequireSoftware = null;

	private boolean bFirstSelectOnTopTab = false; // 第一次点击排行Tab指示，目的当开始的时候默认显示排行下载数据
	private boolean bFirstSelectRecommendTab = false; // 第一次点击推荐Tab指示，目的当开始的时候默认显示推荐每日菜单数据

	/*
	 * 所有tab content控件
	 */
	private ViewFlipper homeTabViewFlipper = null; // 主tab的三个内容控件（推荐以及推荐子tab控件等切换以这个为基准）

	/**
	 * Starts at -1 so the first setSelectMainTabIndex call never takes the early return.
	 */
	private int lastTabIndex = -1; // 当前选择的tab序号
	private Animation rightIn = null;
	private Animation rightOut = null;
	private Animation leftIn = null;
	private Animation leftOut = null;

	private Animation bounceLeft = null;
	private Animation bounceRight = null;

	/*
	 * 推荐子类Tab控件
	 */
	private int lastRecomendTabIndex = -1;
	// 子Tab view
	private View dailyPickLayout = null; // 每日菜单区域
	private View playerRecommendLayout = null; // 玩家推荐区域
	private View guestYouLikeLayout = null; // 看了还有人装区域

	// 子view控件
	private ImageView ivRecommendDailyPick = null; // 每日菜单指示
	private ImageView ivRecommendPlayerRecommend = null; // 玩家推荐指示
	private ImageView ivRecommendGuestYouLike = null; // 看了还有人装指示

	private TextView tvRecommendDailyPick = null; // 每日菜单文字
	private TextView tvRecommendPlayerRecommend = null; // 玩家推荐文字
	private TextView tvRecommendGuestYouLike = null; // 看了还有人装文字

	private ImageView ivRecommondTabelow = null; // 底下指示的指示

	/*
	 * 排行子类Tab控件
	 */
	private View ontopScoreLayout = null; // 按点赞tab区域
	private View ontopDownloadLayout = null; // 按下载tab区域
	private ImageView ivOntopScore = null; // 按点赞tab指示
	private ImageView ivOntopDownload = null; // 按下载tab指示
	private TextView tvOntopScore = null; // 按点赞tab文字
	private TextView tvOntopDownload = null; // 按下载tab文字

	private ViewFlipper ontopViewFlipper = null; // 排行控件内容切换

	private int lastOntopTabIndex = -1; // 排行tab指示

	/**
	 * scrollAdCtrl is created in createDailyPickAdapter; stableAdCtrl is checked for null before
	 * each use in onResume and onConfigurationChanged.
	 */
	ScrollAdController scrollAdCtrl = null; // 滚动屏幕
	StableAdController stableAdCtrl = null;

	/**
	 * Builds the tab UI and selects the recommend tab at once. The data request waits until
	 * message 0 reaches sendRequestDataHandler 1000 ms later.
	 */
	void CreateOther() {
		initOtherUI();
		setSelectMainTabIndex(RECOMMEND_TAB);
		// 延迟一秒后再请求数据
		sendRequestDataHandler.sendEmptyMessageDelayed(0, 1000);
		bOnResumeCauseByOnCreate = true;
	}

	@Override
	protected void onRestart() {
		// After a restart the platform also calls onStart, which repeats this check. The second
		// call changes nothing, because both select methods return early when the index is
		// unchanged.
		super.onRestart();
		if (nNowTabIndex == SERACH_TAB) {
			setSelectMainTabIndex(TAB_LOCAL);
			setSelectedRecommendTab(RC_DAILY_PICK_TAB);
		}
	}

	private boolean bOnResumeCauseByOnCreate = false;

	@Override
	protected void onStart() {
		super.onStart();
		if (nNowTabIndex == SERACH_TAB) {
			setSelectMainTabIndex(TAB_LOCAL);
			setSelectedRecommendTab(RC_DAILY_PICK_TAB);
		}
		// Each processor exists only after its adapter was first created, so any that were never
		// opened are skipped.
		if (loadMoreListItemDailyPick != null) {
			loadMoreListItemDailyPick.resume();
		}
		if (loadMoreListItemRequireSoftware != null) {
			loadMoreListItemRequireSoftware.resume();
		}
		if (loadMoreListItemonTopDownload != null) {
			loadMoreListItemonTopDownload.resume();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pauses the processors that exist in the same order; onStart resumes them.
		if (loadMoreListItemDailyPick != null) {
			loadMoreListItemDailyPick.pause();
		}
		if (loadMoreListItemRequireSoftware != null) {
			loadMoreListItemRequireSoftware.pause();
		}
		if (loadMoreListItemonTopDownload != null) {
			loadMoreListItemonTopDownload.pause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (stableAdCtrl != null) {
			stableAdCtrl.updateConfiguration(getResources().getConfiguration());
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);

		if (stableAdCtrl != null) {
			stableAdCtrl.updateConfiguration(config);
		}
	}

	/**
	 * The inflater is set first because the adapters created later need it; the main flipper is
	 * looked up before the sub-tab views.
	 */
	private void initOtherUI() {
		mLayoutInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initTopBarTab();

		homeTabViewFlipper = (ViewFlipper) this
				.findViewById(R.id.tab_content_viewflipper);

		initRecomendTabContent();
		initOnTopTabContent();

	}

	private void initTopBarTab() {
		lastestLayout = (View) findViewById(R.id.lastest_layout);
		recommendLayout = (View) findViewById(R.id.recommend_layout);
		topLayout = (View) findViewById(R.id.top_layout);

		lastestSelected = (ImageView) findViewById(R.id.selected_lastest);
		recommendSelected = (ImageView) findViewById(R.id.selected_recommend);
		topSelected = (ImageView) findViewById(R.id.selected_top);

		lasttestText = (TextView) findViewById(R.id.lastest_produce);
		recommendText = (TextView) findViewById(R.id.recommend_produce);
		topText = (TextView) findViewById(R.id.top_produce);

		lasttestTextShadow = (TextView) findViewById(R.id.lastest_produce_shade);
		recommendTextShadow = (TextView) findViewById(R.id.recommend_produce_shade);
		topTextShadow = (TextView) findViewById(R.id.top_produce_shade);

		lastestLayout.setOnClickListener(topBarTabOnClickListener);
		recommendLayout.setOnClickListener(topBarTabOnClickListener);
		topLayout.setOnClickListener(topBarTabOnClickListener);
	}

	private void initRecomendTabContent() {
		recommendDailyPickList = (ScollLockedListView) findViewById(R.id.listview_recommend_daily_pick);

		recommendRequireSoftware = (ExpandableListView) findViewById(R.id.listview_recommend_require_software);
		// The collapse listener is attached now; the expand listener is attached later, in
		// createRequireSoftwareAdapter, once the adapter exists.
		recommendRequireSoftware
				.setOnGroupCollapseListener(new GroupCollapseListener(this));

		// 主动通知去清掉状态栏的views.
		Launcher l = Launcher.getLauncher();
		if (l != null)
			l.clearStatusBarTapScrollTopViews();

		ivRecommendDailyPick = (ImageView) findViewById(R.id.imageview_tab1);
		ivRecommendPlayerRecommend = (ImageView) findViewById(R.id.imageview_tab2);
		ivRecommendGuestYouLike = (ImageView) findViewById(R.id.imageview_tab3);

		tvRecommendDailyPick = (TextView) findViewById(R.id.TextView_daily_pick);
		tvRecommendPlayerRecommend = (TextView) findViewById(R.id.TextView_player_recommend);
		tvRecommendGuestYouLike = (TextView) findViewById(R.id.TextView_guest_you_like);

		ivRecommondTabelow = (ImageView) findViewById(R.id.image_tabelow);

		dailyPickLayout = (View) findViewById(R.id.tab_daily_pick);
		playerRecommendLayout = (View) findViewById(R.id.tab_player_recommend);
		guestYouLikeLayout = (View) findViewById(R.id.tab_guest_you_like);

		dailyPickLayout.setOnClickListener(recommendTabOnClickListener);
		playerRecommendLayout.setOnClickListener(recommendTabOnClickListener);
		guestYouLikeLayout.setOnClickListener(recommendTabOnClickListener);

	}

	private void createDailyPickAdapter() {
		// The null check makes this run once per activity. The scroll-ad header is added before
		// setAdapter, since older platform versions only show headers added before the adapter.
		if (null == recommendDailyPickAdapter) {
			recommendDailyPickAdapter = new DailyPickAdapter(this);

			View scroll_ad_headerview = mLayoutInflater.inflate(
					R.layout.scorll_ad_header, null);
			recommendDailyPickList.addHeaderView(scroll_ad_headerview);
			WorkSpaceView vf_scroll_ad = (WorkSpaceView) scroll_ad_headerview
					.findViewById(R.id.scroll_ad_viewflipper);
			recommendDailyPickList.setWorkSpace(vf_scroll_ad);

			// 主动通知去清掉状态栏的views.
			Launcher l = Launcher.getLauncher();
			if (l != null)
				l.clearStatusBarTapScrollTopViews();

			// 滚动屏幕开始
			WorkSpaceView viewFlipper = (WorkSpaceView) scroll_ad_headerview
					.findViewById(R.id.scroll_ad_viewflipper);
			// The dot indicator row is looked up from the activity's views, not from the header.
			LinearLayout llDot = (LinearLayout) this
					.findViewById(R.id.dot_dot_dot_dot_dot);

			scrollAdCtrl = new ScrollAdController(this, viewFlipper, llDot);

			// One scroll_ad_item page is added to the workspace right after ScrollAdController is
			// created.
			viewFlipper.addView(mLayoutInflater.inflate(
					R.layout.scroll_ad_item, null));
			// 滚动屏幕结束

			View listViewWaitingView = mLayoutInflater.inflate(
					R.layout.list_waiting, null);
			loadMoreListItemDailyPick = new ListStateProcessor(this,
					R.id.listview_recommend_daily_pick, recommendDailyPickList,
					listViewWaitingView);
			recommendDailyPickList.setAdapter(recommendDailyPickAdapter);
			recommendDailyPickAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * The player-recommend tab gets no adapter; showRecommendChild hides both lists for it.
	 */
	private void createPlayerRecommendAdapter() {
	}

	private void createRequireSoftwareAdapter() {
		if (null == recommendRequireSoftwareAdapter) {
			recommendRequireSoftwareAdapter = new CallLogObserver(this);

			View listViewWaitingView = mLayoutInflater.inflate(
					R.layout.list_waiting, null);
			loadMoreListItemRequireSoftware = new ListStateProcessor(this,
					R.id.listview_recommend_require_software,
					recommendRequireSoftware, listViewWaitingView);
			recommendRequireSoftware
					.setAdapter(recommendRequireSoftwareAdapter);
			recommendRequireSoftwareAdapter.notifyDataSetChanged();
			// Every group is expanded right after the adapter is set, so the list starts fully
			// open; the count is read once, before the loop.
			for (int i = 0, n = recommendRequireSoftwareAdapter.getGroupCount(); i < n; i++) {
				recommendRequireSoftware.expandGroup(i);
			}

			recommendRequireSoftware
					.setOnGroupExpandListener(new DeviceInfo(this));

			// 主动通知去清掉状态栏的views.
			Launcher l = Launcher.getLauncher();
			if (l != null)
				l.clearStatusBarTapScrollTopViews();
		}
	}

	// 点击推荐tab
	final void setSelectedRecommendTab(int tabid) {
		// Returns at once when this tab is already selected, so the stat is tracked once per
		// switch, not per tap.
		if (tabid == lastRecomendTabIndex) {
			return;
		}
		ivRecommendDailyPick.setVisibility(View.INVISIBLE);
		ivRecommendGuestYouLike.setVisibility(View.INVISIBLE);

		tvRecommendDailyPick.setTextColor(getResources().getColor(
				android.R.color.white));
		tvRecommendGuestYouLike.setTextColor(getResources().getColor(
				android.R.color.white));

		switch (tabid) {
		case RC_DAILY_PICK_TAB:
			ivRecommendDailyPick.setVisibility(View.VISIBLE);
			tvRecommendDailyPick.setTextColor(getResources().getColor(
					R.color.text_tab));

			// 每日菜单
			createDailyPickAdapter();

			// 每日菜单结果显示统计
			AppDownloadManager.getInstance().trackStat(AndroidDLoader.DownloadStat.DAILY_PICK);
			break;
		case RC_PLAYER_RECOMEND_TAB:
			ivRecommendPlayerRecommend.setVisibility(View.VISIBLE);
			tvRecommendPlayerRecommend.setTextColor(getResources().getColor(
					R.color.text_tab));
			break;
		case RC_REQUEST_SOFTWARE_TAB:
			ivRecommendGuestYouLike.setVisibility(View.VISIBLE);
			tvRecommendGuestYouLike.setTextColor(getResources().getColor(
					R.color.text_tab));

			// 看了还有人装
			createRequireSoftwareAdapter();

			// 看了还有人装结果显示统计
			AppDownloadManager.getInstance().trackStat(AndroidDLoader.DownloadStat.REQUIRE_SOFTWARE);
			break;
		default:
			break;
		}
		// The list visibility changes only after the chosen tab's adapter exists.
		showRecommendChild(tabid);

		lastRecomendTabIndex = tabid;
	}

	private void showRecommendChild(int childTabIndex) {
		switch (childTabIndex) {
		case RC_DAILY_PICK_TAB:
			recommendDailyPickList.setVisibility(View.VISIBLE);
			recommendRequireSoftware.setVisibility(View.GONE);
			break;
		case RC_PLAYER_RECOMEND_TAB:
			recommendDailyPickList.setVisibility(View.GONE);
			recommendRequireSoftware.setVisibility(View.GONE);
			break;
		case RC_REQUEST_SOFTWARE_TAB:
			recommendDailyPickList.setVisibility(View.GONE);
			recommendRequireSoftware.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	// 点击排行tab
	final void setSelectedOnTopTab(int ontoptabid) {

		// Returns at once when the tab is unchanged. The download adapter and its stat run only on
		// a switch to the download tab, and the tab id also picks the ontopViewFlipper child.
		if (ontoptabid == lastOntopTabIndex) {
			return;
		}

		ivOntopScore.setVisibility(View.INVISIBLE);
		ivOntopDownload.setVisibility(View.INVISIBLE);

		tvOntopScore.setTextColor(getResources().getColor(
				android.R.color.white));
		tvOntopDownload.setTextColor(getResources().getColor(
				android.R.color.white));

		switch (ontoptabid) {
		case ONTOP_SCORE_TAB:
			ivOntopScore.setVisibility(View.VISIBLE);
			tvOntopScore.setTextColor(getResources().getColor(
					R.color.text_tab));
			break;
		case ONTOP_DOWNLOAD_TAB:
			ivOntopDownload.setVisibility(View.VISIBLE);
			tvOntopDownload.setTextColor(getResources().getColor(
					R.color.text_tab));

			createOnTopDownloadCountAdatper();

			AppDownloadManager.getInstance().trackStat(AndroidDLoader.DownloadStat.ONTOP_DOWNLOAD);
			break;
		default:
			break;
		}

		// 设置整个排行控件显示内容
		ontopViewFlipper.setDisplayedChild(ontoptabid);

		lastOntopTabIndex = ontoptabid;
	}

	private void initOnTopTabContent() {
		onTopDownloadList = (ListView) findViewById(R.id.ListView_ontop_by_donwload_count);

		ontopScoreLayout = (View) findViewById(R.id.RelativeLayout_ontop_score);
		ontopDownloadLayout = (View) findViewById(R.id.RelativeLayout_ontop_donwload);

		ivOntopScore = (ImageView) findViewById(R.id.ImageView_ontop_score);
		ivOntopDownload = (ImageView) findViewById(R.id.ImageView_ontop_donwload);

		tvOntopScore = (TextView) findViewById(R.id.TextView_ontop_score);
		tvOntopDownload = (TextView) findViewById(R.id.TextView_ontop_donwload);

		ontopScoreLayout.setOnClickListener(onTopTabOnClickListener);
		ontopDownloadLayout.setOnClickListener(onTopTabOnClickListener);

		ontopViewFlipper = (ViewFlipper) findViewById(R.id.ontop_tab_content_viewflipper);

	}

	private void createOnTopDownloadCountAdatper() {
		// Created once; the wait view is inflated here and handed to the processor together with
		// the list.
		if (null == onTopDownloadListAdapter) {
			onTopDownloadListAdapter = new DefaultIconHandler(this);
			View listViewWaitingView = mLayoutInflater.inflate(
					R.layout.list_waiting, null);
			loadMoreListItemonTopDownload = new ListStateProcessor(this,
					R.id.ListView_ontop_by_donwload_count, onTopDownloadList,
					listViewWaitingView);
			onTopDownloadList.setAdapter(onTopDownloadListAdapter);
			onTopDownloadListAdapter.notifyDataSetChanged();

		}
	}

	/**
	 * Every header is set to unselected first, then the chosen one is selected. Example: the first
	 * call with 0 (lastTabIndex -1) selects recommend and opens daily pick once, through
	 * bFirstSelectRecommendTab. The same id picks the homeTabViewFlipper child.
	 */
	final void setSelectMainTabIndex(int maintabid) {
		if (lastTabIndex == maintabid) {
			return;
		}

		setNewTabSelect(false);
		setRecommendTabSelect(false);
		setTopTabSelect(false);

		switch (maintabid) {
		case TAB_LOCAL:
			setNewTabSelect(false);
			setRecommendTabSelect(true);
			setTopTabSelect(false);

			if (!bFirstSelectRecommendTab) {
				bFirstSelectRecommendTab = true;
				setSelectedRecommendTab(RC_DAILY_PICK_TAB);// 第一次选择推荐tab时候默认显示Daily Pick数据（根据那个按钮是选择状态）
			}

			// 每日菜单
			createDailyPickAdapter();

			break;
		case 1:
			setNewTabSelect(true);
			setRecommendTabSelect(false);
			setTopTabSelect(false);
			break;
		case 2:
			setNewTabSelect(false);
			setRecommendTabSelect(false);
			setTopTabSelect(true);

			if (!bFirstSelectOnTopTab) {
				bFirstSelectOnTopTab = true;
				setSelectedOnTopTab(ONTOP_DOWNLOAD_TAB);// 第一次选择排行tab时候默认显示下载数据（根据那个按钮是选择状态）
			}
			break;
		default:

			break;
		}
		homeTabViewFlipper.setDisplayedChild(maintabid);

		lastTabIndex = maintabid;

	}

	/**
	 * The static begin, prepare and end calls bracket the single requestData call, whose response
	 * goes to netHandler.
	 */
	private void sendRequestData() {
		AppCenterManager manager = AppCenterManager.getInstance();
		AppCenterManager.beginRequest();
		AppCenterManager.getInstance();
		AppCenterManager.prepareRequest();
		manager.requestData(false, netHandler, null);
		AppCenterManager.endRequest();
	}

	/**
	 * Field initializers, so these handlers and listeners exist before onCreate runs and before
	 * any request or click can use them.
	 */
	Handler netHandler = new NetHandler(this);
	private Handler uiHandler = new BaseThemePreviewActivity(this);
	private Handler sendRequestDataHandler = new RequestDataHandler(this);

	private View.OnClickListener recommendTabOnClickListener = new RecommendTabClickListener(
			this);
	private View.OnClickListener onTopTabOnClickListener = new OnTopTabClickListener(
			this);
	private View.OnClickListener topBarTabOnClickListener = new TopBarTabClickListener(
			this);

	/**
	 * The three header methods share one pattern: selected shows the indicator, hides the shadow
	 * and colors the text; unselected does the reverse with white text.
	 */
	private void setNewTabSelect(boolean selected) {
		if (selected) {
			lastestSelected.setVisibility(View.VISIBLE);
			lasttestTextShadow.setVisibility(View.INVISIBLE);

			lasttestText.setTextColor(getResources()
					.getColor(R.color.text_tab));
		} else {
			lastestSelected.setVisibility(View.INVISIBLE);
			lasttestTextShadow.setVisibility(View.VISIBLE);

			lasttestText.setTextColor(getResources().getColor(
					android.R.color.white));
		}
	}

	private void setRecommendTabSelect(boolean selected) {
		if (selected) {
			recommendSelected.setVisibility(View.VISIBLE);
			recommendTextShadow.setVisibility(View.INVISIBLE);

			recommendText.setTextColor(getResources().getColor(
					R.color.text_tab));
		} else {
			recommendSelected.setVisibility(View.INVISIBLE);
			recommendTextShadow.setVisibility(View.VISIBLE);

			recommendText.setTextColor(getResources().getColor(
					android.R.color.white));
		}
	}

	private void setTopTabSelect(boolean selected) {
		if (selected) {
			topSelected.setVisibility(View.VISIBLE);
			topTextShadow.setVisibility(View.INVISIBLE);

			topText.setTextColor(getResources().getColor(R.color.text_tab));
		} else {
			topSelected.setVisibility(View.INVISIBLE);
			topTextShadow.setVisibility(View.VISIBLE);

			topText.setTextColor(getResources().getColor(android.R.color.white));
		}
	}

	@Override
	public void onDestroy() {
		// Shuts down the manager, then releases the cache, the list processors and the adapter,
		// each only if it was created.
		AppCenterManager.getInstance().destroy();

		// 释放Cache
		if (appCenterCache != null) {
			appCenterCache.release();
		}

		if (loadMoreListItemDailyPick != null) {
			loadMoreListItemDailyPick.release();
		}
		if (loadMoreListItemonTopDownload != null) {
			loadMoreListItemonTopDownload.release();
		}
		if (loadMoreListItemRequireSoftware != null) {
			loadMoreListItemRequireSoftware.release();
		}

		if (null != recommendRequireSoftwareAdapter) {
			recommendRequireSoftwareAdapter.release();
		}

		if (recommendRequireSoftware != null) {
			// ExpandableListView's setAdapter(ListAdapter) overload throws, so the cast picks the
			// ExpandableListAdapter overload to detach the adapter.
			recommendRequireSoftware.setAdapter((ExpandableListAdapter)null);
		}

		System.gc();
		super.onDestroy();
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
