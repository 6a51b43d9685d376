/*
 * Lets the user filter the launcher's installed apps by typed text, and shows a cloud of hot words
 * that animate out from the center of a panel. onCreate builds the shared views, switches to local
 * mode and loads every app from the launcher model. After that, each text change rematches names
 * and pinyin into the list adapter. Local and network modes reuse the one ListView, swapping its
 * footers, adapter and click listener, and bSearchType records which mode is active. Hot words
 * arrive through onReceiveHotWords, which places ten buttons on a grid of offsets from the panel
 * center, separates overlapping ones and starts their fly-out animations.
 */
package com.tencent.launcher;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAppActivityReserved extends ListActivity implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener, TextView.OnEditorActionListener {
    private static final String TAG = SearchAppActivityReserved.class.getSimpleName();
	private TextView textView;
    /**
     * Every app found in the launcher model, including apps inside user folders; matcheApp scans
     * this whole list on each keystroke.
     */
    private ArrayList mAppList = new ArrayList();
    SearchAppAdapter2 listAdapter;
    ListView mListView;
    EditText mSearchEditText;
    /**
     * Backing list of the local adapter; showResults clears and refills this same instance, so the
     * adapter keeps seeing current matches.
     */
    private ArrayList mMacheList = new ArrayList();
    private LauncherModel sModel;
    private static final String soundMotherReg="^[b|p|m|f|d|t|n|l|g|k|h|j|q|x|r|z|c|s|y|w].*";//声母的正则表达式
    private View appCenterSearch;
    private View marketSearch;
    private ImageView closeBt;
    
    private View hotwordsView;
    RelativeLayout mLinearLayout;
    
    private AnimationSet[] asets;
    private Button[] mTextView ;    
    private ImageView delSearchBtn;
    private int parentHeight;
    private int parentWidth;
    /**
     * A 6×6 grid of rectangles in pixel offsets from the hot-word panel center, rebuilt by
     * calculateRegin and read later by getCenterRect.
     */
    private Rect[][] regions;
    private ImageView centerIcon;
    /**
     * Number of rows and columns in the placement grid.
     */
    private static final int RECT_MATRIC = 6;
    /**
     * Number of composite placement cells built from the grid; each word draws a distinct one, so
     * there must be at least as many cells as buttons.
     */
    private static final int RADIO_LINE_NAMEBER = 12;
    /**
     * Vertical distance in pixels treated as one text line: two visible words closer than this in
     * y may collide.
     */
    private static final int MAX_FONT_HEIGHT = 50;
    private static final float HOTWORD_TEXTSIZE = 16;
    private static final float Font_PADDING = 20;
    /**
     * Grid cell size, one sixth of the panel's height and width.
     */
    private int unitH;
    private int unitW;

    /**
     * Earlier hot-word lists; a new list is stored only if it shares no word with any stored one.
     */
    ArrayList hotwordsCache;
    

    
//Small search layout related
    TextView networkSearch;
    TextView localSearch;
    private LinearLayout netSearchTipsLayout;
    TextView netsearchTips;
    private ImageButton doSearchButton;
    

//Network search related
    ListView mNetSearchListView;
    NetSearchAdapter netsearchListAdapter;
    View mWaittingTips = null;//等待提示语句
    int nPageNumber = 1;
    int nAppCount = 0;//条目数
    boolean bAllHttpMsgReceived = false;
    
    private TextView tvLoading = null;//加载时显示的view
    private ProgressBar pbar = null;
    private TextView reTryBtn = null;
    private TextView mBtn = null;
    int requestId = -1;

    ArrayList mNetList = new ArrayList();
    int totalCount = 0;
    int nSearchedAppCount = 0;
    boolean bSearchType = false;//false : local ; true : net
    Handler handler = new SearchHandler(this);
    boolean isFinishHotwords = false;
    
    private int[] hotwordColor = {
    		R.color.tag_color_1,
    		R.color.tag_color_2,
    		R.color.tag_color_3,
    		R.color.tag_color_4,
    		R.color.tag_color_5};
    
    /**
     * Text sizes in sp; each hot word gets one at random, so the same list lays out differently
     * each time.
     */
    private int[] hotwordSize = {
    		14,16,17,19,20,21,22,23,24
    };
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_application_reserved);

		// Order matters: InitialCommonUI looks up views that InitialLocalSearch and
		// setSearchResult read, and the local adapter must exist before any text change arrives.
		InitialCommonUI();

		InitialLocalSearch();

		// If the launcher model has no app collection, getAllApp finishes the activity.
		getAllApp();
	}
    

    private void InitialCommonUI(){
    	//Initial text watcher
        mSearchEditText = (EditText)findViewById(R.id.EditText_Search);
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setOnEditorActionListener(this);

        //Initial search button
        textView = (TextView) findViewById(R.id.nofindapp);
        delSearchBtn = (ImageView) findViewById(R.id.btn_del_search);
		delSearchBtn.setOnClickListener(this);
        
        doSearchButton = (ImageButton)findViewById(R.id.ImageButton_Search);
        doSearchButton.setOnClickListener(new SearchButtonClickListener(this));
        

        
        //Appcenter search and Other markets
        LayoutInflater inflater = LayoutInflater.from(this);
        // The app-center and market rows are inflated without a parent so they can be attached as
        // list footers; they stay hidden until text is typed.
        appCenterSearch = inflater.inflate(R.layout.search_list_appcenter_item, null);
        appCenterSearch.findViewById(R.id.search_app_center).setOnClickListener(this);
        appCenterSearch.setVisibility(View.GONE);
        
        marketSearch = inflater.inflate(R.layout.search_list_market_item, null);
        marketSearch.findViewById(R.id.search_market).setOnClickListener(this);
        marketSearch.setVisibility(View.GONE);
        
        //Local/Network search
        localSearch = (TextView)findViewById(R.id.local_search);
        // A red background marks the active mode tab and white the inactive one;
        // InitialLocalSearch sets the same pair again.
        localSearch.setBackgroundColor(0xffff0000);
        netSearchTipsLayout = (LinearLayout)findViewById(R.id.SearchTipsLayout);
        netSearchTipsLayout.setVisibility(View.GONE);
        netsearchTips = (TextView)findViewById(R.id.search_tips);
        netsearchTips.setText(" ");
        networkSearch = (TextView)findViewById(R.id.network_search);      
        networkSearch.setBackgroundColor(0xffffffff);
        
        localSearch.setOnClickListener( new LocalSearchClickListener(this));
        networkSearch.setOnClickListener(new NetSearchClickListener(this));
        
        
        // initFrame must run before setSearchResult, which reads mLinearLayout, mBtn and
        // hotwordsView as initFrame looks them up.
        initFrame();
        
        setSearchResult();
    
    }
    
	
    
    
    //Here to initialize the Local search
    final void InitialLocalSearch(){
    	//restore the layout
    	setSearchResult();
    	// False selects local mode, which lets afterTextChanged match apps again.
    	bSearchType = false;

    	localSearch.setBackgroundColor(0xffff0000);
        networkSearch.setBackgroundColor(0xffffffff);
        netSearchTipsLayout.setVisibility(View.GONE);
        //List related 

		if((mNetSearchListView != null) && (mNetSearchListView.getFooterViewsCount() > 0)) {
			// The waiting footer exists only after InitialNetSearch; mNetSearchListView is the
			// same ListView getListView returns, so the footer is removed before the local footers
			// are added.
			mNetSearchListView.removeFooterView(mWaittingTips);
		}
        mListView = getListView();
        mListView.setFooterDividersEnabled(false);
        // Footers are added before setAdapter, which older platform versions require for a
        // ListView that has footers.
        mListView.addFooterView(appCenterSearch, null, true);//这里必须设置is selectable
        mListView.addFooterView(marketSearch);
        
        //set the adapter
        listAdapter = new SearchAppAdapter2(this,this,mMacheList);
        // With automatic notification off, code that changes mMacheList must call
        // notifyDataSetChanged itself, as showResults and afterTextChanged do.
        listAdapter.setNotifyOnChange(false);
        mListView.setAdapter(listAdapter);
        
        //set the listeners.
        mListView.setOnItemClickListener(new LocalItemClickListener(this));
        mListView.setOnFocusChangeListener(this);
        mListView.setOnTouchListener(this);
        
    }




	//Here to initialize the network search
    final void InitialNetSearch(){

        // Network mode takes over the same ListView as local mode rather than using a second list.
        mNetSearchListView = getListView();
        mNetSearchListView.setFooterDividersEnabled(true);
        
        // Paging state is reset to page 1, no items counted and not all replies received, so a new
        // query starts from scratch.
        mNetList.clear();//数据源清空
        
        nPageNumber = 1;
        nAppCount = 0;
        bAllHttpMsgReceived = false;
        
        // Local-mode footers are detached so only the waiting footer remains below network
        // results.
        mNetSearchListView.removeFooterView(appCenterSearch);
        mNetSearchListView.removeFooterView(marketSearch);

        if(mNetSearchListView.getFooterViewsCount() > 0) {
        	mNetSearchListView.removeFooterView(mWaittingTips);
        }

		netSearchTipsLayout.setVisibility(View.VISIBLE);
		nSearchedAppCount = 0;
		netsearchTips.setText("正在努力搜索中");
		
		//this is footer -- 同步状态显示框		
		mWaittingTips = getLayoutInflater().inflate(R.layout.list_waiting,null);	
		// The footer shows loading text and a spinner, with its retry control hidden.
		mNetSearchListView.addFooterView(mWaittingTips);
		
		tvLoading = (TextView) mWaittingTips.findViewById(R.id.TextView01);
		pbar = (ProgressBar) mWaittingTips.findViewById(R.id.ProgressBar01);
		reTryBtn = (TextView) mWaittingTips.findViewById(R.id.WaitingBtn);
		
		tvLoading.setVisibility(View.VISIBLE);
		pbar.setVisibility(View.VISIBLE);
		reTryBtn.setVisibility(View.GONE);	
		
        netsearchListAdapter = new NetSearchAdapter(this,this,mNetList);
        netsearchListAdapter.setNotifyOnChange(false);

        mNetSearchListView.setAdapter(netsearchListAdapter);   
        mNetSearchListView.setOnItemClickListener(new NetItemClickListener(this)); 
       
        mNetSearchListView.setOnScrollListener( new NetScrollListener(this));

    }
  
    private void getAllApp() {
    	//from the workspace
		sModel = Launcher.getModel();
		//get all the application.
		ItemCollection apps = sModel.getAppItems();
		
		// Without an app collection there is nothing to search, so the activity closes.
		if (apps == null) {
			finish();
		} else {
			int count = apps.getCount();
			mAppList.clear();
			// The network list is emptied too, so a fresh app load never leaves old network rows
			// behind.
			mNetList.clear();
			for(int i = 0 ; i <count; i++) {
				ItemInfo info = (ItemInfo) apps.getItem(i);
				if (info instanceof ApplicationInfo) {
					mAppList.add((ApplicationInfo) info);
				} else if (info instanceof UserFolderInfo) {
					// Folder contents are flattened into the same list, so apps inside folders are
					// matched like top-level ones; matcheApp casts every entry to ApplicationInfo.
					ArrayList arrayList = ((UserFolderInfo) info).items;
					mAppList.addAll(arrayList);
				}
			}
		}
    }
    

    
    /**
     * Shows the activity's loading spinner and disables mBtn while waiting; dismissProgressDialog
     * reverses both changes.
     */
    public void setWaitScreen(){
    	((ProgressBar) findViewById(R.id.loading)).setVisibility(View.VISIBLE);
    	mBtn.setEnabled(false);
    }
    
    public void dismissProgressDialog(){
    	((ProgressBar) findViewById(R.id.loading)).setVisibility(View.GONE);
    	mBtn.setEnabled(true);
    }
    

    /**
     * Hides the hot-word panel, its container and mBtn so list results take the screen;
     * setHotwordResult does the opposite, and both need initFrame to have run.
     */
    public void setSearchResult() {

        mLinearLayout.setVisibility(View.GONE);
        mBtn.setVisibility(View.GONE);
        hotwordsView.setVisibility(View.GONE);
    }
    
    //热词显示
    public void setHotwordResult() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mBtn.setVisibility(View.VISIBLE);
        hotwordsView.setVisibility(View.VISIBLE);
    }
    
    
    void initFrame() {
    	getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        hotwordsView = findViewById(R.id.hotwords_view);
        // mBtn is the WaitingBtn in the activity layout, separate from reTryBtn inside the
        // inflated footer.
        mBtn = (TextView)findViewById(R.id.WaitingBtn);
    	mBtn.setOnClickListener(new RetryClickListener(this));
        mLinearLayout = (RelativeLayout) findViewById(R.id.SearchResultLayout);
        centerIcon = (ImageView)findViewById(R.id.center_icon);
        // An alpha of 44 out of 255 leaves the center icon faint behind the words.
        centerIcon.setAlpha(44);

    }
    
    
    //whether there have been hotwords in hotwordsCache
    private boolean isCachedHotwards(List hotwords){
    	// Returns true as soon as any word of the new list appears in any cached list. For
    	// example, a cache of [[a, b]] and a new list [c, b] gives true, so the new list is not
    	// cached. Expects hotwordsCache to be non-null, which onReceiveHotWords ensures.
    	for(int i=0;i < hotwordsCache.size();i++){
    		ArrayList cahcheWords = (ArrayList)hotwordsCache.get(i);
    		for(int j=0;j < hotwords.size();j++){
        		if(cahcheWords.contains(hotwords.get(j))){
        			// isFinishHotwords is set only on a match.
        			isFinishHotwords = true;
        			return true;
        		}
    		}
    	}
    	return false;
    }


    //从组件中读取热词
    public void onReceiveHotWords(List list) {
       
        // The results list and the hot-word panel share the screen, so the list is hidden before
        // the panel is shown.
        if (mNetSearchListView != null)
            mNetSearchListView.setVisibility(View.GONE);
        mLinearLayout.setVisibility(View.VISIBLE);
        mBtn.setVisibility(View.VISIBLE);
        
       	if(hotwordsCache == null){
    		hotwordsCache = new ArrayList();
    	}
    	

    	if(!isCachedHotwards(list)){
    		// The cache stores the list object as given, so callers must pass an ArrayList.
    		hotwordsCache.add((ArrayList) list);
    	}

    	// setHotwords reads the first ten words, so the list needs at least ten entries.
    	setHotwords(list);
        setHotwordResult();
    }
	
    
    private boolean showResults(String sKey)
    {
        // A null, empty or whitespace-only key returns false without touching the list, so the
        // previous matches stay shown.
        if (sKey == null || "".equals(sKey) || TextUtils.getTrimmedLength(sKey) == 0) {
            return false;
        }

        // Spaces are removed before matching, so "we chat" is searched as "wechat".
        sKey =sKey.replaceAll(" ", "");
        ArrayList listToUse = mMacheList;
        listToUse.clear();
        boolean hasResult = matcheApp(sKey, listToUse);
        listAdapter.notifyDataSetChanged();

        if (!hasResult) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    
        return true;
    }
    //拼音搜索,搜索名字和开头首字母
    private boolean matcheApp(String results, ArrayList macheTarget)
    {
        boolean hasResult = false;
        ArrayList targetList = mAppList;
        // The user's key is matched literally, and all matching is case-insensitive. The
        // name may contain the key anywhere.
        String regexDefault = ".*"+Pattern.quote(results)+".*";
        // If the key begins with one of the listed lowercase letters, the pinyin may contain it
        // anywhere; otherwise the pinyin must start with it. The soundMotherReg test is
        // case-sensitive, so "W" takes the prefix branch while "w" does not. For example, "qq"
        // matches any pinyin containing qq, but "a1" matches only pinyin starting with a1.
        String regexSoundMother;
        //如果用户输入了声母，Pinyin关键字而不是Initial关键字
        if(results.matches(soundMotherReg))
        {
            regexSoundMother = ".*"+Pattern.quote(results)+".*";
        }
        else
        {
            regexSoundMother = "^"+Pattern.quote(results)+".*";
        }        
        //编译正则表达式
        Pattern p_NameReg = Pattern.compile(regexDefault,Pattern.CASE_INSENSITIVE);
        Pattern p_SoundMotherReg = Pattern.compile(regexSoundMother,Pattern.CASE_INSENSITIVE);
        // An app is added when its name contains the key or its pinyin matches, both ignoring
        // case; results keep the order of mAppList.
        for (int i = 0; i < targetList.size(); i++) {
            ApplicationInfo info = (ApplicationInfo)targetList.get(i);
            Matcher m_Name = p_NameReg.matcher(info.name);
            Matcher m_SoundMother = p_SoundMotherReg.matcher(info.pinyin);
            if (     m_Name.find() ||  m_SoundMother.find() )
            {
                macheTarget.add(info);
                hasResult = true;
            }
        }
        return hasResult;
    }
    private void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the list's window token, so mListView must already be set, which InitialLocalSearch
        // does.
        imm.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
    }

    
    private String getTextFilter()
    {
        return mSearchEditText != null ? mSearchEditText.getText().toString() : null;
    }
    
	public boolean onEditorAction(TextView v, int whichAction, KeyEvent e) {

		boolean handled = false;

		// Only the Done action is consumed. With an empty field it closes the activity; otherwise
		// it just hides the keyboard.
		if (whichAction == EditorInfo.IME_ACTION_DONE) {
			
			hideSoftKeyboard();

            if (TextUtils.isEmpty(getTextFilter())) {
                finish();
            }
            
            handled = true;
        }
		
        return handled;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
		// In network mode, typing does not touch the local list or its footers.
		if(!bSearchType){
		
			// Clearing the field hides the no-match text and both footers, and empties the
			// results.
			if (s.length() == 0) {
				textView.setVisibility(View.GONE);
				
				// 隐藏appcenter等提示条目
				marketSearch.setVisibility(View.GONE);
				appCenterSearch.setVisibility(View.GONE);
				
				mMacheList.clear();
				listAdapter.notifyDataSetChanged();
				
			} else {
				
				// Any non-empty text shows the app-center and market footers, even whitespace that
				// showResults then rejects.
				marketSearch.setVisibility(View.VISIBLE);
				appCenterSearch.setVisibility(View.VISIBLE);
				
				String sKey = getTextFilter();
				
				showResults(sKey);
				
			}
		}

	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		// Returning false leaves every key event to default handling.
		return false;
	}


	@Override
	public void onClick(View view) {
		
		String sKey;
		
		if (view.getId() == R.id.search_market) {
			
			sKey = getTextFilter();
			
			// Both footer actions ignore null, empty or blank text.
			if (sKey != null && !"".equals(sKey) && TextUtils.getTrimmedLength(sKey) != 0) {
				try {
					// Opens the platform store's search for the typed text; if no app handles the
					// market scheme, the exception is swallowed and the click does nothing.
					String uri = "market://search?q=" + sKey;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
					startActivity(intent);
				} catch (android.content.ActivityNotFoundException anfe) {
				}
			}
		} else if (view.getId() == R.id.search_app_center) {

			sKey = getTextFilter();

			if (sKey != null && !"".equals(sKey) && TextUtils.getTrimmedLength(sKey) != 0) {

				try {
				
					String encoderName = "utf-8";

					// The text is URL-encoded as UTF-8 before it goes into the app-center query
					// string.
					String uri = "http://apps.example/g/s?aid=searchsoft_a&g_f=990233&softname=" + URLEncoder.encode(sKey, encoderName);

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

					// The intent names the stock browser's activity explicitly; if it is absent,
					// ActivityNotFoundException is caught and the click does nothing.
					intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
					startActivity(intent);

				} catch (android.content.ActivityNotFoundException anfe) {
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else if (view == delSearchBtn) { 
			// Setting empty text fires afterTextChanged with length 0, which empties the results.
			if (mSearchEditText != null) mSearchEditText.setText("");
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if(view == getListView()){
			hideSoftKeyboard();
		}
		// Returning false lets the list still scroll and handle the touch after the keyboard is
		// hidden.
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (view == mListView && hasFocus) {
			hideSoftKeyboard();
		}
	}


	
	//ArrayList<String>
	private synchronized void setHotwords(List hotwords) {
		if (hotwords != null) {
			// Old buttons are removed and their animations stopped before fresh buttons are built.
			mLinearLayout.removeAllViews();
			mLinearLayout.requestLayout();
	        if (mTextView != null) {
	            for (int i = mTextView.length- 1; i >= 0; --i) {
	                mTextView[i].clearAnimation();
	                mTextView[i].setText("");
	                mTextView[i] = null;
	            }
	        }
	        // Exactly ten buttons are built from hotwords.get(0) to get(9); any words beyond the
	        // tenth are ignored.
	        final int SIZE = 10;
	        mTextView = new Button[SIZE];
	        hotWordX = new int[SIZE];
	        hotWordY = new int[SIZE];
	        // This reads the layout's current size. If the layout has not been measured yet, both
	        // values are 0, so positioning waits for the first layout.
	        parentHeight = mLinearLayout.getHeight();
	        parentWidth = mLinearLayout.getWidth();
	        Random r = new Random();
	        for (int i = 0; i < mTextView.length; ++i) {
	            mTextView[i] = new Button(this);
	            mTextView[i].setText((CharSequence)hotwords.get(i));
	            mTextView[i].setBackgroundColor(getResources().getColor(R.color.background_for_all));
	            // Colors cycle by index over five entries, so word 0 and word 5 share a color.
	            mTextView[i].setTextColor(getResources().getColor(hotwordColor[i%hotwordColor.length]));
	            mTextView[i].setDrawingCacheBackgroundColor(getResources().getColor(R.color.background_for_all));
	            mTextView[i].setTextSize(hotwordSize[r.nextInt(hotwordSize.length)]);
	            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	            // Every button is centered in the panel and reaches its final spot only through
	            // the translate animation, so hotWordX and hotWordY are offsets from the center.
	            params.addRule(RelativeLayout.CENTER_IN_PARENT);
	            mTextView[i].setOnClickListener(new HotwordClickListener(this));
	            mLinearLayout.addView(mTextView[i], params);
	        }
	        // In landscape only the first six words stay visible; the hidden ones are ignored by
	        // isCollision.
	        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	            // 横屏的时候中间居中界面显示6个热词
	            for (int i = mTextView.length- 1; i >= 6; --i) {
	                mTextView[i].setVisibility(View.GONE);
	            }
	        }
	        // Placement needs the panel's real size. When the panel is not laid out yet, a
	        // one-shot global layout listener waits until both sides are nonzero, removes itself,
	        // then places and animates the words.
	        if (mLinearLayout.getWidth() == 0 || mLinearLayout.getHeight() == 0) {
	            mLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	                public void onGlobalLayout() {
	                    if (mLinearLayout.getWidth() == 0 || mLinearLayout.getHeight() == 0) {
	                        return;
	                    }
	                    mLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	                    setOurSearchTextViewAnimationPos();
	                    startAnimation();
	                }
	            });
	        } else {
	            setOurSearchTextViewAnimationPos();
	            startAnimation();
	        }
		}
    }

	/**
	 * Per-word horizontal and vertical offsets in pixels from the panel center, filled by
	 * setOurSearchTextViewAnimationPos and consumed by startAnimation.
	 */
	int[] hotWordX;
	int[] hotWordY;


    /**
     * 
     * 设置每个view的动画位置信息
     * 计算出所有view可以在中间区域显示的位置，并检测彼此之间的碰撞
     */
    void setOurSearchTextViewAnimationPos() {
        parentHeight = mLinearLayout.getHeight();
        parentWidth = mLinearLayout.getWidth();
        // For example, a 600×480 panel gives unitW 100 and unitH 80, so the grid spans -300..300
        // by -240..240 around the center.
        unitH = parentHeight / RECT_MATRIC;
        unitW = parentWidth / RECT_MATRIC;
         
        Rect[] r = calculateRegin(); 
        
        //Put all the 12 cells(0~11) in a unused Pool
        ArrayList unUsedPool = new ArrayList();
        // Each word draws a distinct cell from this pool, so ten words use ten of the twelve
        // cells.
        for(Integer i = 0;i < RADIO_LINE_NAMEBER;i++){
        	unUsedPool.add(i);
        }

              
        //Randomly 取出一个cell，并随机指定left和top
        for (int i = 0; i < mTextView.length; ++i) {
            
            //Random
            Random r1 = new Random();
            int unUsedPoolSize = unUsedPool.size();
            
            //Randomly pick an index in current unUsedPool
            int unUsedPoolIndex = r1.nextInt(unUsedPoolSize);

            //From the current index we get the cell number
            int cellNumber = (Integer)unUsedPool.get(unUsedPoolIndex);
            
            //Remove the current index. We can't use this number for the second time.
            unUsedPool.remove(unUsedPoolIndex);

            //Set left/top, which may be out of screen, but we will take care of it later
            hotWordX[i] = r1.nextInt(unitW) + r[cellNumber].left;
            // Each offset is a random point in a cell-sized square at the cell's top-left, shifted
            // by half a cell. For example, cell 0 on a 600×480 panel spans (-300,-80)-(0,0),
            // giving x from -250 to -151 and y from -40 to 39.
            hotWordY[i] = r1.nextInt(unitH) + r[cellNumber].top;
            hotWordY[i] = hotWordY[i] + unitH/2;
            hotWordX[i] = hotWordX[i] + unitW/2;
        }      
        
        //此时，部分的Textview的x，y会超出控件范围，之后所有的view不超出视图，保证左下角在屏幕内
        for (int i = 0; i < hotWordX.length; ++i) {
            // The clamp keeps the word's right end inside half the panel width. With width 120 and
            // x 250 on a 600-wide panel, 370 exceeds 300, so x becomes 300-180 = 120. The left
            // test mirrors this using x minus the width.
            Paint p = new Paint();
            p.setTextSize(mTextView[i].getTextSize());
            float strWidths = p.measureText(mTextView[i].getText().toString());
            if (hotWordX[i] + strWidths > parentWidth / 2) {
                hotWordX[i] = (int) (parentWidth / 2 - strWidths * 1.5);
            }
            if(hotWordX[i] - strWidths < -parentWidth / 2){
            	hotWordX[i] = (int) (-parentWidth / 2 + strWidths);
            }
            //left,top沿着中间线两边摆，仍然有可能越出屏幕
            if (hotWordY[i] + MAX_FONT_HEIGHT > (parentHeight / 2)) {
                // A word within one line height of the bottom limit is pulled up by 50, and one
                // within half a line of the top is pushed down by 25; isOutScreen checks the same
                // limits.
                hotWordY[i] = hotWordY[i] - MAX_FONT_HEIGHT;
            }
            if (hotWordY[i] - MAX_FONT_HEIGHT/2 < -parentHeight/2){
                hotWordY[i] = hotWordY[i] + MAX_FONT_HEIGHT/2;
            }
            //检测并解决与其他热词的碰撞
            for (int j = 0; j < hotWordX.length; ++j) {
                if (i != j) {
                    // Each word is checked against every other; solve=true lets isCollision move
                    // word i, while the nested checks pass false, so resolution never recurses
                    // deeper.
                    isCollision(i, j, true);
                }
            }
        }

    }
    //计算出6*6个小区域，供下一步计算区域使用
    private Rect[] calculateRegin(){
        // Row i and column j map to offsets (i-3)*unitH and (j-3)*unitW, so row and column 3 start
        // at the center; a left or top edge of exactly 0 is moved in by half a cell.
        regions = new Rect[RECT_MATRIC][];
        for (int i = 0; i < regions.length; ++i) {
            regions[i] = new Rect[RECT_MATRIC];
            for (int j = 0; j < regions[i].length; ++j) {
                int top = (i - RECT_MATRIC/2)*unitH;
                int left = (j - RECT_MATRIC/2)*unitW;
                int bottom = (i+1 - RECT_MATRIC/2)*unitH;
                int right = (j+1 - RECT_MATRIC/2)*unitW;
                if(left == 0){
                	left = unitW/2;
                }
                if(top == 0){
                	top = unitH/2;
                }
                if(right == unitW * RECT_MATRIC){
                	right = right - unitW / 2;
                }
                if(bottom == unitH * RECT_MATRIC){
                	bottom = bottom - unitH / 2;
                }
                regions[i][j] = new Rect(left, top, right, bottom);
            }
        }
        //由小区域组合成12个放置热词的区域
        Rect[] rRet = new Rect[RADIO_LINE_NAMEBER];
        // The twelve placement cells are unions of grid squares around the center. For example,
        // rRet[0] joins row 2, columns 0 to 2, which lies left of center just above the midline.
        rRet[0] = new Rect(regions[2][0].left, regions[2][0].top, regions[2][2].right, regions[2][2].bottom);
        rRet[1] = new Rect(regions[0][0].left, regions[0][0].top, regions[1][1].right, regions[1][1].bottom);
        rRet[2] = new Rect(regions[0][2].left, regions[0][2].top, regions[1][2].right, regions[1][2].bottom);
        rRet[3] = new Rect(regions[0][3].left, regions[0][3].top, regions[1][3].right, regions[1][3].bottom);
        rRet[4] = new Rect(regions[0][4].left, regions[0][4].top, regions[1][5].right, regions[1][5].bottom);
        rRet[5] = new Rect(regions[2][3].left, regions[2][3].top, regions[2][5].right, regions[2][5].bottom);
        rRet[6] = new Rect(regions[3][4].left, regions[3][4].top, regions[3][5].right, regions[3][5].bottom);
        rRet[7] = new Rect(regions[4][4].left, regions[4][4].top, regions[5][5].right, regions[5][5].bottom);
        rRet[8] = new Rect(regions[3][3].left, regions[3][3].top, regions[5][3].right, regions[5][3].bottom);
        rRet[9] = new Rect(regions[3][2].left, regions[3][2].top, regions[5][2].right, regions[5][2].bottom);
        rRet[10] = new Rect(regions[4][0].left, regions[4][0].top, regions[5][1].right, regions[5][1].bottom);
        rRet[11] =new Rect(regions[3][0].left, regions[3][0].top, regions[3][2].right, regions[3][2].bottom);
               
        return rRet;
    }
    
//如果两个bounding是交叉的，则返回
    private boolean isCollision(int one, int another,boolean solve){
    	// Only pairs where both buttons are visible can collide, so words hidden in landscape or
    	// dropped by setToOrigin never block others.
    	if((mTextView[one].getVisibility() == View.VISIBLE) && (mTextView[another].getVisibility() == View.VISIBLE)){
    		String dst = "检测  " + solve + " " + mTextView[one].getText() + " " + mTextView[another].getText();

    		//y轴不相交的,由于每个字体属于中心对齐的模式，X轴的锚点分别是通过他的初始化位置算出来的
    		int Yabs = Math.abs(hotWordY[one] - hotWordY[another]);
    		// Two words overlap vertically when their y offsets differ by less than
    		// MAX_FONT_HEIGHT.
    		if( Yabs < MAX_FONT_HEIGHT){
    		  	//x轴是否相交,ANDROID是左上型，宽多少，高多少这种封装矩形区域方式, 这里是中间定位模式
        		Paint p = new Paint();
                p.setTextSize(mTextView[one].getTextSize());
                float strWidths1 = p.measureText(mTextView[one].getText().toString());
                p.setTextSize(mTextView[another].getTextSize());
                float strWidths2 = p.measureText(mTextView[another].getText().toString());

        		int oneLeftX;
        		int anotherLeftX;
        		// Each x offset is the word's center, so its left edge is x minus half the
        		// measured width. The pair overlaps when the gap between left edges is less than
        		// the leftmost word's width; for example, lefts 0 and 80 with a left word 100 wide
        		// give 80 < 100, a collision.
        		oneLeftX = (int) (hotWordX[one] - strWidths1/2);
        		anotherLeftX = (int) (hotWordX[another] - strWidths2/2);
        		if(oneLeftX < anotherLeftX){

        			if(  (anotherLeftX - oneLeftX) < strWidths1) {	
                		String ret = "有冲突" + ":" + 
                				"hotWordX[other]:"+hotWordX[another] +
                				"hotWordX[self]:" + hotWordX[one] + 
                				"strWidths:" + strWidths1;
                		
                		// Word one is moved only when solve is true; the method returns true for a
                		// collision either way.
                		if(solve){
                			
                			String info = mTextView[one].getText() + "Ori X:" + hotWordX[one] + "Ori Y:" + hotWordY[one];
                			solveCollision(one,another);
                			info = mTextView[one].getText() + "Solved X:" + hotWordX[one] + "Solved Y:" + hotWordY[one];
                		}
        				return true;
                	}
        		}
        		else{
        			if( (oneLeftX  - anotherLeftX) < strWidths2) {
                		String ret = "有冲突" + ":" + 
                				"hotWordX[other]:"+hotWordX[another] +
                				"hotWordX[self]:" + hotWordX[one] + 
                				"strWidths:" + strWidths2;
                		if(solve){
                			String info = mTextView[one].getText() + "Ori X:" + hotWordX[one] + "Ori Y:" + hotWordY[one];
                			solveCollision(one,another);
                			
                			info = mTextView[one].getText() + "Solved X:" + hotWordX[one] + "Solved Y:" + hotWordY[one];
                		}
        				return true;
                	}
        		}
    		}
    	}
    	return false;
    }
    
    
    private void solveCollision(int one, int another){
    	//如果y之差小于两行间距,我们就动y轴
		int Yabs = Math.abs(hotWordY[one] - hotWordY[another]);
		
		if(hotWordY[one] < hotWordY[another]){
			String info = "Old Y:" + hotWordY[one];
			// Word one moves away from the other by MAX_FONT_HEIGHT minus the current gap, leaving
			// them exactly one line apart. For example, y 10 against 30 gives a gap of 20, so word
			// one moves to -20.
			hotWordY[one] = hotWordY[one] - (MAX_FONT_HEIGHT - Yabs);
			info = "new Y:" + hotWordY[one];
		}
		else{
			String info = "Old Y:" + hotWordY[one];
			hotWordY[one] = hotWordY[one] + (MAX_FONT_HEIGHT - Yabs);
			info = "new Y:" + hotWordY[one];
		}
			
		//冲出屏幕，我们放弃，回到中心重新找
		if(isOutScreen(one)){
			// If the move pushes the word past an edge, it is placed again starting from the
			// center.
			setToOrigin(one);
			return;
		}
		
		//再检测一次碰撞
		for(int i = 0;i < mTextView.length;i++){
			if(i != one){
				// The moved word is rechecked against all others with solve=false; any remaining
				// overlap sends it to setToOrigin.
				if( isCollision(one,i,false)){
					//如果还是冲
					setToOrigin(one);
					return;
				}
			}
		}

    }
    
    private boolean isOutScreen(int one){
		boolean result = false;
		Paint p = new Paint();
        p.setTextSize(mTextView[one].getTextSize());
        float strWidths = p.measureText(mTextView[one].getText().toString());
        
		//如果超出了右边,左边,上边,下边我们就回到中心
		String info;
		// The right and bottom limits match the clamps in setOurSearchTextViewAnimationPos: x plus
		// the width must stay within half the panel width, and y plus a full line within half the
		// height.
		if(hotWordX[one] + strWidths > parentWidth / 2) {
			info = "超出右边  " + hotWordX[one];
			result = true;
		}
		else if(hotWordX[one] + parentWidth / 2 - strWidths < 0) {
			info = "超出左边  " + hotWordX[one];
			result = true;
 		}
		else if(hotWordY[one] + MAX_FONT_HEIGHT > (parentHeight / 2)) {
			info = "超出下边  " + hotWordY[one];
			result = true;
		}
		else if(hotWordY[one] - MAX_FONT_HEIGHT / 2 < -(parentHeight/2)){
			info = "超出上边  " + hotWordY[one];
			result = true;
		}

		return result;
    }
    
    
    private void setToOrigin(int one){

		String logInfo = "从中心开始========================" + mTextView[one].getText();
		//轮询中心附近的区域
		Rect[] rs = getCenterRect();
    	// Tries the sixteen squares from getCenterRect in order, placing the word at each square's
    	// top-left corner; the first spot that stays inside the panel and overlaps no visible word
    	// is kept.
    	for(int i = 0;i < rs.length;i++){
    		logInfo = "current rect:" + i + "left:" + rs[i].left + "top:" + rs[i].top;
    		hotWordX[one] = rs[i].left;
    		hotWordY[one] = rs[i].top;
    		if(!isOutScreen(one)){
    			//我得检测所有的碰撞
    			boolean crash = false;
    			int j = 0;
	            for (j = 0; j < mTextView.length; ++j) {
	             	if(j == one) {
	            		continue;
	            	}
	             	
	            	crash = isCollision(one,j,false);
	            	if(crash){
	            		break;
	            	}
	            }
	             
	            //这个位置OK,我得循环所有的直到j=mTextView.length
	            if(j == mTextView.length){
	            	return;
	            }
    			
    		}
    	}
    	
		logInfo = mTextView[one].getText() + " location error!!!!!!!!!!!!!!!!!!!!!";
		//设置这个对象为不可见
		mTextView[one].setText("");
		mTextView[one].setVisibility(View.GONE);
    }
    
    /**
     * Lists the four center squares of regions, then the ring around them; regions must already
     * have been built by calculateRegin.
     */
    private Rect[] getCenterRect(){

        return new Rect[]{
        	regions[2][2],
        	regions[2][3],
        	regions[3][3],
        	regions[3][2],
        	regions[3][1],
        	regions[2][1],
        	regions[1][1],
        	regions[1][2],
        	regions[1][3],
        	regions[1][4],
        	regions[2][4],
        	regions[3][4],
        	regions[4][4],
        	regions[4][3],
        	regions[4][2],
        	regions[4][1]
        };
   
    }
    
    
    private synchronized void startAnimation() {
        for (int i = 0;i < mTextView.length;++i) {         
            // Each button fades in over 1000 ms while sliding from the panel center to its offset
            // over 800 ms; fill-after keeps it at the offset because the view's layout position
            // stays centered.
            AnimationSet aset = new AnimationSet(false);
            AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
            aa.setInterpolator(new DecelerateInterpolator(1.0f));
            aa.setDuration(1000);
            TranslateAnimation ta = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, hotWordX[i],
                    Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, hotWordY[i]);
            ta.setInterpolator(new DecelerateInterpolator(1.0f));
            ta.setDuration(800);
            ta.setFillEnabled(true);
            ta.setFillAfter(true);
            aa.setFillEnabled(true);
            aa.setFillAfter(true);
            aset.addAnimation(ta);
            aset.addAnimation(aa);

            final Button v = mTextView[i];
            aset.setAnimationListener(new HotwordAnimationListener(this, v, i));
            mTextView[i].startAnimation(aset);
        }
        // The center icon spins three full turns (1080 degrees) about its own middle in one
        // second, slowing as it goes.
        RotateAnimation ra = new RotateAnimation(0.0f, 1080.0f, centerIcon.getWidth() / 2, centerIcon.getHeight() / 2);
        ra.setDuration(1000);
        ra.setInterpolator(new DecelerateInterpolator(1.2f));
        centerIcon.startAnimation(ra);
    }
	

	
}
