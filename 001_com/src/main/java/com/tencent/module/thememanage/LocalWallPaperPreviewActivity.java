/*
 * Shows a preview gallery for one local wallpaper picked from a list passed in the launching
 * intent, and lets the user apply it. subOnCreate reads the intent through parseIntent, validates
 * the pick, builds mWallpaperItem, wires the views and bottom strip, and registers a cache entry
 * under mIndexKey. The base activity's current entry, mCurrent, is shared state: requestThemeData
 * and initData copy it into this class's fields when the shown wallpaper changes. The
 * ThemeDownloadListener callbacks then update the numeric state, the apply button text, the
 * progress bar and the gallery's bitmap list. A click on apply stores the choice in ThemeManager,
 * then posts message 0 and starts ApplyThemeThread.
 */
package com.tencent.module.thememanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.util.ThemeFileChecker;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.thememanage.LocalWallpaperView.LocalWallpaperItem;
import com.tencent.qqlauncher.R;
import com.tencent.widget.HorizontalListView;

import java.util.ArrayList;

/**
 * getProcessor returns this instance, so the base class's download and preview callbacks arrive at
 * the listener methods declared below.
 */
public class LocalWallPaperPreviewActivity extends BaseDetailActivity implements View.OnClickListener, ThemeDownloadListener {
    /**
     * The message what value 0 that onClick posts to mHandler is the same value as BEGIN_APPLY.
     */
    private static final int BEGIN_APPLY = 0;
    private static final int CANCEL_APPLYING_DIALOG = 201;
    private static final int END_APPLY = 1;
    public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";
    public static final String WALLPAPER_PREVIEW_INDEX = "wallpaper_preview_index";
    /**
     * Static, so one value is shared by every instance; subOnCreate sets it to the wallpaper
     * directory that ThemeFileChecker reports.
     */
    public static String absPath = null;
    private int mFirstPosition;
    private PreviewGalleryAdapter mAdapter;
    private TextView mApplyButton;
    private ImageView mDeleteButton;
    private Gallery mThemeGallery;
    private TextView mTitleTextView;
    private ProgressBar mProgress;
    private String mWallpaperThemeName;
    /**
     * Cache key built in parseIntent; it is used both for addInCache and for
     * setCurrentWallpaperPackage.
     */
    private String mIndexKey;
    private PreviewDataSource mPreviewSource;
    private DownloadInfo updateInfo;
    private boolean isNeedNet = false;
    private boolean bFromCustomThemeDisplayActivity = false;
    private String cancle = "";
    /**
     * Numeric status written by the callbacks; onProgressUpdate moves the bar only while this
     * holds 1224, the value onLoading writes.
     */
    private int state;
    private String download = "";
    private String install = "";
    private String apply = "";
    private String downloadURL = "";
    private String update = "";
    private String path = "";
    /**
     * Set by onContentChange so the next appendPreviewPic call clears the previous wallpaper's
     * bitmaps before adding new ones.
     */
    private boolean reset = false;
    /**
     * Backing list handed to PreviewGalleryAdapter, so changes here show after
     * notifyDataSetChanged.
     */
    private ArrayList themeList = new ArrayList(1);
    
    Handler mHandler = new ApplyThemeHandler(this);
    int mWallpaperType;
    Context mContext;
    Dialog dialog;
    HorizontalListView mBottomSpace;
    String mWallpaperResName;
    int mWallpaperResid;
    LocalWallpaperItem mWallpaperItem;
    String mWallpaperPackageName;
    ArrayList mDetailList;
    private DetailListAdapter mDetailAdapter;
    
    /**
     * Keeps the item read by the apply click in step with mCurrent; it does nothing when
     * mWallpaperItem is null, for example before subOnCreate has built it.
     */
    private void initData() {
        if(mWallpaperItem != null){
            mWallpaperItem.fileSize = mCurrent.fileSize;
            mWallpaperItem.path = mCurrent.path;
            mWallpaperItem.downloadUrl = mCurrent.downloadUrl;
            mWallpaperItem.author = mCurrent.author;
            mWallpaperItem.type = mCurrent.type;
            mWallpaperItem.packageName = mCurrent.packageName;
            mWallpaperItem.versionCode = mCurrent.versionCode;
            mWallpaperItem.themeName = mCurrent.themeName;
            mWallpaperItem.resId = mCurrent.resId;
            mWallpaperItem.resName = mCurrent.resName;
        }
    }
    
