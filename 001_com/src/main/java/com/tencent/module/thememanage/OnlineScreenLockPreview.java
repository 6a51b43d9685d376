/*
 * Shows a detail page for online screen-lock items, where the user can step through the list and
 * download, install, apply or delete the selected item. At startup parseIntent takes the shared
 * list of online items and indexes it by package name. setupViews then hands the selected item to
 * the base detail activity through addInCache and setCurrentPackage. getProcessor and
 * getListStateProcessor return this activity, so download, detail and list-state callbacks
 * (onDetailText, onLoading, onFinish, onInstall, onState*) arrive here. Those callbacks update the
 * state field, which decides what the apply button does in onClick. Handler messages carry list
 * refreshes, apply time-outs, the applying dialog and extra result pages, and receivers and a lock
 * listener registered in setupViews are removed in subOnDestroy.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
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
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.util.ThemeFileChecker;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.dm.SoftwareModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.screenlock.LockChangeListener;
import com.tencent.module.screenlock.LockDownloadConfig;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.screenlock.model.ScreenLockInfo;
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.qqlauncher.R;
import com.tencent.widget.HorizontalListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineScreenLockPreview extends BaseDetailActivity implements View.OnClickListener, ThemeDownloadListener, ListStateProcessor
{
    /**
     * Message code handled as case 300 in subHandleMessage, which sends the apply broadcast;
     * subOnDestroy removes any pending copy.
     */
    private static final int APPLY_THEME = 300;
    /**
     * Message code handled as case 201, which dismisses the dialog held in the dialog field if it
     * is showing.
     */
    private static final int CANCEL_APPLYING_DIALOG = 201;
    public static final String DOWNLOAD_CNOUNT = "dCount";
    public static final String FROM_LIST = "fromList";
    /**
     * Not read anywhere on this page; preview bitmaps are appended without a count limit in
     * appendPreviewPic.
     */
    private static final int MAX_PREVIEW_COUNT = 5;
    public static final int MESSAGE_SERVICE_CANCLE = 294;
    public static final int MESSAGE_SERVICE_ERROR = 296;
    public static final int MESSAGE_SERVICE_FINISH = 295;
    /**
     * Of these service codes, only 293 has a case in subHandleMessage, and onClick posts 294 after
     * cancelling a download.
     */
    public static final int MESSAGE_SERVICE_READY = 292;
    public static final int MESSAGE_SERVICE_UPDATE = 293;
    /**
     * Codes 0 to 3 match the first four cases of subHandleMessage: 0 redraws the bottom list, 1
     * refreshes one item, 2 refreshes all items, and 3 copies a lock's state into its list item.
     */
    private static final int MSG_REFRESH_ITEM_STATE = 1;
    private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_REFRESH_LIST_STATE = 2;
    private static final int MSG_UPDATE_ITEM = 3;
    /**
     * Message code handled as case 200, which builds and shows the full-height applying dialog.
     */
    private static final int SHOW_APPLYING_DIALOG = 200;
    public static final String SOFT_INFOR_CNT = "cnt";
    public static final String SOFT_INFOR_FILE = "file";
    public static final String SOFT_INFOR_LOGO = "logo";
    public static final String SOFT_INFOR_PRODUCT = "pro";
    public static final String SOFT_INFOR_SOFT = "soft";
    public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";
    public static final String THEME_PREVIEW_INDEX = "theme_preview_index";
    public static final String THEME_PREVIEW_URL = "theme_preview_url";
    /**
     * Message code handled as case 100, which shows the time-out toast and closes the dialog;
     * subOnDestroy removes it both before and after unregistering.
     */
    private static final int UPDATE_TIME_OUT = 100;
    private static String TAG = "online_theme_preview_activity";
    /**
     * Holds whichever dialog was shown last, either the unsupported-theme dialog or the applying
     * dialog, so that cases 100 and 201 can dismiss it.
     */
    Dialog dialog;
    private int fileID;
    private int fileSize;
    private ThemeGalleryAdapter mAdapter;
    private TextView mApplyButton;
    private TextView mAuthor;
    HorizontalListView mBottomSpace;
    Context mContext;
    ImageView mDeleteButton;
    private DetailAdapter mDetailAdapter;
    /**
     * The same list object that OnlineLockView.getOnlineItems returns; its elements are
     * ThemeMetaData, and message 3105 appends new pages to it.
     */
    ArrayList mDetailList;
    private TextView mDownloadCnt;
    private int mFirstPosition;
    private LockChangeListener mLockListener;
    ViewGroup mNavigation;
    private PreviewDataSource mOnlineDatasource;
    /**
     * Maps package name to list item; parseIntent builds it once and message 3105 adds to it, and
     * the onState* callbacks look items up here.
     */
    HashMap mPackageDataMap;
    private ProgressBar mProgress;
    private TextView mSize;
    private ImageView mSplit;
    private StateQueryer mStateQueryer;
    private Gallery mThemeGallery;
    private String mThemeName;
    String mThemePackageName;
    int mThemeType;
    private TextView mTitleTextView;
    /**
     * Page number of the next page to request; parseIntent reads it (default 1), and message 3105
     * recomputes it from the list size.
     */
    int nPageId;
    int nPageSize;
    private String name;
    private String path;
    private int productID;
    private int softID;
    /**
     * Status code of the shown item that onClick switches on; onLoading sets 1224, onFinish 1225
     * and onInstall 1226.
     */
    int state;
    /**
     * Preview bitmaps shown in the gallery; for each bitmap one navigation dot is added to
     * mNavigation.
     */
    ArrayList themeList = new ArrayList();
    private String cancle = "";
    String download = "";
    private String install = "";
    private String apply = "";
    String update = "";
    private String downloadURL = "";
    private String cnt = "";
    private String logoURL = "";
    /**
     * -1 means no newest version is known.
     */
    private int newestVersionCode = -1;
    int pre = 0;
    String oldPath = "";
    private boolean bThemeDownloaded = false;
    public final int NOT_LOAD = 0;
    public final int LOADING = 1;
    public final int LOAD_FAIL = 2;
    public final int END_LOAD = 3;
    /**
     * Load state of the paged list: 3 is set when no further page exists, and 0 after a page has
     * been merged.
     */
    int mLoadState = 0;
    /**
     * -16777216 is 0xFF000000, opaque black; it is the text colour restoreNormalBG uses unless
     * parseColor succeeds in subOnCreate.
     */
    private int mNormalColor = -16777216;
    /**
     * -1 is 0xFFFFFFFF, opaque white, the text colour used by updateBG.
     */
    private int mWhite = -1;
    /**
     * Set when handler cases 1 or 2 refresh items, and cleared in onStop, so onRestart redraws the
     * list only if a refresh came in while the page was stopped.
     */
    private boolean needRefresh = false;
    private BroadcastReceiver mApplyThemeEndReceiver = new ApplyThemeEndReceiver(this);
    private BroadcastReceiver mReceiver = new ThemeApplyReceiver(this);
    ArrayList softs;

    public OnlineScreenLockPreview()
    {
        this.softs = new ArrayList();
    }

    @Override
    protected void subOnCreate(Bundle savedInstanceState)
    {
        // Button labels are cached in fields so that callbacks can set the apply button text, and
        // case 293 can compare against the download label, without looking resources up again.
        setContentView(R.layout.online_theme_pre_activity);
        this.cancle = getString(R.string.online_theme_download_cancle);
        this.download = getString(R.string.online_theme_download_download);
        this.install = getString(R.string.online_theme_download_install);
        this.apply = getString(R.string.theme_apply);
        this.update = getString(R.string.theme_need_update);
        // If parsing fails, the exception is swallowed and mNormalColor keeps its black default.
        try
        {
            this.mNormalColor = Color.parseColor("303841");
        }
        catch (Exception e)
        {
        }
        setupViews();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Clearing here means only refreshes handled after the page stops set the flag again for
        // onRestart.
        this.needRefresh = false;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        if (this.needRefresh)
        {
            // Message 0 only calls notifyDataSetChanged on the bottom-list adapter, so item states
            // refreshed while the page was stopped are redrawn.
            getHandler().sendEmptyMessage(0);
            this.needRefresh = false;
        }
    }

    /**
     * Copies the current cache entry into the fields that downloads and the delete dialog read;
     * onContentChange calls it when the current package differs from mThemePackageName. The
     * navigation dots are removed because they belong to the previous package's previews.
     */
    private void requestThemeData()
    {
        this.productID = this.mCurrent.productId;
        this.softID = this.mCurrent.softId;
        this.fileID = this.mCurrent.fileId;
        this.logoURL = this.mCurrent.logoUrl;
        this.cnt = this.mCurrent.count;
        this.mThemePackageName = this.mCurrent.packageName;
        this.path = this.mCurrent.path;
        this.state = this.mCurrent.state;
        if (this.mNavigation != null)
            this.mNavigation.removeAllViews();
    }

    /**
     * Asks every non-null item in the shared list to recompute its lock state; handler case 2
     * calls it before redrawing the adapter.
     */
    private void refreshAllState()
    {
        ArrayList detailList = this.mDetailList;
        if (detailList != null)
        {
            int size = detailList.size();
            for (int i = 0; i < size; i++)
            {
                ThemeMetaData themeMetaData = (ThemeMetaData)detailList.get(i);
                if (themeMetaData != null)
                    themeMetaData.updateLockState();
            }
        }
    }

    private void refreshItemState(ThemeMetaData themeMetaData)
    {
        if (themeMetaData != null)
            themeMetaData.updateLockState();
    }

    /**
     * Finds every list item whose package name equals the lock's and refreshes it; the loop does
     * not stop at the first match. When such an item is an OnlineLockItem whose lockState becomes
     * 0, the delete button and split are hidden.
     */
    private void refreshItemState(ScreenLockInfo lockInfo)
    {
        if (lockInfo != null)
        {
            ArrayList detailList = this.mDetailList;
            if (detailList != null)
            {
                int size = detailList.size();
                for (int i = 0; i < size; i++)
                {
                    ThemeMetaData themeMetaData = (ThemeMetaData)detailList.get(i);
                    if ((themeMetaData != null) && (themeMetaData.packageName != null) && (themeMetaData.packageName.equals(lockInfo.packageName)))
                    {
                        refreshItemState(themeMetaData);
                        if ((themeMetaData instanceof OnlineLockView.OnlineLockItem)
                                && (((OnlineLockView.OnlineLockItem)themeMetaData).lockState == 0))
                            hideDel();
                    }
                }
            }
        }
    }

    private void setupViews()
    {
        this.mContext = this;
        // parseIntent must run first, because it fills mThemePackageName, mThemeType, mDetailList
        // and mFirstPosition, which every later step reads.
        parseIntent(getIntent());
        // A null package name means the intent was null or the item at the given position was not
        // an OnlineLockItem; the page shows an error toast and closes.
        if (this.mThemePackageName == null)
        {
            Toast.makeText(this.mContext, R.string.theme_error, 0).show();
            finish();
        }
        else if (this.mThemeType == -1)
        {
            finish();
        }
        else
        {
            this.mContext = this;
            this.mThemeGallery = ((Gallery)findViewById(R.id.theme_gallery));
            this.mAdapter = new ThemeGalleryAdapter(this, this.mContext, this.themeList);
            this.mNavigation = ((ViewGroup)findViewById(R.id.theme_navigation));
            this.mThemeGallery.setOnItemSelectedListener(new GallerySelectListener(this));
            this.mThemeGallery.setOnItemClickListener(new GalleryClickListener(this));
            this.mThemeGallery.setAdapter(this.mAdapter);
            this.mApplyButton = ((TextView)findViewById(R.id.theme_apply));
            this.mDeleteButton = ((ImageView)findViewById(R.id.theme_delete));
            this.mSplit = ((ImageView)findViewById(R.id.theme_detail_split));
            this.mProgress = ((ProgressBar)findViewById(R.id.progress));
            // 4 is View.INVISIBLE; the progress bar stays hidden until a download reports
            // progress.
            this.mProgress.setVisibility(4);
            ImageView backView = (ImageView)findViewById(R.id.back);
            bindViewClickListener(this.mApplyButton, this);
            bindViewClickListener(this.mDeleteButton, this);
            bindViewClickListener(backView, this);
            this.mTitleTextView = ((TextView)findViewById(R.id.theme_title));
            this.mAuthor = ((TextView)findViewById(R.id.author));
            this.mDownloadCnt = ((TextView)findViewById(R.id.count));
            this.mSize = ((TextView)findViewById(R.id.size));
            this.mProgress = ((ProgressBar)findViewById(R.id.progress));
            this.mBottomSpace = ((HorizontalListView)findViewById(R.id.list_space));
            String message = "update productID is " + this.productID + ", softID is " + this.softID + ", fileID is " + this.fileID;
            IntentFilter applyFilter = new IntentFilter();
            applyFilter.addAction("theme_apply_broadcast");
            // The receivers are registered only on this branch, which is why subOnDestroy wraps
            // unregisterReceiver in a try block.
            registerReceiver(this.mReceiver, applyFilter);
            IntentFilter executeEndFilter = new IntentFilter();
            executeEndFilter.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
            registerReceiver(this.mApplyThemeEndReceiver, executeEndFilter);
            // fillInBottomSpace needs mBottomSpace, which is looked up just above.
            fillInBottomSpace();
            // addInCache runs before setCurrentPackage, so the entry built by gerateState is in
            // place when the first item is selected.
            addInCache(this.mThemePackageName, gerateState());
            // mDetailList must be non-null and mFirstPosition within its range here, or get
            // throws.
            setCurrentPackage(this.mThemePackageName, (ThemeMetaData)this.mDetailList.get(this.mFirstPosition));
            // Only one listener is created and reused; subOnDestroy removes the same instance from
            // ScreenLockManager.
            if (this.mLockListener == null)
                this.mLockListener = new PreviewLockChangeListener(this);
            ScreenLockManager.getInstance().addListener(this.mLockListener);
        }
    }

    /**
     * Builds the cache entry for the first item from the fields parseIntent filled: it is marked
     * remote (local false), and its name stays empty until detail data overwrites it.
     */
    private PreviewCacheEntry gerateState()
    {
        PreviewCacheEntry cacheEntry = new PreviewCacheEntry();
        cacheEntry.local = false;
        cacheEntry.fileId = this.fileID;
        cacheEntry.productId = this.productID;
        cacheEntry.softId = this.softID;
        cacheEntry.hasUpdate = this.mDetailList != null ? ((ThemeMetaData)this.mDetailList.get(this.mFirstPosition)).hasUpdate : false;
        // 1233 marks an available update, 1223 a theme that still has to be downloaded
        cacheEntry.state = cacheEntry.hasUpdate ? 1233 : 1223;
        cacheEntry.name = "";
        cacheEntry.packageName = this.mThemePackageName;
        cacheEntry.count = this.cnt;
        cacheEntry.themeType = this.mThemeType;
        cacheEntry.logoUrl = this.logoURL;
        return cacheEntry;
    }

    /**
     * Reads paging extras with defaults pageId 1, pageSize 1 and position 0, and copies identity
     * fields from the item at that position.
     */
    private void parseIntent(Intent intent)
    {
        if (intent != null)
        {
            this.mDetailList = OnlineLockView.getOnlineItems();
            this.nPageId = intent.getIntExtra("pageId", 1);
            this.nPageSize = intent.getIntExtra("pageSize", 1);
            this.mFirstPosition = intent.getIntExtra("position", 0);
            if (this.mDetailList != null)
            {
                // This checks whether the requested page starts past the loaded items; for example
                // pageSize 20 and pageId 3 give 40, and with only 35 items the load state becomes
                // 3, so no more pages are expected.
                if (this.nPageSize * (-1 + this.nPageId) > this.mDetailList.size())
                    this.mLoadState = 3;
                // The map is built only once; when two items share a package name, the later one
                // overwrites the earlier.
                if (this.mPackageDataMap == null)
                {
                    this.mPackageDataMap = new HashMap();
                    for (ThemeMetaData themeMetaData : (ArrayList<ThemeMetaData>)this.mDetailList)
                    {
                        this.mPackageDataMap.put(themeMetaData.packageName, themeMetaData);
                    }
                }
                ThemeMetaData firstData = (ThemeMetaData)this.mDetailList.get(this.mFirstPosition);
                // Only an OnlineLockItem supplies the fields; any other item leaves
                // mThemePackageName unset, which makes setupViews finish.
                if ((firstData != null) && ((firstData instanceof OnlineLockView.OnlineLockItem)))
                {
                    OnlineLockView.OnlineLockItem onlineLockItem = (OnlineLockView.OnlineLockItem)firstData;
                    this.mThemePackageName = onlineLockItem.packageName;
                    this.productID = onlineLockItem.productId;
                    this.softID = onlineLockItem.softId;
                    this.fileID = onlineLockItem.fileId;
                    this.logoURL = onlineLockItem.logoUrl;
                    this.cnt = ("" + onlineLockItem.count);
                    this.mThemeType = onlineLockItem.type;
                }
            }
        }
    }

    /**
     * The adapter wraps the same list that message 3105 appends to, so new pages appear after
     * notifyDataSetChanged without a new adapter.
     */
    private void fillInBottomSpace()
    {
        this.mDetailAdapter = new DetailAdapter(getApplicationContext(), this.mDetailList);
        HorizontalListView bottomSpace = this.mBottomSpace;
        bottomSpace.setListAdapter(this.mDetailAdapter);
        bottomSpace.setSelectedPosition(this.mFirstPosition);
        bottomSpace.setOnSelectListener(new BottomSpaceSelectListener(this));
        bottomSpace.setOnItemClickListener(new BottomSpaceClickListener(this));
    }

    /**
     * Builds the logo address by joining a fixed prefix, the product id and a fixed image path;
     * for example, productId 42 gives the prefix, then 42, then the path.
     */
    public static String makeLogoURL(int productId)
    {
        return "http://softfile.example:8080/msoft/10605/" + productId + "/PRODUCT/" + "lock.jpg";
    }

    /**
     * Adds a preview bitmap to the gallery together with a navigation dot; null bitmaps and
     * bitmaps already in themeList are skipped, so repeated callbacks add no duplicate dots.
     */
    private void appendPreviewPic(Bitmap bitmap)
    {
        System.gc();
        if ((bitmap != null) && (!this.themeList.contains(bitmap)))
        {
            this.themeList.add(bitmap);
            ImageView navItem = (ImageView)LayoutInflater.from(this.mContext).inflate(R.layout.theme_pre_nav_item, null);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, and each dot is
            // spaced 8 pixels from the previous one.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
            layoutParams.leftMargin = 8;
            this.mNavigation.addView(navItem, layoutParams);
            if (this.mAdapter != null)
                this.mAdapter.notifyDataSetChanged();
            // The first dot is selected only when the first bitmap arrives, which marks the
            // gallery's starting page.
            if ((1 == this.themeList.size()) && (this.mNavigation.getChildAt(0) != null))
                this.mNavigation.getChildAt(0).setSelected(true);
        }
    }

    /**
     * Broadcasts an applyTheme request carrying the package, the current mThemeType as pack type,
     * and the wallpaper flag; the end of processing is reported back through the execute-end
     * action that mApplyThemeEndReceiver listens for.
     */
    private void sendApplyThemeBroadcast(String packageName, boolean applyWallpaper)
    {
        Intent intent = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
        intent.putExtra("token", "qqlauncher");
        intent.putExtra("action", "applyTheme");
        intent.putExtra("packName", packageName);
        intent.putExtra("packType", this.mThemeType);
        intent.putExtra("applyWallpaper", applyWallpaper);
        sendBroadcast(intent);
    }

    /**
     * Stores the dialog in the dialog field so the time-out case can dismiss it later; each button
     * and the cancel action have their own listener class.
     */
    private void showThemeUnSupportDialog()
    {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.theme_update);
        dialogBuilder.setMessage(R.string.theme_update_msg);
        dialogBuilder.setPositiveButton(R.string.theme_market_download, new MarketDownloadListener(this));
        dialogBuilder.setNegativeButton(R.string.theme_direct_download, new DirectDownloadListener(this));
        dialogBuilder.setOnCancelListener(new UnsupportDialogCancelListener(this));
        this.dialog = dialogBuilder.create();
        this.dialog.show();
    }

    /**
     * Returns false when the package manager throws NameNotFoundException, which means the
     * launcher package is not installed.
     */
    private boolean qqLuancherIsInstalled()
    {
        PackageManager packageManager = this.mContext.getPackageManager();
        boolean installed = false;
        try
        {
            installed = packageManager.getPackageInfo("com.tencent.qqlauncher", 0) != null;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return installed;
    }

    public static boolean checkThemeSupport(Context context, String packageName)
    {
        return true;
    }

    /**
     * Releases everything setupViews acquired: pending messages, both receivers, the lock
     * listener, preview bitmaps and adapter contents.
     */
    @Override
    protected void subOnDestroy()
    {
        subRemoveMessage(100);
        // unregisterReceiver throws when a receiver was never registered, which happens when
        // setupViews finished early; the exception is printed and teardown continues.
        try
        {
            unregisterReceiver(this.mReceiver);
            unregisterReceiver(this.mApplyThemeEndReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        ScreenLockManager.getInstance().removeListener(this.mLockListener);
        this.themeList.clear();
        subRemoveMessage(300);
        subRemoveMessage(100);
        if ((this.mAdapter != null) && (this.mAdapter.items != null))
            this.mAdapter.items.clear();
        if (this.mDetailAdapter != null)
        {
            this.mDetailAdapter.release();
            this.mDetailAdapter = null;
        }
        System.gc();
    }

    /**
     * Broadcasts a cancel for the current download, identified by both URL and package.
     */
    private void sendCancleBroacast()
    {
        Intent intent = new Intent("com.tencent.launcher.theme.download.cancle");
        intent.putExtra("URL", this.downloadURL);
        intent.putExtra("PACK", this.mThemePackageName);
        this.mContext.sendBroadcast(intent);
    }

    /**
     * Sent from case 293 only when the state first changes to 1224, so one download produces one
     * start broadcast.
     */
    private void sendStartBroacast()
    {
        Intent intent = new Intent("com.tencent.launcher.theme.download.start");
        intent.putExtra("PACK", this.mThemePackageName);
        this.mContext.sendBroadcast(intent);
    }

    private void sendDelBroacast()
    {
        Intent intent = new Intent("com.tencent.launcher.theme.apk.del");
        intent.putExtra("PACK", this.mThemePackageName);
        this.mContext.sendBroadcast(intent);
    }

    private void sendInstallBroacast()
    {
        Intent intent = new Intent("com.tencent.launcher.theme.apk.install");
        intent.putExtra("PACK", this.mThemePackageName);
        this.mContext.sendBroadcast(intent);
    }

    /**
     * Packs everything the download service needs into one DownloadInfo; downloadURL and
     * mThemePackageName must be non-null here, because new String throws on null.
     */
    private DownloadInfo generateDownloadInfo()
    {
        DownloadInfo downloadInfo = new DownloadInfo();
        // Completion is announced with this action, and files are saved under the screen-lock
        // download path.
        downloadInfo.completeAction = "com.tencent.launcher.theme.download.complete";
        downloadInfo.savePath = LockDownloadConfig.savePath;
        downloadInfo.url = new String(this.downloadURL);
        downloadInfo.packageName = new String(this.mThemePackageName);
        downloadInfo.name = this.name;
        downloadInfo.fileSize = this.fileSize;
        downloadInfo.fileId = this.fileID;
        downloadInfo.softId = this.softID;
        downloadInfo.productId = this.productID;
        return downloadInfo;
    }

    @Override
    public void onClick(View view)
    {
        // The apply button's meaning depends on state, except when its label is the
        // update-launcher text, which takes precedence.
        switch (view.getId())
        {
        case R.id.back:
            finish();
            break;
        case R.id.theme_delete:
            // Deleting is offered only for state 1226, the state onInstall sets.
            if (this.state == 1226)
                showDelapkDialog();
            break;
        case R.id.theme_apply:
            // When the label asks to update the launcher, a market search is opened; if no
            // activity handles it, the exception is swallowed and the label is reset either way.
            if (this.mApplyButton.getText().toString().equals(this.mContext.getResources().getString(R.string.update_qqlauncher)))
            {
                String appName = this.mContext.getResources().getString(R.string.qqlauncher);
                try
                {
                    String searchUri = "market://search?q=" + appName;
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(searchUri));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                }
                this.mApplyButton.setText(R.string.theme_apply);
            }
            else if (this.state == 1224)
            {
                sendCancleBroacast();
                cancleDownload(this.downloadURL);
                subSendEmptyMessage(294);
            }
            else if ((this.state == 1223) || (this.state == 1233))
            {
                if (checkSDcardAndNetEnable())
                {
                    // The listener is registered before startDownload so that progress and finish
                    // callbacks for this URL reach this page under TAG.
                    registerListener(this.downloadURL, TAG);
                    DownloadInfo downloadInfo = generateDownloadInfo();
                    String infoText = "" + downloadInfo;
                    startDownload(downloadInfo, TAG);
                }
            }
            else if (this.state == 1225)
            {
                if (!ThemeFileChecker.check(this.path, this, !this.bThemeDownloaded))
                {
                    if (this.bThemeDownloaded)
                    {
                        if (checkSDcardAndNetEnable())
                        {
                            registerListener(this.downloadURL, TAG);
                            DownloadInfo downloadInfo = generateDownloadInfo();
                            String infoText = "" + downloadInfo;
                            startDownload(downloadInfo, TAG);
                        }
                    }
                    else
                    {
                        this.mDeleteButton.setVisibility(0);
                        this.mApplyButton.setText(this.download);
                        this.mProgress.setVisibility(4);
                    }
                }
            }
            else if (this.state == 1226)
                applyLock();
            break;
        default:
            break;
        }
    }

    /**
     * Network is checked before storage, and only the first failing check shows a toast; for
     * example, with no network and no SD card only the network toast appears.
     */
    private boolean checkSDcardAndNetEnable()
    {
        NetworkInfo networkInfo = ((ConnectivityManager)getSystemService("connectivity")).getActiveNetworkInfo();
        boolean enabled;
        if ((networkInfo != null) && (networkInfo.isAvailable()))
        {
            if (!Environment.getExternalStorageState().equals("mounted"))
            {
                BaseApp.showToastResource(R.string.theme_sdcard_disable);
                enabled = false;
            }
            else
            {
                enabled = true;
            }
        }
        else
        {
            BaseApp.showToastResource(R.string.theme_network_disable);
            enabled = false;
        }
        return enabled;
    }

    /**
     * The message joins the delete label, the item name taken from onDetailText, and the file
     * label with spaces between them.
     */
    private void showDelapkDialog()
    {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this.mContext);
        dialogBuilder.setTitle(R.string.local_soft_manager_download_deleteAPK);
        String message = this.mContext.getString(R.string.local_soft_manager_download_delete) + " " + this.name + " " + this.mContext.getString(R.string.local_soft_manager_download_file);
        dialogBuilder.setMessage(message);
        dialogBuilder.setPositiveButton(R.string.confirm, new DeleteApkConfirmListener(this));
        dialogBuilder.setNegativeButton(R.string.cancel, new DeleteApkCancelListener(this));
        dialogBuilder.create().show();
    }

    /**
     * Does nothing when the launcher package is missing; otherwise it looks up the registered lock
     * by package and type and passes that object to the manager.
     */
    private void applyLock()
    {
        if (qqLuancherIsInstalled())
        {
            ScreenLockInfo lockInfo = new ScreenLockInfo();
            lockInfo.packageName = this.mThemePackageName;
            lockInfo.type = this.mThemeType;
            ScreenLockInfo lock = ScreenLockManager.getLock(lockInfo.packageName, lockInfo.type);
            ScreenLockManager.getInstance().applyLock(lock);
        }
    }

    /**
     * Returns null when the package is not installed; the NameNotFoundException is printed.
     */
    private PackageInfo queryPack()
    {
        PackageInfo packageInfo = null;
        try
        {
            packageInfo = this.mContext.getPackageManager().getPackageInfo(this.mThemePackageName, 0);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return packageInfo;
    }

    private void checkInstallIsSucc()
    {
        PackageInfo packageInfo = queryPack();
        if (packageInfo != null)
        {
            Intent intent = new Intent("com.tencent.launcher.theme.apk.install");
            intent.putExtra("PACK", this.mThemePackageName);
            this.mContext.sendBroadcast(intent);
            if (packageInfo.versionCode < this.newestVersionCode)
                this.mApplyButton.setText(this.update);
            else
                this.mApplyButton.setText(this.apply);
            if ((packageInfo.versionCode == this.newestVersionCode) || (this.newestVersionCode == -1))
            {
                this.state = 1226;
                ThemeFileChecker.delete(this.path);
                sendDelBroacast();
            }
        }
        else if (this.state == 1226)
        {
            this.state = 1223;
            this.mApplyButton.setText(this.download);
            this.mDeleteButton.setVisibility(0);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void finalize()
        throws Throwable
    {
        super.finalize();
    }

    /**
     * Tells the base activity to connect to the download service for this page.
     */
    @Override
    protected boolean isNeedConectDownloadService()
    {
        return true;
    }

    @Override
    protected void subHandleMessage(Message message)
    {
        // Messages come from this page, from OnlineDataSource through getHandler, and from the
        // base class; codes without a case are ignored.
        switch (message.what)
        {
        case 0:
            if (this.mDetailAdapter != null)
                this.mDetailAdapter.notifyDataSetChanged();
            break;
        case 1:
        {
            ScreenLockInfo lockInfo = (ScreenLockInfo)message.obj;
            // Case 1 refreshes only the items for the changed lock, while case 2 refreshes every
            // item; both set needRefresh for onRestart.
            if (lockInfo != null)
                refreshItemState(lockInfo);
            if (this.mDetailAdapter != null)
                this.mDetailAdapter.notifyDataSetChanged();
            this.needRefresh = true;
            break;
        }
        case 2:
            refreshAllState();
            if (this.mDetailAdapter != null)
                this.mDetailAdapter.notifyDataSetChanged();
            this.needRefresh = true;
            break;
        case 3:
        {
            ScreenLockInfo lockInfo = (ScreenLockInfo)message.obj;
            // Copies state and type into the first item with the same package and makes it
            // current; the break stops after that one match.
            if ((lockInfo != null) && (lockInfo.packageName != null))
            {
                ArrayList detailList = this.mDetailList;
                int size = detailList.size();
                for (int i = 0; i < size; i++)
                {
                    ThemeMetaData themeMetaData = (ThemeMetaData)detailList.get(i);
                    if ((themeMetaData != null) && (themeMetaData.packageName != null) && (themeMetaData.packageName.equals(lockInfo.packageName)))
                    {
                        themeMetaData.state = lockInfo.state;
                        themeMetaData.type = lockInfo.type;
                        setCurrentPackage(themeMetaData.packageName, themeMetaData);
                        break;
                    }
                }
            }
            break;
        }
        case 100:
            Toast.makeText(this.mContext, R.string.theme_apply_time_out, 0).show();
            // The dialog may already be gone, so dismissal is conditional and any failure is
            // swallowed.
            if ((this.dialog != null) && (this.dialog.isShowing()))
            {
                try
                {
                    this.dialog.dismiss();
                }
                catch (Exception e)
                {
                }
            }
            break;
        case 200:
            this.dialog = new Dialog(this.mContext, R.style.FullHeightDialog);
            this.dialog.setContentView(R.layout.theme_pre_applying);
            // Adds a window flag to the applying dialog before it is shown; showing it is guarded
            // so a failure does not propagate.
            this.dialog.getWindow().getAttributes().flags |= 0x20000;
            // Cancelling the applying dialog is handled by its own listener.
            this.dialog.setOnCancelListener(new ApplyingDialogCancelListener(this));
            try
            {
                this.dialog.show();
            }
            catch (Exception e)
            {
            }
            break;
        case 201:
            if ((this.dialog != null) && (this.dialog.isShowing()))
            {
                try
                {
                    this.dialog.dismiss();
                }
                catch (Exception e)
                {
                }
            }
            break;
        case 293:
            // Progress updates switch the label to cancel unless it shows the download label; the
            // start broadcast is sent only on the first change into 1224.
            if (!this.mApplyButton.getText().equals(this.download))
            {
                this.mApplyButton.setText(this.cancle);
                if (this.state != 1224)
                {
                    this.state = 1224;
                    sendStartBroacast();
                }
            }
            break;
        case 300:
            if (this.mThemePackageName != null)
            {
                // Before broadcasting the apply request, the theme name is saved under the
                // custom-desktop-icon setting; a missing package name shows the failure toast
                // instead.
                if (checkThemeSupport(this.mContext, this.mThemePackageName))
                {
                    HomeSettings.getInstance().setString("type_custom_theme_desktopicon", this.mThemeName);
                    sendApplyThemeBroadcast(this.mThemePackageName, true);
                }
                else
                {
                    Toast.makeText(this.mContext, R.string.apply_theme_failed, 0).show();
                }
            }
            else
            {
                Toast.makeText(this.mContext, R.string.apply_theme_failed, 0).show();
            }
            break;
        case 3105:
            if (this.mDetailList != null)
            {
                ArrayList models = (ArrayList)message.obj;
                // An empty page means the list is complete, so the load state becomes 3.
                if (models.isEmpty())
                {
                    this.mLoadState = 3;
                }
                else
                {
                    List detailList = this.mDetailList;
                    for (SoftwareModel softwareModel : (ArrayList<SoftwareModel>)models)
                    {
                        OnlineLockView.OnlineLockItem onlineLockItem = OnlineLockView.OnlineLockItem.fromModel(softwareModel);
                        // contains uses the items' equals, so models already in the list are
                        // neither added again nor remapped.
                        if (!detailList.contains(onlineLockItem))
                        {
                            detailList.add(onlineLockItem);
                            this.mPackageDataMap.put(onlineLockItem.packageName, onlineLockItem);
                        }
                    }
                    // The next page is computed from the list size; for example, 45 items with
                    // page size 20 give 1 + 2.25 = 3.25, which rounds up to page 4.
                    float nextPage = 1.0F + (float)detailList.size() / this.nPageSize;
                    this.nPageId = ((int)Math.ceil(nextPage));
                    this.mDetailAdapter.notifyDataSetChanged();
                    // Resetting to 0 allows the next page to be requested.
                    this.mLoadState = 0;
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Resets the progress bar to 0 as well as hiding it, so the next download starts from an empty
     * bar.
     */
    final void hideUI()
    {
        this.mDeleteButton.setVisibility(4);
        this.mSplit.setVisibility(4);
        this.mProgress.setVisibility(4);
        this.mProgress.setProgress(0);
    }

    /**
     * Only views that are currently visible are changed, and null views are tolerated.
     */
    private void hideDel()
    {
        if ((this.mDeleteButton != null) && (this.mDeleteButton.getVisibility() == 0))
            this.mDeleteButton.setVisibility(4);
        if ((this.mSplit != null) && (this.mSplit.getVisibility() == 0))
            this.mSplit.setVisibility(4);
    }

    /**
     * Sets the normal button background and colour; updateBG below uses the update style with
     * white text.
     */
    final void restoreNormalBG(String text)
    {
        if (this.mApplyButton != null)
        {
            this.mApplyButton.setBackgroundResource(R.drawable.tm_btn_selector);
            this.mApplyButton.setTextColor(this.mNormalColor);
            this.mApplyButton.setText(text);
        }
    }

    final void updateBG(String text)
    {
        if (this.mApplyButton != null)
        {
            this.mApplyButton.setBackgroundResource(R.drawable.tm_btn_update_selector);
            this.mApplyButton.setTextColor(this.mWhite);
            this.mApplyButton.setText(text);
        }
    }

    /**
     * Marks the item as downloading and shows the cancel label.
     */
    @Override
    public void onLoading(String packageName)
    {
        this.state = 1224;
        this.mProgress.setVisibility(0);
        // hideUI hides the progress bar set visible just above; it is shown again only when the
        // listener still has to be registered, otherwise onProgressUpdate shows it on the next
        // update.
        hideUI();
        if (!this.mCurrent.listenerRegistered)
        {
            this.mProgress.setVisibility(0);
            registerListener(this.mCurrent.downloadUrl, TAG);
        }
        restoreNormalBG(this.cancle);
    }

    /**
     * result is an Object array whose element 1 is the saved file path; that path is kept for the
     * install check in onClick and opened straight away for installation.
     */
    @Override
    public void onFinish(String packageName, Object result)
    {
        Object[] results = (Object[])result;
        this.state = 1225;
        this.path = ((String)results[1]);
        restoreNormalBG(this.install);
        this.mDeleteButton.setVisibility(0);
        this.mSplit.setVisibility(0);
        this.mProgress.setVisibility(4);
        BaseApp.openApk(this.path);
    }

    /**
     * Cancel and error take the same path: they return to the update or download look, and state
     * to 1233 or 1223, depending on the current entry's hasUpdate.
     */
    @Override
    public void onCancel(String packageName)
    {
        if (this.mCurrent.hasUpdate)
            updateBG(this.update);
        else
            restoreNormalBG(this.download);
        this.state = this.mCurrent.hasUpdate ? 1233 : 1223;
        hideUI();
    }

    @Override
    public void onError(String packageName, String error)
    {
        if (this.mCurrent.hasUpdate)
            updateBG(this.update);
        else
            restoreNormalBG(this.download);
        this.state = this.mCurrent.hasUpdate ? 1233 : 1223;
        hideUI();
    }

    @Override
    public void onNewPreviewBitmap(String packageName, String url, Bitmap bitmap)
    {
        appendPreviewPic(bitmap);
    }

    @Override
    public void onDetailText(String packageName, BaseInfo baseInfo)
    {
        // These fields are read from mCurrent before the package check, and baseInfo.fileSize is
        // read only when baseInfo is present.
        this.downloadURL = this.mCurrent.downloadUrl;
        this.state = this.mCurrent.state;
        if (baseInfo != null)
            this.fileSize = (int)baseInfo.fileSize;
        this.name = this.mCurrent.name;
        // Views and button state change only for the package this page shows, so detail text
        // arriving for another package is ignored.
        if ((packageName != null) && (packageName.equalsIgnoreCase(this.mThemePackageName)))
        {
            if (baseInfo != null)
            {
                if (this.mAuthor != null)
                    this.mAuthor.setText(baseInfo.author);
                if (this.mDownloadCnt != null)
                {
                    String countText = getString(R.string.theme_detail_count_content, new Object[] { baseInfo.count });
                    this.mDownloadCnt.setText(countText);
                }
                if (this.mSize != null)
                    this.mSize.setText(baseInfo.sizeText);
                if (this.mTitleTextView != null)
                    this.mTitleTextView.setText(baseInfo.title);
            }
            switch (this.state)
            {
            // These states all present the download label and are then reduced to 1233 or 1223
            // according to hasUpdate.
            case 1223:
            case 1230:
            case 1231:
            case 1234:
                restoreNormalBG(this.download);
                this.state = this.mCurrent.hasUpdate ? 1233 : 1223;
                hideUI();
                break;
            case 1224:
                restoreNormalBG(this.cancle);
                break;
            case 1225:
                restoreNormalBG(this.install);
                this.mDeleteButton.setVisibility(0);
                this.mSplit.setVisibility(0);
                this.mProgress.setVisibility(4);
                break;
            // An installed item shows the apply label; delete is hidden while its lock is the one
            // in use.
            case 1226:
                restoreNormalBG(this.apply);
                if ((packageName != null) && (isUsing(packageName)))
                {
                    hideDel();
                }
                else
                {
                    this.mDeleteButton.setVisibility(0);
                    this.mSplit.setVisibility(0);
                }
                this.mProgress.setVisibility(4);
                break;
            case 1233:
                updateBG(this.update);
                hideUI();
                break;
            default:
                break;
            }
            // path is refreshed last so the install check in onClick uses the current entry's
            // file.
            this.path = this.mCurrent.path;
        }
    }

    /**
     * Marks both the cache entry and this page as installed (1226), and sets mThemeType to 3 for
     * the apply path.
     */
    @Override
    public void onInstall(String packageName)
    {
        this.mCurrent.state = 1226;
        this.state = 1226;
        restoreNormalBG(this.apply);
        if ((packageName != null) && (isUsing(packageName)))
        {
            hideDel();
        }
        else
        {
            this.mDeleteButton.setVisibility(0);
            this.mSplit.setVisibility(0);
        }
        this.mProgress.setVisibility(4);
        this.path = this.mCurrent.path;
        this.mThemeType = 3;
    }

    @Override
    protected ThemeDownloadListener getProcessor()
    {
        return this;
    }

    /**
     * Created once on first use and bound to this page's handler, which is how page 3105 messages
     * reach subHandleMessage.
     */
    @Override
    protected PreviewDataSource getDataSource()
    {
        if (this.mOnlineDatasource == null)
            this.mOnlineDatasource = new OnlineDataSource(this, getHandler());
        return this.mOnlineDatasource;
    }

    /**
     * Sets state to -1, which no onClick branch handles, so the apply button does nothing until
     * onDetailText sets a real state.
     */
    @Override
    public void onContentChange(String packageName)
    {
        this.state = -1;
        if ((packageName != null) && (isUsing(packageName)))
            hideDel();
        // When the current entry now names another package, its data is loaded and old previews
        // are cleared so bitmaps from both packages do not mix.
        if ((this.mCurrent != null) && (this.mCurrent.packageName != null) && (!this.mCurrent.packageName.equalsIgnoreCase(this.mThemePackageName)))
        {
            requestThemeData();
            if (this.themeList != null)
            {
                this.themeList.clear();
                if (this.mAdapter != null)
                    this.mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected boolean isLocalTheme()
    {
        return false;
    }

    /**
     * Only reacts when the current entry is the shown package; both the field and the entry go
     * back to 1223, and the label returns to download.
     */
    @Override
    public void onUninstall(String packageName)
    {
        if ((this.mCurrent != null) && (this.mCurrent.packageName != null) && (this.mCurrent.packageName.equalsIgnoreCase(this.mThemePackageName)))
        {
            PreviewCacheEntry current = this.mCurrent;
            this.state = 1223;
            current.state = 1223;
            this.mApplyButton.setText(this.download);
            hideUI();
        }
    }

    @Override
    protected StateQueryer getStateQueryer()
    {
        if (this.mStateQueryer == null)
            this.mStateQueryer = new StateQueryerImpl(this);
        return this.mStateQueryer;
    }

    /**
     * Returns false when no cache entry exists for the model; otherwise it returns true only if
     * the entry had no related list yet, and then overwrites the entry's fields from the model.
     */
    @Override
    protected boolean subProcessDetail(SoftwareDetailModel detailModel)
    {
        SoftwareModel softwareModel = detailModel.software;
        PreviewCacheEntry cacheEntry = getCache(softwareModel.developer);
        boolean firstDetail;
        if (cacheEntry == null)
        {
            firstDetail = false;
        }
        else
        {
            firstDetail = cacheEntry.relatedList == null;
            if (cacheEntry != null)
            {
                cacheEntry.count = ("" + softwareModel.flags);
                cacheEntry.fileId = softwareModel.downloadCount;
                cacheEntry.productId = softwareModel.softwareId;
                cacheEntry.softId = softwareModel.size;
                cacheEntry.sizeText = ("" + softwareModel.rating);
                cacheEntry.relatedList = detailModel.relatedList;
                cacheEntry.logoUrl = softwareModel.packageName;
                cacheEntry.downloadUrl = softwareModel.category;
                cacheEntry.name = softwareModel.name;
            }
        }
        return firstDetail;
    }

    /**
     * Returns null unless the item is an OnlineLockItem with a package name and a cache entry;
     * otherwise it refreshes that entry from the item and builds the BaseInfo that onDetailText
     * shows.
     */
    @Override
    protected BaseInfo subProcessBaseinfor(ThemeMetaData themeMetaData)
    {
        BaseInfo result;
        if ((themeMetaData != null) && (themeMetaData.packageName != null) && ((themeMetaData instanceof OnlineLockView.OnlineLockItem)))
        {
            PreviewCacheEntry cacheEntry = getCache(themeMetaData.packageName);
            if (cacheEntry == null)
            {
                result = null;
            }
            else
            {
                OnlineLockView.OnlineLockItem onlineLockItem = (OnlineLockView.OnlineLockItem)themeMetaData;
                if (cacheEntry != null)
                {
                    cacheEntry.count = ("" + onlineLockItem.count);
                    cacheEntry.fileId = onlineLockItem.fileId;
                    cacheEntry.productId = onlineLockItem.productId;
                    cacheEntry.softId = onlineLockItem.softId;
                    cacheEntry.sizeText = ("" + onlineLockItem.fileSize);
                    cacheEntry.logoUrl = onlineLockItem.logoUrl;
                    cacheEntry.downloadUrl = onlineLockItem.downloadUrl;
                    cacheEntry.name = onlineLockItem.title;
                }
                // The URL-to-package link is recorded only for a non-null URL, and
                // checkDownloading then runs for that URL.
                if (cacheEntry.downloadUrl != null)
                    addMapRel(cacheEntry.downloadUrl, themeMetaData.packageName);
                checkDownloading(cacheEntry.downloadUrl);
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.author = onlineLockItem.description;
                baseInfo.count = cacheEntry.count;
                baseInfo.sizeText = onlineLockItem.sizeText;
                baseInfo.fileSize = onlineLockItem.fileSize;
                baseInfo.title = cacheEntry.name;
                result = baseInfo;
            }
        }
        else
        {
            result = null;
        }
        return result;
    }

    /**
     * Progress is applied only while state is 1224, so late updates after a cancel or finish do
     * not move the bar.
     */
    @Override
    public void onProgressUpdate(int progress)
    {
        if (this.state == 1224)
        {
            this.mProgress.setProgress(progress);
            if (this.mProgress.getVisibility() != 0)
                this.mProgress.setVisibility(0);
        }
    }

    @Override
    protected ListStateProcessor getListStateProcessor()
    {
        return this;
    }

    /**
     * Expects packageName to be a key in mPackageDataMap; it marks that item's lockState as 1
     * while downloading.
     */
    @Override
    public void onStateDownloading(String packageName)
    {
        if ((packageName != null) && (this.mDetailList != null))
            ((OnlineLockView.OnlineLockItem)this.mPackageDataMap.get(packageName)).lockState = 1;
    }

    @Override
    public void onStateError(String packageName)
    {
    }

    /**
     * A cancelled download sets lockState 4 on the mapped item.
     */
    @Override
    public void onStateCancle(String packageName)
    {
        if ((packageName != null) && (this.mDetailList != null))
            ((OnlineLockView.OnlineLockItem)this.mPackageDataMap.get(packageName)).lockState = 4;
    }

    /**
     * A finished download sets lockState 3 and clears hasUpdate, so the item no longer shows as
     * needing an update.
     */
    @Override
    public void onStateFinish(String packageName)
    {
        if ((packageName != null) && (this.mDetailList != null))
        {
            OnlineLockView.OnlineLockItem onlineLockItem = (OnlineLockView.OnlineLockItem)this.mPackageDataMap.get(packageName);
            onlineLockItem.lockState = 3;
            onlineLockItem.hasUpdate = false;
        }
    }

    /**
     * Returns true only when the lock-desktop setting is on and the current lock's package equals
     * the given one; a null or empty name returns false.
     */
    private boolean isUsing(String packageName)
    {
        boolean using;
        if ((packageName != null) && (!packageName.equals("")))
        {
            if (!HomeSettings.getInstance().getBoolean("setting_normal_lockdesktop", false))
            {
                using = false;
            }
            else
            {
                ScreenLockInfo currentLock = ScreenLockManager.getCurrentLock();
                using = (currentLock != null) && (currentLock.packageName.equals(packageName));
            }
        }
        else
        {
            using = false;
        }
        return using;
    }
}
