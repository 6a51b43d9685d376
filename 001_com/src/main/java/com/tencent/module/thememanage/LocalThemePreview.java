/*
 * Activity that previews locally stored themes, lets the user switch between them, and applies,
 * downloads, installs or deletes the selected one. subOnCreate reads the theme list and start
 * position from the launching intent, resolves a ThemeInfo2 through ThemeManager and seeds the
 * base class cache before calling setCurrentPackage. After that, the base class drives the screen
 * through mCurrent and the listener callbacks (onContentChange, onDetailText, onNewPreviewBitmap
 * and the download callbacks), which keep the shared `state` code and the apply button in step.
 * Applying a theme runs through delayed handler messages with a timeout. A second path builds a
 * resource request for the default theme's app icons and sends it over SSO.
 */
package com.tencent.module.thememanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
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

import com.qq.jce.wup.UniPacket;
import com.tencent.android.util.ThemeFileChecker;
import com.tencent.launcher.ApplicationInfo;
import com.tencent.launcher.IconLoader;
import com.tencent.launcher.ItemInfo;
import com.tencent.launcher.KQQConfig.GetResourceReq;
import com.tencent.launcher.KQQConfig.GetResourceReqInfo;
import com.tencent.launcher.base.BaseApp;
import com.tencent.launcher.base.DisplayConfig;
import com.tencent.launcher.home.HomeSettings;
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.module.setting.CustomAlertDialog;
import com.tencent.module.theme.ThemeConstants;
import com.tencent.module.theme.ThemeInfo2;
import com.tencent.qphone.base.util.BusinessActionListener;
import com.tencent.qphone.base.util.BusinessHelper;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;
import com.tencent.widget.HorizontalListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * getProcessor returns this activity itself, so the base class delivers download, install, preview
 * and detail events to the listener methods below.
 */
public class LocalThemePreview extends BaseDetailActivity implements View.OnClickListener, ThemeDownloadListener {
	public static final String TAG = "LocalThemePreview";
	private static final int MAX_PREVIEW_COUNT = 5;
	Context mContext;
	String mThemeName;
	String mThemePackageName;
	
	int mThemeType;
	
	/**
	 * State code that onClick, onProgressUpdate and onDetailText branch on. The download callbacks
	 * reset it to 1228 when mCurrent needs an update and to 1226 otherwise. onContentChange sets
	 * it to -1, which matches no onClick branch, so the button does nothing until details arrive.
	 */
	int state;
	
	private boolean bFromCustomThemeDisplayActivity = false;
	
	HorizontalListView mBottomSpace;
	
	private Gallery mThemeGallery;
	
	private TextView mTitleTextView;
	
	private TextView mApplyButton;
	
	private ThemeInfo2 mTheme;
	
	private ImageView mDeleteButton;
	
	private ImageView mSplit;
	
	ViewGroup mNavigation;
	
	private ProgressBar mProgress;
	/**
	 * Filled from the "themeDetailList" intent extra and shared with the bottom list adapter, so
	 * removals made by removeItem appear there after notifyDataSetChanged.
	 */
	ArrayList mDetailList; // 可以预览背景的主题列表（每一个都是ThemeMetaData 或其子类）
	MessagesObserver mAdapter;
	private ThemeDetailAdapter mDetailAdapter;
	/**
	 * Bitmaps backing the gallery adapter. appendPreviewPic appends to it and empties it on the
	 * first call after a content change.
	 */
	private ArrayList themeList = new ArrayList(5);
	/**
	 * Black until subOnCreate replaces it with a parsed gray. restoreNormalBG uses it as the
	 * button text colour.
	 */
	private int mNormalColor = 0xff000000;
	private int mWhite = 0xffffffff;
	
	private static final int MSG_REFRESH_LIST = 0;
	private static final int MSG_REFRESH_ITEM_STATE = 1;
	private static final int MSG_REFRESH_LIST_STATE = 2;
	private boolean needRefresh = false;
	
	/** "取消" */
	private String cancle = "";
	/** "下载" */
	private String download = "";
	/** "安装" */
	private String install = "";
	/** "应用" */
	String apply = "";
	/**
	 * Copied from the intent item, from the cache entry and from mCurrent. The same value cancels
	 * a download in onClick and becomes the URL in generateDownloadInfo.
	 */
	private String downloadURL = "";
	/** "更新" */
	String update = "";
	private int fileID;
	private int fileSize;
	private int softID;
	private int productID;
	private int nLocalVersion = 0;
	private boolean bNeedUpdate = false;
	/**
	 * Index into mDetailList from the "position" extra, defaulting to 0. It picks the initial
	 * theme and the bottom list's first scroll position.
	 */
	private int mFirstPosition;
	private PreviewDataSource mPreviewSource;
	
	public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";
	
	private static final int APPLY_THEME = 300;
	private static final int SHOW_APPLYING_DIALOG = 200;
	private static final int CANCEL_APPLYING_DIALOG = 201;
	private static final int UPDATE_TIME_OUT = 100;
	public static final int APPLY_CHRISTMAS_THEME = 500;
	
	/**错误 ：更新信息无法获取！*/
	public static final int SHOW_UPDATEINFO_CANNOT_GET = 200;
	/** 成功 ：更新信息可以获取！*/
	public static final int SHOW_UPDATEINFO_CAN_GET = 300;

	/** 服务分配的 appid */
	private static final int SSO_APP_ID = 0;

	/**
	 * Becomes true when APPLY_THEME runs and false again on timeout, on cancel and in
	 * subOnDestroy.
	 */
	boolean send;
	
	/**
	 * The "applying" dialog. Each SHOW_APPLYING_DIALOG message creates a new one, and
	 * UPDATE_TIME_OUT or CANCEL_APPLYING_DIALOG dismisses it.
	 */
	Dialog dialog;
	
	/**
	 * Registered for THEME_APPLY_BROADCAST in subOnCreate and unregistered in subOnDestroy, like
	 * the two receivers below.
	 */
	private BroadcastReceiver mReceiver = new ThemeApplyReceiver(this);