    /**
     * Returns null only when both the package name and path are null; subOnCreate rejects a null
     * package name first, so there it always gets an item.
     */
    private LocalWallpaperItem genLocalWallpaperItem() {
        LocalWallpaperItem wallpaper = null;
        if(mWallpaperPackageName!=null || path !=null){
            wallpaper = new LocalWallpaperItem();
            wallpaper.packageName = mWallpaperPackageName;
            wallpaper.themeName = mWallpaperThemeName;
            wallpaper.path = path;
            wallpaper.type = mWallpaperType;
            wallpaper.resId = mWallpaperResid;
            wallpaper.resName = mWallpaperResName;
       }
        return wallpaper;
    }
    
    /**
     * Called from onContentChange when mCurrent names a different wallpaper; it refreshes both the
     * loose fields and, through initData, mWallpaperItem.
     */
    private void requestThemeData() {
            mWallpaperPackageName = mCurrent.packageName;
            mWallpaperType = mCurrent.type;
            path = mCurrent.path;
            mWallpaperResName = mCurrent.resName;
            mWallpaperResid = mCurrent.resId;
            mWallpaperThemeName = mCurrent.themeName;
            initData();
            state = mCurrent.state;
    }
    
    /**
     * Takes the list entry at "position" (default 0) and fills the fields only when that entry is
     * a LocalWallpaperItem; otherwise mWallpaperPackageName stays null and subOnCreate shows an
     * error toast and finishes.
     */
    private void parseIntent(Intent intent) {
        if (intent != null) { 
            mDetailList = intent.getParcelableArrayListExtra("wallpaperDetailList");
            mFirstPosition = intent.getIntExtra("position", 0);
            if(mDetailList != null && !mDetailList.isEmpty()){
                ThemeMetaData wallpaperData = (ThemeMetaData)mDetailList.get(mFirstPosition);
                if(wallpaperData != null && wallpaperData instanceof LocalWallpaperItem){
                    mWallpaperPackageName = wallpaperData.packageName;
                    mWallpaperThemeName = ((LocalWallpaperItem)wallpaperData).themeName;
                    mWallpaperType = wallpaperData.type;
                    path = wallpaperData.path;
                    mWallpaperResName = ((LocalWallpaperItem)wallpaperData).resName;
                    mWallpaperResid = ((LocalWallpaperItem)wallpaperData).resId;
                    // The cache key follows the same rule as the apply step: package name plus
                    // resource id for the launcher's own wallpapers, package name plus resource
                    // name otherwise. For example, a resource id of 42 in the launcher package
                    // gives "com.tencent.qqlauncher42". A null packageName takes the second branch.
                    if("com.tencent.qqlauncher".equalsIgnoreCase(wallpaperData.packageName)){
                        mIndexKey = wallpaperData.packageName + String.valueOf(mWallpaperResid);
                    }else{
                        mIndexKey = wallpaperData.packageName + mWallpaperResName;
                    }
                 }
            }
        }
    }

