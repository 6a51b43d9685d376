/*
 * Shows the detail screen for one online theme: a gallery of preview bitmaps with a row of dots, a
 * horizontal strip of the other themes from the online list, and one action button whose label and
 * the int state field follow each theme's download, install and apply steps. The callbacks fill in
 * the content: onNewPreviewBitmap appends pictures, onDetailText fills the text and picks the
 * button label, and the ThemeDownloadListener and ListStateProcessor methods move the button and
 * the row statuses. Most other updates arrive as Messages handled in subHandleMessage, including
 * the delayed apply and 30-second timeout pair and the next-page result. setupViews must succeed
 * first: parseIntent supplies the package name, ids and shared theme list, and the activity
 * finishes when that fails.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.util.FileUtil;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.dm.SoftwareModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.module.setting.CustomAlertDialog;
import com.tencent.module.theme.ThemeConstants;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.qqlauncher.R;
import com.tencent.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements both listener interfaces itself, so getProcessor and getListStateProcessor return
 * this instance and every callback updates the same fields below.
 */
public class OnlineThemePreviewActivity extends BaseDetailActivity implements ThemeDownloadListener, ListStateProcessor{
    private static String TAG = "online_theme_preview_activity" ;
    String mThemePackageName;
    Context mContext;
    Dialog dialog;
    
    private Gallery mThemeGallery;
    private ThemePreviewAdapter mAdapter;
    /**
     * Holds the preview bitmaps the gallery shows; the same list is handed to ThemePreviewAdapter,
     * so appendPreviewPic and onContentChange change the gallery content and must notify mAdapter
     * afterwards.
     */
    ArrayList themeList = new ArrayList();
    ViewGroup mNavigation;
    private String cancle = "";
    String download ="";
    private String install = "";
    private String apply = "";
    String update = "";
    /*共享属性*/
    String path;
    private int productID;
    private int softID;
    private int fileID;
    String downloadURL = "";
    private String cnt = "";
    private String logoURL = "";
    private int newestVersionCode = -1;
    /**/
    TextView mApplyButton;
    ProgressBar mProgress;
    ImageView mDeleteButton;
    private ImageView mSplit;
    /**
     * The action button's state as an int code. onDetailText switches on it to pick the label,
     * onProgressUpdate moves the bar only while it holds the value onLoading assigns, and
     * onContentChange sets it to -1.
     */
    int state;
    int pre = 0;
    String oldPath = "";
    boolean bThemeDownloaded = false;
    /* 支持的的模块类型*/
    int mThemeType;
    String name;
    private int fileSize;
    private TextView mTitleTextView;
    private TextView mAuthor;
    private TextView mDownloadCnt;
    private TextView mSize;
    HorizontalListView mBottomSpace;
    /**
     * Theme rows taken from OnlineThemeView.getThemeMetaList in parseIntent; the list also backs
     * mDetailAdapter, and rows appended on page loads are mirrored into mPackageDataMap.
     */
    ArrayList mDetailList;
    private ThemeDetailAdapter mDetailAdapter;
    
    /*要滚到的item的位置*/
    private int mFirstPosition;
    
    /**
     * The next page to request and the page size; parseIntent reads both from the intent with a
     * default of 1, and the page-load message recomputes nPageId.
     */
    int nPageId;
    int nPageSize;
    
    //0:未开始加载；1:加载中；2:加载失败；3:加载完毕，不需再加载
    public final int NOT_LOAD = 0;
    public final int LOADING = 1, LOAD_FAIL = 2, END_LOAD = 3;
    /**
     * Holds one of the four constants above. parseIntent sets END_LOAD when the requested page
     * starts past the list end, and the page-load message sets END_LOAD on an empty page or
     * NOT_LOAD after appending rows.
     */
    int mLoadState = 0;
    private PreviewDataSource mOnlineDatasource;
    private StateQueryer mStateQueryer;
    private int mNormalColor = 0xFF000000;
    private int mWhite = 0xffffffff;
    private ThemeChangeListener2 mThemeListener;
    private String mThemeName;
    /**
     * Set by the refresh messages handled after onStop; onRestart then posts one MSG_REFRESH_LIST
     * so the strip redraws with the changes that arrived while the screen was stopped.
     */
    private boolean needRefresh = false;
    /**
     * Maps a package name to its row. It is built once in parseIntent and extended by the
     * page-load message; the onState callbacks look rows up here, so every package they receive
     * needs an entry.
     */
    HashMap mPackageDataMap;
    public static final String FROM_LIST = "fromList";
    public static final String THEME_PREVIEW_INDEX = "theme_preview_index";
    public static final String THEME_PREVIEW_URL = "theme_preview_url";
    public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";
    public static final String DOWNLOAD_CNOUNT = "dCount";
	public static final String SOFT_INFOR_LOGO = "logo";
	public static final String SOFT_INFOR_SOFT = "soft";
	public static final String SOFT_INFOR_CNT = "cnt";
	public static final String SOFT_INFOR_PRODUCT = "pro";
	public static final String SOFT_INFOR_FILE = "file";

    private static final int MAX_PREVIEW_COUNT = 5;
	private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_REFRESH_ITEM_STATE = 1;
    private static final int MSG_REFRESH_LIST_STATE = 2;
    private static final int MSG_UPDATE_ITEM = 3;
	private static final int SHOW_APPLYING_DIALOG = 200;
	private static final int CANCEL_APPLYING_DIALOG = 201;
    private static final int APPLY_THEME = 300;
    private static final int UPDATE_TIME_OUT = 100;
    
