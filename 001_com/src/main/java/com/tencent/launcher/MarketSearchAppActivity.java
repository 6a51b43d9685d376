/*
 * Runs an app-search screen with two modes: a cloud of ten animated hot words, and a paged result
 * list fed by AppCenterManager through mHandler. Edits to the text box run searchKeyWord. Empty
 * text shows the hot words and requests a fresh set; other text swaps in the result list and
 * requests page one. Hot-word lists that arrive through onReceiveHotWords are cached and drawn by
 * setHotwords, then placed by setOurSearchTextViewAnimationPos. Placement works in pixel offsets
 * from the layout centre, and the grid in regions must be built before the collision helpers read
 * it.
 */
package com.tencent.launcher;

import android.app.Activity;
import android.content.Context;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements the text, click, focus, touch and editor-action listeners itself, so setupView
 * registers this one instance on every control and the callbacks share its fields directly.
 */
public class MarketSearchAppActivity extends Activity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener, TextView.OnEditorActionListener {
    private static final float Font_PADDING = 20F;
    private static final float HOTWORD_TEXTSIZE = 16F;
    /**
     * The 50-pixel font height in the placement code is written as a literal rather than read from
     * this constant, so changing it here changes nothing.
     */
    private static final int MAX_FONT_HEIGHT = 50;
    /**
     * Number of merged placement areas that calculateRegin returns; it must be at least the ten
     * hot words, because each word takes a distinct area.
     */
    private static final int RADIO_LINE_NAMEBER = 12;
    /**
     * The hot-word layout is cut into this many columns and rows, so unitW and unitH are a sixth
     * of its width and height.
     */
    private static final int RECT_MATRIC = 6;
    private static final int TAB_LOCAL = 0;
    private static final int TAB_NET = 1;
    private static final String TAG = "MarketSearchAppActivity";
    private AnimationSet asets[];
    private ImageView centerIcon;
    /**
     * Per-word x and y offsets in pixels from the centre of mHotwordsLayout; they are the end
     * point of each word's TranslateAnimation.
     */
    int hotWordX[];
    int hotWordY[];
    private ImageView mClearButton;
    private Context mContext;
    private String mCurKeyWord;
    private int mCurTab;
    EditText mEditText;
    RelativeLayout mFootLoadingView;
    private TextView mHotWordTitleView;
    private TextView mHotWordViews[];
    /**
     * A list of hot-word lists; switchHotwords picks a random entry from it once isFinishHotwords
     * is set.
     */
    private ArrayList mHotwordsCache;
    private RelativeLayout mHotwordsLayout;
    private LinearLayout mHotwordsLinearLayout;
    private LayoutInflater mInflater;
    ListView mListView;
    private ProgressBar mLoadingView;
    SearchAppListAdapter mNetAdapter;
    /**
     * Shared with mNetAdapter; searchKeyWord clears it when the keyword changes.
     */
    ArrayList mNetAppList;
    private TextView mNetTabView;
    private Button mSearchButton;
    TextView mSearchCountView;
    private Button mSwitchHotwords;
    private int parentHeight;
    private int parentWidth;
    /**
     * A 6x6 grid of cells in centre-relative coordinates, rebuilt by calculateRegin and then read
     * by getCenterRect.
     */
    private Rect regions[][];
    private int unitH;
    private int unitW;

    /**
     * requestId starts at -1 and mPageNumber at 1, so the first search asks for page one;
     * hotwordColor holds five colour resources and hotwordSize holds nine text sizes.
     */
    public MarketSearchAppActivity() {
        nAppCount = 0;
        requestId = -1;
        mPageNumber = 1;
        bAllHttpMsgReceived = false;
        totalCount = 0;
        mHandler = new SearchHandler(this);
        isFinishHotwords = false;
        hotwordColor = (new int[] {
            R.color.tag_color_1, R.color.tag_color_2, R.color.tag_color_3, R.color.tag_color_4, R.color.tag_color_5
        });
        hotwordSize = (new int[] {
            14, 16, 17, 19, 20, 21, 22, 23, 24
        });
    }