    /**
     * Handles two kinds of input: a null bitmap marks the adapter as loading and refreshes it, and
     * a new bitmap is appended once and clears the loading flag.
     */
    private void appendPreviewPic(Bitmap bitmap) {
        System.gc();
        // Example: after onContentChange sets reset, the first call empties the list even when
        // bitmap is null; reset is then false, so later bitmaps accumulate.
        if(themeList.size() != 0 && reset){
            themeList.clear();
        }
        reset = false;
        if(bitmap==null && mAdapter != null){
            mAdapter.setLoading(true);
        }
        
        // A bitmap already in the list is skipped entirely, so a repeated callback does not add a
        // duplicate page or trigger a refresh.
        if(bitmap == null || (bitmap != null && !themeList.contains(bitmap))){
            if(bitmap!=null){
                themeList.add(bitmap);
                if(mAdapter != null){
                    mAdapter.setLoading(false);
                }
            }
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                
                break;
            case R.id.theme_apply: {
                // Without a package name no preference key can be written, so the click is
                // ignored.
                if (mWallpaperItem == null || mWallpaperItem.packageName == null)
                    break;
               // Same split as the cache key: the launcher's own wallpapers are stored by resource
               // id, others by resource name; the preferences are written before the message is
               // posted and the thread starts.
               if(mWallpaperItem.packageName.equalsIgnoreCase("com.tencent.qqlauncher")){
                   ThemeManager.getInstance().putString("type_custom_theme_current_wallpaper_packagename", mWallpaperItem.packageName);
                   ThemeManager.getInstance().putInt("type_custom_theme_current_wallpaper_resid", mWallpaperItem.resId);
               }else{
                   ThemeManager.getInstance().putString("type_custom_theme_current_wallpaper_packagename", mWallpaperItem.packageName);
                   ThemeManager.getInstance().putString("type_custom_theme_current_wallpaper_resname", mWallpaperItem.resName);
               }
               // Message 0 goes to ApplyThemeHandler, and the apply itself runs on a separate
               // ApplyThemeThread that holds this activity.
               mHandler.obtainMessage(0).sendToTarget();
               new ApplyThemeThread(this).start();
            }
                break;
        }
    }
    

