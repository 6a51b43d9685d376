/*
 * Shows a preview screen for one remote theme package named in an intent extra, and lets the user
 * download, install, apply or delete it. subOnCreate parses the extra into a package name and
 * three ids, seeds a cache entry and metadata through the base class, and registers two broadcast
 * receivers and a theme listener. The download, install and detail callbacks below set the integer
 * field state, and onClick picks its action from that state. Applying posts three messages to the
 * base handler: an applying dialog, an apply broadcast after 300 ms and a timeout after 30 s.
 * subOnDestroy undoes the registrations and removes the pending apply and timeout messages.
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
import android.view.WindowManager;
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
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.module.theme.ThemeConstants;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own ThemeDownloadListener and ListStateProcessor, returned from getProcessor and
 * getListStateProcessor, so download and list events arrive straight in the callbacks below.
 */
public class PushBannerDetailPreActivity extends BaseThemePreviewActivity implements View.OnClickListener, ThemeDownloadListener, ListStateProcessor {

    public static final String THEME_PREVIEW_INDEX = "theme_preview_index";
    public static final String THEME_PREVIEW_URL = "theme_preview_url";
    public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";
    /**
     * Codes posted through subSendEmptyMessage and subSendMessageDelay and handled in
     * subHandleMessage; they share one handler with the MSG_ and MESSAGE_SERVICE_ codes, so the
     * values must stay distinct.
     */
    private static final int SHOW_APPLYING_DIALOG = 200;
    private static final int CANCEL_APPLYING_DIALOG = 201;
    private static final int MSG_REFRESH_LIST = 0;
    private static final int MSG_HIDE_DEL = 1;
    private static final int MSG_REFRESH_LIST_STATE = 2;
    private static final int MSG_UPDATE_ITEM = 3;
    private static final int UPDATE_TIME_OUT = 100;
    private static final int APPLY_THEME = 300;
    private TextView mApplyButton;
    ImageView mDeleteButton;
    private ImageView mSplit;
    private ProgressBar mProgress;
    private Gallery mThemeGallery;
    ViewGroup mNavigation;
    Context mContext;
    private ThemeChangeListener2 mThemeListener;
    Dialog dialog;
    private String mThemeName;

    public static final String ACTION_PUSHBANNER_PRE = "com.tencent.pushbanner.action.PUSHBANNER_PRE";
    public static final String KEY_INFO = "com.tencent.pushbanner.key.info";

    public static final int MESSAGE_SERVICE_READY = 292;
    public static final int MESSAGE_SERVICE_UPDATE = 293;
    public static final int MESSAGE_SERVICE_CANCLE = 294;
    public static final int MESSAGE_SERVICE_FINISH = 295;
    public static final int MESSAGE_SERVICE_ERROR = 296;
    int mThemeType;
    String mThemePackageName;
    String name;
    /**
     * Button labels loaded from resources in subOnCreate; the handler compares the button text
     * against download by equality, so these must stay the exact strings that are shown.
     */
    private String cancle = "";
    String download = "";
    private String install = "";
    private String apply = "";
    String update = "";
    private String downloadURL = "";
    private String cnt = "";
    private String logoURL = "";
    /**
     * Ids filled by parseInitData, copied into the cache entry, metadata and DownloadInfo, and
     * replaced from mCurrent in requestThemeData.
     */
    private int productID;
    private int softID;
    private int fileID;
    int pre = 0;
    String oldPath = "";
    private boolean bThemeDownloaded = false;
    boolean send = false;
    private PreviewAdapter mAdapter;
    private TextView mTitleTextView;
    private TextView mAuthor;
    private TextView mDownloadCnt;
    private TextView mSize;
    private StateQueryer mStateQueryer;
    /**
     * Fallback text colour, overwritten in subOnCreate by the parsed grey.
     */
    private int mNormalColor = 0xff000000;
    private int mWhite = 0xffffffff;
    private String path;
    // 是否需要刷新列表
    private boolean needRefresh = false;
    ArrayList themeList = new ArrayList();
    /**
     * Current action state, taken from mCurrent in onDetailText and changed by the download and
     * install callbacks; onClick and onProgressUpdate branch on it.
     */
    int state;
    private PreviewDataSource mOnlineDatasource;
    private BroadcastReceiver mApplyThemeEndReceiver = new ApplyThemeEndReceiver2(this);

    /**
     * Static map from the detail's developer field, which is used as the package key, to its
     * source URL; the first URL stored for a key is kept, and the map outlives each activity
     * instance.
     */
    public static HashMap bannerPackAndUrl = new HashMap();