    private void setCountNotify(int i, String s) {
        // Joins the result count and the keyword with fixed text between them; the resulting line
        // is the list header.
        String s1 = (new StringBuilder()).append(i).append("\u6761\u5173\u4e8e").append(s).append("\u7684\u641c\u7d22\u7ed3\u679c").toString();
        mSearchCountView.setText(s1);
    }

    private void setupView() {
        mSearchButton = (Button)findViewById(R.id.search_app_go_search);
        mClearButton = (ImageView)findViewById(R.id.search_app_clear);
        mLoadingView = (ProgressBar)findViewById(R.id.search_app_loading);
        mListView = (ListView)findViewById(R.id.search_app_listview);
        mEditText = (EditText)findViewById(R.id.search_app_key_word);
        mNetTabView = (TextView)findViewById(R.id.search_app_netbox);
        mHotwordsLayout = (RelativeLayout)findViewById(R.id.search_app_hotwords_layout);
        mHotwordsLinearLayout = (LinearLayout)findViewById(R.id.search_app_hotwords_linearlayout);
        mSwitchHotwords = (Button)findViewById(R.id.search_app_switch_hotwords);
        mHotWordTitleView = (TextView)findViewById(R.id.search_app_hotwords_title);
        // The count line and the loading row are inflated without a parent because they become the
        // list's header and footer. The header is added here, before onCreate calls setAdapter.
        mSearchCountView = (TextView)mInflater.inflate(R.layout.search_app_count, null);
        mFootLoadingView = (RelativeLayout)mInflater.inflate(R.layout.search_app_foot_loading, null);
        mSearchButton.setOnClickListener(this);
        mClearButton.setOnClickListener(this);
        mNetTabView.setOnClickListener(this);
        mSwitchHotwords.setOnClickListener(this);
        mEditText.setOnEditorActionListener(this);
        mEditText.addTextChangedListener(this);
        mListView.setOnTouchListener(this);
        mListView.setOnFocusChangeListener(this);
        mListView.addHeaderView(mSearchCountView);
        mListView.setFooterDividersEnabled(false);
        mListView.setHeaderDividersEnabled(false);
        mNetTabView.setSelected(false);
        // Starts the first hot-word load unless the spinner is already visible.
        switchHotwords();
    }

    public void dismissProgressDialog() {
        // 4 is View.INVISIBLE. switchHotwords does nothing while the spinner is visible, so this
        // call is what allows the next switch.
        mLoadingView.setVisibility(4);
        mSwitchHotwords.setEnabled(true);
    }

    private void hideSoftKeyboard() {
        // Closes the soft keyboard using the list's window token; the list shares the window with
        // the text box.
        InputMethodManager inputmethodmanager = (InputMethodManager)getSystemService("input_method");
        inputmethodmanager.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
    }

