/*
 * Shows a preview screen for screen-lock themes stored on the device and lets the user download,
 * install, apply or delete the one in view. parseIntent reads the entry list and start position
 * from the launching Intent and indexes every LocalLockItem by package name in mLockItems;
 * subOnCreate then seeds the base activity's cache and current entry. The base class reports back
 * through the PreviewCallback methods, which keep the integer state, the apply button's label and
 * style, and the visibility of the delete button, split line and progress bar in step. onClick
 * branches on that state, and preview bitmaps gathered in themeList feed the gallery while
 * mDetailList feeds the bottom strip.
 */
package com.tencent.module.thememanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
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
import com.tencent.launcher.home.StatisticsHelper;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.screenlock.LockSettings;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.screenlock.model.ScreenLockInfo;
import com.tencent.module.setting.AlertDialogBuilder;
import com.tencent.module.setting.CustomAlertDialog;
import com.tencent.module.theme.ThemeInfo;
import com.tencent.module.theme.ThemeManager2;
import com.tencent.module.thememanage.LocalLockView.LocalLockItem;
import com.tencent.qqlauncher.R;
import com.tencent.widget.HorizontalListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LocalScreenlockPreview extends BaseThemePreviewActivity implements View.OnClickListener, PreviewCallback {
	HorizontalListView mBottomSpace;
	/**
	 * Entries from the "lockDetailList" extra; DetailAdapter in the bottom strip is built on this
	 * same list, so removing entries here changes what the strip shows.
	 */
	ArrayList mDetailList;
	Context mContext;
	private DetailAdapter mDetailAdapter;
	private Gallery mThemeGallery;
	ViewGroup mNavigation;

	String mThemePackageName;
	LocalLockView.LocalLockItem mLockItem;
	private String mThemeName;
	private PreviewGalleryAdapter mAdapter;
	private PreviewListener listener;
	private ImageView mSplit;
	private TextView mApplyButton;
	private ImageView mDeleteButton;
	private TextView mTitleTextView;
	private ProgressBar mProgress;
	private int fileID;
	private int productID;
	private int softID;
	private int mThemeType;
	/**
	 * Package name to LocalLockItem; values are the same objects held in mDetailList, and the
	 * first entry for a package wins because parseIntent skips keys already present.
	 */
	private Map mLockItems = new HashMap();
	private PreviewDataSource mPreviewSource;
	private boolean isNeedNet = false;
	private int mFirstPosition;

	/**
	 * Bitmaps backing PreviewGalleryAdapter; appendPreviewPic adds to it and empties it when reset
	 * is set.
	 */
	private ArrayList themeList = new ArrayList(5);
	private int fileSize;
	private int mNormalColor = 0xFF000000;
	private int mWhite = 0xFFFFFFFF;
	/**
	 * Copy of the current entry's state code; onClick branches on it and onProgressUpdate ignores
	 * progress unless it is 1224, the value onLoading assigns.
	 */
	private int state;
	/**
	 * Set by onContentChange so the next appendPreviewPic empties themeList and adds a navigation
	 * dot even when its bitmap is null.
	 */
	private boolean reset = false;
	/**
	 * Button labels read from string resources in subOnCreate; they stay empty until then.
	 */
	private String cancle = "";
	private String download = "";
	private String install = "";
	private String apply = "";
	private String downloadURL = "";
	private String update = "";

	private String path = "";

	/**
	 * Copies the base class's current entry into this activity's fields and clears the navigation
	 * dots so the next previews rebuild them; onContentChange calls it only when the current
	 * package has changed.
	 */
	private void requestThemeData() {
		mThemePackageName = mCurrent.packageName;
		mThemeType = mCurrent.themeType;
		path = mCurrent.path;
		downloadURL = mCurrent.downloadUrl;
		fileID = mCurrent.fileId;
		softID = mCurrent.softId;
		productID = mCurrent.productId;
		mThemePackageName = mCurrent.packageName;
		state = mCurrent.state;
		// Null when the package is not among the LocalLockItem entries indexed by parseIntent.
		mLockItem = (LocalLockItem) mLockItems.get(mThemePackageName);

		if (mNavigation != null) {
			mNavigation.removeAllViews();
		}
	}

	/**
	 * mFirstPosition must be a valid index into the list; with the default 0 and a non-empty list
	 * the first entry is used.
	 */
	private void parseIntent(Intent i) {
		if (i == null)
			return;
		mDetailList = i.getParcelableArrayListExtra("lockDetailList");
		mFirstPosition = i.getIntExtra("position", 0);
		if (mDetailList == null || mDetailList.isEmpty())
			return;
		// Only LocalLockItem entries enter the map; others stay in mDetailList for display only.
		for (ThemeMetaData meta : (ArrayList<ThemeMetaData>) mDetailList) {
			if (meta == null || !(meta instanceof LocalLockItem))
				continue;
			String pname = ((LocalLockItem) meta).packageName;
			if (mLockItems != null && !mLockItems.containsKey(pname))
				mLockItems.put(pname, meta);
		}

		// If the start entry is not a LocalLockItem, mThemePackageName stays null and subOnCreate
		// finishes with an error toast.
		ThemeMetaData meta = (ThemeMetaData) mDetailList.get(mFirstPosition);
		if (meta == null || !(meta instanceof LocalLockItem))
			return;
		mThemePackageName = ((LocalLockItem) meta).packageName;
		mThemeType = ((LocalLockItem) meta).themeType;
		path = ((LocalLockItem) meta).path;
		fileID = ((LocalLockItem) meta).fileId;
		productID = ((LocalLockItem) meta).productId;
		softID = ((LocalLockItem) meta).softId;
		downloadURL = ((LocalLockItem) meta).downloadUrl;
	}

	/**
	 * Adds one bitmap to the gallery and one dot to mNavigation. A bitmap already in themeList
	 * returns without a dot; a null bitmap marks the adapter empty and adds a dot only when reset
	 * is set.
	 */
	private void appendPreviewPic(Bitmap bitmap) {
		System.gc();
		if (themeList.size() != 0 && reset)
			themeList.clear();
		if (bitmap == null && mAdapter != null) {
			mAdapter.setEmpty(true);
		}

		if (bitmap != null && (bitmap != null && themeList.contains(bitmap))) {
			reset = false;
			return;
		}
		if (bitmap != null) {
			themeList.add(bitmap);
			mAdapter.setEmpty(false);
		}
		if (bitmap == null) {
			if (!reset)
				return;
		}
		ImageView newView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.theme_pre_nav_item, null);
		// -2 is WRAP_CONTENT for both width and height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.leftMargin = 8;
		mNavigation.addView(newView, lp);

		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();

		// With zero or one item, the first dot and gallery position 0 are selected so the first
		// preview shows as current.
		if (themeList.size() == 0 || themeList.size() == 1) {
			if (mNavigation.getChildAt(0) != null) {
				mNavigation.getChildAt(0).setSelected(true);
				mThemeGallery.setSelection(0);
			}
		}
		reset = false;

	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.back:
			finish();
			break;
		case R.id.theme_delete:// 删除
			showDelapkDialog();
			break;
		case R.id.theme_apply:
			// When the button reads the update-launcher text, a market search for the launcher
			// name is opened, falling back to a browser search if no activity handles it; the
			// label then returns to the apply text.
			if (mApplyButton.getText().toString().equals(mContext.getResources().getString(R.string.update_qqlauncher))) {
				String qqlauncher = mContext.getResources().getString(R.string.qqlauncher);
				try {
					String marketUrl = "market://search?q=" + qqlauncher;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl)));
				} catch (ActivityNotFoundException e) {
					goToAppCenter(qqlauncher);
				}
				mApplyButton.setText(R.string.theme_apply);
				return;
			}
			// State 1224 cancels the download; 1228 or 1223 start one if network and storage pass;
			// 1225 installs the file at path and falls back to the download label if the check
			// fails; 1226 applies the lock.
			if (state == 1224) {
				mApplyButton.setText(download);
				cancleDownload(downloadURL);
				return;
			} else if (state == 1228
					|| state == 1223) {
				if (checkSDcardAndNetEnable()) {
					// The listener is registered before the download starts so progress and finish
					// callbacks reach this screen.
					registerListener(downloadURL, "local_theme_preview_activity");
					startDownload(generateDownloadInfo(), "local_theme_preview_activity");
					mApplyButton.setText(cancle);
				}
			} else if (state == 1225) {
				if (!ThemeFileChecker.checkAndInstall(path, this))
					mApplyButton.setText(download);
			} else if (state == 1226) {
				StatisticsHelper.reportEvent(mContext, "fn_theme_switchtheme_in_theme");
				applyLock();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a search URL with the name URL-encoded as UTF-8 and forces the stock browser
	 * component; if that browser is absent the ActivityNotFoundException is swallowed and nothing
	 * opens.
	 */
	private void goToAppCenter(String name){
		try {
			  String url = "http://a.app.qq.com/g/s?aid=searchsoft_a&g_f=990233&softname="+ URLEncoder.encode(name, "utf-8");
		      Intent intent =new Intent(Intent.ACTION_VIEW,Uri.parse(url));
		      intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
		      startActivity(intent);
		} catch (ActivityNotFoundException e) {
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Needs the launcher package; without it a dialog offers to install it. With a package name,
	 * the item's lockPath is passed to ScreenLockManager.createLockInfo and the result is applied;
	 * an unknown package does nothing.
	 */
	private void applyLock() {
		if (!qqLuancherIsInstalled()) {
			showInstallDialog();
		} else {
			if (mThemePackageName != null) {
				LocalLockItem item = ((LocalLockItem) mLockItems.get(mThemePackageName));
				if (item != null) {
					ScreenLockInfo o = new ScreenLockInfo();
					o.lockPath = item.lockPath;
					o.packageName = mThemePackageName;
					ScreenLockInfo n = ScreenLockManager.createLockInfo(mThemePackageName, item.lockPath);
					ScreenLockManager.getInstance().applyLock(n);
				}
			} else {
				Toast.makeText(mContext, R.string.apply_lock_succeed, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Ignores null or empty names and packages missing from mLockItems; otherwise hands package
	 * name and lockPath to ScreenLockManager.deleteLock.
	 */
	final void deleteLock(String pname) {
		if (pname == null || pname.equals(""))
			return;
		LocalLockItem item = ((LocalLockItem) mLockItems.get(pname));
		if (item != null) {
			ScreenLockInfo o = new ScreenLockInfo();
			o.packageName = item.packageName;
			o.lockPath = item.lockPath;
			ScreenLockManager.deleteLock(mContext, o.packageName, o.lockPath);
		}
	}

	private void showInstallDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.install_qqlauncher);
		builder.setMessage(R.string.qqlauncher_no_install);
		builder.setPositiveButton(R.string.ok, new InstallConfirmListener(this));

		builder.setNegativeButton(R.string.cancel, new InstallCancelListener(this));
		Dialog d = builder.create();
		// FLAG_ALT_FOCUSABLE_IM is added to the window attributes before show() so it takes effect
		// on the displayed dialog.
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		d.show();
	}

	private void showDelapkDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		builder.setTitle(R.string.local_soft_manager_download_deleteAPK);
		builder.setMessage(mContext.getString(R.string.local_soft_manager_download_delete) + " " + mThemeName + " " +
				mContext.getString(R.string.local_soft_manager_download_file));
		builder.setPositiveButton(R.string.confirm, new DeleteConfirmListener(this));
		builder.setNegativeButton(R.string.cancel, new DeleteCancelListener(this));
		CustomAlertDialog d = builder.create();
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
		d.show();
	}

	/**
	 * NameNotFoundException leaves info null, so a missing package yields false.
	 */
	private boolean qqLuancherIsInstalled() {
		PackageManager manager = mContext.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo("com.tencent.qqlauncher", 0);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return info != null;
	}

	/**
	 * Returns true for packages containing the given marker or equal to this app's own package;
	 * otherwise the theme_min_version resource is parsed as an integer and compared with the
	 * theme's version, e.g. minimum 3 with version 5 is supported, with version 2 it is not. No
	 * theme info gives false.
	 */
	public static boolean checkThemeSupport(Context context, String themePackage) {
		boolean isSupprt = false;
		if (themePackage.contains("com.tencnet.qqlauncher.theme.pack.decompress")) {
			return true;
		} else if (themePackage.equals(context.getPackageName())) {
			return true;
		}
		ThemeInfo theme = ThemeManager2.getThemeInfo(context, themePackage, false);
		if (theme != null) {
			String mArrVersion = context.getResources().getString(R.string.theme_min_version);
			int ver = Integer.valueOf(mArrVersion);
			String versionLog = "themepreview ver is " + ver + ", model version is " + theme.version;
			if (ver <= theme.version) {
				isSupprt = true;
			}
		}
		return isSupprt;
	}

	/**
	 * Builds the first cache entry from the start item; its state is 1228 when the item needs an
	 * update, else 1226.
	 */
	private ThemeCacheInfo gerateState() {
		ThemeCacheInfo info = new ThemeCacheInfo();
		info.local = true;
		info.fileId = fileID;
		info.productId = productID;
		info.softId = softID;
		ThemeMetaData data = (ThemeMetaData) mDetailList.get(mFirstPosition);
		if (data != null) {
			info.path = data.path;
			info.needUpdate = data.needUpdate;
		}
		info.downloadUrl = ((ThemeMetaData) mDetailList.get(mFirstPosition)).downloadUrl;
		info.packageName = mThemePackageName;
		info.themeType = mThemeType;
		info.state = info.needUpdate ? 1228 : 1226;
		return info;
	}

	/**
	 * Labels and the ScreenLockManager listener are set up before parseIntent; views are looked up
	 * only after both null checks pass, so an early finish leaves every view field null.
	 */
	@Override
	protected void subOnCreate(Bundle savedInstanceState) {

		setContentView(R.layout.theme_pre_activity);
		ScreenLockManager.getInstance();
		cancle = getString(R.string.online_theme_download_cancle);
		download = getString(R.string.online_theme_download_download);
		install = getString(R.string.online_theme_download_install);
		apply = getString(R.string.theme_apply);
		update = getString(R.string.theme_need_update);
		mContext = this;
		listener = new PreviewListener(this);
		// Added here and removed in subOnDestroy.
		ScreenLockManager.getInstance().addListener(listener);
		parseIntent(getIntent());
		if (mThemePackageName == null) {
			Toast.makeText(mContext, R.string.theme_error, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		mContext = this;
		mLockItem = (LocalLockItem) mLockItems.get(mThemePackageName);
		if (mLockItem == null) {
			finish();
			return;
		}

		mThemeGallery = (Gallery) findViewById(R.id.theme_gallery);
		mApplyButton = (TextView) findViewById(R.id.theme_apply);
		mDeleteButton = (ImageView) findViewById(R.id.theme_delete);
		mDeleteButton.setVisibility(View.VISIBLE);
		mSplit = (ImageView) findViewById(R.id.theme_detail_split);
		mTitleTextView = (TextView) findViewById(R.id.theme_title);
		mNavigation = (ViewGroup) findViewById(R.id.theme_navigation);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mBottomSpace = (HorizontalListView) findViewById(R.id.list_space);
		mTitleTextView.setText(mThemeName);

		mAdapter = new PreviewGalleryAdapter(this, mContext, themeList);
		mThemeGallery.setAdapter(mAdapter);

		ImageView backView = (ImageView) findViewById(R.id.back);

		bindViewClickListener(mApplyButton, this);
		bindViewClickListener(mDeleteButton, this);
		bindViewClickListener(backView, this);
		mThemeGallery.setOnItemSelectedListener(new GallerySelectionListener(this));

		mThemeGallery.setOnItemClickListener(new GalleryClickListener(this));

		// gerateState reads the entry at mFirstPosition, the same one made current on the next
		// line.
		addInCache(mThemePackageName, gerateState());
		setCurrentPackage(mThemePackageName, (ThemeMetaData) mDetailList.get(mFirstPosition));
	
		fillInBottomSpace();
	}

	/**
	 * Binds the bottom strip to mDetailList with the start entry selected; clicks go to
	 * BottomSpaceClickListener.
	 */
	private void fillInBottomSpace() {
		mDetailAdapter = new DetailAdapter(getApplicationContext(), mDetailList);
		mBottomSpace.bindAdapter(mDetailAdapter);
		mBottomSpace.setSelectedPosition(mFirstPosition);
		mBottomSpace.setOnItemClickListener(new BottomSpaceClickListener(this));

	}

	@Override
	protected boolean isNeedConectDownloadService() {
		// The download service is only needed when the current entry needs an update.
		return mCurrent != null ? mCurrent.needUpdate : false;
	}

	/**
	 * Drops the listener and clears the bitmap lists and adapters so bitmaps are no longer held
	 * after the screen closes.
	 */
	@Override
	protected void subOnDestroy() {
		ScreenLockManager.getInstance().removeListener(listener);
		themeList.clear();
		if (mAdapter != null && mAdapter.bitmaps != null) {

			mAdapter.bitmaps.clear();
			mAdapter = null;

		}
		if (mDetailAdapter != null) {
			mDetailAdapter.release();
			mDetailAdapter = null;
		}

	}

	@Override
	protected void subHandleMessage(Message msg) {

	}

	@Override
	public void onNewPreviewBitmap(String packageName, String filename, Bitmap bitmap) {
		appendPreviewPic(bitmap);
	}

	@Override
	public void onDetailText(String pname, BaseInfo infor) {
		state = mCurrent.state;
		mThemeType = mCurrent.themeType;
		if (infor != null) {
			mThemeName = infor.name;
		}
		downloadURL = mCurrent.downloadUrl;
		if (mThemeName != null) {
			mTitleTextView.setText(mThemeName);
		}
		if (pname != null && pname.equalsIgnoreCase(mThemePackageName)) {
			switch (state) {
			case 1223:
			case 1230:
			case 1231:
			case 1234:
				if (mCurrent.needUpdate) {
					updateBG(update);
				} else
					restoreNormalBG(apply);
				state = mCurrent.needUpdate ? 1228
						: 1226;
				mSplit.setVisibility(View.VISIBLE);
				mDeleteButton.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.INVISIBLE);
				mProgress.setProgress(0);
				break;
			case 1224:
				restoreNormalBG(cancle);
				mSplit.setVisibility(View.INVISIBLE);
				mDeleteButton.setVisibility(View.INVISIBLE);
				mProgress.setVisibility(View.VISIBLE);
				break;
			case 1226:
				restoreNormalBG(apply);
				mSplit.setVisibility(View.VISIBLE);
				mDeleteButton.setVisibility(View.VISIBLE);
				mProgress.setProgress(0);
				mProgress.setVisibility(View.INVISIBLE);
				break;

			// Needing an update connects the download service and hides delete and split.
			case 1228:
				updateBG(update);
				requestConnectDownload();
				hideUI();
				break;

			default:
				break;
			}
			path = mCurrent.path;
		}
		// Runs for any pname: the default lock or the one in use never shows delete.
		if(isDefault(pname) || isUsing(pname)){
			hideUI();
		}else{
			showUI();
		}
	}
	

	@Override
	public void onInstall(String pname) {

		// Both the entry and the local copy become 1226, so the next apply click applies the lock.
		mCurrent.state = 1226;
		state = 1226;
		restoreNormalBG(apply);
		mProgress.setVisibility(View.INVISIBLE);
		showUI();
		path = mCurrent.path;
	}

	@Override
	protected PreviewCallback getProcessor() {
		return this;
	}

	@Override
	protected PreviewDataSource getDataSource() {
		if (mPreviewSource == null) {
			mPreviewSource = new PreviewSource(this, getHandler());
		}
		return mPreviewSource;
	}

	@Override
	protected boolean isLocalTheme() {
		return true;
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
	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Returns null unless data is a LocalLockItem with a package name and a cache entry; then
	 * copies the item's ids and name into the cache and returns a BaseInfo with empty text fields,
	 * size 100 and that name.
	 */
	@Override
	protected BaseInfo subProcessBaseinfor(ThemeMetaData data) {

		BaseInfo info = null;
		if (data == null)
			return info;
		if (data.packageName == null)
			return info;

		if (!(data instanceof LocalLockItem))
			return info;
		ThemeCacheInfo cach = getCache(data.packageName);
		if (cach == null)
			return info;
		LocalLockItem item = (LocalLockItem) data;
		if (cach != null) {
			cach.fileSize = "0";
			cach.fileId = item.fileId;
			cach.productId = item.productId;
			cach.softId = item.softId;
			cach.versionCode = "";
			cach.versionName = "";
			cach.name = item.name;
		}
		info = new BaseInfo();
		info.author = "";
		info.description = "";
		info.version = "";
		info.size = 100;
		info.name = cach.name;
		return info;
	}

	@Override
	public void onUninstall(String pname) {

	}

	@Override
	public void onProgressUpdate(int progress) {

		// Progress is shown only in state 1224; the first update also makes the bar visible.
		if (state != 1224) {
			return;
		}
		mProgress.setProgress(progress);
		if (mProgress.getVisibility() != View.VISIBLE) {
			mProgress.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected ListStateProcessor getListStateProcessor() {
		return null;
	}

	@Override
	public void onLoading(String pname) {

		state = 1224;
		// listenerRegistered on the entry keeps the listener from being registered twice for one
		// download.
		if (!mCurrent.listenerRegistered) {
			mProgress.setVisibility(View.VISIBLE);
			registerListener(mCurrent.downloadUrl, "local_theme_preview_activity");
		}
		mDeleteButton.setVisibility(View.INVISIBLE);
		mSplit.setVisibility(View.INVISIBLE);
		restoreNormalBG(cancle);
	}

	@Override
	public void onFinish(String pname, Object nn) {

	}

	/**
	 * State -1 matches no onClick branch until onDetailText sets a new one; reset makes the next
	 * preview start a fresh list, and previews load for the package left by requestThemeData.
	 */
	@Override
	public void onContentChange(String pname) {

		state = -1;
		reset = true;
		mThemeType = mCurrent.themeType;
		downloadURL = mCurrent.downloadUrl;
		 if (mCurrent != null && mCurrent.packageName != null
		 && !mCurrent.packageName.equalsIgnoreCase(mThemePackageName)) {
		 requestThemeData();
		 }
		 if (mPreviewSource != null) {
		 mPreviewSource.loadPreview(mThemePackageName, mLockItem);
		 }

	}

	/**
	 * hideUI and showUI only touch views whose visibility differs from the target and skip null
	 * views.
	 */
	private void hideUI() {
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
	private void showUI(){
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
	 * Only the fixed name "default_lock_screen" counts as the default lock.
	 */
	private boolean isDefault(String pname){
		if (pname == null || pname.equals("")) {
			return false;
		}else{
			return pname.equals("default_lock_screen");
		}
	}
	
	/**
	 * False for null, empty or unknown names; otherwise the item's inUse flag.
	 */
	private boolean isUsing(String pname) {

		if (pname == null || pname.equals(""))
			return false;
		LocalLockItem temp = (LocalLockItem) mLockItems.get(pname);
		if (temp == null) {
			return false;
		} else {
			return temp.inUse;
		}
	}

	/**
	 * Moves the inUse flag from the previously used item to pname in the list, then repeats it on
	 * the map values, which are mostly the same objects.
	 */
	public void updateAfterCurrentChange(String pname) {
		if (pname == null || pname.equals(""))
			return;

		hideUI();
		String lastname = "";
		for (ThemeMetaData data : (ArrayList<ThemeMetaData>) mDetailList) {
			if (data instanceof LocalLockItem) {
				LocalLockItem item = (LocalLockItem) data;
				if (item.inUse) {
					item.inUse = false;
					lastname = item.packageName;
				}
				if (pname.equals(data.packageName)) {
					item.inUse = true;
				}
			}
			if (!lastname.equals("") && mLockItems.containsKey(lastname)) {
				LocalLockItem temp = (LocalLockItem) mLockItems.get(lastname);
				temp.inUse = false;
			}

			if (mLockItems.containsKey(pname)) {
				LocalLockItem temp = (LocalLockItem) mLockItems.get(pname);
				temp.inUse = true;
			}
		}
	}

	public void updateAfterInstall() {

	}

	/**
	 * Removes pname from the map and its first list entry, then makes the first remaining entry
	 * current and selects position 0 in the bottom strip.
	 */
	public void updateAfterUninstall(String pname) {

		if (pname == null || pname.equals(""))
			return;

		if (mLockItems.containsKey(pname)) {
			mLockItems.remove(pname);
		}

		ThemeMetaData remove = null;
		for (ThemeMetaData data : (ArrayList<ThemeMetaData>) mDetailList) {
			if (pname.equals(data.packageName)) {
				remove = data;
				break;
			}
		}
		if (remove != null) {
			mDetailList.remove(remove);
		}
		ThemeMetaData data = (ThemeMetaData) mDetailList.get(0);
		setCurrentPackage(data.packageName, data);
		if (mDetailAdapter != null && mBottomSpace != null) {
			mBottomSpace.setSelection(0);
			mDetailAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onCancel(String pname) {

		// On cancel the label returns to update or install and state to 1228 or 1226; onError
		// below does the same.
		if (mCurrent.needUpdate) {
			updateBG(update);
		} else
			restoreNormalBG(install);
		state = mCurrent.needUpdate ? 1228
				: 1226;
		mProgress.setProgress(0);
		mProgress.setVisibility(View.INVISIBLE);
		mDeleteButton.setVisibility(View.VISIBLE);
		mSplit.setVisibility(View.VISIBLE);
	}

	@Override
	public void onError(String pname, String errMag) {

		if (mCurrent.needUpdate) {
			updateBG(update);
		} else
			restoreNormalBG(install);
		state = mCurrent.needUpdate ? 1228
				: 1226;
		mProgress.setProgress(0);
		mProgress.setVisibility(View.INVISIBLE);
		mDeleteButton.setVisibility(View.VISIBLE);
		mSplit.setVisibility(View.VISIBLE);
	}

	/**
	 * Normal style: tm_btn_selector with black text, against updateBG's highlighted style with
	 * white text.
	 */
	private void restoreNormalBG(String text) {
		if (mApplyButton != null) {
			mApplyButton.setBackgroundResource(R.drawable.tm_btn_selector);
			mApplyButton.setTextColor(mNormalColor);
			mApplyButton.setText(text);
		}
	}

	private void updateBG(String text) {
		if (mApplyButton != null) {
			mApplyButton.setBackgroundResource(R.drawable.tm_btn_update_selector);
			mApplyButton.setTextColor(mWhite);
			mApplyButton.setText(text);
		}

	}

	/**
	 * Network is checked before storage, and only the first failure shows a toast.
	 */
	private boolean checkSDcardAndNetEnable() {
		boolean res = true;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			BaseApp.showToast(R.string.theme_network_disable);
			res = false;
		} else if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			BaseApp.showToast(R.string.theme_sdcard_disable);
			res = false;
		}
		return res;
	}

	/**
	 * Fills a download request for the current entry: saved under LockSettings.downloadDir with
	 * the theme download-complete action and a fixed size of 1000.
	 */
	private DownloadInfo generateDownloadInfo() {
		DownloadInfo down = new DownloadInfo();
		down.completeAction = "com.tencent.launcher.theme.download.complete";
		down.savePath = LockSettings.downloadDir;
		down.url = new String(downloadURL);
		down.packageName = new String(mThemePackageName);
		down.name = mCurrent.name;
		down.size = 1000;
		down.fileId = fileID;
		down.softId = softID;
		down.productId = productID;
		return down;
	}
}