    /** Called when the activity is first created. */
    @Override
    protected void subOnCreate(Bundle savedInstanceState) {

	// The layout must be set before setupViews calls findViewById.
	setContentView(R.layout.pushbanner_item_pre_activity);

	cancle = getString(R.string.online_theme_download_cancle);
	download = getString(R.string.online_theme_download_download);
	install = getString(R.string.online_theme_download_install);
	apply = getString(R.string.theme_apply);
	update = getString(R.string.theme_need_update);
	try {
	    mNormalColor = Color.parseColor("#FF808487");
	} catch (Exception ex) {
	    ex.printStackTrace();
	}

        setupViews();
    }

    private void setupViews() {
        mContext = this;

	// Must run before the null check below because it is what fills mThemePackageName.
	parseIntent(getIntent());

	mThemeType = 3;

	// The name stays null when the extra is missing, empty or does not split into exactly four
	// fields; the screen then shows a toast and finishes without wiring any views.
	if (null == mThemePackageName) {
	    Toast.makeText(mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
	    finish();
	} else {
	    mThemeGallery = (Gallery) findViewById(R.id.pushbanner_detail_gallery);
	    mAdapter = new PreviewAdapter(this, mContext, themeList);

	    mNavigation = (ViewGroup) findViewById(R.id.pushbanner_detail_navigation);

	    mThemeGallery.setOnItemSelectedListener(new GallerySelectListener3(this));

	    mThemeGallery.setOnItemClickListener(new GalleryClickListener2(this));

	    mThemeGallery.setAdapter(mAdapter);

	    mApplyButton = (TextView) findViewById(R.id.pushbanner_detail_apply);
	    mDeleteButton = (ImageView) findViewById(R.id.pushbanner_detail_delete);
	    mSplit = (ImageView) findViewById(R.id.pushbanner_detail_split);
	    mProgress = (ProgressBar) findViewById(R.id.pushbanner_detail_progress);
	    mProgress.setVisibility(View.INVISIBLE);
	    ImageView backView = (ImageView) findViewById(R.id.pushbanner_detail_back);

	    mApplyButton.setOnClickListener(this);
	    mDeleteButton.setOnClickListener(this);
	    backView.setOnClickListener(this);

	    mTitleTextView = (TextView) findViewById(R.id.pushbanner_detail_title);
	    mAuthor = (TextView) findViewById(R.id.pushbanner_detail_author);
	    mDownloadCnt = (TextView) findViewById(R.id.pushbanner_detail_count);
	    mSize = (TextView) findViewById(R.id.pushbanner_detail_size);

            IntentFilter filter = new IntentFilter();
            filter.addAction(THEME_APPLY_BROADCAST);
            registerReceiver(mReceiver, filter);

            IntentFilter filter1 = new IntentFilter();
            filter1.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
            registerReceiver(mApplyThemeEndReceiver, filter1);

	    // The cache entry is added first so that getCache in subProcessBaseinfor and
	    // subProcessDetail finds it; both do nothing useful when the lookup returns null.
	    addInCache(mThemePackageName, gerateState());

	    setCurrentPackage(mThemePackageName, gerateThemeMetaData());
	    // Created once and reused; subOnDestroy removes the same instance from ThemeManager.
	    if (null == mThemeListener) {
		mThemeListener = new ThemeListenerImpl2(this);
	    }
	    ThemeManager.getInstance().addListener(mThemeListener);
	}
    }

    private void parseIntent(Intent intent) {
	parseInitData(intent.getStringExtra(KEY_INFO));
	mThemeType = 3;
    }

    /**
     * Expects "package,productId,softId,fileId". For "pkg,1,x,3", mThemePackageName becomes "pkg"
     * and productID 1, then parseInt throws on "x", so softID and fileID keep 0. Only the whole
     * string is trimmed, so "pkg, 1,2,3" fails on " 1".
     */
    private void parseInitData(String str) {
	String info = "info=" + str + "-----PushBannerDetailPreActivity:491";
	if (str != null && !str.equals("")) {
	    str = str.trim();
	    String[] strs = null;
	    try {
		// String.split drops trailing empty fields, so "pkg,1,2," yields three parts and is
		// ignored by the length check.
		strs = str.split(",");
	    } catch (Exception ex) {
		return;
	    }

	    if (strs.length == 4) {
		try {
		    mThemePackageName = strs[0];
		    productID = Integer.parseInt(strs[1]);
		    softID = Integer.parseInt(strs[2]);
		    fileID = Integer.parseInt(strs[3]);

		} catch (NumberFormatException e) {
		    e.printStackTrace();
		}
	    }

	}
    }

    /**
     * Builds the first cache entry as a remote theme with an empty name; cnt and logoURL are still
     * empty at this point in onCreate.
     */
    private PreviewCacheEntry gerateState() {
	PreviewCacheEntry pce = new PreviewCacheEntry();
	pce.local = false;
	pce.fileId = fileID;
	pce.productId = productID;
	pce.softId = softID;

	pce.needUpdate = false;

	// needUpdate was set false just above, so this yields 1223.
	pce.state = (pce.needUpdate) ? 1233 : 1223;

	pce.name = "";
	pce.packageName = mThemePackageName;
	pce.downloadCount = cnt;
	pce.themeType = mThemeType;
	pce.logoUrl = logoURL;
	return pce;
    }

    /**
     * An OnlineThemeItem is used so that subProcessBaseinfor's instanceof branch accepts this
     * metadata.
     */
    private ThemeMetaData gerateThemeMetaData() {
	OnlineThemeView.OnlineThemeItem item = new OnlineThemeView.OnlineThemeItem();
	item.fileId = fileID;
	item.productId = productID;
	item.softId = softID;
	item.packageName = mThemePackageName;
	item.themeType = mThemeType;
	return item;
    }

    /**
     * Adds the picture to the gallery list and a matching navigation dot, keeping one dot per
     * picture; a picture already held in the list is skipped, and null is ignored.
     */
    private void appendPreviewPic(Bitmap pic) {
	System.gc();

	if ((null != pic) && (!themeList.contains(pic))) {

	    themeList.add(pic);

	    ImageView navi = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.theme_pre_nav_item, null);

	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);
	    lp.leftMargin = 8;
	    mNavigation.addView(navi, lp);

	    if (null != mAdapter) {
		mAdapter.notifyDataSetChanged();
	    }

	    // Only the first picture selects dot 0 and gallery position 0; later pictures leave the
	    // user's selection alone.
	    if (1 == themeList.size() && null != mNavigation.getChildAt(0)) {
		mNavigation.getChildAt(0).setSelected(true);
		mThemeGallery.setSelection(0);
	    }
	}
    }

    @Override
    public void onClick(View arg0) {
	Intent intent = null;
	switch (arg0.getId()) {
	case R.id.pushbanner_detail_apply: {
	    // When the button shows the update-launcher label, opens a market search for the launcher
	    // name from resources; if no app handles the URI the exception is swallowed. Either way
	    // the label resets to the apply label.
	    if (mApplyButton.getText().toString().equals(
		    mContext.getResources().getString(R.string.update_qqlauncher))) {
		String packageName = mContext.getResources().getString(R.string.qqlauncher);

		try {
                    String marketUrl = "market://search?q=" + packageName;
		    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
		    startActivity(intent);
		} catch (ActivityNotFoundException e) {

		}

		mApplyButton.setText(R.string.theme_apply);
		return;
	    } 
	    // 1224 is set by onLoading, so a click cancels the download; 1223 or 1233 start a
	    // download; 1225, set by onFinish, installs from path; 1226, set by onInstall, applies the
	    // theme.
	    if (state == 1224) {
		sendCancleBroacast();
		cancleDownload(downloadURL);
		subSendEmptyMessage(MESSAGE_SERVICE_CANCLE);

	    } else if ((state == 1223) || (state == 1233)) {

		if (checkSDcardAndNetEnable()) {

		    // The listener for downloadURL is registered before startDownload, so callbacks for
		    // that download come back to this activity.
		    registerListener(downloadURL, "online_theme_preview_activity");

		    DownloadInfo downloadInfo = generateDownloadInfo();

		    String tag = "" + downloadInfo;

		    startDownload(downloadInfo, "online_theme_preview_activity");
		}

	    } else if ((state == 1225)) {
		// When checkAndInstall returns false, bThemeDownloaded chooses between downloading again
		// and falling back to the download label with delete shown.
		if (!ThemeFileChecker.checkAndInstall(path, this, !bThemeDownloaded)) {
		    if (bThemeDownloaded) {

			if (checkSDcardAndNetEnable()) {

			    registerListener(downloadURL, "online_theme_preview_activity");

			    DownloadInfo downloadInfo = generateDownloadInfo();

			    startDownload(downloadInfo, "online_theme_preview_activity");

			}

		    } else {
			mDeleteButton.setVisibility(View.VISIBLE);

			mApplyButton.setText(download);

			mProgress.setVisibility(View.INVISIBLE);
		    }
		}
	    
	    
	    } else if ((state == 1226)) {
		applyTheme();
	    }

	}
	    return;
	// Delete only acts once the theme is installed (1226).
	case R.id.pushbanner_detail_delete: {
	    if (state == 1226) {
		showDelapkDialog();
	    }
	}
	    return;
	case R.id.pushbanner_detail_back: {
	    finish();

	}
	}
    }

    /**
     * name comes from mCurrent.name in onDetailText; before details arrive it is null and string
     * concatenation inserts "null".
     */
    private void showDelapkDialog() {
	AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
	builder.setTitle(R.string.local_soft_manager_download_deleteAPK);
	builder.setMessage(mContext.getString(R.string.local_soft_manager_download_delete) + " "
		+ name + " " + mContext.getString(R.string.local_soft_manager_download_file));

	builder.setPositiveButton(R.string.confirm, new ConfirmDeleteListener(this));
	builder.setNegativeButton(R.string.cancel, new CancelDeleteListener(this));
	builder.create().show();
    }

    private BroadcastReceiver mReceiver = new ThemeApplyReceiver2(this);

    private void sendDelBroacast() {
	Intent intent = new Intent("com.tencent.launcher.theme.apk.del");
	intent.putExtra("PACK", mThemePackageName);
	mContext.sendBroadcast(intent);
    }

    /**
     * Nothing happens unless the launcher package is installed. The dialog message is sent at
     * once, the apply message 300 ms later, so the dialog is handled first; the timeout is posted
     * 30 s out.
     */
    private void applyTheme() {
	if (qqLuancherIsInstalled()) {
	    subSendEmptyMessage(SHOW_APPLYING_DIALOG);
	    subSendMessageDelay(APPLY_THEME, 300);
	    subSendMessageDelay(UPDATE_TIME_OUT, 30 * 1000);
	}
    }

    /**
     * Returns true only when getPackageInfo finds the package; NameNotFoundException yields false.
     */
    private boolean qqLuancherIsInstalled() {
	PackageManager pm = mContext.getPackageManager();
	boolean isInstalled = false;
	try {
	    // 根据包名，得到PackageInfo(代表AndroidManifest.xml中所有节点的信息)
	    PackageInfo packageInfo = pm.getPackageInfo("com.tencent.qqlauncher", 0);
	    if (packageInfo == null) {
		isInstalled = false;
	    } else {
		isInstalled = true;
	    }
	} catch (PackageManager.NameNotFoundException e) {
	    isInstalled = false;
	}
	return isInstalled;
    }

    /**
     * Values travel in slots that differ from their names: iconUrl carries the completion action
     * string, filePath the package name, packageName the display name, startTime the file size,
     * and flags, errorCode and retryCount the file, soft and product ids.
     */
    private DownloadInfo generateDownloadInfo() {
	DownloadInfo downloadInfo = new DownloadInfo();
	downloadInfo.iconUrl = "com.tencent.launcher.theme.download.complete";
	downloadInfo.url = new String(downloadURL);
	downloadInfo.filePath = new String(mThemePackageName);
	downloadInfo.packageName = name;
	downloadInfo.startTime = fileSize;
	downloadInfo.flags = fileID;
	downloadInfo.errorCode = softID;
	downloadInfo.retryCount = productID;
	downloadInfo.title = ThemeConstants.TITLE;
	return downloadInfo;
    }

    /**
     * Set in onDetailText from BaseInfo.fileSize, narrowed to int.
     */
    private int fileSize;

    /**
     * Network is checked before storage, and the first failing check shows its own toast and
     * returns, so at most one toast appears.
     */
    private boolean checkSDcardAndNetEnable() {
	// check network
	ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
	NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
	    BaseApp.showToast(R.string.theme_network_disable);
	    return false;
	}

	// check sdcard
	String status = Environment.getExternalStorageState();
	if (!status.equals(Environment.MEDIA_MOUNTED)) {
	    BaseApp.showToast(R.string.theme_sdcard_disable);
	    return false;
	}

	return true;
    }

    private void sendCancleBroacast() {
	Intent intent = new Intent("com.tencent.launcher.theme.download.cancle");
	intent.putExtra("URL", downloadURL);
	intent.putExtra("PACK", mThemePackageName);
	mContext.sendBroadcast(intent);
    }

    @Override
    protected ThemeDownloadListener getProcessor() {
	return this;
    }

    /**
     * Created lazily once and bound to the base handler, so its results come back as handler
     * messages.
     */
    @Override
    protected PreviewDataSource getDataSource() {
	if (null == mOnlineDatasource) {
	    mOnlineDatasource = new OnlineDataSource(this, getHandler());
	}
	return mOnlineDatasource;
    }

    @Override
    protected StateQueryer getStateQueryer() {
	if (null == mStateQueryer) {
	    mStateQueryer = new DefaultStateQueryer(this);
	}
	return mStateQueryer;
    }

    /**
     * Fixed answers for the base class: this screen always connects the download service and never
     * treats its theme as local.
     */
    @Override
    protected boolean isNeedConectDownloadService() {
	return true;
    }

    @Override
    protected boolean isLocalTheme() {
	return false;
    }

    @Override
    protected void subOnDestroy() {
	try {
	    // 接收器未注册时会抛出 IllegalArgumentException
	    unregisterReceiver(mReceiver);
	    unregisterReceiver(mApplyThemeEndReceiver);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	// Clears both the gallery list and the adapter's items so that neither keeps the preview
	// bitmaps alive.
	themeList.clear();
	if (null != mThemeListener) {
	    ThemeManager.getInstance().removeListener(mThemeListener);
	}
	if (null != mAdapter && null != mAdapter.items) {
	    mAdapter.items.clear();
	}
	// Removing APPLY_THEME and UPDATE_TIME_OUT stops a delayed apply broadcast or timeout toast
	// from firing after the screen is gone.
	send = false;
	subRemoveMessage(APPLY_THEME);

	subRemoveMessage(UPDATE_TIME_OUT);
	System.gc();
    }

    @Override
    protected void subHandleMessage(Message msg) {
	switch (msg.what) {
	case MSG_HIDE_DEL: {
	    // needRefresh is set even when the theme does not match, so the next onRestart asks for a
	    // list refresh.
	    needRefresh = true;
	    ThemeInfo2 theme = (ThemeInfo2) msg.obj;
	    // A ThemeInfo2 with status 1 puts this screen back to the download state and hides delete.
	    if (null != theme && theme.status == 1) {
		hideDel();
		if (mApplyButton != null) {
		    state = 1223;
		    mApplyButton.setText(download);
		}
	    }
	    break;
	}
	case MSG_REFRESH_LIST_STATE:
	    needRefresh = true;
	    break;
	case SHOW_APPLYING_DIALOG:
	    dialog = new Dialog(mContext, R.style.FullHeightDialog);
	    dialog.setContentView(R.layout.theme_pre_applying);
	    WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
	    attr.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

            dialog.setOnCancelListener(new ApplyCancelListener(this));

            // Dialog.show can throw when the activity window is no longer valid, for example after
            // finish, so the failure is ignored.
            try {
                dialog.show();
            } catch (Exception ex) {
            }
	    break;
	case CANCEL_APPLYING_DIALOG:
	    // Clearing send marks the apply round as over; the dialog is dismissed only if it is still
	    // showing.
	    send = false;
	    if (null != dialog && dialog.isShowing()) {
		try {
		    dialog.dismiss();
		} catch (Exception ex) {
		}
	    }

	    break;
	case UPDATE_TIME_OUT:
	    send = false;
	    Toast.makeText(mContext, R.string.theme_apply_time_out, Toast.LENGTH_SHORT).show();
	    if (null != dialog && dialog.isShowing()) {
		try {
		    dialog.dismiss();
		} catch (Exception ex) {
		}
	    }
	    break;
	case APPLY_THEME:
	    if (null != mThemePackageName) {
		// Stores mThemeName under the custom-theme icon key, then requests the apply with the
		// wallpaper flag on.
		HomeSettings.getInstance().setString("type_custom_theme_desktopicon", mThemeName);

		sendApplyThemeBroadcast(mThemePackageName, true);
	    } else {
		Toast.makeText(mContext, R.string.apply_theme_failed, Toast.LENGTH_SHORT).show();
	    }
	    break;
	case MESSAGE_SERVICE_UPDATE:
	    // 正在下载
	    if (!mApplyButton.getText().equals(download)) {
		mApplyButton.setText(cancle);
		if (state != 1224) {
		    state = 1224;
		    sendStartBroacast();
		}

	    }
	    break;
	}
    }

    private void sendStartBroacast() {
	Intent intent = new Intent("com.tencent.launcher.theme.download.start");
	intent.putExtra("PACK", mThemePackageName);
	mContext.sendBroadcast(intent);
    }

    private void sendApplyThemeBroadcast(String pack, boolean isUpdateWallpaper) {

	// Set before the broadcast; cleared again by the cancel and timeout messages and in
	// subOnDestroy.
	send = true;

	// Extras name the action, the package, the theme type (3 here) and whether to update the
	// wallpaper.
	Intent intent = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
	intent.putExtra("token", "qqlauncher");
	intent.putExtra("action", "applyTheme");
	intent.putExtra("packName", pack);
	intent.putExtra("packType", mThemeType);
	intent.putExtra("applyWallpaper", isUpdateWallpaper);

	this.sendBroadcast(intent);
    }

    @Override
    protected boolean subProcessDetail(SoftwareDetailModel detail) {

	SoftwareModel softwareModel = detail.software;

	PreviewCacheEntry pce = getCache(softwareModel.developer);
	boolean needUpdateLinkPath = false;
	if (null == pce) {
	    return false;
	} else {
	    needUpdateLinkPath = (pce.relatedList == null);
	}

	if (null != pce) {
	    pce.downloadCount = "" + softwareModel.flags;
	    pce.fileId = softwareModel.rating;
	    pce.productId = softwareModel.softwareId;
	    pce.softId = softwareModel.size;
	    pce.fileSizeText = "" + softwareModel.category;
	    pce.relatedList = detail.relatedList;
	    pce.logoUrl = softwareModel.packageName;
	    pce.downloadUrl = softwareModel.sourceUrl;
	    pce.name = softwareModel.name;
	}

	if(!bannerPackAndUrl.containsKey(softwareModel.developer)){
	    bannerPackAndUrl.put(softwareModel.developer, softwareModel.sourceUrl);
	}
	
	BaseInfo baseInfo = new BaseInfo();
	baseInfo.title = softwareModel.name;
	baseInfo.author = softwareModel.downloadUrl;
	// The category value is shown as a size, for example 512 gives "512KB".
	baseInfo.sizeText = softwareModel.category + "KB";
	baseInfo.downloadCount = "" + softwareModel.flags;

	onDetailText(softwareModel.developer, baseInfo);


	return needUpdateLinkPath;
    }

    @Override
    protected BaseInfo subProcessBaseinfor(ThemeMetaData meta) {

	BaseInfo baseinfo = null;

	if (null != meta && null != meta.packageName) {

	    if (meta instanceof OnlineThemeView.OnlineThemeItem) {

		PreviewCacheEntry pce = getCache(meta.packageName);

		if (null != pce) {

		    OnlineThemeView.OnlineThemeItem item = (OnlineThemeView.OnlineThemeItem) meta;

		    if (null != pce) {
			pce.downloadCount = "" + item.downloadCount;
			pce.fileId = item.fileId;
			pce.productId = item.productId;
			pce.softId = item.softId;
			pce.fileSizeText = "" + item.fileSize;
			pce.logoUrl = item.logoUrl;
			pce.downloadUrl = item.downloadUrl;
			pce.name = item.name;
		    }

		    if (pce.downloadUrl != null) {
			addMapRel(pce.downloadUrl, meta.packageName);
		    }

		    checkDownloading(pce.downloadUrl);

		    baseinfo = new BaseInfo();
		    baseinfo.author = item.author;
		    baseinfo.downloadCount = pce.downloadCount;
		    baseinfo.sizeText = item.sizeText;
		    baseinfo.fileSize = item.fileSize;
		    baseinfo.title = pce.name;
		}
	    }
	}

	return baseinfo;
    }

    @Override
    public void onLoading(String linkPath) {
	state = 1224;
	// 必须显示
	mProgress.setVisibility(View.VISIBLE);
	// hideUI hides the progress bar again, so it stays visible only through the branch below;
	// otherwise onProgressUpdate shows it once progress arrives while state is 1224.
	hideUI();

	// Registers for the current entry's URL only once, guarded by the entry's flag.
	if (!mCurrent.listenerRegistered) {
	    mProgress.setVisibility(View.VISIBLE);
	    registerListener(mCurrent.downloadUrl, "online_theme_preview_activity");
	}

	restoreNormalBG(cancle);

    }

    @Override
    public void onFinish(String linkPath, Object obj) {
	// obj must be an Object[] holding the downloaded file path at index 1; any other shape fails
	// on the cast.
	Object[] bundle = (Object[]) obj;
	state = 1225;
	path = (String) bundle[1];
	restoreNormalBG(install);

	mDeleteButton.setVisibility(View.VISIBLE);
	mSplit.setVisibility(View.VISIBLE);

	mProgress.setVisibility(View.INVISIBLE);
	
	// Installation starts at once; later clicks in state 1225 retry it from path.
	BaseApp.installApk(path);

    }

    @Override
    public void onCancel(String linkPath) {
	// Cancel and error both return to 1233 with the update style or 1223 with the download label,
	// so the next click starts a new download.
	if (mCurrent.needUpdate) {
	    updateBG(update);
	} else {
	    restoreNormalBG(download);
	}

	state = (mCurrent.needUpdate) ? 1233 : 1223;

	hideUI();
    }

    @Override
    public void onError(String linkPath, String msg) {

	if (mCurrent.needUpdate) {
	    updateBG(update);
	} else {
	    restoreNormalBG(download);
	}

	state = (mCurrent.needUpdate) ? 1233 : 1223;

	hideUI();
    }

    @Override
    public void onStateDownloading(String linkPath) {
	// Marks the first list item whose package name equals linkPath with downloadState 1.
	for (ThemeMetaData entry : (ArrayList<ThemeMetaData>) OnlineThemeView.getThemeMetaList()) {
	    if (entry instanceof OnlineThemeView.OnlineThemeItem) {
		if (entry.packageName.equals(linkPath)) {
		    ((OnlineThemeView.OnlineThemeItem) entry).downloadState = 1;
		    break;
		}
	    }
	}
    }

    @Override
    public void onStateError(String linkPath) {
    }

    @Override
    public void onStateCancle(String linkPath) {
    }

    @Override
    public void onStateFinish(String id) {
    }

    @Override
    public void onNewPreviewBitmap(String linkPath, String filePath, Bitmap bitmap) {
	appendPreviewPic(bitmap);
    }

    @Override
    public void onDetailText(String linkPath, BaseInfo info) {

	if (mCurrent.downloadUrl != null) {
	    downloadURL = mCurrent.downloadUrl;
	}

	state = mCurrent.state;
	if (info != null) {
	    fileSize = (int) info.fileSize;
	}

	if (mCurrent.name != null) {
	    name = mCurrent.name;
	}

	if (linkPath == null || !linkPath.equalsIgnoreCase(mThemePackageName)) {

	    return;
	}

	if (null != mAuthor && info != null) {
	    mAuthor.setText(info.author);
	}
	if (null != mDownloadCnt && info != null) {

	    String countText = getString(R.string.theme_detail_count_content, info.downloadCount);

	    mDownloadCnt.setText(countText);
	}
	if (null != mSize && info != null) {
	    mSize.setText(info.sizeText);
	}
	if (mTitleTextView != null && info != null) {
	    mTitleTextView.setText(info.title);
	}

	// 1223, 1230, 1231 and 1234 all show the download label and are folded into 1223 or 1233; for
	// example a cached 1230 with needUpdate false ends as 1223. Values not listed leave the button
	// as it was.
	switch (state) {
	case 1223:
	case 1230:
	case 1231:
	case 1234:

	    restoreNormalBG(download);
	    state = (mCurrent.needUpdate) ? 1233 : 1223;

	    hideUI();

	    break;

	case 1224:

	    restoreNormalBG(cancle);

	    break;

	case 1225:

	    restoreNormalBG(install);
	    mDeleteButton.setVisibility(View.VISIBLE);
	    mSplit.setVisibility(View.VISIBLE);

	    mProgress.setVisibility(View.INVISIBLE);
	    break;

	case 1226:
	    restoreNormalBG(apply);
	    if (null != linkPath && isUsing(linkPath)) {

		hideDel();

	    } else {
		mDeleteButton.setVisibility(View.VISIBLE);
		mSplit.setVisibility(View.VISIBLE);
	    }
	    mProgress.setVisibility(View.INVISIBLE);

	    break;

	case 1233:
	    updateBG(update);
	    hideUI();
	    break;

	}

	// path is only replaced when the entry has a file path, so an earlier path survives a null.
	if (mCurrent.filePath != null) {

	    path = mCurrent.filePath;
	}

    }

    /**
     * True only for a non-empty name equal, case-sensitively, to the current theme's package name.
     */
    private boolean isUsing(String obj) {
	boolean bResult = false;

	if (null != obj && !obj.equals("")) {
	    ThemeInfo2 theme = ThemeManager.getCurrentTheme();
	    if (null != theme && theme.packageName.equals(obj)) {
		bResult = true;
	    }
	} else {
	    bResult = false;
	}

	return bResult;
    }

    /**
     * Also resets progress to 0, so a later download starts its bar empty.
     */
    final void hideUI() {
	mDeleteButton.setVisibility(View.INVISIBLE);
	mSplit.setVisibility(View.INVISIBLE);
	mProgress.setVisibility(View.INVISIBLE);
	mProgress.setProgress(0);
    }

    /**
     * Unlike hideUI, leaves the progress bar untouched.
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
     * Normal style: standard selector and the grey text colour; updateBG below uses the update
     * selector with white text.
     */
    final void restoreNormalBG(String text) {
	if (mApplyButton != null) {

	    mApplyButton.setBackgroundResource(R.drawable.tm_btn_selector);
	    mApplyButton.setTextColor(mNormalColor);
	    mApplyButton.setText(text);

	}
    }

    final void updateBG(String text) {
	if (mApplyButton != null) {

	    mApplyButton.setBackgroundResource(R.drawable.tm_btn_update_selector);
	    mApplyButton.setTextColor(mWhite);

	    mApplyButton.setText(text);
	}
    }

    @Override
    public void onInstall(String linkPath) {

	PreviewCacheEntry pce = mCurrent;

	state = 1226;

	pce.state = 1226;

	restoreNormalBG(apply);

	if (null != linkPath && isUsing(linkPath)) {

	    hideDel();

	} else {
	    mDeleteButton.setVisibility(View.VISIBLE);
	    mSplit.setVisibility(View.VISIBLE);
	}

	mProgress.setVisibility(View.INVISIBLE);

	path = pce.filePath;
	mThemeType = 3;

    }

    @Override
    public void onUninstall(String obj) {

	// Acts only when the current entry is this screen's package, putting both states back to 1223.
	if ((null != mCurrent) && null != mCurrent.packageName && mCurrent.packageName.equalsIgnoreCase(mThemePackageName)) {

	    PreviewCacheEntry pce = mCurrent;
	    state = 1223;

	    pce.state = 1223;

	    mApplyButton.setText(download);

	    hideUI();
	}

    }

    @Override
    public void onContentChange(String preValue) {
	// -1 matches no onClick branch, so the button does nothing until onDetailText reloads the
	// state.
	state = -1;
	if (null != preValue && isUsing(preValue)) {

	    hideDel();

	}
	if ((null != mCurrent && null != mCurrent.packageName) && !mCurrent.packageName.equalsIgnoreCase(mThemePackageName)) {

	    // When the current entry now points at another package, its fields are loaded and the old
	    // previews are dropped.
	    requestThemeData();
	    if (null != themeList) {
		themeList.clear();
		if (mAdapter != null) {
		    mAdapter.notifyDataSetChanged();
		}
	    }
	}

    }

    /**
     * Copies ids, path and state from mCurrent and removes all navigation dots so appendPreviewPic
     * starts a fresh row.
     */
    private void requestThemeData() {
	productID = mCurrent.productId;
	softID = mCurrent.softId;
	fileID = mCurrent.fileId;
	logoURL = mCurrent.logoUrl;
	cnt = mCurrent.downloadCount;
	mThemePackageName = mCurrent.packageName;
	path = mCurrent.filePath;
	state = mCurrent.state;

	if (null != mNavigation) {
	    mNavigation.removeAllViews();
	}

    }

    @Override
    public void onProgressUpdate(int progress) {
	// Progress is applied only while downloading (1224), and the bar is shown again if hideUI had
	// hidden it.
	if (state == 1224) {
	    mProgress.setProgress(progress);
	    if (mProgress.getVisibility() != View.VISIBLE) {
		mProgress.setVisibility(View.VISIBLE);
	    }
	}
    }

    @Override
    protected void onRestart() {
	super.onRestart();

	// onStop clears the flag, so only refresh requests that arrive while the screen is stopped
	// lead to one refresh message when it restarts.
	if (needRefresh) {
	    getHandler().sendEmptyMessage(MSG_REFRESH_LIST);
	    needRefresh = false;
	}
    }

    @Override
    protected void onStop() {
	super.onStop();
	needRefresh = false;
    }

    @Override
    protected ListStateProcessor getListStateProcessor() {
        return this;
    }
}