	private BroadcastReceiver mApplyThemeEndReceiver = new MoreDataListener(this);

	private static final int ADDFILE = 0x1001;

	private static final int REMOVEFILE = 0x1002;

	private static final int REFRESHFILE = 0x1003;
	// ==========================DefaultThemeAppIcon
	// UI===================================
	/** 显示下载默认主题图标的对话框。*/
	public static final int SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG = 400;
	/** 取消下载默认主题图标的对话框。*/
	public static final int SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG_CANCEL = SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG + 1;
	/** 下载默认主题图标的对话框点击确定。*/
	public static final int SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG_OK = SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG + 2;
	private static final int REQUEST_DEFAULT_THEME_APPICON_REFRESH_UPDATE = 1;
	private static final int REQUEST_DEFAULT_THEME_APPICON_REFRESH_NORMAL = 2;
	/**
	 * Set to true when no icon package list is known yet, just before the icon request broadcast
	 * goes out.
	 */
	boolean bNeedReqDefaultThemeAppIconInfoAgain = false;
	WeakHashMap pkg2DefaultThemeIconUrl = new WeakHashMap();
	public ArrayList defaultThemeIconPkgList = new ArrayList();
	ArrayList defaultThemeIconDownSucc = new ArrayList();
	ArrayList defaultThemeIconDownVersion = new ArrayList();
	/**
	 * A new helper is created for each request in getDefaultThemeOpAppIcon, with
	 * defaultThemeAppIconOpCallback as its listener.
	 */
	private BusinessHelper defaultThemeAppIconOpHelper = null;
	Dialog defaultThemeAppIconUpdateDialog = null;
	private final int DEFAULT_THEME_APPICON_UPDATE_ADAPTER = 101;
	private final int DEFAULT_THEME_APPICON_DOWNLOAD = 102;
	private final int DEFAULT_THEME_APPICON_CANCEL_DIALOG = 103;
	Dialog dialog1 = null;
	AlertDialog showDialog = null;
	Handler defaultIconHandler = new DefaultIconHandler(this);
	Handler adapterUpdateHandler = new AdapterUpdateHandler(this);
	private BusinessActionListener defaultThemeAppIconOpCallback = new DefaultThemeAppIconCallback(this);
	/**
	 * File path of the theme. For theme type 3 it replaces the package name in
	 * ThemeManager.getTheme lookups, and it is the file passed to
	 * ThemeFileChecker.checkAndInstall.
	 */
	private String path = "";
	BroadcastReceiver defaultThemeIconReceiver = new DefaultThemeIconReceiver(this);
	
	// ================================================================================
	
	public LocalThemePreview() {
	}
	
	private boolean isNeedNet = false;
	
	@Override
	protected boolean isNeedConectDownloadService() {
		// A download service connection is requested only when the current cache entry needs an
		// update. With no entry the answer is false.
		return mCurrent != null ? mCurrent.needUpdate : false;
	}
	
	/** 生成当前主题的下载信息。*/
	private DownloadInfo generateDownloadInfo() {
		// Requires mCurrent to be non-null because the name is read from it. The size is a fixed
		// 1000, and the ids come from fields copied out of the intent or the cache entry.
		final DownloadInfo downloadInfo = new DownloadInfo();
		/** 下载完成的广播名字。*/
		downloadInfo.completeAction = "com.tencent.launcher.theme.download.complete";
		downloadInfo.downloadType = ThemeConstants.DOWNLOAD_TYPE_THEME;
		downloadInfo.url = new String(downloadURL);
		downloadInfo.packageName = new String(this.mThemePackageName);
		downloadInfo.name = mCurrent.name; // 名字
		downloadInfo.size = 1000;
		downloadInfo.fileId = fileID;
		downloadInfo.softId = softID;
		downloadInfo.productId = productID;
		return downloadInfo;
	}
	
	/**  根据当前缓存项初始化本地主题数据。*/
	private void requestThemeData() {
		// Re-syncs the fields from mCurrent and resolves mTheme with the same rule as subOnCreate:
		// type 3 by path, every other type by package name.
		final PreviewCacheEntry cacheEntry = mCurrent;
		
		this.mThemePackageName = cacheEntry.packageName;
		this.mThemeType = cacheEntry.themeType;
		path = cacheEntry.path;
		downloadURL = cacheEntry.downloadUrl;
		fileID = cacheEntry.fileId;
		softID = cacheEntry.softId;
		productID = cacheEntry.productId;
		if (mThemeType == 3) {
			mTheme = ThemeManager.getTheme(path, mThemeType);
		} else {
			mTheme = ThemeManager.getTheme(mThemePackageName, mThemeType);
		}
		state = cacheEntry.state;
		
		// Clearing the navigation strip lets appendPreviewPic rebuild one indicator per bitmap for
		// the newly selected theme.
		if (null != mNavigation) {
			mNavigation.removeAllViews();
		}
		
	}
	
	/**
	 * 预览 Activity 接受主题展示的列表，以及位置。
	 * 
	 * @param intent  本地主题预览信息 ...
	 */
	private void parseIntent(final Intent intent) {
		if (null != intent) {
			final ArrayList ta = intent.getParcelableArrayListExtra("themeDetailList");
			mFirstPosition = intent.getIntExtra("position", 0);
			mDetailList = ta;
			if (ta != null && !ta.isEmpty()) {
				// Only a LocalThemeView.LocalThemeItem copies its fields. For any other item, or
				// for a null or empty list, mThemePackageName stays null and subOnCreate shows an
				// error and finishes.
				ThemeMetaData td = (ThemeMetaData) ta.get(mFirstPosition);
				if (null != td && td instanceof LocalThemeView.LocalThemeItem) {
					mThemePackageName = td.packageName;
					mThemeType = td.themeType;
					path = td.path;
					fileID = td.fileId;
					productID = td.productId;
					softID = td.softId;
					downloadURL = td.downloadUrl;
					bNeedUpdate = td.needUpdate;
				}
			}
			
			// Registered whenever an intent is present, even if validation later fails.
			// subOnDestroy removes it.
			ThemeManager.getInstance().addThemeListener(mThemeListener);
		}
		
	}
	