    // Message Service
    public static final int MESSAGE_SERVICE_READY = 292;
    public static final int MESSAGE_SERVICE_UPDATE = 293;
    public static final int MESSAGE_SERVICE_CANCLE = 294;
    public static final int MESSAGE_SERVICE_FINISH = 295;
    public static final int MESSAGE_SERVICE_ERROR = 296;


    /**
     * Both receivers are registered in setupViews and unregistered in subOnDestroy: one listens
     * for THEME_APPLY_BROADCAST, the other for the end-of-execution action.
     */
    private BroadcastReceiver mApplyThemeEndReceiver = new ApplyThemeEndReceiver(this);
    private BroadcastReceiver mReceiver = new ThemeApplyReceiver(this);
	ArrayList softs = new ArrayList();
	
    @Override
    protected ThemeDownloadListener getProcessor() {
   
        return OnlineThemePreviewActivity.this;
    }


    @Override
    protected PreviewDataSource getDataSource() {
        // Created lazily and kept, so every caller gets the same data source bound to this
        // activity's handler.
        if (mOnlineDatasource == null) {
            mOnlineDatasource = new OnlineDataSource(this, getHandler());
        }

        return mOnlineDatasource;
    }


    @Override
    protected boolean isLocalTheme() {

        return false;
    }


