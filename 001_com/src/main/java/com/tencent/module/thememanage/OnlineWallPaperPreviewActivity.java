/*
 * Shows a preview of one online wallpaper chosen from a list passed in the launching Intent, with
 * a bottom strip of every list item and a button that either saves the wallpaper or applies it.
 * subOnCreate reads the Intent through parseIntent and sets the button text from a stored
 * file-name mapping and the file on external storage. It then seeds the base class cache with
 * gerateState and fills the bottom strip. The gallery holds at most one bitmap, kept in themeList
 * and replaced by appendPreviewPic. The ThemeDownloadListener callbacks, handed out by
 * getProcessor, keep the state code, the button text and the progress bar in step.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.appcenter.AppCenterManager;
import com.tencent.module.appcenter.AppCenterTask;
import com.tencent.module.backservice.BackServiceConstants;
import com.tencent.module.dm.SoftwareDetailModel;
import com.tencent.module.download.DownloadInfo;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;
import com.tencent.widget.HorizontalListView;

import java.io.File;
import java.util.ArrayList;

public class OnlineWallPaperPreviewActivity extends BaseThemePreviewActivity implements View.OnClickListener,
		ThemeDownloadListener {

	public static final String ACTION_WALLPAPER_COPY_SUCCESS = "action_wallpaper_copy_success";

	public static final String ACTION_DATA_WALLPAPER_COPY_SUCCESS_FILENAME = "action_data_wallpaper_copy_success_filename";

	/**
	 * Message code posted to mHandler when the button shows the save text; the message object
	 * carries the target file name built in onClick.
	 */
	private static final int MSG_SOSO_WALLPAPER_COPY_FILE = 10000;

	public static final String WALLPAPER_PREVIEW_INDEX = "wallpaper_preview_index";

	public static final String THEME_APPLY_BROADCAST = "theme_apply_broadcast";

	private String mWallpaperThemeName;

	String mWallpaperPackageName;

	int mWallpaperResid;

	int mWallpaperType;

	TextView mApplyButton;

	private Gallery mThemeGallery;

	ArrayList mDetailList;

	private int mFirstPosition;

	private ImageView mDeleteButton;

	private TextView mTitleTextView;

	String mWallpaperResName;

	HorizontalListView mBottomSpace;

	private ProgressBar mProgress;

	private DetailListAdapter mDetailAdapter;

	private OnlineWallpaperView.OnlineWallpaperItem mWallpaperItem;

	private DownloadInfo updateInfo;

	/**
	 * State code set by the download callbacks: 1224 while loading, 1226 once installed, 1228 or
	 * 1223 after a cancel or error depending on mCurrent.needsUpdate, and -1 after
	 * onContentChange.
	 */
	private int state;

	String mWallpaperUrl = ""; // 壁纸的地址

	private ArrayList mWallpaperUrlList = new ArrayList();

	String applyWallpaper = "";

	String saveWallpaper = "";

	private PreviewDataSource mPreviewSource;

	private boolean isNeedNet = false;

	private boolean bFromCustomThemeDisplayActivity = false;

	private PreviewGalleryAdapter2 mAdapter;

	/**
	 * Backing list of the gallery adapter; appendPreviewPic clears it before each add, so it never
	 * holds more than one bitmap.
	 */
	private ArrayList themeList = new ArrayList(1);

	Handler mHandler = new PreviewMessageHandler(this);

	Handler iconHandler = new PreviewIconHandler(this);

	private String cancle = "";

	private String download = "";

	private String install = "";

	private String apply = "";

	private String downloadURL = "";

	private String update = "";

	private static final int BEGIN_APPLY = 0;

	private static final int END_APPLY = 1;

	Context mContext;

	BitmapFactory.Options bmoptions = new BitmapFactory.Options();

	private String path = "";

	int mCurrentIndex = 0;

	private String mIndexKey;

	private boolean reset = false;

	Dialog dialog;

	public ArrayList getBitmapList() {
		return themeList;
	}

	/**
	 * Copies download fields from the base class's current cache entry into mWallpaperItem; does
	 * nothing while mWallpaperItem is null.
	 */
	private void initData() {
		if (mWallpaperItem != null) {
			mWallpaperItem.progress = mCurrent.progress;
			mWallpaperItem.localPath = mCurrent.path;
			mWallpaperItem.thumbUrl = mCurrent.thumbUrl;
			mWallpaperItem.downloadUrl = mCurrent.downloadUrl;
			mWallpaperItem.type = mCurrent.type;
			mWallpaperItem.packageName = mCurrent.packageName;
			mWallpaperItem.size = mCurrent.size;
		}
	}

	private OnlineWallpaperView.OnlineWallpaperItem genLocalWallpaperItem() {
		OnlineWallpaperView.OnlineWallpaperItem localWallpaperItem = null;
		// Returns null only when both the package name and the path are null; otherwise either may
		// still be null in the item.
		if (mWallpaperPackageName != null || path != null) {
			localWallpaperItem = new OnlineWallpaperView.OnlineWallpaperItem();
			localWallpaperItem.packageName = mWallpaperPackageName;
			localWallpaperItem.localPath = path;
			localWallpaperItem.type = mWallpaperType;
		}
		return localWallpaperItem;
	}

	/**
	 * Copies identity fields from mCurrent into this activity's fields, then syncs mWallpaperItem
	 * through initData before taking the state code.
	 */
	private void requestThemeData() {
		mWallpaperPackageName = mCurrent.packageName;
		path = mCurrent.path;
		mWallpaperResName = mCurrent.resName;
		mWallpaperResid = mCurrent.resId;
		mWallpaperThemeName = mCurrent.themeName;
		initData();
		state = mCurrent.state;
	}

	private void parseIntent(Intent intent) {
		if (intent != null) {
			mWallpaperUrl = intent.getStringExtra("wallpaperurl");// 接收传递过来的壁纸地址
			if (intent.getStringArrayListExtra("wallpaper_url_array") != null) {
				mWallpaperUrlList.addAll(intent.getStringArrayListExtra("wallpaper_url_array"));
			}
			mDetailList = intent.getParcelableArrayListExtra("wallpaperDetailList");
			//根据传递过来的position设置第一个显示的图片
			mCurrentIndex = mFirstPosition = intent.getIntExtra("position", 0);
			mWallpaperType = intent.getIntExtra("wallpaper_type", 0);
			// Wallpaper types past the end of BackServiceConstants.WALLPAPER_TYPES fall back to
			// type 0, so later lookups stay in range.
			if (mWallpaperType >= BackServiceConstants.WALLPAPER_TYPES.length) {
				mWallpaperType = 0;
			}
			String msg = "mCurrentIndex is " + mCurrentIndex;
			//根据mFirstPosition获取对应的对象，从而获取到其相对应的包名、地址、名称等相关信息
			if (mDetailList != null && !mDetailList.isEmpty()) {
				// mFirstPosition must be a valid index into mDetailList here; an out-of-range
				// position from the Intent throws.
				ThemeMetaData mName = (ThemeMetaData) mDetailList.get(mFirstPosition);
				if (mName != null) {
					if (mName instanceof OnlineWallpaperView.OnlineWallpaperItem) {
						// For online items the download URL serves as package name, theme name,
						// resource name and cache key, and the resource id is fixed at 1.
						mWallpaperPackageName = mName.downloadUrl;
						mWallpaperThemeName = mName.downloadUrl;
						path = mName.path;
						mWallpaperResName = mName.downloadUrl;
						mWallpaperResid = 1;
						mIndexKey = mName.downloadUrl;
					}
				}
			}

		}
	}

	final void appendPreviewPic(Bitmap bitmap) {
		System.gc();
		// Clearing first means the gallery shows only the newest bitmap; because the list is then
		// empty, the contains check below never rejects a bitmap.
		if (themeList.size() != 0)
			themeList.clear();
		reset = false;
		// A null bitmap switches the adapter into its loading display and still triggers a refresh
		// below.
		if (bitmap == null) {
			if (mAdapter != null)
				mAdapter.setLoading(true);
		}

		if (bitmap == null || (bitmap != null && !themeList.contains(bitmap))) {
			if (bitmap != null) {
				themeList.add(bitmap);
				if (mAdapter != null)
					mAdapter.setLoading(false);
			}
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.theme_apply: {
			// The button text decides the branch: the save text (the download string set in
			// subOnCreate) copies the file; any other text applies the wallpaper on a background
			// thread.
			if (saveWallpaper.equals(mApplyButton.getText())) {
				ThemeMetaData themeMetaData = (ThemeMetaData) mDetailList.get(mCurrentIndex);
				String wallpaperUrl = themeMetaData.downloadUrl;
				// Takes the last four characters of the URL as the suffix, so a URL ending in
				// ".jpg" gives ".jpg"; the URL must be at least four characters long.
				String wallpaperSuffix = wallpaperUrl.substring(wallpaperUrl.length() - 4, wallpaperUrl.length());
				String fileAboutName = AppCenterTask.urlToFileName(wallpaperUrl);
				// Drops the last five characters of the converted name and appends the suffix; a
				// 12-character name keeps its first 7 characters, then ".jpg".
				fileAboutName = fileAboutName.substring(0, fileAboutName.length() - 5) + wallpaperSuffix;
				Message msg = Message.obtain(mHandler, MSG_SOSO_WALLPAPER_COPY_FILE, fileAboutName);
				msg.sendToTarget();

				String url = "theme_apply url is " + wallpaperUrl + ", index is " + mCurrentIndex;
				String name = "filename is " + fileAboutName;

			} else {
				// BEGIN_APPLY is posted before the thread starts, so the handler sees the start of
				// the apply before any later message from ApplyWallpaperThread.
				mHandler.obtainMessage(BEGIN_APPLY).sendToTarget();
				ApplyWallpaperThread newThread = new ApplyWallpaperThread(this);
				newThread.start();
			}

			break;
		}
		default:
			break;
		}
	}

	/**
	 * Builds the initial cache entry for the first item, marked pending and with the installed
	 * state code, so the base class has an entry under mIndexKey before any download callback
	 * arrives.
	 */
	private PreviewCacheEntry gerateState() {
		PreviewCacheEntry state = new PreviewCacheEntry();
		state.pending = true;
		state.themeName = mWallpaperThemeName;
		ThemeMetaData data = (ThemeMetaData) mDetailList.get(mFirstPosition);
		if (data != null) {
			state.path = data.path;
		}
		state.packageName = mWallpaperPackageName;
		state.type = mWallpaperType;
		state.resId = mWallpaperResid;
		state.resName = mWallpaperResName;
		// installed state
		state.state = 1226;
		return state;
	}

	@Override
	protected void subOnCreate(Bundle savedInstanceState) {

		setContentView(R.layout.wallpaper_preview_activity); // 联网壁纸预览主界面
		cancle = getString(R.string.online_theme_download_cancle);
		download = getString(R.string.online_theme_download_download);
		install = getString(R.string.online_theme_download_install);
		apply = getString(R.string.theme_apply);
		update = getString(R.string.theme_need_update);
		applyWallpaper = getString(R.string.theme_apply);
		// These strings must be loaded before the button text is set and compared in onClick.
		saveWallpaper = getString(R.string.online_theme_download_download); // 下载文本

		mContext = this;
		Intent intent = getIntent();
		parseIntent(intent);
		// A launch without a "wallpaperurl" extra shows an error toast and closes without building
		// the views.
		if (mWallpaperUrl == null) {
			Toast.makeText(mContext, R.string.wallpaper_error, Toast.LENGTH_SHORT).show();
			finish();
		} else {

			mThemeGallery = (Gallery) findViewById(R.id.theme_gallery);
			mApplyButton = (TextView) findViewById(R.id.theme_apply);
			//判断sdcard是否存在
			if (StringUtils.isSdCardAvailable()) {
				HomeSettings homeSettings = HomeSettings.getInstance();
				String fileName = homeSettings.getString("soso_wallpaper_url_to_filename" + mWallpaperUrl, "");
				//如果获取到的保存在sd卡中的文件不为空且在相应的位置应该存在对应的软件
				//情况：已经下载过并设置当前壁纸
				if (!"".equals(fileName) && (new File(Environment.getExternalStorageDirectory() + "/Vendor/HomeDesk/Wallpaper/" + fileName).exists())) {
					mApplyButton.setText(R.string.theme_apply);
				} else {
					mApplyButton.setText(download);
				}
			}

			mDeleteButton = (ImageView) findViewById(R.id.theme_delete);
			mDeleteButton.setVisibility(View.INVISIBLE);
			ImageView split = (ImageView) findViewById(R.id.theme_detail_split);
			split.setVisibility(View.INVISIBLE);
			mTitleTextView = (TextView) findViewById(R.id.theme_title);
			mTitleTextView.setText(R.string.thememanage_title_online_wallpaper);

			mProgress = (ProgressBar) findViewById(R.id.progress);

			mBottomSpace = (HorizontalListView) findViewById(R.id.list_space);

			mAdapter = new PreviewGalleryAdapter2(this, mContext, themeList);
			mThemeGallery.setAdapter(mAdapter);

			ImageView back = (ImageView) findViewById(R.id.back);
			bindViewClickListener(mApplyButton, this);
			bindViewClickListener(mDeleteButton, this);
			bindViewClickListener(back, this);
			mThemeGallery.setOnItemSelectedListener(new PreviewGallerySelectListener(this));
			mThemeGallery.setOnItemClickListener(new PreviewGalleryClickListener(this));

			// Registers the cache entry before setCurrentWallpaperPackage, which receives the same
			// key; mDetailList must be non-null at this point.
			addInCache(mIndexKey, gerateState());
			setCurrentWallpaperPackage(mWallpaperPackageName, mIndexKey, (ThemeMetaData) mDetailList.get(mFirstPosition));
			fillInBottomSpace();
		}
	}

	/**
	 * 添加监听器,并将图片加入到主题列表中来
	 */
	private void fillInBottomSpace() {
		mDetailAdapter = new DetailListAdapter(this.getApplicationContext(), mDetailList);
		HorizontalListView bottomSpace = mBottomSpace;
		bottomSpace.setAdapter(mDetailAdapter);
		bottomSpace.setSelection(mFirstPosition);
		bottomSpace.setOnItemClickListener(new BottomSpaceClickListener2(this));
		String iconUrl = ((ThemeMetaData) mDetailList.get(mFirstPosition)).downloadUrl;
		// When loadBitmap returns a bitmap at once it is shown straight away; a null result leaves
		// the gallery unchanged here.
		Bitmap bitmap = AppCenterManager.getInstance().loadBitmap(iconUrl, iconHandler, true);
		if (bitmap != null) {
			appendPreviewPic(bitmap);
		}
	}

	protected boolean isNeedConectDownloadService() {
		// Stays false because the field starts false and no method here sets it.
		return isNeedNet;
	}

	protected void subOnDestroy() {
		if (mAdapter != null) {
			mAdapter = null;
		}
	}

	protected void subHandleMessage(Message message) {
		int what = message.what;
	}

	private void restoreNormalBG(String wallpaperName) {
		if (mApplyButton != null)
			mApplyButton.setText(wallpaperName);
	}

	private void updateBG(String wallpaperName) {
		if (mApplyButton != null)
			mApplyButton.setText(wallpaperName);
	}

	@Override
	public void onLoading(String wallpaperUrl) {
		// loading state
		state = 1224;
		// The progress bar and listener are set up only when the current entry is not already
		// cached.
		if (!mCurrent.cached) {
			mProgress.setVisibility(View.VISIBLE);
			registerListener(mCurrent.thumbUrl, "online_theme_preview_activity");
		}
		String save = cancle;
		if (mApplyButton != null)
			mApplyButton.setText(save);
	}

	@Override
	public void onFinish(String wallpaperUrl, Object object) {

	}

	@Override
	public void onCancel(String wallpaperUrl) {
		// After a cancel or error the button shows the update text when the entry needs an update,
		// otherwise the download text.
		String save = mCurrent.needsUpdate ? update : download;
		if (mApplyButton != null)
			mApplyButton.setText(save);
		state = mCurrent.needsUpdate ? 1228 : 1223;
	}

	@Override
	public void onError(String wallpaperUrl, String error) {
		String save = mCurrent.needsUpdate ? update : download;
		if (mApplyButton != null)
			mApplyButton.setText(save);
		state = mCurrent.needsUpdate ? 1228 : 1223;
	}

	@Override
	public void onNewPreviewBitmap(String key, String wallpaperName, Bitmap wallpaperBitmap) {

		appendPreviewPic(wallpaperBitmap);
	}

	@Override
	public void onDetailText(String wallpaperName, BaseInfo wallpaperMessage) {
	}

	public void onInstall(String wallpaperUrl) {
		PreviewCacheEntry cache = mCurrent;
		// Sets both this activity's state and the shared cache entry to installed, so the base
		// class and onProgressUpdate see the same code.
		state = 1226;
		cache.state = 1226;
		String save = apply;
		if (mApplyButton != null)
			mApplyButton.setText(save);
		mProgress.setVisibility(View.INVISIBLE);

		// Takes the local path from the cache entry now that the file is installed.
		path = mCurrent.path;
	}

	@Override
	protected ThemeDownloadListener getProcessor() {
		return this;
	}

	protected PreviewDataSource getDataSource() {
		// Created lazily on first request and reused after that.
		if (mPreviewSource == null) {
			mPreviewSource = new ActivityPreviewDataSource(this, getHandler());
		}
		return mPreviewSource;
	}

	public void onContentChange(String wallpaperUrl) {
		// Marks the content as changed; the next call to appendPreviewPic clears reset again.
		state = -1;
		reset = true;
	}

	protected boolean isLocalTheme() {
		return true;
	}

	protected StateQueryer getStateQueryer() {
		return null;
	}

	protected boolean subProcessDetail(SoftwareDetailModel detail) {
		return false;
	}

	protected BaseInfo subProcessBaseinfor(ThemeMetaData data) {
		BaseInfo bInfo = null;
		// Only online wallpaper items with a package name and an existing cache entry produce a
		// BaseInfo; every other case returns null.
		if (data == null || data.packageName == null || !(data instanceof OnlineWallpaperView.OnlineWallpaperItem)) {
			return null;
		}

		String key = getIndexKey(data);

		PreviewCacheEntry cache = getCache(key);
		if (cache == null) {
			return null;
		} else {

			if (cache != null) {
				// Resets the cached download details to zero or empty values, so later reads of
				// this entry show no rating, size or URLs.
				cache.rating = "0";
				cache.progress = 0;
				cache.time = 0;
				cache.size = 0;
				cache.version = "";
				cache.downloadUrl = "";
				cache.thumbUrl = "";
			}
		}

		bInfo = new BaseInfo();
		bInfo.url = "";
		bInfo.author = "";
		bInfo.version = "";
		// Returns a fixed total size of 100 and takes the name from the cached theme name.
		bInfo.totalSize = 100;
		bInfo.name = cache.themeName;
		return bInfo;
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	public void onProgressUpdate(int progress) {
		// Progress is applied only in the loading state (1224); the bar is made visible again if
		// something hid it.
		if (state == 1224) {
			mProgress.setProgress(progress);
			if (mProgress.getVisibility() != View.VISIBLE) {
				mProgress.setVisibility(View.VISIBLE);
			}
		}
	}

	public void onUninstall(String wallpaperUrl) {

	}

	@Override
	protected ListStateProcessor getListStateProcessor() {
		return null;
	}

}