    private void initialNetSearch() {
        mListView.setFooterDividersEnabled(true);
        // Removes the loading footer before adding it again, so repeated calls do not stack copies
        // of it.
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(mFootLoadingView);
        }
        mListView.addFooterView(mFootLoadingView);
        mListView.setAdapter(mNetAdapter);
        mListView.setOnItemClickListener(new AppItemClickListener(this));
        mListView.setOnScrollListener(new AppListScrollListener(this));
    }

    /**
     * Returns true, and sets isFinishHotwords for good, as soon as any word in the new list
     * appears in any cached list. For example, cached [a,b] plus incoming [c,a] gives true. An
     * empty cache or an empty list gives false.
     */
    private boolean isCachedHotwards(List list) {
        for (int i = 0; i < mHotwordsCache.size(); i++) {
            ArrayList arraylist = (ArrayList)mHotwordsCache.get(i);
            for (int j = 0; j < list.size(); j++) {
                if (arraylist.contains(list.get(j))) {
                    isFinishHotwords = true;
                    return true;
                }
            }
        }

        return false;
    }

    private void showHotWords() {
        // 0 is View.VISIBLE. The request only passes mHandler, so the reply must come back through
        // that handler.
        mHotwordsLinearLayout.setVisibility(0);
        requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
    }

    /**
     * Until a received list repeats a cached word, each switch asks the server for new words,
     * shows the spinner and clears the cloud. After that, the switch only redraws a random cached
     * list with no network call.
     */
    private void switchHotwords() {
        if (mLoadingView.getVisibility() == 0) {
            return;
        }
        if (!isFinishHotwords) {
            requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
            mLoadingView.setVisibility(0);
            mHotwordsLayout.removeAllViews();
            mHotwordsLayout.clearDisappearingChildren();
            mHotwordsLayout.requestLayout();
        } else {
            Random random = new Random();
            onReceiveHotWords((List)mHotwordsCache.get(random.nextInt(mHotwordsCache.size())));
        }
    }

    // Splits the layout into a grid centred on the origin and merges its cells into 12 placement areas.
    private Rect[] calculateRegin() {
        // Cell (i,j) spans x from (j-3)*unitW to (j-2)*unitW, and y the same way with unitH. With
        // width 600, unitW is 100, so column 0 is -300..-200 and column 5 is 200..300. A left or
        // top edge of exactly 0 (column or row 3) is moved to half a unit.
        regions = new Rect[RECT_MATRIC][];
        for (int i = 0; i < regions.length; i++) {
            regions[i] = new Rect[RECT_MATRIC];
            for (int j = 0; j < regions[i].length; j++) {
                int k = (j - RECT_MATRIC / 2) * unitW;
                int l = (i - RECT_MATRIC / 2) * unitH;
                int i1 = (j + 1) - RECT_MATRIC / 2;
                int j1 = i1 * unitW;
                int k1 = (i + 1) - RECT_MATRIC / 2;
                int l1 = k1 * unitH;
                if (k == 0) {
                    k = unitW / 2;
                }
                if (l == 0) {
                    l = unitH / 2;
                }
                if (j1 == RECT_MATRIC * unitW) {
                    j1 -= unitW / 2;
                }
                if (l1 == RECT_MATRIC * unitH) {
                    l1 -= unitH / 2;
                }
                regions[i][j] = new Rect(k, l, j1, l1);
            }

        }

        // Each area joins neighbouring cells, such as row 2 columns 0 to 2, or the 2x2 block at
        // rows 0-1 and columns 0-1, so the twelve areas form a ring of blocks around the centre.
        Rect rect = new Rect(regions[2][0].left, regions[2][0].top, regions[2][2].right, regions[2][2].bottom);
        Rect rect1 = new Rect(regions[0][0].left, regions[0][0].top, regions[1][1].right, regions[1][1].bottom);
        Rect rect2 = new Rect(regions[0][2].left, regions[0][2].top, regions[1][2].right, regions[1][2].bottom);
        Rect rect3 = new Rect(regions[0][3].left, regions[0][3].top, regions[1][3].right, regions[1][3].bottom);
        Rect rect4 = new Rect(regions[0][4].left, regions[0][4].top, regions[1][5].right, regions[1][5].bottom);
        Rect rect5 = new Rect(regions[2][3].left, regions[2][3].top, regions[2][5].right, regions[2][5].bottom);
        Rect rect6 = new Rect(regions[3][4].left, regions[3][4].top, regions[3][5].right, regions[3][5].bottom);
        Rect rect7 = new Rect(regions[4][4].left, regions[4][4].top, regions[5][5].right, regions[5][5].bottom);
        Rect rect8 = new Rect(regions[3][3].left, regions[3][3].top, regions[5][3].right, regions[5][3].bottom);
        Rect rect9 = new Rect(regions[3][2].left, regions[3][2].top, regions[5][2].right, regions[5][2].bottom);
        Rect rect10 = new Rect(regions[4][0].left, regions[4][0].top, regions[5][1].right, regions[5][1].bottom);
        Rect rect11 = new Rect(regions[3][0].left, regions[3][0].top, regions[3][2].right, regions[3][2].bottom);
        return (new Rect[] {
            rect, rect1, rect2, rect3, rect4, rect5, rect6, rect7, rect8, rect9, 
            rect10, rect11
        });
    }

    /**
     * Views other than the three handled ids fall through and are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.search_app_go_search:
            searchKeyWord();
            return;

        case R.id.search_app_switch_hotwords:
            switchHotwords();
            return;

        case R.id.search_app_clear:
            mEditText.setText("");
            return;
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.market_search_application);
        mContext = this;
        mInflater = LayoutInflater.from(mContext);
        setupView();
        mNetAppList = new ArrayList();
        mNetAdapter = new SearchAppListAdapter(this, mContext, mNetAppList);
        // The adapter is set after setupView has added the count header, which ListView needs
        // before setAdapter.
        mListView.setAdapter(mNetAdapter);
    }

    public void onFocusChange(View view, boolean flag) {
        if (view == mListView) {
            // Hides the keyboard only when the list gains focus; losing focus does nothing.
            if (flag) {
                hideSoftKeyboard();
                return;
            }
        }
    }

    /**
     * Hides the result list (8 is View.GONE) and shows the cloud. The list is cast to ArrayList
     * for the cache, so callers must pass an ArrayList.
     */
    public void onReceiveHotWords(List list) {
        if (mListView != null) {
            mListView.setVisibility(8);
        }
        mHotwordsLayout.setVisibility(0);
        if (mHotwordsCache == null) {
            mHotwordsCache = new ArrayList();
        }
        if (!isCachedHotwards(list)) {
            mHotwordsCache.add((ArrayList)list);
        }
        setHotwords(list);
        setHotwordResult();
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // Returns false so the list still handles the touch for scrolling and clicks after the
        // keyboard is hidden.
        if (view == mListView) {
            hideSoftKeyboard();
        }
        return false;
    }

    final void searchKeyWord() {
        mListView.setVisibility(0);
        String s = getTextFilter();
        // Empty or null text returns to hot-word mode: the list is hidden, new words are requested
        // and the spinner is shown.
        if (s == null || s.length() == 0) {
            mListView.setVisibility(8);
            mHotwordsLinearLayout.setVisibility(0);
            requestId = AppCenterManager.getInstance().requestHotWords(mHandler);
            mLoadingView.setVisibility(0);
            return;
        }
        mHotwordsLinearLayout.setVisibility(4);
        // Attaches the net adapter with its footer and listeners whenever the list's current
        // adapter is not a SearchAppListAdapter.
        if (!(mListView.getAdapter() instanceof SearchAppListAdapter)) {
            initialNetSearch();
        }
        // If the keyword has not changed, the existing results are kept. Only the header count is
        // refreshed, with no new request.
        if (mNetAdapter.keyWord != null && mNetAdapter.keyWord.equals(s)) {
            setCountNotify(mNetAdapter.getCount(), s);
            mNetAdapter.notifyDataSetChanged();
            return;
        }
        // A new keyword resets paging and counters. Page 1 is requested, and mPageNumber then
        // holds 2 as the next page to fetch.
        mNetAppList.clear();
        mNetAdapter.keyWord = s;
        mPageNumber = 1;
        nAppCount = 0;
        bAllHttpMsgReceived = false;
        mHotwordsLinearLayout.setVisibility(4);
        AppCenterManager.getInstance().searchApps(mHandler, s, mPageNumber);
        mPageNumber++;
    }

    public void setHotwordResult() {
        mHotwordsLayout.setVisibility(0);
        mSwitchHotwords.setVisibility(0);
    }

    /**
     * Synchronized on the activity, like startAnimation, so a redraw cannot interleave with
     * building the animations.
     */
    private synchronized void setHotwords(List list) {
        if (list == null) {
            return;
        }
        mHotwordsLayout.removeAllViews();
        mHotwordsLayout.clearDisappearingChildren();
        mHotwordsLayout.requestLayout();
        if (mHotWordViews != null) {
            // Stops each old word's animation and drops it, because the views were already removed
            // from the layout above.
            int i = mHotWordViews.length - 1;
            do {
                if (i < 0) {
                    break;
                }
                mHotWordViews[i].clearAnimation();
                mHotWordViews[i].setText("");
                mHotWordViews[i] = null;
                i--;
            } while (true);
        }
        mHotWordViews = new TextView[10];
        hotWordX = new int[10];
        hotWordY = new int[10];
        parentHeight = mHotwordsLayout.getHeight();
        parentWidth = mHotwordsLayout.getWidth();
        Random random = new Random();
        // Reads list entries 0 to 9, so the list needs at least ten words or get throws. Colours
        // cycle through five entries (word 7 takes colour 7 % 5 = 2), and each size is drawn at
        // random from nine values.
        for (int j = 0; j < 10; j++) {
            mHotWordViews[j] = new TextView(mContext);
            mHotWordViews[j].setText((CharSequence)list.get(j));
            mHotWordViews[j].setBackgroundColor(Color.parseColor("#00000000"));
            mHotWordViews[j].setBackgroundColor(getResources().getColor(R.color.background_for_all));
            mHotWordViews[j].setTextColor(getResources().getColor(hotwordColor[j % hotwordColor.length]));
            mHotWordViews[j].setDrawingCacheBackgroundColor(getResources().getColor(R.color.background_for_all));
            mHotWordViews[j].setTextSize(hotwordSize[random.nextInt(hotwordSize.length)]);
            // -2 is WRAP_CONTENT and rule 13 is CENTER_IN_PARENT. Every word starts at the centre,
            // which is why positions are offsets from the middle.
            android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
            layoutparams.addRule(13);
            mHotWordViews[j].setOnClickListener(new HotWordClickListener(this));
            mHotwordsLayout.addView(mHotWordViews[j], layoutparams);
        }

        // Orientation 2 is landscape. Words 6 to 9 are set to GONE, leaving six, and the collision
        // checks skip hidden words.
        if (getResources().getConfiguration().orientation == 2) {
            for (int k = mHotWordViews.length - 1; k >= 6; k--) {
                mHotWordViews[k].setVisibility(8);
            }

        }
        setOurSearchTextViewAnimationPos();
        startAnimation();
    }

    void setOurSearchTextViewAnimationPos() {
        parentHeight = mHotwordsLayout.getHeight();
        parentWidth = mHotwordsLayout.getWidth();
        // Random.nextInt needs a bound above zero, so the layout must already be measured and at
        // least six pixels wide and high.
        unitH = parentHeight / RECT_MATRIC;
        unitW = parentWidth / RECT_MATRIC;
        Rect arect[] = calculateRegin();
        ArrayList arraylist = new ArrayList();
        for (Integer integer = Integer.valueOf(0); integer.intValue() < RADIO_LINE_NAMEBER; integer = Integer.valueOf(((Integer) (integer)).intValue() + 1)) {
            arraylist.add(integer);
        }

        // Each word takes a different area, removed from the pool of twelve indices. The word sits
        // at a random point within one unit of the area's top-left corner, pushed half a unit
        // inward. Example: area left -300, unitW 100, random 40 gives x = -300 + 40 + 50 = -210.
        for (int i = 0; i < mHotWordViews.length; i++) {
            Random random1 = new Random();
            int j = random1.nextInt(arraylist.size());
            int k = ((Integer)arraylist.get(j)).intValue();
            arraylist.remove(j);
            hotWordX[i] = random1.nextInt(unitW) + arect[k].left;
            hotWordY[i] = random1.nextInt(unitH) + arect[k].top;
            int ai[] = hotWordY;
            ai[i] = ai[i] + unitH / 2;
            int ai1[] = hotWordX;
            ai1[i] = ai1[i] + unitW / 2;
        }

        for (int l = 0; l < hotWordX.length; l++) {
            Paint paint = new Paint();
            paint.setTextSize(mHotWordViews[l].getTextSize());
            float f = paint.measureText(mHotWordViews[l].getText().toString());
            // Pulls words back inside the half-width. With parentWidth 600, text width 120 and x
            // 250: 370 > 300, so x becomes 300 - 180 = 120. Vertically a word is shifted up 50
            // near the bottom or down 25 near the top.
            if ((float)hotWordX[l] + f > (float)(parentWidth / 2)) {
                hotWordX[l] = (int)((float)(parentWidth / 2) - f * 1.5);
            }
            if ((float)hotWordX[l] - f < (float)(-(parentWidth / 2))) {
                hotWordX[l] = (int)((float)(-(parentWidth / 2)) + f);
            }
            if ((float)hotWordY[l] + 50F > (float)(parentHeight / 2)) {
                hotWordY[l] = (int)((float)hotWordY[l] - 50F);
            }
            if ((float)hotWordY[l] - 25F < (float)(-(parentHeight / 2))) {
                hotWordY[l] = (int)((float)hotWordY[l] + 25F);
            }
            (new StringBuilder()).append(mHotWordViews[l].getText()).append(" width:").append(f).append("X: ").append(hotWordX[l]).toString();
            (new StringBuilder()).append(mHotWordViews[l].getText()).append(" height:50Y: ").append(hotWordY[l]).toString();
            (new StringBuilder()).append(mHotWordViews[l].getText()).append(" \u5F00\u59CB\u68C0\u6D4B").toString();
            // Checks this word against every other word with flag true, so any overlap moves this
            // word through solveCollision. Positions already fixed for earlier words are not
            // revisited.
            for (int j1 = 0; j1 < hotWordX.length; j1++) {
                if (l != j1) {
                    isCollision(l, j1, true);
                }
            }

            (new StringBuilder()).append(mHotWordViews[l].getText()).append(" \u7ED3\u675F\u68C0\u6D4B").toString();
            (new StringBuilder()).append(mHotWordViews[l].getText()).append("final width:").append(f).append("X: ").append(hotWordX[l]).toString();
            (new StringBuilder()).append(mHotWordViews[l].getText()).append("final height:50Y: ").append(hotWordY[l]).toString();
        }

    }

    /**
     * Two words overlap when both are visible, their y offsets differ by less than 50, and the gap
     * between their left edges (centre minus half width) is less than the width of the word
     * further left. Example: gap 30, widths 100 and 80, left edges 0 and 60 give 60 < 100, which
     * is a collision. With flag true word i is also moved; either way the result is true.
     */
    private boolean isCollision(int i, int j, boolean flag) {
        if (mHotWordViews[i].getVisibility() == 0 && mHotWordViews[j].getVisibility() == 0) {
            (new StringBuilder()).append("\u68C0\u6D4B  ").append(flag).append(" ").append(mHotWordViews[i].getText()).append(" ").append(mHotWordViews[j].getText()).toString();
            int i1 = Math.abs(hotWordY[i] - hotWordY[j]);
            Paint paint = new Paint();
            paint.setTextSize(mHotWordViews[i].getTextSize());
            float f = paint.measureText(mHotWordViews[i].getText().toString());
            paint.setTextSize(mHotWordViews[j].getTextSize());
            float f1 = paint.measureText(mHotWordViews[j].getText().toString());
            int k = (int)((float)hotWordX[i] - f / 2.0F);
            int l = (int)((float)hotWordX[j] - f1 / 2.0F);
            if (i1 < 50) {
                (new StringBuilder()).append("\u4E24\u8005\u4E4B\u9AD8\u5EA6\u5DEE\u6BD4\u5B57\u4F53\u9AD8\u5C0F Yabs:").append(i1).append("fontHeight:").append(50).toString();
                if (k < l) {
                    if (l - k < f) {
                        String s1 = (new StringBuilder()).append("\u6709\u51B2\u7A81:hotWordX[other]:").append(hotWordX[j]).append("hotWordX[self]:").append(hotWordX[i]).append("strWidths:").append(f).toString();
                        if (flag) {
                            (new StringBuilder()).append(mHotWordViews[i].getText()).append("Ori X:").append(hotWordX[i]).append("Ori Y:").append(hotWordY[i]).toString();
                            solveCollision(i, j);
                            (new StringBuilder()).append(mHotWordViews[i].getText()).append("Solved X:").append(hotWordX[i]).append("Solved Y:").append(hotWordY[i]).toString();
                        }
                        return true;
                    }
                } else
                if (k - l < f1) {
                    String s = (new StringBuilder()).append("\u6709\u51B2\u7A81:hotWordX[other]:").append(hotWordX[j]).append("hotWordX[self]:").append(hotWordX[i]).append("strWidths:").append(f1).toString();
                    if (flag) {
                        (new StringBuilder()).append(mHotWordViews[i].getText()).append("Ori X:").append(hotWordX[i]).append("Ori Y:").append(hotWordY[i]).toString();
                        solveCollision(i, j);
                        (new StringBuilder()).append(mHotWordViews[i].getText()).append("Solved X:").append(hotWordX[i]).append("Solved Y:").append(hotWordY[i]).toString();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Moves word i vertically away from j by just enough to make their y gap exactly 50. Example:
     * yi 10, yj 30, gap 20, so yi becomes 10 - 30 = -20. If the new spot is off the layout or hits
     * any other word, the word is placed again from the centre.
     */
    private void solveCollision(int i, int j) {
        int k = Math.abs(hotWordY[i] - hotWordY[j]);
        if (hotWordY[i] < hotWordY[j]) {
            (new StringBuilder()).append("Old Y:").append(hotWordY[i]).toString();
            hotWordY[i] = hotWordY[i] - (50 - k);
            (new StringBuilder()).append("new Y:").append(hotWordY[i]).toString();
        } else {
            (new StringBuilder()).append("Old Y:").append(hotWordY[i]).toString();
            hotWordY[i] = (50 - k) + hotWordY[i];
            (new StringBuilder()).append("new Y:").append(hotWordY[i]).toString();
        }
        if (isOutScreen(i)) {
            setToOrigin(i);
            return;
        }
        for (int l = 0; l < mHotWordViews.length; l++) {
            if (l == i) {
                continue;
            }
            // Passes flag false so this check cannot call solveCollision again, which keeps the
            // adjustment from recursing.
            if (isCollision(i, l, false)) {
                setToOrigin(i);
                return;
            }
        }

    }

    /**
     * Uses the same centre-relative limits as the clamp step: text width against half the width
     * horizontally, 50 below and 25 above against half the height.
     */
    private boolean isOutScreen(int i) {
        Paint paint = new Paint();
        paint.setTextSize(mHotWordViews[i].getTextSize());
        float f = paint.measureText(mHotWordViews[i].getText().toString());
        if ((float)hotWordX[i] + f > (float)(parentWidth / 2)) {
            (new StringBuilder()).append("\u8D85\u51FA\u53F3\u8FB9  ").append(hotWordX[i]).toString();
            return true;
        }
        if ((float)hotWordX[i] + (float)(parentWidth / 2) - f < 0.0F) {
            (new StringBuilder()).append("\u8D85\u51FA\u5DE6\u8FB9  ").append(hotWordX[i]).toString();
            return true;
        }
        if ((float)hotWordY[i] + 50F > (float)(parentHeight / 2)) {
            (new StringBuilder()).append("\u8D85\u51FA\u4E0B\u8FB9  ").append(hotWordY[i]).toString();
            return true;
        }
        if ((float)hotWordY[i] - 25F < (float)(-(parentHeight / 2))) {
            (new StringBuilder()).append("\u8D85\u51FA\u4E0A\u8FB9  ").append(hotWordY[i]).toString();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries the sixteen cells from getCenterRect in order, placing the word at each cell's
     * top-left corner. It keeps the first spot that is on the layout and hits no other word.
     */
    private void setToOrigin(int i) {
        (new StringBuilder()).append("\u4ECE\u4E2D\u5FC3\u5F00\u59CB========================").append(mHotWordViews[i].getText()).toString();
        Rect arect[] = getCenterRect();
        for (int j = 0; j < arect.length; j++) {
            (new StringBuilder()).append("current rect:").append(j).append("left:").append(arect[j].left).append("top:").append(arect[j].top).toString();
            hotWordX[i] = arect[j].left;
            hotWordY[i] = arect[j].top;
            if (!isOutScreen(i)) {
                int k = 0;
                do {
                    if (k >= mHotWordViews.length) {
                        break;
                    }
                    if (k != i && isCollision(i, k, false)) {
                        break;
                    }
                    k++;
                } while (true);
                // k reaches the array length only when the scan finished without a collision.
                if (k == mHotWordViews.length) {
                    return;
                }
            }
        }

        (new StringBuilder()).append(mHotWordViews[i].getText()).append(" location error!!!!!!!!!!!!!!!!!!!!!").toString();
        // When no cell fits, the word is blanked and set to GONE, which also removes it from later
        // collision checks.
        mHotWordViews[i].setText("");
        mHotWordViews[i].setVisibility(8);
    }

    /**
     * Lists the central 2x2 cells first, then the twelve cells of the ring around them, going
     * round in order. This relies on regions having been filled by calculateRegin.
     */
    private Rect[] getCenterRect() {
        Rect rect = regions[2][2];
        Rect rect1 = regions[2][3];
        Rect rect2 = regions[3][3];
        Rect rect3 = regions[3][2];
        Rect rect4 = regions[3][1];
        Rect rect5 = regions[2][1];
        Rect rect6 = regions[1][1];
        Rect rect7 = regions[1][2];
        Rect rect8 = regions[1][3];
        Rect rect9 = regions[1][4];
        Rect rect10 = regions[2][4];
        Rect rect11 = regions[3][4];
        Rect rect12 = regions[4][4];
        Rect rect13 = regions[4][3];
        Rect rect14 = regions[4][2];
        Rect rect15 = regions[4][1];
        return (new Rect[] {
            rect, rect1, rect2, rect3, rect4, rect5, rect6, rect7, rect8, rect9, 
            rect10, rect11, rect12, rect13, rect14, rect15
        });
    }

    private synchronized void startAnimation() {
        for (int i = 0; i < mHotWordViews.length; i++) {
            AnimationSet animationset = new AnimationSet(false);
            AlphaAnimation alphaanimation = new AlphaAnimation(0.0F, 1.0F);
            alphaanimation.setInterpolator(new DecelerateInterpolator(1.0F));
            alphaanimation.setDuration(1000L);
            // Type 0 is Animation.ABSOLUTE, so each word slides from the centre to (hotWordX,
            // hotWordY) in pixels over 800 ms while fading in over 1000 ms. Fill-after keeps it at
            // the end point.
            TranslateAnimation translateanimation = new TranslateAnimation(0, 0.0F, 0, hotWordX[i], 0, 0.0F, 0, hotWordY[i]);
            translateanimation.setInterpolator(new DecelerateInterpolator(1.0F));
            translateanimation.setDuration(800L);
            translateanimation.setFillEnabled(true);
            translateanimation.setFillAfter(true);
            alphaanimation.setFillEnabled(true);
            alphaanimation.setFillAfter(true);
            animationset.addAnimation(translateanimation);
            animationset.addAnimation(alphaanimation);
            TextView textview = mHotWordViews[i];
            animationset.setAnimationListener(new HotWordAnimationListener(this, textview, i));
            mHotWordViews[i].startAnimation(animationset);
        }

    }

    public void afterTextChanged(Editable editable) {
        int i = editable.length();
        // With mCurTab at its default 0 (TAB_LOCAL), every edit runs searchKeyWord, so the view
        // follows the typing.
        if (mCurTab == 0) {
            searchKeyWord();
            return;
        }
    }

    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns null only when mEditText is null; otherwise it returns the current text and also
     * stores it in mCurKeyWord.
     */
    final String getTextFilter() {
        String s = null;
        if (mEditText != null) {
            s = mCurKeyWord = mEditText.getText().toString();
        }
        if (mEditText != null) {
            s = mEditText.getText().toString();
        }
        return s;
    }

    public boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        boolean flag = true;
        // 6 is EditorInfo.IME_ACTION_DONE. Done hides the keyboard and closes the screen if the
        // box is empty, and returns true to consume the action. Other actions return false and are
        // left to the system.
        if (i == 6) {
            hideSoftKeyboard();
            if (TextUtils.isEmpty(getTextFilter())) {
                finish();
            }
        } else {
            flag = false;
        }
        return flag;
    }

    int nAppCount;
    private int requestId;
    int mPageNumber;
    boolean bAllHttpMsgReceived;
    int totalCount;
    Handler mHandler;
    private boolean isFinishHotwords;
    private int hotwordColor[];
    private int hotwordSize[];

}