	/** 内容切换后，是否需要清空预览列表 */
	private boolean reset = false;
	
	/**  末尾添加预览画面。*/
	private void appendPreviewPic(Bitmap bmp) {
		// With a null bitmap and reset false, only the placeholder is shown and nothing is
		// appended. A new bitmap is appended, hides the placeholder and adds one navigation view.
		// A bitmap already in themeList is skipped. For example, the first bitmap after a content
		// change empties a three-item list, leaves one item, and selects gallery position 0.
		System.gc();
		// reset is set by onContentChange, so the first bitmap of a new theme replaces the old
		// theme's previews instead of adding to them.
		if (themeList.size() != 0 && reset) { // 当前 themeList 不为空，需要更改预览背景
			themeList.clear();
		}
		
		if (null == bmp && null != mAdapter) {
			mAdapter.setShowPlaceholder(true);
		}
		
		if (null == bmp || (null != bmp && !themeList.contains(bmp))) {
			if (null != bmp) {
				themeList.add(bmp);
				if (null != mAdapter) {
					mAdapter.setShowPlaceholder(false);
				}
			}
			
			// A null bitmap after a content change still adds a navigation view. A null bitmap
			// without reset stops here.
			if (null == bmp && !reset)
				return;
				
			final ImageView iv = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.theme_pre_nav_item, null);
			ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			((LinearLayout.LayoutParams) params).leftMargin = 8;
			mNavigation.addView(iv, params);
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
			
			// With zero or one bitmap, the first navigation view is marked selected and the
			// gallery is moved to position 0.
			if ((themeList.size() == 0 || themeList.size() == 1) && mNavigation.getChildAt(0) != null) { // 只有一幅画面，让下面的导航条显示第一个
				mNavigation.getChildAt(0).setSelected(true);
				mThemeGallery.setSelection(0);
			}
		}
		reset = false;
	}
	
	@Override
	public void onClick(final View v) {
		
		switch (v.getId()) {
		
			case R.id.back:
				finish();
				break;
			case R.id.theme_delete:
				showDelapkDialog();
				break;
			case R.id.theme_apply: {
				// The label is checked before `state`. An "update launcher" label opens a market
				// search, falls back to goToAppCenter when no activity handles it, and then
				// reverts to the apply label.
				if (mApplyButton.getText().toString().equals(mContext.getResources().getString(R.string.update_qqlauncher))) {
					String title = mContext.getResources().getString(R.string.qqlauncher);
					try {
						String uri = "market://search?q=" + title;
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
					} catch (ActivityNotFoundException e) {
						goToAppCenter(title);
					}
					mApplyButton.setText(R.string.theme_apply);
				} else if (state == 1224) { // 正在下载，点击取消下载
					mApplyButton.setText(download);
					cancleDownload(downloadURL);
				} else {
					// States 1228 and 1223 start a download. The hard-coded launcher package goes
					// to the default icon path instead, and every other package first needs
					// network and mounted storage.
					if (state == 1228 || state == 1223) {
						if ("com.tencent.qqlauncher".equals(mThemePackageName)) {
							startDownloadDefaultAppIcon();
						} else if (checkSDcardAndNetEnable()) {
							// The URL is registered under the same tag that startDownload
							// receives, and it is registered first.
							registerListener(downloadURL, "local_theme_preview_activity");
							startDownload(generateDownloadInfo(), "local_theme_preview_activity");
						}
					} else { // 安装
						if (state == 1225) {
							// If checkAndInstall returns false, the button falls back to the
							// download label.
							if (!ThemeFileChecker.checkAndInstall(path, this)) {
								mApplyButton.setText(download);
							}
						} else if (state == 1226) { // 预览完成
							StatisticsHelper.onEvent(mContext, "fn_theme_switchtheme_in_theme");
							
							applyTheme();
						}
					}
				}
				
			}
				break;
		
		}
	}
	
	/**
	 * Without network it only shows a toast. If storage is not mounted it does nothing. When
	 * storage is writable, the icon directory is created if it is missing.
	 */
	private void startDownloadDefaultAppIcon() {

		if (!DisplayConfig.isChinese()) {
			DisplayConfig.isEnglish();
		}
		if (!StringUtils.isNetworkAvailable(mContext)) { // 判断网络是否可用
			BaseApp.showToastText(getResources().getString(R.string.network_tips_content));
		} else { // 有网络
			String iconState = Environment.getExternalStorageState();
			String iconPath = Environment.getExternalStorageDirectory().getPath() + "/Tencent/QQLauncher/ThemeIcon/";
			if (Environment.MEDIA_MOUNTED.equals(iconState)) {
				if (Environment.getExternalStorageDirectory().canWrite()) {
					File iconFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Tencent/QQLauncher/ThemeIcon/");
					if (!iconFile.exists()) {
						iconFile.mkdirs();
					}
					String iconFileString = iconFile.getAbsolutePath();
					
					// 判断SD路径最后是否带/
					if (!iconFileString.endsWith("/")) {
						iconFileString += "/";
					}
				}
				
				// 开始处理是否需要重新请求更新
				if (defaultThemeIconPkgList.size() == 0) {
					bNeedReqDefaultThemeAppIconInfoAgain = true;
					Intent intent = new Intent();
					intent.setAction("com.tencent.qqlauncher.theme_icon_request");
					sendBroadcast(intent);
					defaultIconHandler.sendEmptyMessage(SHOW_DOWNLOAD_DEFAULT_THEME_APPICON_DIALOG);
				} else {
					adapterUpdateHandler.sendEmptyMessage(DEFAULT_THEME_APPICON_DOWNLOAD);
				}
			}
		}
		
	}
	
	/**
	 * @ brief 显示删除的对话框 。
	 */
	private void showDelapkDialog() {
		// The message is the delete prefix, the theme name and the file suffix joined by spaces.
		// Confirm goes to DeleteConfirmListener2 and cancel to CirqueDisappearListener.
		AlertDialogBuilder dialog = new AlertDialogBuilder(mContext);
		dialog.setTitle(R.string.local_soft_manager_download_deleteAPK);
		dialog.setMessage(mContext.getString(R.string.local_soft_manager_download_delete) + " " + mThemeName + " " + mContext.getString(R.string.local_soft_manager_download_file));
		dialog.setPositiveButton(R.string.confirm, new DeleteConfirmListener2(this));
		dialog.setNegativeButton(R.string.cancel, new CirqueDisappearListener(this));
		CustomAlertDialog delDialog = dialog.create();
		delDialog.getWindow().getAttributes().flags |= 0x20000;
		delDialog.show();
	}
	
	/**
	 * @return 检测 Sdcard 和网络的可用性。
	 */
	private boolean checkSDcardAndNetEnable() {
		// Network is checked before storage, so only the first failing check shows its toast. It
		// returns true only when both pass.
		boolean enable = true;
		ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info;
		if ((info = connectivity.getActiveNetworkInfo()) != null && info.isAvailable()) { // 有网络才能进行下载
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				enable = false;
				BaseApp.showToastResource(R.string.theme_sdcard_disable);
			}
		} else {
			enable = false;
			BaseApp.showToastResource(R.string.theme_network_disable);
		}
		return enable;
	}
	
	/**
	 * The title is URL-encoded as UTF-8 and opened in an explicitly named browser component. If
	 * that activity is missing, nothing happens.
	 */
	private void goToAppCenter(String title) {
		// 直接去应用宝搜索
		String url;
		try {
			url = "http://a.app.qq.com/g/s?aid=searchsoft_a&g_f=990233&softname=" + URLEncoder.encode(title, "utf-8");
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			ComponentName cn = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
			i.setComponent(cn);
			startActivity(i);
		} catch (android.content.ActivityNotFoundException anfe) {
			// nothing to do
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**  "应用"主题。*/
	private void applyTheme() {
		/**  1  判断是否需要安装*/
		if (!ThemeManager.isQQLauncherInstalled()) {
			showInstallDialog();
		} else {
			// 1. 显示 applying 对话框
			subSendEmptyMessage(SHOW_APPLYING_DIALOG);
			// 2. 发送应用主题的消息
			subSendMessageDelay(APPLY_THEME, 300);
			// 3. 超时处理
			subSendMessageDelay(UPDATE_TIME_OUT, 30000);
		}
		
	}
	
	private void showInstallDialog() {
		// The positive button is handled by CallLogObserver and the negative one by
		// DragController.
		AlertDialog.Builder b = new AlertDialog.Builder(mContext);
		b.setTitle(R.string.install_qqlauncher);
		b.setMessage(R.string.qqlauncher_no_install);
		b.setPositiveButton(R.string.ok, new CallLogObserver(this));
		b.setNegativeButton(R.string.cancel, new DragController(this));
		
		Dialog d = b.create();
		d.getWindow().getAttributes().flags |= 0x20000;
		d.show();
	}
	
	/**
	 * @param iconPath   主题包名或路径。
	 * @param setMain  是否同时应用壁纸。
	 * @brief 发送应用主题的广播。
	 */
	private void sendApplyThemeBroadcast(String iconPath , boolean setMain) {
		// packName carries either a package name or a path, and packType tells the receiver which
		// one using mThemeType. The "token" and "action" extras select the operation.
		Intent intent = new Intent("com.tencent.qqlauncher.ACTION_PROCESS_EXECUTE");
		intent.putExtra("token", "qqlauncher");
		intent.putExtra("action", "applyTheme");
		intent.putExtra("packName", iconPath);
		intent.putExtra("packType", mThemeType);
		intent.putExtra("applyWallpaper", setMain);
		sendBroadcast(intent);
	}
	
	/**  
	 * 桌面程序是否支持主题
	 */
	public static boolean checkThemeSupport(Context ctx, String packageName) {
		// Returns true for every input, so APPLY_THEME always goes on to ThemeManager.applyTheme
		// once a package name is set.
		return true;
	}
	
	/**  得到主题的名称*/
	private String getThemeName() {
		// Requires mTheme to be non-null. subOnCreate checks this before calling it.
		return mTheme.name;
	}
	
	/** 生成一个预览状态集合，包括下载与否，上下文，类型等等。 */
	private PreviewCacheEntry gerateState() {
		// Builds the first cache entry from the fields parseIntent filled. An item with needUpdate
		// true gets state 1228, which onDetailText shows as the update button; any other item gets
		// 1226.
		PreviewCacheEntry cacheEntry = new PreviewCacheEntry();
		cacheEntry.local = true;
		cacheEntry.fileId = fileID;
		cacheEntry.productId = productID;
		cacheEntry.softId = softID;
		
		ThemeMetaData td = (ThemeMetaData) mDetailList.get(mFirstPosition);
		if (null != td) {
			cacheEntry.path = td.path;
			cacheEntry.needUpdate = td.needUpdate;
		}
		cacheEntry.downloadUrl = ((ThemeMetaData) mDetailList.get(mFirstPosition)).downloadUrl;
		cacheEntry.packageName = this.mThemePackageName;
		cacheEntry.themeType = mThemeType;
		if (cacheEntry.needUpdate) {
			cacheEntry.state = 1228;
		} else {
			cacheEntry.state = 1226;
		}
		return cacheEntry;
	}
	
	@Override
	protected void subOnCreate(Bundle savedInstanceState) {
		// Strings are loaded before parseIntent because the button labels used by later callbacks
		// come from them.
		this.setContentView(R.layout.theme_pre_activity);
		cancle = getString(R.string.online_theme_download_cancle);
		download = getString(R.string.online_theme_download_download);
		install = getString(R.string.online_theme_download_install);
		apply = getString(R.string.theme_apply);
		update = getString(R.string.theme_need_update);
		mContext = this;
		
		try {
			// The default black stays if parsing throws.
			mNormalColor = Color.parseColor("#FF808487");
		} catch (Exception e) {
		}
		
		// 从上个 Activity 界面取数据
		final Intent intent = getIntent();
		parseIntent(intent);
		
		// 在这里需要判断一下 数据的合法性
		if (null == this.mThemePackageName) {
			Toast.makeText(mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		} else if (mThemeType == -1) {
			finish();
			return;
		} else { // 根据主题的类型，从内存中获取 ThemeInfo
			mContext = this;
			
			// Type 3 themes are looked up by file path and every other type by package name.
			if (mThemeType == 3) {
				mTheme = ThemeManager.getTheme(path, mThemeType);
			} else {
				mTheme = ThemeManager.getTheme(mThemePackageName, mThemeType);
			}
			
			if (null == mTheme) {
				finish();
				return;
			}
			
			mThemeName = getThemeName();
			mThemeGallery = (Gallery) findViewById(R.id.theme_gallery);
			mApplyButton = (TextView) findViewById(R.id.theme_apply);
			mDeleteButton = (ImageView) findViewById(R.id.theme_delete);
			mDeleteButton.setVisibility(View.VISIBLE);
			mSplit = (ImageView) findViewById(R.id.theme_detail_split);
			mTitleTextView = (TextView) findViewById(R.id.theme_title);
			mNavigation = (ViewGroup) findViewById(R.id.theme_navigation);
			mProgress = (ProgressBar) findViewById(R.id.progress);
			
			mBottomSpace = (HorizontalListView) findViewById(R.id.list_space);
			
			intent.getIntExtra("theme_version", 0);
			HomeSettings.getInstance().getInt("theme_info_predix" + this.mThemePackageName, 0);
			
			mTitleTextView.setText(mThemeName);
			// ========================设置gallery，添加到最前边==============================
			mAdapter = new MessagesObserver(this, mContext, themeList);
			mThemeGallery.setAdapter(mAdapter);
			// ==============================设置返回按钮=====================================
			final ImageView back = ((ImageView) findViewById(R.id.back));
			
			bindViewClickListener(mApplyButton, this);
			bindViewClickListener(mDeleteButton, this);
			bindViewClickListener(back, this);
			// =============================预览图片==============
			mThemeGallery.setOnItemSelectedListener(new DragListener(this));
			mThemeGallery.setOnItemClickListener(new ClockTimerTask(this));
			
			// The cache entry for the package is added before setCurrentPackage runs with the same
			// package and item.
			addInCache(mThemePackageName, // 一进来就放入一个默认的缓存
			        gerateState());
			setCurrentPackage(mThemePackageName, (ThemeMetaData) mDetailList.get(mFirstPosition)); // 设置本地的主题
			fillInBottomSpace();
			
			// 注册广播接收主题包的更改的广播
			IntentFilter filter = new IntentFilter();
			filter.addAction(THEME_APPLY_BROADCAST);
			registerReceiver(mReceiver, filter);
			
			// 接受 qqlauncher 应用主题结束
			IntentFilter filter2 = new IntentFilter();
			filter2.addAction("com.tencent.qqlauncher.ACTION_EXECUTE_END");
			registerReceiver(mApplyThemeEndReceiver, filter2);
			
			// 接收默认主题图标的广播。
			IntentFilter iconFilter = new IntentFilter();
			iconFilter.addAction("com.tencent.qqlauncher.theme_icon_response");
			registerReceiver(defaultThemeIconReceiver, iconFilter);
		}
	}
	
	/**
	 * Reads the app drawer and desktop item lists from the intent, then builds and sends the icon
	 * resource request.
	 */
	public void getDefaultThemeIconUrl(Intent intent) {
		adapter = intent.getParcelableArrayListExtra("appDrawerItems");
		desktopAdapter = intent.getParcelableArrayListExtra("appDesktopItems");
		getDefaultThemeOpAppIcon();
	}
	
	private void getDefaultThemeOpAppIcon() {

		// Stops without sending when getAppIconReqInfo returns false, which happens when there is
		// no drawer list. The request goes into a packet with request id 0 and is sent over SSO.
		// Send exceptions are ignored, and replies reach defaultThemeAppIconOpCallback.
		GetResourceReq reqGetResource = new GetResourceReq();

		ArrayList arrayList = new ArrayList();
		reqGetResource.setReqInfos(arrayList);
		if (!getAppIconReqInfo(reqGetResource)) {
			return;
		}

		UniPacket p = new UniPacket(true);
		p.setServantName("ConfigServantObj");
		p.setFuncName("GetResourceReq");
		p.setRequestId(0);
		p.put("req", reqGetResource);
		byte[] sendBuff = p.encode();
		defaultThemeAppIconOpHelper = new BusinessHelper(BaseApp.getAppContext(), SSO_APP_ID, defaultThemeAppIconOpCallback);
		try {
			defaultThemeAppIconOpHelper.sendSsoMsg("0", "ConfigService.GetResourceReq", sendBuff, 0x7530);
		} catch (Exception e) {
		}
	}
	
	private boolean getAppIconReqInfo(GetResourceReq req) {
		// Language code and name suffix are 0 and "" for Chinese, 1 and "_en" for English, and 2
		// and "_ot" otherwise. The first-run flag is stored per suffix. For an English package
		// "a.b", resName is "a.b_en" and its version is read from key
		// "a.b_endefault_theme_appicon_version_sufffix", or is 0 on first run. Every item must be
		// an ApplicationInfo.
		final boolean bInitOK = true;
		if (adapter == null || req == null) {
			return !bInitOK;
		}
		int nSize = adapter.size();
		String fileSuffix = "";
		int lang = 0;
		if (DisplayConfig.isChinese()) {
			lang = 0;
			fileSuffix = "";
		} else if (DisplayConfig.isEnglish()) {
			lang = 1;
			fileSuffix = "_en";
		} else {
			lang = 2;
			fileSuffix = "_ot";
		}
		HomeSettings settings = HomeSettings.getInstance();
		boolean frist = settings.getBoolean("default_theme_first_run" + fileSuffix, true);
		// The request list is cleared first, so calling this again replaces the entries instead of
		// adding to them.
		req.getReqInfos().clear();
		ArrayList pkgs = new ArrayList();

		for (int i = 0; i < nSize; i++) {
			ItemInfo item = (ItemInfo) adapter.get(i);
			String pkgName;
			String strType = "\tTYPE is." + ((ApplicationInfo) adapter.get(i)).itemType;
			GetResourceReqInfo info = new GetResourceReqInfo();
			pkgName = IconLoader.getPackageName((ApplicationInfo) item);

			if (DisplayConfig.isChinese()) { // 中文
				info.resName = pkgName;
			} else if (DisplayConfig.isEnglish()) { // 英文
				info.resName = pkgName + "_en";
			} else {
				info.resName = pkgName + "_ot";
			}
			info.resType = 1;
			info.language = (short) lang;
			info.resType = 1;
			if (frist) {
				info.version = 0;
			} else {
				info.version = settings.getInt(info.resName + "default_theme_appicon_version_sufffix", 0);
			}
			
			req.getReqInfos().add(info);
			pkgs.add(info.resName);
			String strhhh = "\tinfo pkgname is." + info.resName + ", ver is " + info.version;
		}

		// Desktop items are skipped when their package name is null or pkgs already contains that
		// exact string. All drawer items are always added.
		if (desktopAdapter != null) {
			int detSize = desktopAdapter.size();
			for (int i = 0; i < detSize; i++) {
				ItemInfo item = (ItemInfo) desktopAdapter.get(i);
				String pkgName;
				String strType = "\tTYPE is." + ((ApplicationInfo) desktopAdapter.get(i)).itemType;
				pkgName = IconLoader.getPackageName((ApplicationInfo) item);
				
				if (pkgName == null) {
					continue;
				}
				
				if (!pkgs.contains(pkgName)) {
					GetResourceReqInfo info = new GetResourceReqInfo();	
					if (DisplayConfig.isChinese()) { // 中文
						info.resName = pkgName;
					} else if (DisplayConfig.isEnglish()) { // 英文
						info.resName = pkgName + "_en";
					} else {
						info.resName = pkgName + "_ot";
					}
					
					info.resType = 1;
					info.language = (short) lang;
					info.resType = 1;
					if (frist) {
						info.version = 0;
					} else {
						info.version = settings.getInt(info.resName + "default_theme_appicon_version_sufffix" , 0);
					}
					req.getReqInfos().add(info);
					pkgs.add(info.resName);
					String strHRE = "\tinfo pkgname is." + info.resName + ", ver is " + info.version;
				}
			}
		}
		return bInitOK;
	}
	
	/**
	 * The adapter wraps mDetailList itself rather than a copy, and the list opens scrolled to the
	 * launch position.
	 */
	private void fillInBottomSpace() {
		mDetailAdapter = new ThemeDetailAdapter(getApplicationContext(), mDetailList);
		this.mBottomSpace.setListAdapter(mDetailAdapter);
		mBottomSpace.scrollToPosition(mFirstPosition);
		mBottomSpace.setOnItemClickListener(new BottomSpaceClickListener2(this));
	}
	
	/**
	 * Only the first item whose package name matches is removed. In a list of three, removing
	 * index 2 selects index 1, while removing index 0 shows the item that moved into slot 0
	 * without changing the list selection.
	 */
	private void removeItem(ThemeInfo2 theme) {
		if (null != theme && null != mDetailList) {
			int size = mDetailList.size();
			for (int i = 0; i < size; i++) {
				ThemeMetaData metaData = (ThemeMetaData) mDetailList.get(i);
				if (null != metaData && null != metaData.packageName) {
					if (metaData.packageName.equals(theme.packageName)) {
						mDetailList.remove(i);
						if (mDetailList.isEmpty()) {
							return;
						}
						// After removal, the last item falls back to its predecessor and any other
						// item to the one that moved into its slot. Removing the only item leaves
						// nothing to select.
						final ThemeMetaData data = i >= size - 1 ? (ThemeMetaData) mDetailList.get(i - 1) : (ThemeMetaData) mDetailList
						        .get(i);
						if (i >= size - 1) { // 最后一个余项被选中
							mBottomSpace.setSelection(i - 1); // 那么选中以前的余项
						}
						if (null != data) { // 刷新预览界面和文字
							setCurrentPackage(data.packageName, data);
						}
						
						return;
					}
				}
			}
		}
	}
	
	@Override
	protected void subOnDestroy() {
		if (null != mAdapter) {
			mAdapter = null;
		}
		send = false;
		subRemoveMessage(APPLY_THEME);
		subRemoveMessage(UPDATE_TIME_OUT);
		ThemeManager.getInstance().removeListener(mThemeListener);
		try {
			unregisterReceiver(mReceiver);
			unregisterReceiver(mApplyThemeEndReceiver);
			unregisterReceiver(defaultThemeIconReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mReceiver = null;
	}
	
	@Override
	protected void subHandleMessage(final Message msg) {
		
		switch (msg.what) {
		
		/**  用于更新相关界面*/
			case MSG_REFRESH_LIST: {
				if (mDetailAdapter != null) {
					mDetailAdapter.notifyDataSetChanged();
				}
			}
				break;
		
		/**  删除主题后进行刷新*/
			case MSG_REFRESH_ITEM_STATE: {
				// For this message, msg.obj carries the deleted ThemeInfo2.
				final ThemeInfo2 theme = (ThemeInfo2) msg.obj;
				
				if (null != theme) { // 把相关该信息删除
					removeItem(theme);
				}
				// 此时需要刷新文字提示。
				if (null != mDetailAdapter) {
					mDetailAdapter.notifyDataSetChanged();
				}
				needRefresh = true;
			}
				break;
			
			case MSG_REFRESH_LIST_STATE:
				if (null != mDetailAdapter) {
					mDetailAdapter.notifyDataSetChanged();
				}
				needRefresh = true;
				break;
			
			case UPDATE_TIME_OUT: {
				send = false;
				Toast.makeText(mContext, R.string.theme_apply_time_out, Toast.LENGTH_SHORT).show();
				if (null != dialog && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
						
					}
				}
			}
				break;
			
			case SHOW_APPLYING_DIALOG: {
				// A new dialog replaces the field each time, and its cancel listener handles back
				// presses.
				dialog = new Dialog(mContext, R.style.FullHeightDialog);
				dialog.setContentView(R.layout.theme_pre_applying);
				dialog.getWindow().getAttributes().flags |= 0x20000;
				dialog.setOnCancelListener(new ApplyingDialogCancelListener(this)); // 返回的时候处理一下
				try {
					dialog.show();
				} catch (Exception e) {
				}
			}
				break;
			
			case CANCEL_APPLYING_DIALOG: {
				send = false;
				if (null != dialog && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
				break;
			
			case APPLY_THEME: {
				final String str = "themepreview apply theme, pkg is " + mThemePackageName;
				// The theme name is stored under the desktop icon setting key before
				// ThemeManager.applyTheme is called with the current type.
				send = true;
				if (null != mThemePackageName) {
					if (checkThemeSupport(mContext, mThemePackageName)) {
						// 设置成桌面的
						HomeSettings home = HomeSettings.getInstance();
						// 修改桌面主题
						home.putString("type_custom_theme_desktopicon", mThemeName);
						ThemeManager.getInstance().applyTheme(mThemePackageName, mThemeType, null, true);
					} else {
						Toast.makeText(mContext, R.string.apply_theme_failed, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, R.string.apply_theme_failed, Toast.LENGTH_SHORT).show();
				}

			}
				break;
		
		}
	}
	
	/**
	 * Does nothing before the button is bound. Unlike updateBG, it uses the normal selector and
	 * the gray text colour.
	 */
	final void restoreNormalBG(String label) {
		if (null != mApplyButton) {
			mApplyButton.setBackgroundResource(R.drawable.tm_btn_selector); // 恢复正常的背景图
			mApplyButton.setTextColor(mNormalColor);
			mApplyButton.setText(label);
		}
	}
	
	final void updateBG(String label) {
		if (null != mApplyButton) {
			mApplyButton.setBackgroundResource(R.drawable.tm_btn_update_selector); // 更新状态的背景图
			mApplyButton.setTextColor(mWhite);
			mApplyButton.setText(label);
		}
	}
	
	/**  正在下载。*/
	@Override
	public void onLoading(String url) {
		// The progress bar and URL listener are set up only when mCurrent is not installing.
		// Deleting is blocked and the button turns into a cancel action.
		state = 1224;
		if (!mCurrent.installing) { // 正在安装状态不显示进度
			mProgress.setVisibility(View.VISIBLE);
			registerListener(mCurrent.downloadUrl, "local_theme_preview_activity");
		}
		mDeleteButton.setVisibility(View.INVISIBLE);
		mSplit.setVisibility(View.INVISIBLE);
		restoreNormalBG(cancle);
	}
	
	@Override
	public void onFinish(String url, Object result) {
	}
	
	/**  取消下载*/
	@Override
	public void onCancel(String url) {
		// The label becomes the update label when mCurrent needs an update and the install label
		// otherwise. onError follows the same steps.
		if (mCurrent.needUpdate) {
			updateBG(update);
			
		} else {
			restoreNormalBG(install);
		}
		state = mCurrent.needUpdate ? 1228 : 1226;
		mProgress.setProgress(0);
		mProgress.setVisibility(View.INVISIBLE);
		mDeleteButton.setVisibility(View.VISIBLE);
		mSplit.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onError(String url, String app) {
		if (mCurrent.needUpdate) {
			updateBG(update);
		} else {
			restoreNormalBG(install);
		}
		state = mCurrent.needUpdate ? 1228 : 1226;
		mProgress.setProgress(0);
		mProgress.setVisibility(View.INVISIBLE);
		mDeleteButton.setVisibility(View.VISIBLE);
		mSplit.setVisibility(View.VISIBLE);
	}
	
	/**  不管有没有，都添加进入数据源。*/
	@Override
	public void onNewPreviewBitmap(String url, String saveName, Bitmap bitmap) {
		// Even a null bitmap is forwarded, so appendPreviewPic can show the placeholder.
		appendPreviewPic(bitmap);
	}
	
	/**  更新预览主题的状态与文本。*/
	@Override
	public void onDetailText(String url, BaseInfo info) {
		// Fields are first copied from mCurrent. The switch runs only when the callback URL
		// matches the current package, ignoring case. States 1223, 1230, 1231 and 1234 are folded
		// into 1228 or 1226 according to needUpdate.
		state = mCurrent.state;
		this.mThemeType = mCurrent.themeType;
		if (null != info) {
			this.mThemeName = info.name;
		}
		downloadURL = mCurrent.downloadUrl;
		if (null != mThemeName) {
			mTitleTextView.setText(mThemeName);
		}
		if (null != url && url.equalsIgnoreCase(mThemePackageName)) { // 当前的预览界面有变化
			switch (state) {
				case 1223:
				case 1230:
				case 1231:
				case 1234:
					if (mCurrent.needUpdate) {
						updateBG(update);
					} else {
						restoreNormalBG(apply);
					}
					state = mCurrent.needUpdate ? 1228 : 1226;
					mSplit.setVisibility(View.VISIBLE);
					mDeleteButton.setVisibility(View.VISIBLE);
					mProgress.setVisibility(View.INVISIBLE);
					mProgress.setProgress(0);
					break;
				case 1224: // 正在下载态
					restoreNormalBG(cancle);
					mSplit.setVisibility(View.INVISIBLE);
					mDeleteButton.setVisibility(View.INVISIBLE);
					mProgress.setVisibility(View.VISIBLE);
					break;
				case 1226: // 预览完成
					restoreNormalBG(apply);
					mSplit.setVisibility(View.VISIBLE);
					mDeleteButton.setVisibility(View.VISIBLE);
					mProgress.setProgress(0);
					mProgress.setVisibility(View.INVISIBLE);
					break;
				case 1228:
					updateBG(update);
					requestConnectDownload();
					hideUI();
					break;
			}
			path = mCurrent.path;
		}
		// This check runs after the switch, so it decides whether delete and the divider are shown
		// whatever branch ran. Default or in-use themes always hide them.
		if (isDefault(url) || isUsing(url)) { // 默认主题和正在应用的主题不让删除
			hideUI();
		} else {
			showUI();
		}
	}
	
	/** 安装完成，主题本地应用。*/
	@Override
	public void onInstall(String url) {
		// Both the field and the cache entry become 1226, so later onDetailText calls keep showing
		// the apply label.
		PreviewCacheEntry cacheEntry = mCurrent;
		state = 1226;
		cacheEntry.state = 1226;
		restoreNormalBG(apply);
		mProgress.setVisibility(View.INVISIBLE);
		showUI();
		path = this.mCurrent.path;
	}
	
	@Override
	protected ThemeDownloadListener getProcessor() {
		return this;
	}
	
	@Override
	protected PreviewDataSource getDataSource() {
		// Created lazily on the activity's handler, and the same instance is reused after that.
		if (null == mPreviewSource) {
			final Handler h = getHandler();
			mPreviewSource = new PreviewDataSourceImpl(this, h);
		}
		return mPreviewSource;
	}
	
	@Override
	public void onContentChange(String packageName) {
		// With -1 and reset set, button clicks do nothing and the next preview bitmap clears the
		// old list. Theme data is reloaded only when the package actually changes, and then
		// previews are requested for the resulting theme.
		this.state = -1;
		this.reset = true;
		this.mThemeType = mCurrent.themeType;
		this.downloadURL = mCurrent.downloadUrl;
		if (null != mCurrent && null != mCurrent.packageName && !mCurrent.packageName.equalsIgnoreCase(mThemePackageName)) {
			requestThemeData();
		}
		if (null != mPreviewSource) {
			mPreviewSource.loadPreview(mThemePackageName, mTheme);
		}
	}
	
	@Override
	protected boolean isLocalTheme() {
		return true;
	}
	
	@Override
	public void onUninstall(String url) {
	}
	
	@Override
	protected StateQueryer getStateQueryer() {
		return null;
	}
	
	@Override
	protected boolean subProcessDetail(SoftwareDetailModel data) {
		return false;
	}
	
	@Override
	protected BaseInfo subProcessBaseinfor(ThemeMetaData data) {
		// Returns null unless the item is a LocalThemeItem with a cached entry. The cache entry
		// gets the item's ids and name plus fixed empty fields, and the returned info carries only
		// that name and a fixed size of 100.
		BaseInfo info = null;
		if (null != data && null != data.packageName && data instanceof LocalThemeView.LocalThemeItem) {
			final PreviewCacheEntry cacheEntry = getCache(data.packageName);
			if (cacheEntry == null) {
				return null;
			}
			// 直接封装一下 baseInfo
			final LocalThemeView.LocalThemeItem item = (LocalThemeView.LocalThemeItem) data;
			if (null != cacheEntry) {
				cacheEntry.versionName = "0";
				cacheEntry.fileId = item.fileId;
				cacheEntry.productId = item.productId;
				cacheEntry.softId = item.softId;
				cacheEntry.author = "";
				cacheEntry.description = "";
				cacheEntry.name = item.themeName; // 名称
			}
			info = new BaseInfo();
			info.author = "";
			info.description = "";
			info.versionName = "";
			info.size = 100;
			info.name = cacheEntry.name; // 名字即可
		}
		return info;
	}
	
	@Override
	public void onProgressUpdate(final int value) {
		// Progress is applied only while the state is 1224, so late updates after a cancel or
		// error are ignored.
		if (state == 1224) {
			mProgress.setProgress(value);
			if (mProgress.getVisibility() != View.VISIBLE) {
				mProgress.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	@Override
	protected ListStateProcessor getListStateProcessor() {
		return null;
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the buttons' layout space, so the bar does not shift when
	 * they are toggled.
	 */
	final void hideUI() {
		if (mDeleteButton != null) {
			if (mDeleteButton.getVisibility() == View.VISIBLE) {
				mDeleteButton.setVisibility(View.INVISIBLE);
			}
			
		}
		if (mSplit != null) {
			if (mSplit.getVisibility() == View.VISIBLE) {
				mSplit.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	
	private void showUI() {
		if (mDeleteButton != null) {
			if (mDeleteButton.getVisibility() != View.VISIBLE) {
				mDeleteButton.setVisibility(View.VISIBLE);
			}
			
		}
		if (mSplit != null) {
			if (mSplit.getVisibility() != View.VISIBLE) {
				mSplit.setVisibility(View.VISIBLE);
			}
		}
		
	}
	
	/**
	 * Null or empty input is never treated as a default theme.
	 */
	private boolean isDefault(String url) {
		if (null != url && !url.equals("")) {
			return ThemeManager.isDefaultTheme(url);
		}
		return false;
	}
	
	/**
	 * The current theme's package name is compared case-sensitively, unlike the case-insensitive
	 * check in onDetailText.
	 */
	private boolean isUsing(String url) {
		boolean ret = false;
		if (null != url && !url.equals("")) {
			final ThemeInfo2 theme = ThemeManager.getCurrentTheme();
			if (null != theme) {
				ret = theme.packageName.equals(url);
			}
		}
		return ret;
	}
	
	/**
	 * Drawer and desktop item lists taken from an intent by getDefaultThemeIconUrl.
	 * getAppIconReqInfo casts their elements to ApplicationInfo.
	 */
	private ArrayList adapter = null;
	private ArrayList desktopAdapter = null;
	
	/**
	 * Added in parseIntent and removed in subOnDestroy.
	 */
	private ThemeChangeListener2 mThemeListener = new AnimationEndListener(this);
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}
}