    /**
     * Both button listeners receive this activity, so their handlers can act on it.
     */
    private void showInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.install_qqlauncher);
        builder.setMessage(R.string.qqlauncher_no_install);
        builder.setPositiveButton(R.string.ok, new InstallDialogPositiveListener(this));
        builder.setNegativeButton(R.string.cancel, new InstallDialogNegativeListener(this));
        Dialog dlg = builder.create();
        dlg.show();
    }
    
    /**
     * The pack type sent is the current mWallpaperType, so it follows any change made by
     * onContentChange.
     */
    private void sendApplyThemeBroadcast(String packageName, boolean applyWallpaper) {
        Intent intent = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
        intent.putExtra("token", "qqlauncher");
        intent.putExtra("action", "applyTheme");
        intent.putExtra("packName", packageName);
        intent.putExtra("packType", mWallpaperType);
        intent.putExtra("applyWallpaper", applyWallpaper);
        sendBroadcast(intent);
    }
    
    @Override
    protected void subHandleMessage(Message msg) {
        switch (msg.what) {
        	case 100:
        		break;
        }
    }

    @Override
    public void onDetailText(String indexKey , BaseInfo info) {
        state = mCurrent.state; 
        if (info != null && info.title != null) {
            mTitleTextView.setText(info.title);
        }
    }

    /**
     * Returns true for any context and path.
     */
    public static boolean checkThemeSupport(Context context, String themePath) {
        return true;
    }
    
    /**
     * The strip shows the whole mDetailList with mFirstPosition selected; item clicks go to
     * BottomSpaceItemClickListener with this activity.
     */
    private void fillInBottomSpace(){
        mDetailAdapter  = new DetailListAdapter(this.getApplicationContext(), mDetailList);
        HorizontalListView horizontalListView = mBottomSpace;
        horizontalListView.setDataAdapter(mDetailAdapter);
        horizontalListView.setSelectedIndex(mFirstPosition);
        horizontalListView.setOnItemClickListener(new BottomSpaceItemClickListener(this));
    }
    
    /**
     * Builds the cache entry for the opened wallpaper, marked local with state 1226, the same
     * value onInstall writes. The path comes from the list entry at mFirstPosition, not from the
     * path field.
     */
    private PreviewCacheEntry gerateState() {
        PreviewCacheEntry entry = new PreviewCacheEntry();
        entry.local = true;
        entry.themeName = mWallpaperThemeName;
        ThemeMetaData wallpaper = (ThemeMetaData)mDetailList.get(mFirstPosition);
        if(wallpaper != null){
            entry.path = wallpaper.path;
        }
        entry.packageName = mWallpaperPackageName;
        entry.type = mWallpaperType;
        entry.resId = mWallpaperResid;
        entry.resName = mWallpaperResName;
        entry.state = 1226;
        return entry;
    }

    @Override
    protected void subOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.wallpaper_preview_activity);
        cancle = getString(R.string.online_theme_download_cancle);
        download = getString(R.string.online_theme_download_download);
        install = getString(R.string.online_theme_download_install);
        apply = getString(R.string.theme_apply);
        update = getString(R.string.theme_need_update);
        mContext = this;
        absPath = ThemeFileChecker.getThemeDir(mContext, "/Tencent/QQLauncher/Wallpaper/");
        Intent data = getIntent();
        parseIntent(data);
        if(mWallpaperPackageName == null){
            Toast.makeText(mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
            finish();
            return; 
        }else if(mWallpaperType == -1){
            finish();
            return;
        }else{
            mWallpaperItem = genLocalWallpaperItem();
            if(mWallpaperItem == null){
                finish();
                return;
            }
        }
        mThemeGallery = (Gallery)findViewById(R.id.theme_gallery);
        mApplyButton = (TextView)findViewById(R.id.theme_apply);
        mDeleteButton = (ImageView) findViewById(R.id.theme_delete); 
        // The delete button and its divider are hidden, but a click listener is still bound to the
        // button further down.
        mDeleteButton.setVisibility(View.INVISIBLE);
        ImageView mDetailSplit = (ImageView)findViewById(R.id.theme_detail_split);
        mDetailSplit.setVisibility(View.INVISIBLE);
        mTitleTextView = (TextView)findViewById(R.id.theme_title);
        if(mWallpaperItem != null){
            mTitleTextView.setText(mWallpaperItem.themeName);
        }
        mProgress = (ProgressBar)findViewById(R.id.progress);
        mBottomSpace = (HorizontalListView) findViewById(R.id.list_space);
        data.getIntExtra("theme_version", 0);
        // Writes 0 into HomeSettings under "theme_info_predix" followed by the package name.
        HomeSettings.getInstance().putInt("theme_info_predix"+mWallpaperPackageName, 0);
        mAdapter = new PreviewGalleryAdapter(this, mContext, themeList);
        mThemeGallery.setAdapter(mAdapter);
        ImageView back = (ImageView)findViewById(R.id.back);
        bindViewClickListener(mApplyButton, this);
        bindViewClickListener(mDeleteButton, this);
        bindViewClickListener(back, this); 
        mThemeGallery.setOnItemSelectedListener(new GallerySelectListener(this));
        mThemeGallery.setOnItemClickListener(new GalleryItemClickListener(this));
        // The entry is stored under mIndexKey, the key that is passed to
        // setCurrentWallpaperPackage next.
        addInCache(mIndexKey, gerateState());
        setCurrentWallpaperPackage(mWallpaperPackageName, mIndexKey, (ThemeMetaData)(mDetailList.get(mFirstPosition)));
        fillInBottomSpace();
    }

    @Override
    protected boolean isNeedConectDownloadService() {
        return isNeedNet;
    }

    @Override
    protected void subOnDestroy() {
        if (mAdapter != null) {
            mAdapter = null;
        }
    }

    @Override
    protected StateQueryer getStateQueryer() {
        return null;
    }

    private String getThemeName() {
        return null;
    }

    /**
     * Both this method and updateBG only set the button text, and they do nothing before the
     * button has been found.
     */
    private void restoreNormalBG(String text) {
        if (mApplyButton == null)
            return;
        mApplyButton.setText(text);
    }

    private void updateBG(String text) {
        if (mApplyButton == null)
            return;
        mApplyButton.setText(text);
    }
    
    private static final int UPDATE_TIME_OUT = 100;
    
    private static final int APPLY_THEME = 300;
    
    private static final int SHOW_APPLYING_DIALOG = 200;

    @Override
    public void onLoading(String indexKey) {
        state = 1224;
        if(!mCurrent.listenerRegistered){
            mProgress.setVisibility(View.VISIBLE);
            registerListener(mCurrent.downloadUrl , "online_theme_preview_activity");
        }
        String text = cancle;
        if (mApplyButton == null)
            return;
        mApplyButton.setText(text);
    }

    @Override
    public void onFinish(String indexKey,Object result) {
        
    }

    @Override
    public void onInstall(String indexKey) {
        mCurrent.state = state = 1226;
        String text = apply;
        if (mApplyButton != null)
            mApplyButton.setText(text);
        mProgress.setVisibility(View.INVISIBLE);
        path = mCurrent.path;
    }

    @Override
    public void onUninstall(String indexKey) {
    	
    }

    @Override
    public void onError(String indexKey, String detail) {
        String text;
        if(mCurrent.canUpdate){
            text = update;  
        }else{
            text = download;
        }
        if (mApplyButton != null)
            mApplyButton.setText(text);
        state = mCurrent.canUpdate ? 1228 : 1223;
    }

    @Override
    public void onCancel(String indexKey) {
        String text;
        if(mCurrent.canUpdate){
            text = update;  
        }else{
            text = download;
        }
        if (mApplyButton != null)
            mApplyButton.setText(text);
        state = mCurrent.canUpdate ? 1228 : 1223;
    }

    @Override
    public void onNewPreviewBitmap(String indexKey, String path , Bitmap preview) {
        appendPreviewPic(preview);
    }

    @Override
    protected ListStateProcessor getListStateProcessor() {
        return null;
    }

    @Override
    protected boolean isLocalTheme() {
        return true;
    }

    @Override
    protected ThemeDownloadListener getProcessor() {
        return this;
    }

    @Override
    protected PreviewDataSource getDataSource() {
        if (mPreviewSource == null) {
            mPreviewSource = new ActivityPreviewDataSource(this, getHandler());
        }
        return mPreviewSource;
    }

    @Override
    protected boolean subProcessDetail(SoftwareDetailModel detail) {
        return false;
    }

    @Override
    protected BaseInfo subProcessBaseinfor(ThemeMetaData theme) {
        if(theme == null || theme.packageName == null || !(theme instanceof LocalWallpaperItem)){
            return null;
        }
        String current = getIndexKey(theme);
        PreviewCacheEntry entry = getCache(current);
        if(entry == null){
            return null;
        }else{
            if(entry != null){
                entry.sizeText = "0";
                entry.fileSize = 0;
                entry.downloadCount = 0;
                entry.versionCode = 0;
                entry.description = "";
                entry.author = "";
                entry.downloadUrl = "";
            }
        }
        BaseInfo info = new BaseInfo();
        info.author = "";
        info.version = "";
        info.description = "";
        info.size = 100L;
        info.title = entry.themeName; 
        return info;
    }

    @Override
    public void onProgressUpdate(int current) {
        if(state == 1224){
            mProgress.setProgress(current);
            if(mProgress.getVisibility() != View.VISIBLE){
                mProgress.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onContentChange(String indexKey) {
        state = -1;
        reset = true;
        mWallpaperType = mCurrent.type;
        // reload the data when the current entry is a different wallpaper
        if(mCurrent != null && mCurrent.packageName != null && (!mCurrent.packageName.equalsIgnoreCase(mWallpaperPackageName) || 
        		(mCurrent.packageName.equalsIgnoreCase("com.tencent.qqlauncher") ? (mCurrent.resId != mWallpaperResid) : (!mCurrent.resName.equalsIgnoreCase(mWallpaperResName)) ))){
            // Example: with the launcher package on both sides, resId 42 against 43 counts as a
            // change; for other packages the resource names are compared ignoring case.
            requestThemeData();
        }
        if(mPreviewSource != null){
            // Uses mWallpaperPackageName and mWallpaperItem, both refreshed just above when the
            // wallpaper changed.
            mPreviewSource.loadPreview(mWallpaperPackageName, mWallpaperItem);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}