    @Override
    protected void subOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.online_theme_pre_activity);

        // These five labels are the texts the button switches between; MESSAGE_SERVICE_UPDATE
        // compares the current button text with download, so they must be loaded before any
        // message arrives.
        cancle = getString(R.string.online_theme_download_cancle);
        download = getString(R.string.online_theme_download_download);
        install = getString(R.string.online_theme_download_install);
        apply = getString(R.string.theme_apply);
        update = getString(R.string.theme_need_update);
        try {
            // Replaces the black default with the grey that restoreNormalBG applies; if parsing
            // throws, the black default stays.
            mNormalColor = Color.parseColor("#FF808487");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        setupViews();
    }

    
    @Override
   protected void onStop() {

        super.onStop();
		 // Cleared on stop, so only refresh messages handled after this point cause a list redraw
		 // in onRestart.
		 needRefresh = false;
    }

    
    @Override
    protected void onRestart() {

        super.onRestart();
        if (needRefresh) {
			getHandler().sendEmptyMessage(MSG_REFRESH_LIST);
           
            needRefresh = false;
        }
        
    }

    
    /**
     * Copies ids, count, package, local path and state from mCurrent into the fields that the
     * button and the broadcasts use, then removes the preview dots; onContentChange calls it when
     * mCurrent has moved to another package.
     */
    private void requestThemeData() {
        productID = mCurrent.productId;
        softID = mCurrent.softId;
        fileID = mCurrent.fileId;
        logoURL = mCurrent.logoUrl;
        cnt = mCurrent.count;
        mThemePackageName = mCurrent.packageName;
        path = mCurrent.localPath;
        state = mCurrent.state;

        if (mNavigation != null) {
            mNavigation.removeAllViews();
        }
    }

    
    /**
     * Asks each non-null row to recompute its status, and returns at once when mDetailList is
     * null; the callers notify mDetailAdapter afterwards.
     */
    private void refreshAllState() {
         int size;
         ArrayList list = mDetailList;
         if (list != null) {

             size = list.size();
         } else {
             return;
         }

         for (int i = 0; i < size; i++) {
             ThemeMetaData data = (ThemeMetaData) list.get(i);
            
             if (data != null) {
                 data.updateStatus();
             }
         }
     }


    private void refreshItemState(ThemeMetaData n) {
        if (n != null) {
            n.updateStatus();
        }
    }


    /**
     * Updates every row whose package name equals the theme's, not only the first match; rows
     * without a package name are skipped.
     */
    private void refreshItemState(ThemeInfo2 theme) {
        if (theme == null) {
            return;
        }

        int size;
        ArrayList list = mDetailList;
        if (list != null) {
            size = list.size();
        } else {
            return;
        }
        for (int i = 0; i < size; i++) {
            ThemeMetaData n = (ThemeMetaData) list.get(i);
            if (n == null || n.packageName == null || !n.packageName.equals(theme.packageName)) {
                continue;
            }
            if (n != null) {
                n.updateStatus();
            }
        }
    }


    /**
     * Order matters here: parseIntent must run first because it supplies mThemePackageName and
     * mThemeType. mThemePackageName is set there only when mDetailList holds an OnlineThemeItem at
     * mFirstPosition, so passing the null check also guarantees the list and the index that
     * gerateState and setCurrentPackage use below.
     */
    private void setupViews() {
        mContext = this;
        parseIntent(getIntent());
        if (mThemePackageName == null) {
            Toast.makeText(mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // A theme type of -1 from the list row closes the screen without a message.
        if (mThemeType == -1) {
            finish();
            return;
        }


        mThemeGallery = (Gallery) this.findViewById(R.id.theme_gallery);
        mAdapter = new ThemePreviewAdapter(this, mContext, themeList);
        mNavigation = (ViewGroup) this.findViewById(R.id.theme_navigation);
        mThemeGallery.setOnItemSelectedListener(new GallerySelectListener(this));
        mThemeGallery.setOnItemClickListener(new GalleryItemClickListener(this));
        mThemeGallery.setAdapter(mAdapter);
        mApplyButton = (TextView) findViewById(R.id.theme_apply);
        mDeleteButton = (ImageView) findViewById(R.id.theme_delete);
        mSplit = (ImageView) findViewById(R.id.theme_detail_split);
        mProgress = (ProgressBar) findViewById(R.id.progress);        
        mProgress.setVisibility(View.INVISIBLE);
        final ImageView bottomBack = (ImageView) findViewById(R.id.back);
        /*
         * 监听事件
         */
        ButtonClickListener listener = new ButtonClickListener(this);
        bindViewClickListener(mApplyButton, listener);
        bindViewClickListener(mDeleteButton, listener);
        bindViewClickListener(bottomBack, listener);
        mTitleTextView = (TextView) findViewById(R.id.theme_title);
        mAuthor = (TextView) findViewById(R.id.author);
        mDownloadCnt = (TextView) findViewById(R.id.count);
        mSize = (TextView) findViewById(R.id.size);
        mBottomSpace = (HorizontalListView) findViewById(R.id.list_space);
        
        String msg = "update productID is " + productID + ", softID is " + softID + ", fileID is " + fileID;

        // The receivers are registered only after both early returns, which is why subOnDestroy
        // wraps its unregister calls.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(THEME_APPLY_BROADCAST);

        registerReceiver(mReceiver, intentFilter);
        
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
        registerReceiver(mApplyThemeEndReceiver, filter);

        fillInBottomSpace();

        // 缓存当前状态
        addInCache(mThemePackageName, gerateState());
        // The state entry is cached under the package name before the current row is set, so later
        // getCache lookups by this package name find an entry.
        setCurrentPackage(mThemePackageName, (ThemeMetaData) mDetailList.get(mFirstPosition));
        if (mThemeListener == null) {
            mThemeListener = new ThemeChangeHandler(this);
        }

        // The listener added to ThemeManager here is removed in subOnDestroy when ThemeManager is
        // still initialized.
        ThemeManager.getInstance().addListener(mThemeListener);

    }


    /**
     * Builds the first cache entry from the ids parsed from the intent. needUpdate comes from the
     * row at mFirstPosition, and state is 1233 when it is true and 1223 otherwise, the same
     * mapping onError uses. Example: a row with needUpdate true yields state 1233.
     */
    private PreviewCacheEntry gerateState() {
        PreviewCacheEntry state = new PreviewCacheEntry();
        state.loaded = false;
        state.fileId = fileID;
        state.productId = productID;
        state.softId = softID;
        if (mDetailList != null) {
            ThemeMetaData item = (ThemeMetaData) mDetailList.get(mFirstPosition);
            state.needUpdate = item.needUpdate;
        } else {
            state.needUpdate = false;
        }
        state.state = state.needUpdate ? 1233
                : 1223;
        state.title = "";
        state.packageName = mThemePackageName;

        state.count = cnt;
        state.type = mThemeType;
        state.logoUrl = logoURL;
        return state;
    }


    /**
     * intent从ThemeView中传来的页面信息，、连着页面中的当前的项目的位置等
     * 
     */

    private void parseIntent(Intent intent) {
        if (intent != null) {

            mDetailList = OnlineThemeView.getThemeMetaList();
            nPageId = intent.getIntExtra("pageId", 1);
            nPageSize = intent.getIntExtra("pageSize", 1);
            mFirstPosition = intent.getIntExtra("position", 0);

            if (mDetailList != null) {
                // Example: pageId 3 and pageSize 10 give 20; with 15 rows loaded, 20 > 15, so no
                // further page is requested.
                if (nPageSize * (nPageId - 1) > mDetailList.size()) {// 已经到最后一页了
                    mLoadState = END_LOAD;
                }
                // The map is built only once, so a second call keeps the existing map; when two
                // rows share a package name, the later row wins.
                if (mPackageDataMap == null) {
                    mPackageDataMap = new HashMap();
                    for (ThemeMetaData data : (ArrayList<ThemeMetaData>) mDetailList) {
                        mPackageDataMap.put(data.packageName, data);
                    }
                }

            }
            if(mDetailList != null){
            	// Only an OnlineThemeItem fills the ids; for any other row mThemePackageName stays
            	// null and setupViews finishes the activity.
            	ThemeMetaData item = (ThemeMetaData)mDetailList.get(mFirstPosition);
            	if(item != null && item instanceof OnlineThemeView.OnlineThemeItem){
            		OnlineThemeView.OnlineThemeItem newest = (OnlineThemeView.OnlineThemeItem)item;
            		mThemePackageName = newest.packageName;
            		productID = newest.productId;
            		softID = newest.softId;
            		fileID = newest.fileId;
            		logoURL = newest.logoUrl;
            		// The count string carries the row's version code as text.
            		cnt = "" + newest.versionCode;
            		mThemeType = newest.themeType;
            	}

            }

        }
    }


    /**
     * Fills in the data from OnlineThemeView.
     */

    private void fillInBottomSpace() {
        // The adapter shares mDetailList, so rows appended by the page-load message appear after
        // notifyDataSetChanged; the strip starts scrolled to mFirstPosition.
        mDetailAdapter = new ThemeDetailAdapter(getApplicationContext(), mDetailList);
        HorizontalListView listView = mBottomSpace;
        listView.setAdapter(mDetailAdapter);
        listView.setSelection(mFirstPosition);
        listView.setOnScrollListener(new BottomScrollListener(this));
        listView.setOnItemClickListener(new BottomItemClickListener(this));

    }


    /**
     * Builds a logo address by inserting productId into a fixed path; no other input is used.
     */
    public static String makeLogoURL(int productId) {
        return "http://softfile.example:8080/msoft/10605/" + productId + "/PRODUCT/lock.jpg";
    }


    
    /**
     * Skips null bitmaps and a bitmap already in themeList, so the same object delivered twice
     * adds no second dot. Each accepted bitmap adds one dot with an 8-pixel left margin. On the
     * first bitmap the first dot is marked selected and the gallery moves to index 0.
     */
    private void appendPreviewPic(Bitmap b) {
        System.gc();
        if (b != null && !themeList.contains(b)) {
            themeList.add(b);
            LayoutInflater inflater = LayoutInflater.from(mContext);
            ImageView iv = (ImageView) inflater.inflate(R.layout.theme_pre_nav_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 8;
            mNavigation.addView(iv, params);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            if (themeList.size() == 1 && mNavigation.getChildAt(0) != null) {
                mNavigation.getChildAt(0).setSelected(true);
                mThemeGallery.setSelection(0);
            }
        }

    }


    /**
     * True from sendApplyThemeBroadcast until the timeout fires or the applying dialog is
     * cancelled; subOnDestroy resets it as well.
     */
    boolean send = false;


    /**
     * Sends the apply request as an ordinary broadcast carrying a token, the action name, the
     * package, its type and the wallpaper flag.
     */
    private void sendApplyThemeBroadcast(String packName, boolean change_wp) {
        this.send = true;
        Intent applyTheme = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
        applyTheme.putExtra("token", "qqlauncher");
        applyTheme.putExtra("action", "applyTheme");
        applyTheme.putExtra("packName", packName);
        applyTheme.putExtra("packType", mThemeType);
        applyTheme.putExtra("applyWallpaper", change_wp);
        sendBroadcast(applyTheme);
    }

    
    private void showThemeUnSupportDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(R.string.theme_update);
        builder.setMessage(R.string.theme_update_msg);
        builder.setPositiveButton(R.string.theme_market_download, new MarketDownloadListener(this));
        builder.setNegativeButton(R.string.theme_direct_download, new DirectDownloadListener(this));
        builder.setOnCancelListener(new UnsupportedDialogCancelListener(this));
        dialog = builder.create();
        // The input-method flag is set on the window attributes before show, so the window is
        // shown with it.
        dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
        dialog.show();

    }
    
    /**
     * getPackageInfo throws NameNotFoundException for a missing package, which leaves the result
     * false.
     */
    private boolean  qqLuancherIsInstalled(){
    	boolean installed = false;
    	PackageManager pl = mContext.getPackageManager();
    	try{
    		installed = pl.getPackageInfo("com.tencent.qqlauncher", 0) != null;
    	}catch(PackageManager.NameNotFoundException e){}
    	
    	return installed;
    }

    /**
     * Returns true for every context and package name, so APPLY_THEME takes its broadcast branch
     * whenever a package name is set.
     */
    public static boolean checkThemeSupport(Context context, String packageName) {
    	return true;
    }


    @Override
    protected void subOnDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which happens when setupViews returned early; the catch keeps the rest of
        // the cleanup running.
        try {
            unregisterReceiver(mReceiver);
            unregisterReceiver(mApplyThemeEndReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mThemeListener != null && ThemeManager.isInitialized()) {

            ThemeManager.getInstance().removeListener(mThemeListener);
        }
        // The preview bitmaps are dropped from the gallery list and from the adapter before
        // release, so the adapters no longer hold them.
        themeList.clear();
        send = false;
        // Pending APPLY_THEME and UPDATE_TIME_OUT messages are removed, so neither the broadcast
        // nor the timeout toast runs after destruction.
        subRemoveMessage(APPLY_THEME);
        subRemoveMessage(UPDATE_TIME_OUT);
        if (mAdapter != null) {
            if (mAdapter.bitmaps != null) {
                mAdapter.bitmaps.clear();
            }
       
            mAdapter.release();
        }
        if (mBottomSpace != null) {
            mBottomSpace.setAdapter(null);
            mBottomSpace = null;
        }

        if (mDetailAdapter != null) {

            mDetailAdapter.release();
        }
        System.gc();
    }

    /*Following is the function part*/
    final void sendCancleBroacast() {
        // Identifies the download by both the URL last copied in onDetailText and the package
        // name.
        Intent intent = new Intent("com.tencent.launcher.theme.download.cancle");
        intent.putExtra("URL", downloadURL);
        intent.putExtra("PACK", mThemePackageName);
        mContext.sendBroadcast(intent);
    }

    
    private void sendStartBroacast() {
        Intent intent = new Intent("com.tencent.launcher.theme.download.start");
        intent.putExtra("PACK", mThemePackageName);
        mContext.sendBroadcast(intent);
    }

    
    private void sendDelBroacast() {
        Intent installTheme = new Intent("com.tencent.launcher.theme.apk.del");
        installTheme.putExtra("PACK", mThemePackageName);
        mContext.sendBroadcast(installTheme);
    }

    
    private void sendInstallBroacast() {
        Intent installTheme = new Intent("com.tencent.launcher.theme.apk.install");
        installTheme.putExtra("PACK", mThemePackageName);
        mContext.sendBroadcast(installTheme);
    }
    
    /**
     * The URL and package name are copied into new String objects, so both must be non-null;
     * downloadURL is empty until onDetailText copies mCurrent.url.
     */
    final DownloadInfo generateDownloadInfo() {
    DownloadInfo  info = new DownloadInfo();
    info.iconUrl = "com.tencent.launcher.theme.download.complete";
    info.url = new String(this.downloadURL);
    info.filePath = new String(this.mThemePackageName);
    info.packageName = name;
    info.startTime = fileSize;
    info.flags = fileID;
    info.errorCode = softID;
    info.retryCount = productID;
    info.title = ThemeConstants.defaultTitle;

    return info;
}

    /**
     * Checks the active network first and external storage second; the first failing check shows
     * its own toast and returns false, so at most one toast appears.
     */
    final boolean checkSDcardAndNetEnable() {
        final ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connec.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            BaseApp.showToastResource(R.string.theme_network_disable);
            return false;
        }
        final String status = Environment.getExternalStorageState();
        if (!status.equals(Environment.MEDIA_MOUNTED)) {
            BaseApp.showToastResource(R.string.theme_sdcard_disable);
            return false;
        }
     	
    	return true;

    }

    final void showDelapkDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
        builder.setTitle(R.string.local_soft_manager_download_deleteAPK);
        // The prompt is the two resource strings with the theme name between them, where name is
        // the title copied in onDetailText.
        builder.setMessage(mContext.getString(R.string.local_soft_manager_download_delete)+ " " + name + " " + mContext.getString(R.string.local_soft_manager_download_file));
        builder.setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this));
        builder.setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
        CustomAlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    	dialog.show();
    }

    /*Following is the UI control*/
    final void applyTheme() {
    	// Does nothing unless the package checked by qqLuancherIsInstalled is present. Otherwise
    	// it shows the applying dialog now, runs APPLY_THEME 300 ms later, and arms
    	// UPDATE_TIME_OUT for 30 seconds, which dismisses the dialog if it is still showing.
    	if(qqLuancherIsInstalled()){
        	subSendEmptyMessage(SHOW_APPLYING_DIALOG);
            subSendMessageDelay(APPLY_THEME, 300);
            subSendMessageDelay(UPDATE_TIME_OUT, 30 * 1000);
        }

   }


   private PackageInfo queryPack() {
       PackageInfo info = null;
        try {
            info = mContext.getPackageManager().getPackageInfo(this.mThemePackageName,
                    0);
        } catch (PackageManager.NameNotFoundException e) {

           e.printStackTrace();
       }

       return info;
   }

   
   /**
    * If the package is installed, sends the install broadcast and labels the button update when
    * the installed versionCode is below newestVersionCode, else apply; when the versions match or
    * newestVersionCode is still -1, state becomes 1226 and the file at path is deleted with a
    * delete broadcast. If it is not installed, only a 1226 state is reset to 1223 with the
    * download label.
    */
   private void checkInstallIsSucc() {
       PackageInfo packageInfo = queryPack();
       if (packageInfo != null) {
           sendInstallBroacast();
           if (packageInfo.versionCode < newestVersionCode) {
               mApplyButton.setText(update);
           } else {
               mApplyButton.setText(apply);
           }

           if (packageInfo.versionCode == newestVersionCode || newestVersionCode == -1) {
               state = 1226;
               FileUtil.deleteFile(path);
               sendDelBroacast();
           }
       } else {
           if (state == 1226) {
               state = 1223;
               mApplyButton.setText(download);
               mDeleteButton.setVisibility(View.VISIBLE);
           }
       }
   }

   
   @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void finalize() throws Throwable {

        super.finalize();
    }


    @Override
    protected boolean isNeedConectDownloadService() {
        return true;
    }


    @Override
    protected void subHandleMessage(Message msg) {
        // Handles every message posted to this activity's handler, including the delayed apply
        // pair from applyTheme and the page-load result.
        switch (msg.what) {
            case MSG_REFRESH_LIST:
                if(mDetailAdapter != null){
                    mDetailAdapter.notifyDataSetChanged();
                }
                break;

            case MSG_REFRESH_ITEM_STATE:
                ThemeInfo2 theme = (ThemeInfo2) msg.obj;
                if (theme != null) {
                    refreshItemState(theme);
                    // A changed theme of type 1 resets the button to the download label and state
                    // 1223 and hides the delete button.
                    if (theme.themeType == 1) {
                        hideDel();

                        if (mApplyButton != null) {
                            state = 1223;
                            mApplyButton.setText(download);
                        }
                    }
                }
                if (mDetailAdapter != null) {
    
                    mDetailAdapter.notifyDataSetChanged();
                }

                // Marks the strip as changed, so onRestart redraws it if the activity is stopped
                // at this point.
                needRefresh = true;
                break;

             case MSG_REFRESH_LIST_STATE:
                 refreshAllState();

                 if (mDetailAdapter != null) {

                     mDetailAdapter.notifyDataSetChanged();
                 }

                 needRefresh = true;

                 break;
             case MSG_UPDATE_ITEM:
                 ThemeInfo2 info = (ThemeInfo2) msg.obj;

                 // For the first row with the same package name, status and type are copied over
                 // and that row becomes the current package; the return ends handling, so later
                 // rows are not checked. An unmatched package changes nothing.
                 if (info != null && info.packageName != null) {
                     ThemeMetaData n = null;
					ArrayList list;
					list = mDetailList;
                     int size = list.size();
                     for (int i = 0; i < size; i++) {
                         n = (ThemeMetaData) list.get(i);
                         if (n == null || n.packageName == null) {
                             continue;
                         }

                         if (n.packageName.equals(info.packageName)) {
                             n.statusCode = info.statusCode;
                             n.themeType = info.themeType;
                             setCurrentPackage(n.packageName, n);
                             return;
                         }
                     }
                 }

                 break;
             case APPLY_THEME:
                if (mThemePackageName != null) {
                    if (checkThemeSupport(mContext, mThemePackageName)) {
                        // Stores mThemeName under the custom-theme icon setting before the apply
                        // broadcast; the wallpaper flag is always true on this path.
                        HomeSettings.getInstance().put("type_custom_theme_desktopicon",
                                mThemeName);
                        sendApplyThemeBroadcast(mThemePackageName, true);
                    } else {
                        Toast.makeText(mContext, R.string.apply_theme_failed, Toast.LENGTH_SHORT)
                                .show();
                    }

                } else {
                    Toast.makeText(mContext, R.string.apply_theme_failed, Toast.LENGTH_SHORT)
                            .show();
                }

                break;
            case UPDATE_TIME_OUT:
                // Clears the pending-apply flag, tells the user, and dismisses whichever dialog
                // the field holds; errors from dismiss are ignored.
                send = false;
                Toast.makeText(mContext, R.string.theme_apply_time_out, Toast.LENGTH_SHORT).show();
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {}
                }
                break;
            case SHOW_APPLYING_DIALOG:
 				// A new dialog is created each time and replaces the field, so the timeout and
 				// cancel messages dismiss the latest one.
 				dialog = new Dialog(mContext,R.style.FullHeightDialog);
    			dialog.getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
     	        dialog.setContentView(R.layout.theme_pre_applying);
     	        dialog.setOnCancelListener(new ApplyingCancelListener(this));
     	        try{
     	            dialog.show();
     	        }catch(Exception e){}
     	        break;
     	    case CANCEL_APPLYING_DIALOG:
     	        send = false;
     	        if(dialog != null && dialog.isShowing()){    	
     	            try{
     	                dialog.dismiss();
     	            }catch(Exception e){}
     	       }
     	       break;
             
            case MESSAGE_SERVICE_UPDATE:
                 // Unless the button shows the download label, it switches to cancel; the start
                 // broadcast goes out only on the change into 1224, so repeated updates send it
                 // once.
                 if(!this.mApplyButton.getText().equals(this.download)){
                     mApplyButton.setText(this.cancle);
                     if(state != 1224){
                         state = 1224;
                         sendStartBroacast();    
                     }
                         
                 }
 
                break;

            // next page of online themes has been loaded
            case 3105:
                if(this.mDetailList != null){
			    	List list;
			    	list = mDetailList;
			    	ArrayList al = (ArrayList)msg.obj;
			    	// An empty page marks the end of loading and leaves the list untouched.
			    	if(al.isEmpty()){
			    		mLoadState = END_LOAD;
			    		break;
			    	}
			    	for(Object obj:al){
		                SoftwareModel model = (SoftwareModel)obj; 
		                ThemeMetaData data = OnlineThemeView.OnlineThemeItem.fromSoftwareModel(model);
		                // contains relies on ThemeMetaData equality, so rows already present are
		                // not added twice; each new row also goes into mPackageDataMap.
		                if(!list.contains(data)){
		                    list.add(data);
		                    mPackageDataMap.put(data.packageName, data);
		                }
                    }
			    	// Recomputes the next page from the row count. Example: 25 rows with pageSize
			    	// 10 give 2.5 + 1 = 3.5, rounded up to 4; 20 rows give exactly 3.
			    	nPageId = (int) Math.ceil((float)list.size() / (float)nPageSize + 1);
					mDetailAdapter.notifyDataSetChanged();
					mLoadState = NOT_LOAD;
                }
                break;
        }

    }


    /**
     * Hides the delete button, the divider and the bar, and resets the bar to 0, so a later
     * download starts from an empty bar.
     */
    final void hideUI() {
        mDeleteButton.setVisibility(View.INVISIBLE);
        mSplit.setVisibility(View.INVISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        mProgress.setProgress(0);
    }

    
    /**
     * Hides only views that are currently visible and skips null views.
     */
    final void hideDel() {
        if (mDeleteButton != null && mDeleteButton.getVisibility() == View.VISIBLE) {
            mDeleteButton.setVisibility(View.INVISIBLE);
        }

        if (mSplit != null && mSplit.getVisibility() == View.VISIBLE) {
            mSplit.setVisibility(View.INVISIBLE);
        }

    }
    
    /**
     * Normal look: the default selector with the grey text colour set in subOnCreate; updateBG
     * below uses the update selector with white text.
     */
    final void restoreNormalBG(String text) {
        if(mApplyButton != null){
            mApplyButton.setBackgroundResource(R.drawable.tm_btn_selector);
            mApplyButton.setTextColor(mNormalColor);
            mApplyButton.setText(text);
        }
    }

    final void updateBG(String text){
        if(mApplyButton != null){
            mApplyButton.setBackgroundResource(R.drawable.tm_btn_update_selector);
            mApplyButton.setTextColor(mWhite);
            mApplyButton.setText(text);
        }
    }

    /**
     * hideUI hides and zeroes the bar right after it was shown, so the bar becomes visible again
     * here only when a listener for mCurrent.url still has to be registered. Otherwise
     * onProgressUpdate shows it on the next update, because state now holds 1224.
     */
    public void onLoading(String packageName) {
        state = 1224;
        mProgress.setVisibility(View.VISIBLE);
        hideUI();
        if(!mCurrent.listenerRegistered){
            mProgress.setVisibility(View.VISIBLE);
            registerListener(mCurrent.url, "online_theme_preview_activity");
        }
        restoreNormalBG(cancle);
    }


    public void onFinish(String packageName, Object obj) {
        // The result must be an array whose second element is the downloaded file path; the path
        // is stored and opened with BaseApp.openApk right away.
        Object[] param = (Object[])obj;
        state = 1225;
        path = (String)param[1];
        restoreNormalBG(install);
        mDeleteButton.setVisibility(View.VISIBLE);
        mSplit.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.INVISIBLE);
        BaseApp.openApk(path);

    }


    public void onCancel(String packageName) {
       // Cancelling is handled exactly like an error with no message.
       onError(packageName, null);
    }


    public void onError(String packageName, String errorInfo) {
 
        // Example: when mCurrent.needUpdate is true, the button gets the update style and state
        // becomes 1233; otherwise it gets the normal style, the download label and 1223.
        if(mCurrent.needUpdate){
            updateBG(update);
        }else{
            restoreNormalBG(download);
        }
        
        state = mCurrent.needUpdate?1233:1223;

        hideUI();
    }

    
    public void onNewPreviewBitmap(String packageName, String path, Bitmap bmp) {
         appendPreviewPic((Bitmap) bmp);
    }


    public void onDetailText(String packageName, BaseInfo baseInfo) {
        // These fields are copied for every package, while the texts and button state below change
        // only when packageName matches mThemePackageName, ignoring case.
        downloadURL = mCurrent.url;
        state = mCurrent.state;
        // baseInfo may be null, so the size is read only when it is present.
        if (baseInfo != null) {
            fileSize = (int)baseInfo.downloadSize;
        }
        name = mCurrent.title;
        if(packageName != null && packageName.equalsIgnoreCase(mThemePackageName)){
            if(baseInfo != null){
                if(mAuthor != null){
                    mAuthor.setText(baseInfo.author);
                }       
          
                if(mDownloadCnt != null){
                    String str = getString(R.string.theme_detail_count_content, baseInfo.count);
                    mDownloadCnt.setText(str);
                }
        

                if(mSize != null){
                    mSize.setText(baseInfo.sizeText);
                }
                if (mTitleTextView != null) {
                    mTitleTextView.setText(baseInfo.title);
                }
            }

            // The first group of states all fall back to the download label; state is then
            // normalized to 1233 or 1223 from mCurrent.needUpdate, so a theme that needs an update
            // keeps the download label but gets state 1233.
            switch(state){
                case 1223:
                case 1230:
                case 1231:
                case 1234:
                    restoreNormalBG(download);   
                    state = mCurrent.needUpdate?1233:1223;
                    hideUI();
                    break;
                case 1224:
                    restoreNormalBG(this.cancle);
                    break;
                       
                case 1225:
                    restoreNormalBG(this.install);
                    mDeleteButton.setVisibility(View.VISIBLE);
                    mSplit.setVisibility(View.VISIBLE);
                    mProgress.setVisibility(View.INVISIBLE); 
                    break;
                case 1226:
                    restoreNormalBG(apply);
                    if (packageName == null || !isUsing(packageName)) {
                        mDeleteButton.setVisibility(View.VISIBLE);
                        mSplit.setVisibility(View.VISIBLE);
                    } else {
                        hideDel();// 正在使用的主题不应删除
                    }
                    mProgress.setVisibility(View.INVISIBLE); 
                    break;
                case 1233:
                    updateBG(update);
                    hideUI();
                    break;
            }
            
           // path is taken from mCurrent only for the matching package, after the switch has run.
           path = mCurrent.localPath;
        }
        
   		// Runs for any package, so the delete button is hidden whenever the given package is the
   		// current theme.
   		if (packageName != null && isUsing(packageName)) {
			 hideDel();// 正在使用的主题不应删除
		}
        
     }

    
    /**
     * Marks both the cached entry and the field as 1226 and shows apply; delete is offered only
     * when the package is not the current theme, and mThemeType becomes 3.
     */
    public void onInstall(String packageName) {
        mCurrent.state = 1226;
        state = 1226;
        restoreNormalBG(apply);
        if (packageName == null || !isUsing(packageName)) {
            mDeleteButton.setVisibility(View.VISIBLE);
            mSplit.setVisibility(View.VISIBLE);
        } else {
            hideDel();// 正在使用的主题不应删除
        }

        mProgress.setVisibility(View.INVISIBLE);
        path = mCurrent.localPath;
        mThemeType = 3;
    }


    /**
     * A null or empty name is never reported as in use; otherwise the name is compared with the
     * package of ThemeManager.getCurrentTheme.
     */
    private boolean isUsing(String pkg) {
        boolean isUsing = false;
        if (pkg != null && !pkg.equals("")) {
            ThemeInfo2 theme = ThemeManager.getCurrentTheme();
            if (theme != null && theme.packageName.equals(pkg)) {
                isUsing = true;
            }
        }

        return isUsing;

    }


    public void onUninstall(String packageName) {
        // Compares mCurrent's package with this screen's package, not with the argument, before
        // resetting to the download state.
        if(this.mCurrent != null && this.mCurrent.packageName != null
                && this.mCurrent.packageName.equalsIgnoreCase(mThemePackageName)){
            mCurrent.state = 1223;
            state = 1223;
            mApplyButton.setText(download);
            hideUI();
        }

    }


    @Override
    public void onContentChange(String packageName) {
        // state is set to -1 here; onDetailText later reads a fresh value from mCurrent before
        // switching on it.
        state = -1;
        if (packageName != null && isUsing(packageName)) {
            hideDel();
        }

        // When mCurrent now points at another package, the fields are reloaded and old preview
        // bitmaps are cleared, so the gallery shows only the new theme's pictures as they arrive.
        if (mCurrent != null && mCurrent.packageName != null
                && !mCurrent.packageName.equalsIgnoreCase(mThemePackageName)) {
            requestThemeData();
            if (themeList != null) {
                themeList.clear();
            
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }


    @Override
    protected StateQueryer getStateQueryer() {

        if (mStateQueryer == null) {
            mStateQueryer = new DefaultStateQueryer(this);
        }
        return mStateQueryer;
    }


    @Override
    protected boolean subProcessDetail(SoftwareDetailModel result) {
        // The cache entry is looked up by the model's developer field. The method returns false
        // when no entry exists; otherwise it returns true only if the entry had no related list
        // before this call, so only the first detail result for an entry asks to continue. The
        // detail values and the related list are then stored in the entry.
        SoftwareModel model = result.software;
        PreviewCacheEntry item = getCache(model.developer);
        
        if (item == null) {
            return false;
        }
        boolean continueParseRes = item.relatedList == null;
        if (item != null) {
            item.count = model.flags + "";
            item.fileId = model.downloadCount;
            item.productId = model.softwareId;
            item.softId = model.size;
            item.extraText = model.rating + "";
            item.relatedList = result.relatedList;
            item.logoUrl = model.packageName;
            item.url = model.category;
            item.title = model.name;
        
        }

        return continueParseRes;

    }


    @Override
    protected BaseInfo subProcessBaseinfor(ThemeMetaData n) {
        // Returns null for rows that are not OnlineThemeItem or that have no cache entry.
        // Otherwise it refreshes the cached entry from the row, maps the source URL to the
        // package, calls checkDownloading with that URL, and builds the BaseInfo from the row and
        // the entry.
        BaseInfo info = null;

        if (n != null && n.packageName != null && n instanceof OnlineThemeView.OnlineThemeItem) {
            PreviewCacheEntry item = getCache(n.packageName);
            if (item == null) {
                return info;
            } else {
                OnlineThemeView.OnlineThemeItem model = (OnlineThemeView.OnlineThemeItem)n;
                if (item != null) {
                    item.count = model.versionCode + "";
                    item.fileId = model.fileId;
                    item.productId = model.productId;
                    item.softId = model.softId;
                    item.extraText = model.downloadSize + "";
                    item.logoUrl = model.logoUrl;
                    item.url = model.sourceUrl;
                    item.title = model.title;
                }

                if (item.url != null) {
                    addMapRel(item.url, n.packageName);
                }

                checkDownloading(item.url);
                info = new BaseInfo();       
                info.author = model.author;
                info.count = item.count;
                info.sizeText = model.sizeText;
                info.downloadSize = model.downloadSize;
                info.title = item.title;
            }

        }

        return info;

    }


    @Override
    public void onProgressUpdate(int progress) {
        // Progress is ignored unless state holds the value set by onLoading, and the bar is made
        // visible on the first such update.
        if (state == 1224) {
            mProgress.setProgress(progress);
            if (mProgress.getVisibility() != View.VISIBLE) {
                mProgress.setVisibility(View.VISIBLE);
            }

        }
    }


    @Override
    protected ListStateProcessor getListStateProcessor() {

        return OnlineThemePreviewActivity.this;
    }


    public void onStateDownloading(String packageName) {
        
        if (packageName != null && mDetailList != null) {
            // Sets the row status to 1; onStateFinish sets 3 and clears needUpdate, and
            // onStateCancle sets 4. Each of them needs the package to have an entry in
            // mPackageDataMap.
            OnlineThemeView.OnlineThemeItem n = (OnlineThemeView.OnlineThemeItem)mPackageDataMap.get(packageName);      
            n.status = 1;
        }
   }


     public void onStateFinish(String packageName) {
         if (packageName != null && mDetailList != null) {

             OnlineThemeView.OnlineThemeItem n = (OnlineThemeView.OnlineThemeItem)mPackageDataMap.get(packageName);       
             n.status = 3;
             n.needUpdate = false;
     
         }
     }

  
    public void onStateCancle(String packageName) {
        if (packageName != null && mDetailList != null) {
            final OnlineThemeView.OnlineThemeItem n = (OnlineThemeView.OnlineThemeItem)mPackageDataMap.get(packageName);
            n.status = 4;
        }

    }


    public void onStateError(String packageName) {

    }


}
