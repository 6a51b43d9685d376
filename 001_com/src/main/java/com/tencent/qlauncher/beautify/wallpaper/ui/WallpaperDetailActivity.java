/*
 * Shows the wallpapers of one group in a swipeable full-screen pager and lets the user download,
 * apply, crop, delete, share or preview the current one. onCreate reads the group and starting id
 * from the launching intent, resolves the list in loadWallpaperList, then initViews wires the
 * pager, the title buttons and a popup more-menu before the pager jumps to the starting item. Each
 * page selection updates currentWallpaper and the single action button, whose tag (download,
 * downloading or apply) decides what a tap on it does. Applying goes through a thumbnail loader
 * guarded by a delayed timeout message, and preview mode is tracked in viewState, which onClick
 * reads to ignore taps while a preview is loading.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.BaseBeatifyActivity;
import com.tencent.qlauncher.beautify.common.BeautifyProcessManager;
import com.tencent.qlauncher.beautify.theme.ui.components.ThemeShareData;
import com.tencent.qlauncher.beautify.topic.manager.ThemeTopicManager;
import com.tencent.qlauncher.beautify.wallpaper.control.OnlineWallpaperSaveListener;
import com.tencent.qlauncher.beautify.wallpaper.control.ThumbnailLoader;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperDataManager;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperItemInfo;
import com.tencent.qlauncher.beautify.wallpaper.control.WallpaperTagCache;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperLayoutParams;
import com.tencent.qlauncher.common.LauncherLoadingDialog;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.resolver.ResolveGuide;
import com.tencent.qlauncher.thirdpartycoop.effect.CustomizedConfig;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.utils.NetworkUtils;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.tms.shared.ui.SharePopViewManager;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.qube.memory.CacheableBitmapDrawable;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.qube.memory.CacheableImageView;
import com.tencent.tms.qube.memory.BitmapMemoryCache;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WallpaperDetailActivity extends BaseBeatifyActivity implements Handler.Callback, ViewPager.OnPageChangeListener,View.OnClickListener,PopupWindow.OnDismissListener,OnlineWallpaperSaveListener,OnViewPreviewListener {
	/**
	 * What identifies the apply timeout message: applyWallpaper posts it delayed and
	 * onApplyFinished removes it; if it is delivered first, handleMessage turns it into
	 * onApplyFailed.
	 */
	private static final int MSG_APPLY_TIMEOUT = 118;
	/**
	 * 10000 * 2 = 20000 ms, so an apply that has not reported back within 20 seconds is treated as
	 * failed.
	 */
	private static final long APPLY_TIME_OUT = 10000 * 2;
	/**
	 * The three preview states kept in viewState: none, a preview still loading, and a preview
	 * shown.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_PREVIEWING = 1;
	private static final int STATE_PREVIEWED = 2;
	/**
	 * Overwritten from the intent in loadWallpaperList, where a missing extra reads as 0 and
	 * aborts; -5 is the local group, and isOnlineGroup treats -3, -4, -6 and any positive id as
	 * online.
	 */
	private int groupId = -3;
	private int wallpaperId;
	private int currentPosition;
	private int fromSource;
	/**
	 * Read by toggleMoreMenu to place the popup and by exitPreview as the distance the mask slides
	 * out.
	 */
	int screenWidth;
	/**
	 * Set when the pager starts settling after a swipe and cleared on every idle state, so each
	 * gesture is judged on its own.
	 */
	private boolean isPageDragging;
	/**
	 * Stays true from the first accepted apply tap until onApplyFinished, so further taps do not
	 * start a second apply or a second timeout.
	 */
	private boolean isApplying;
	/**
	 * Holds one of the STATE_ constants; it is package-visible, so helper classes in this package
	 * can read or set it.
	 */
	int viewState;
	private ViewPager viewPager;
	TextView applyButton;
	private ImageView shareButton;
	private WallpaperDetailPagerAdapter pagerAdapter;
	private File diskCacheDir;
	ImageLoader imageFetcher;
	private LauncherLoadingDialog loadingDialog;
	private MessageHandler uiHandler;
	private ThumbnailLoader wallpaperApplier;
	private View backButton;
	View titleLayout;
	private PopupWindow moreMenu;
	private View moreDivider;
	private View deleteButton;
	private View moreButton;
	CacheableImageView maskView;
	private int popupMarginRight;
	private int popupWidth;
	/**
	 * Tags stored on applyButton by updateActionButton and compared in onClick, so the label and
	 * the action of the button always change together.
	 */
	private final String downloadTag = "download";
	private final String downloadingTag = "downloading";
	private final String applyTag = "apply";
	WallpaperDataManager wallpaperManager;
	List wallpaperList;
	WallpaperItem currentWallpaper;
	/**
	 * Wallpapers with a download running, keyed by wallpaper id; created on first use, so it may
	 * still be null.
	 */
	private SparseArray downloadingWallpapers;
	private ThemeShareData shareData;
	private SharePopViewManager sharePopManager;

	/**
	 * Limits the no-network toast in onPageSelected to once for each instance of this screen.
	 */
	private boolean hasShownNetworkToast;
	/**
	 * Event keys passed to Statistics; each one names a page view, a button press or a counter.
	 */
	private static final String LOG_PAGE_WALLPAPER_DETAIL = "QLAUNCHER_WIFI_COUNT_810";
	private static final String LOG_ONLINE_WALLPAPER_LOG = "QLAUNCHER_WIFI_RECORD_497";
	private static final String LOG_WALLPAPER_BUTTON_SET = "QLAUNCHER_WIFI_RECORD_498";
	private static final String LOG_WALLPAPER_BUTTON_SAVE = "QLAUNCHER_WIFI_RECORD_500";
	private static final String LOG_WALLPAPER_BUTTON_DELETE = "QLAUNCHER_WIFI_RECORD_830";
	private static final String LOG_ONLINE_WALLPAPER_DOWNLOAD_TIME = "QLAUNCHER_WIFI_RECORD_832";
	private static final String LOG_LOCAL_WALLPAPER_DOWNLOAD_TIME = "QLAUNCHER_WIFI_RECORD_829";
	private static final String LOG_WALLPAPER_BUTTON_DOWNLOAD = "QLAUNCHER_WIFI_RECORD_833";
	private static final String LOG_ACTION_CROP = "QLAUNCHER_WIFI_COUNT_14";
	private static final String LOG_ACTION_DOWNLOAD = "QLAUNCHER_WIFI_COUNT_812";
	private static final String LOG_WALLPAPER_DOWNLOAD_COUNT_NEW = "QLAUNCHER_WIFI_COUNT_814";
	private static final String LOG_ONLINE_WALLPAPER_DELETE_COUNT = "QLAUNCHER_WIFI_COUNT_819";
	private static final String LOG_WALLPAPER_SET_COUNT_NEW = "QLAUNCHER_WIFI_COUNT_816";
	private static final String LOG_WALLPAPER_DETAIL_WALLPAPER_ID = "QLAUNCHER_WIFI_RECORD_834";
	private static final String LOG_WALLPAPER_DETAIL_SHARE = "QLAUNCHER_WIFI_COUNT_825";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beautify_wallpaper_detail_pager);
		
		Statistics.logAction(LOG_PAGE_WALLPAPER_DETAIL);
		
		// Registers this activity with the shared manager as its data listener; the activity
		// implements the save callback onSavedOnlineWallpaperData.
		wallpaperManager = WallpaperDataManager.getInstance();		
		wallpaperManager.setDataListener(this);
		uiHandler = new MessageHandler(getMainLooper(), this);

		wallpaperApplier = ThumbnailLoader.getInstance(LauncherApp.getInstance());
		// Stops before any view is built when the intent gave group 0 or no list could be
		// resolved.
		if (!loadWallpaperList() || wallpaperList==null) {
			finish();
			return;
		}

		initViews();
		// findPositionById returns 0 for the local group or an empty list, so those open at the
		// first page.
		int index = findPositionById(wallpaperId, wallpaperList);
		if (index != -1) {
			viewPager.setCurrentItem(index);
			if(wallpaperList!=null){
				if(index>=0 && index<wallpaperList.size()){
					currentWallpaper = (WallpaperItem) wallpaperList.get(index);
					refreshActionButton(index);
					
					StringBuilder log = new StringBuilder();
					// Joins wallpaper id, source and group with underscores, for example id 1234,
					// source 3 and group 17 give 1234_3_17.
					log.append(currentWallpaper.getWallpaperId()).append("_").append(fromSource).append("_").append(groupId);
					Statistics.logEvent(LOG_ONLINE_WALLPAPER_LOG, String.valueOf(log.toString()));
					Statistics.logEvent(LOG_WALLPAPER_DETAIL_WALLPAPER_ID, String.valueOf(currentWallpaper.getWallpaperId()));
				}
			}
			
			// Created once here and refilled by every later shareWallpaper call.
			shareData = new ThemeShareData();
		} else { // no wallpaper
			finish();
		}
	}

	/**
	 * The checks run in a fixed order: group 0 fails, -5 builds a list from pic_path, -4
	 * favorites, -1 usable wallpapers, then the banner flag, then source 3 (tag) or 4 (theme
	 * topic), and any other case reads the group's own list. It returns false only for group 0; on
	 * a null intent or a thrown exception it still returns true, with wallpaperList possibly null,
	 * which onCreate checks.
	 */
	private boolean loadWallpaperList() {
		Intent intent = getIntent();
		try{
			if (intent != null) {
				groupId = intent.getIntExtra("groupId", 0);
				wallpaperId = intent.getIntExtra("id", -1);
				String path = intent.getStringExtra("pic_path");
				fromSource = intent.getIntExtra("from", 0);
				//fromSource 3 from tag
				//fromSource 4 from theme topic
				boolean isWallpaperBanner = intent.getBooleanExtra("is_wallpaper_banner", false);

				if (0 == groupId) {
					Toast.makeText(getApplicationContext(), R.string.setting_show_wallpaper_detail_error, Toast.LENGTH_SHORT).show();
					return false;
				}
				if (-5 == groupId) {
					//local group
					wallpaperList = WallpaperDataManager.createWallpaperFromPath(path);
				} else if (-4 == groupId) {
					wallpaperList = wallpaperManager.getFavoriteWallpapers();
				} else if (-1 == groupId) {
					wallpaperList = wallpaperManager.getUsableWallpapers();
				} else if (isWallpaperBanner) {
					// A banner opens a single wallpaper: the item is looked up by the id extra and
					// wrapped in a one-element list, which stays null when the lookup finds
					// nothing.
					WallpaperItem wallpaper = wallpaperManager.getWallpaperAt(wallpaperId);
					if(wallpaper!=null){
						wallpaperList = new ArrayList();
						wallpaperList.add(wallpaper);
					}
				} else if(fromSource == 3){
					wallpaperList = WallpaperTagCache.getInstance().getTagWallpapers(groupId);
				} else if(fromSource == 4){
				      wallpaperList = ThemeTopicManager.getInstance().getWallpapers(groupId);
				}else {
					wallpaperList = wallpaperManager.getGroupWallpapers(groupId);
				}
			}
		}catch(Exception ex){
		}
		return true;
	}

	/**
	 * Binds the title buttons and the pager, creates the image loader whose cache the pages use,
	 * and reads the popup metrics.
	 */
	private void initViews() {
		Resources resource = getResources();

		titleLayout = findViewById(R.id.launcher_setting_wallpaper_detail_title_layout);
		backButton = findViewById(R.id.launcher_setting_wallpaper_detail_back_btn);
		backButton.setOnClickListener(this);

		applyButton = (TextView) findViewById(R.id.wallpaper_detail_text_btn_right);
		applyButton.setOnClickListener(this);
		shareButton = (ImageView)findViewById(R.id.wallpaper_detail_share_btn);
		shareButton.setOnClickListener(this);

		// Images are cached on disk under a wallpaper folder and in memory with a 0.2 ratio;
		// captureShareThumbnail reads the memory cache with the same ratio.
		diskCacheDir = ImageLoader.getCacheFile(this, "wallpaper", true);
		imageFetcher = new ImageLoader(this, diskCacheDir);
		imageFetcher.setMemoryCacheRatio(0.2f);

		pagerAdapter = new WallpaperDetailPagerAdapter(this, getFragmentManager());
		viewPager = (ViewPager)this.findViewById(R.id.wallpaper_detail_viewpager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		moreButton = findViewById(R.id.wallpaper_detail_more);
		moreButton.setOnClickListener(this);

		screenWidth = ScreenMetrics.getInstance(LauncherApp.getInstance()).getWidth();
		// Both values must be set before initMoreMenu, because the popup is created with
		// popupWidth as its width.
		popupWidth = resource.getDimensionPixelOffset(R.dimen.beautify_wallpaper_more_popup_width);
		popupMarginRight = resource.getDimensionPixelSize(R.dimen.beautify_wallpaper_more_popup_margin_right);

		initMoreMenu();
	}

	@Override
	protected void onDestroy() {
		// Empties the memory cache of this screen's loader so the decoded full-size images are
		// dropped with the activity.
		if (imageFetcher != null) {
			BitmapMemoryCache cache = imageFetcher.getMemoryCache();
			if (cache != null) {
				cache.clearLruCache();
			}
		}
		// A loading dialog still showing, for example during an apply, is closed so it does not
		// outlive its activity.
		dismissApplyLoading();
		super.onDestroy();
	}

	/**
	 * Called when an online save ends: it always toasts and clears the downloading mark, but only
	 * touches the button when the saved id is still the page on screen. On success the button
	 * shows apply (source 0); on failure it shows download again (source -1).
	 */
	@Override
	public void onSavedOnlineWallpaperData(boolean saved, int wallpaperId) {
		if (saved) {
			Toast.makeText(this, R.string.setting_wallpaper_download_succ, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.setting_wallpaper_download_fail, Toast.LENGTH_SHORT).show();
		}
		removeDownloadingWallpaper(wallpaperId);

		if (currentWallpaper != null) {
			if (currentWallpaper.id == wallpaperId) {
				if (isOnlineGroup()) {
					currentWallpaper.source = -1;
				}

				if (saved) {
					Statistics.logEvent(LOG_ONLINE_WALLPAPER_DOWNLOAD_TIME, String.valueOf(currentWallpaper.dbId));					
					
					Statistics.logAction(LOG_WALLPAPER_DOWNLOAD_COUNT_NEW);
					updateActionButton(0);
				} else {
					updateActionButton(-1);
				}
			}
		}
	}

	/**
	 * Reaching idle without a settling phase, with more than one page, means the swipe moved
	 * nothing; currentPosition then tells whether the first or the last page was hit, for example
	 * 0 gives the first-image toast.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			isPageDragging = true;
		}
		int wallpaperSize = pagerAdapter.getCount();
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			// a scroll that ended without settling means the edge was reached
			if (!isPageDragging && wallpaperSize > 1) {
				if (currentPosition == 0) {
					Toast.makeText(this, R.string.setting_wallpaper_first_image, Toast.LENGTH_SHORT).show();
				} else if (currentPosition == pagerAdapter.getCount() - 1) {
					Toast.makeText(this, R.string.setting_wallpaper_last_image, Toast.LENGTH_SHORT).show();
				}
			}
			isPageDragging = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Keeps currentPosition and currentWallpaper in step with the pager and puts the newly shown
	 * page back to its unzoomed, non-preview state.
	 */
	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		if (position >= 0) {
			if (wallpaperList != null && !wallpaperList.isEmpty())
			{
				if(position<wallpaperList.size())
					currentWallpaper = (WallpaperItem) wallpaperList.get(position);
			}
			Statistics.logEvent(LOG_ONLINE_WALLPAPER_LOG, String.valueOf(currentWallpaper.id));

			WallpaperDetailFragment fragment = getCurrentFragment();
			if (fragment != null) {
				fragment.markLoaded(true);
				fragment.resetScale();
				fragment.resetPreview();
			}

			// Shown at most once, only for online groups while offline, and only when
			// needsDownload is true for the new page.
			if (isOnlineGroup() && !hasShownNetworkToast && !NetworkUtils.isNetworkConnected(this)) {
				if (needsDownload(currentWallpaper)) {
					Toast.makeText(this, R.string.setting_show_wallpaper_detail_bad_network, Toast.LENGTH_SHORT).show();
					hasShownNetworkToast = true;
				}
			}

			// The button is recomputed for every page, because each wallpaper can be in a
			// different download state.
			refreshActionButton(position);

		}

	}

	/**
	 * All taps are ignored while a preview is loading. The action button's tag picks its branch,
	 * and statistics are only logged when a positive wallpaper id exists.
	 */
	@Override
	public void onClick(View v) {
		if (v == null || viewState == STATE_PREVIEWING){
			return;
		}
		final int id = v.getId();
		switch (id) {
		case R.id.wallpaper_detail_text_btn_right: {
			int currentId = getCurrentWallpaperId();
			if (downloadTag.equals(v.getTag())) {
				if (currentId > 0) {
					Statistics.logEvent(LOG_WALLPAPER_BUTTON_DOWNLOAD, String.valueOf(currentId));
					Statistics.logEvent(LOG_WALLPAPER_BUTTON_SAVE, String.valueOf(currentId));
					Statistics.logAction(LOG_ACTION_DOWNLOAD);
				}
				startDownload();
			} else if (downloadingTag.equals(v.getTag())) {
				// already downloading
			} else if (applyTag.equals(v.getTag())) {
				if (currentId > 0) {
					Statistics.logEvent(LOG_WALLPAPER_BUTTON_SET, String.valueOf(currentId));
				}
				applyWallpaper();
			}
			break;
		}
		case R.id.wallpaper_detail_share_btn: {
			Statistics.logAction(LOG_WALLPAPER_DETAIL_SHARE);
			shareWallpaper();
			break;
		}
		case R.id.wallpaper_detail_more:{
			toggleMoreMenu();
			break;
		}
		case R.id.wallpaper_detail_crop_btn:{
			dismissMoreMenu();
			cropWallpaper();
			break;
		}
		case R.id.launcher_setting_wallpaper_detail_back_btn:{
			onBackPressed();
			break;
		}
		// Items with source 1 cannot be deleted and only get a toast; any other item first needs
		// the user to confirm in a dialog.
		case R.id.wallpaper_detail_delete_btn:{
			dismissMoreMenu();
			if(currentWallpaper!=null){
				Statistics.logEvent(LOG_WALLPAPER_BUTTON_DELETE, String.valueOf(currentWallpaper.dbId));
				if(currentWallpaper.source==1){
					Toast.makeText(
							getApplicationContext(), 
							R.string.setting_cannot_delete_internal_wallpaper, 
							Toast.LENGTH_SHORT
							).show();
				}else{
					confirmDelete(this);
				}
			}
			break;
		}
		case R.id.mask_view: {
			if (viewState != STATE_PREVIEWING) {
				exitPreview();
			}
			break;
		}
		default:
			break;
		}
	}

	private void dismissMoreMenu() {
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		}
	}

	/**
	 * An exception thrown during touch dispatch is caught, and the event is then reported as not
	 * handled instead of ending the activity.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * In the shown-preview state the back key is handled here, before onBackPressed, and closes
	 * the preview.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (viewState == STATE_PREVIEWED
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			exitPreview();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Does nothing unless the wallpaper has a non-empty protoUrl; the share link carries that URL
	 * encoded as UTF-8, with an 80x80 thumbnail taken from the memory cache. Any exception, such
	 * as an encoding failure, is caught and the panel just does not open.
	 */
	private void shareWallpaper() {
		if(currentWallpaper==null)
			return;
		if (sharePopManager == null) {
			sharePopManager = new SharePopViewManager(this);
		}

		String shareTitle = currentWallpaper.name;
		if(!TextUtils.isEmpty(currentWallpaper.protoUrl)){
			try {
				StringBuilder builder = new StringBuilder();
				builder.append("http://theme.launcher.example/share.html?imgurl=").append(URLEncoder.encode(currentWallpaper.protoUrl,"UTF-8"));
				String shareUrl = builder.toString();
				String shareImgUrl = currentWallpaper.thumbnailUrl;
				Bitmap shareThumb = captureShareThumbnail();

				if (shareData != null) {
					shareData.setThumbnail(shareThumb);
					shareData.setTitle(shareTitle);
					shareData.setUrl(shareUrl);
					shareData.setImageUrl(shareImgUrl);
					shareData.setSummary(getString(R.string.beautify_wallpaper_share_msg));
					sharePopManager.setDataProvider(shareData);
					WallpaperDetailPanelListener listener = new WallpaperDetailPanelListener(this);
					sharePopManager.setShareSelectListener(listener);
					ViewGroup root = findContentRoot(WallpaperDetailActivity.this);
					sharePopManager.show(root);
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns null when the current thumbnail is not in the memory cache; otherwise it scales the
	 * cached bitmap to 80x80.
	 */
	private Bitmap captureShareThumbnail() {
		Bitmap shareThumb = null;
		BitmapInfo request = createImageRequest();
		CacheableBitmapDrawable tmpHolder = BitmapMemoryCache.getInstanceWithRatio(this, 0.2f).get(request);
		if (tmpHolder != null) {
			Bitmap captureBitmap = tmpHolder.getBitmap();
			shareThumb = BitmapLoader.getInstance().scaleBitmap(captureBitmap, 80, 80);
		}
		return shareThumb;
	}

	/**
	 * Fills the lookup request with the layout's size pair as width and height, the wallpaper's
	 * origin as rotation and its thumbnail URL as name; currentWallpaper must not be null.
	 */
	private BitmapInfo createImageRequest() {
		BitmapInfo request = new BitmapInfo();
		WallpaperLayoutParams params = WallpaperLayoutParams.create(this);
		int width = params.getLayoutSizes()[0];
		int height = params.getLayoutSizes()[1];
		request.width = width;
		request.height = height;
		request.rotation = currentWallpaper.origin;
		request.name = currentWallpaper.thumbnailUrl;
		request.config = Bitmap.Config.ARGB_8888;
		return request;
	}

	private static ViewGroup findContentRoot(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content));
	}

	public ImageLoader getImageFetcher() {
		return imageFetcher;
	}

	public File getDiskCacheDir() {
		return diskCacheDir;
	}

	// groups whose items are shown with a download state
	final boolean isOnlineGroup() {
		// For example group 17 or -3 counts as online, while -1 and the local group -5 do not.
		return (-1 != groupId && groupId > 0)
				|| -3 == groupId
				|| -4 == groupId
				|| -6 == groupId;
	}

	/**
	 * True only for a non-null item that the manager reports as cached.
	 */
	private boolean needsDownload(WallpaperItem info) {
		return info != null && wallpaperManager.isWallpaperCached(info);
	}

	/**
	 * Starts from the item's stored source; in online groups a running download forces 2
	 * (downloading), otherwise needsDownload being true forces 0 (apply). For example, item 42
	 * present in downloadingWallpapers shows the downloading label whatever its source is.
	 */
	private void refreshActionButton(int position) {
		if (wallpaperList != null) {
			WallpaperItem wallpaperInfo = (WallpaperItem) wallpaperList.get(position);
			if (wallpaperInfo != null) {
				int source = wallpaperInfo.source;
				if (isOnlineGroup()) {
					if (downloadingWallpapers != null && downloadingWallpapers.get(wallpaperInfo.id) != null) {
						source = 2;
					} else if (needsDownload(wallpaperInfo)) {
						source = 0;
					}
				}
				updateActionButton(source);
			}
		}
	}

	/**
	 * Maps a source code to the button's label, color and tag, and to whether the more menu and
	 * delete entry are shown.
	 */
	final void updateActionButton(int source) {
		int color = getResources().getColor(R.color.launcher_setting_update_btn_text_color);
		// Sources 0, 1, 3 and 4 all mean the image can be applied directly; the local group (-5)
		// hides the delete entry and its divider.
		if (0 == source
				|| 1 == source
				|| 3 == source
				|| 4 == source) {

			moreButton.setVisibility(View.VISIBLE);
			if (-5 == groupId) {
				deleteButton.setVisibility(View.GONE);
				moreDivider.setVisibility(View.GONE);
			} else {
				deleteButton.setVisibility(View.VISIBLE);
				moreDivider.setVisibility(View.VISIBLE);
			}
			CustomizedConfig.setBoolean(
					LauncherApp.getInstance(), 
					"customized_bool_use_single_wallpaper", 
					true);
			applyButton.setTextColor(color);
			applyButton.setText(R.string.setting_wallpaper_apply);
			applyButton.setTag(applyTag);

		} else if (2 == source) {
			// While downloading, the tag becomes downloadingTag, so onClick ignores further taps.
			int downloadingColor = getResources().getColor(R.color.wallpaper_image_donwloading_text_color);
			applyButton.setTextColor(downloadingColor);
			applyButton.setText(R.string.setting_wallpaper_downloading);
			applyButton.setTag(downloadingTag);

		} else if (-1 == source) {
			// -1 means the image must be downloaded first, so the more menu is hidden until it is.
			moreButton.setVisibility(View.GONE);
			applyButton.setTextColor(color);
			applyButton.setText(R.string.setting_wallpaper_download);
			applyButton.setTag(downloadTag);
		}
		// Runs for every source, including values that left the action button as it was.
		updateShareButton(source);
	}

	/**
	 * -1 when no wallpaper is selected, which the id > 0 checks in onClick treat as nothing to
	 * log.
	 */
	private int getCurrentWallpaperId() {
		if (currentWallpaper != null) {
			return currentWallpaper.id;
		}
		return -1;
	}

	/**
	 * Gate used by delete, download, crop, apply and preview: with no current page fragment, or
	 * one that is not ready, the user gets a downloading prompt and the action stops.
	 */
	private boolean ensureFragmentReady(WallpaperDetailFragment fragment) {
		if (fragment == null || !fragment.isReady()) {
			Toast.makeText(this, R.string.setting_wallpaper_downloading_prompt, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * Builds a title and message dialog with cancel on the left and ok on the right; the positive
	 * listener gets this activity and the dialog.
	 */
	private void confirmDelete(Context context) {
		if (context != null) {
			String title = context.getResources().getString(R.string.info);
			String msg = context.getResources().getString(R.string.setting_wallpaper_delete_confirm);
			TitleMessageDialog resetDialog = new TitleMessageDialog(this, title, msg, false);
			resetDialog.setLeftButtonText(android.R.string.cancel);
			resetDialog.setRightButtonText(android.R.string.ok);
			resetDialog.setLeftButtonBlueText(1); 
			resetDialog.setPositiveListener(new WallpaperDeleteConfirmListener(this,resetDialog));
			resetDialog.show();
		}
	}

	/**
	 * Runs only after the current page's fragment is ready; for online groups the item is first
	 * turned into a local copy before it is handed to the manager.
	 */
	final void deleteWallpaper() {
		WallpaperDetailFragment fragment = getCurrentFragment();
		if (!ensureFragmentReady(fragment)){
			return;
		}
		if (currentWallpaper != null) {
			WallpaperItem wallpaperSetInfo = new WallpaperItem(currentWallpaper);
			if (isOnlineGroup()) {
				wallpaperSetInfo = WallpaperDataManager.createLocalWallpaperCopy(wallpaperSetInfo);
			}
			wallpaperManager.addWallpaper(wallpaperSetInfo);

			onBackPressed();
			Statistics.logEvent(LOG_LOCAL_WALLPAPER_DOWNLOAD_TIME, String.valueOf(currentWallpaper.dbId));			
			
			Statistics.logAction(LOG_ONLINE_WALLPAPER_DELETE_COUNT);
		} else {
			Toast.makeText(this, R.string.setting_delete_wallpaper_failed, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * A second put for the same id replaces the earlier entry, so each id appears once.
	 */
	final void addDownloadingWallpaper(WallpaperItem info) {
		if (info != null) {
			if (downloadingWallpapers == null) {
				downloadingWallpapers = new SparseArray(0);
			}
			downloadingWallpapers.put(info.id, info);
		}
	}

	/**
	 * Does nothing when the map was never created or does not hold the id.
	 */
	final void removeDownloadingWallpaper(int wallpaperId ) {
		if (downloadingWallpapers != null) {
			if (null != downloadingWallpapers.get(wallpaperId)) {
				downloadingWallpapers.remove(wallpaperId);
			}
		}
	}

	/**
	 * The button switches to downloading before the task starts, so a second tap meets the
	 * downloading tag and is ignored.
	 */
	private void startDownload() {
		WallpaperDetailFragment fragment = getCurrentFragment();
		if (!ensureFragmentReady(fragment))
			return;

		updateActionButton(2);
		WallpaperDetailDownloadTask task = new WallpaperDetailDownloadTask(WallpaperDetailActivity.this, currentWallpaper);
		task.execute();
	}

	/**
	 * Only the apply timeout is handled; false is returned in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_APPLY_TIMEOUT: {
			onApplyFailed();
			break;
		}
		default:
			break;
		}

		return false;
	}

	/**
	 * Runs however the popup closes (outside tap, back key or a menu item) and clears the selected
	 * look set in toggleMoreMenu.
	 */
	@Override
	public void onDismiss() {
		moreButton.setSelected(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Each tap on the image toggles the preview: from none it opens, from shown it closes, and
	 * while loading it is ignored.
	 */
	@Override
	public void onViewPreview(View view, float x, float y) {
		if (viewState == STATE_NONE ) {
			enterPreview();
		} else if (viewState == STATE_PREVIEWED) {
			exitPreview();
		}

	}


	/**
	 * Asks the adapter for the item at the pager's current index; the cast assumes every page is a
	 * WallpaperDetailFragment.
	 */
	private WallpaperDetailFragment getCurrentFragment() {
		WallpaperDetailFragment fragment = (WallpaperDetailFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
		return fragment;
	}

	private void updateShareButton(int source){
		if ((0 != source && 1 != source && 3 != source && 4 != source)
				|| (currentWallpaper != null && !TextUtils.isEmpty(currentWallpaper.protoUrl)
						&& currentWallpaper.protoUrl.startsWith("http://"))) {
			shareButton.setVisibility(View.VISIBLE);
		}else{
			shareButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The crop page is told whether it came from the local group (3) or another group (2); nothing
	 * opens when the path is empty or the source is -1, and its result comes back under request
	 * code 3.
	 */
	private void startCrop(int source, String wallpaperPath) {
		Statistics.logAction(LOG_ACTION_CROP);
		WallpaperDetailFragment fragment = getCurrentFragment();
		if (!ensureFragmentReady(fragment))
			return;
		int fromPage = isLocalGroup()? 3 : 2;
		if (!TextUtils.isEmpty(wallpaperPath) && -1 != source) {
			Intent cropIntent = new Intent(this, WallpaperCropActivity.class);
			cropIntent.putExtra("groupId", groupId);
			cropIntent.putExtra("crop_file_path", wallpaperPath);
			cropIntent.putExtra("crop_source_type", source);
			cropIntent.putExtra("crop_page_type", fromPage);
			startActivityForResult(cropIntent, 3);
			overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
		}
		
	}

	/* set wallpaper start */
	private void applyWallpaper() {
		// A page that is not ready, or a missing wallpaper, clears isApplying and stops; an apply
		// already running makes later calls do nothing.
		WallpaperDetailFragment fragment = getCurrentFragment();
		if (!ensureFragmentReady(fragment) || currentWallpaper == null){
			isApplying = false;
			return;
		}
		if (!isApplying) {
			isApplying = true;
			// The timeout is posted before loading starts, so a loader that never calls back still
			// ends in onApplyFailed after 20 seconds.
			uiHandler.sendDelayed(MSG_APPLY_TIMEOUT, APPLY_TIME_OUT);
			showApplyLoading();
			// With no source info there is nothing to load, so the apply ends right away as
			// failed, which also removes the timeout.
			WallpaperItemInfo itemInfo = wallpaperManager.getWallpaperSource(currentWallpaper, false);
			if (itemInfo != null) {
				wallpaperApplier.loadThumbnail(itemInfo.position, itemInfo.path, false, true, new WallpaperDetailStateListener(this));
			} else {
				onApplyFinished(false);
			}
		}
	}

	/**
	 * For online groups the path and origin come from a local copy of the wallpaper; when no copy
	 * is made, the path stays null and startCrop opens nothing.
	 */
	private void cropWallpaper() {
		if (currentWallpaper != null) {
			String path = null;
			int source = 0;

			if (isOnlineGroup()) {
				WallpaperItem info = WallpaperDataManager.createLocalWallpaperCopy(currentWallpaper);
				if (info != null) {
					path = info.protoUrl;
					source = info.origin;
				}
			} else {
				path = currentWallpaper.protoUrl;
				source = currentWallpaper.origin;
			}

			startCrop(source, path);
		}
	}

	/**
	 * -5 is the group built from a local file path in loadWallpaperList.
	 */
	final boolean isLocalGroup() {
		return -5 == this.groupId;
	}

	/**
	 * The toast uses the application context, so it can still be shown when the timeout fires
	 * after this activity is gone.
	 */
	private void onApplyFailed() {
		dismissApplyLoading();
		Toast.makeText(LauncherApp.getInstance(), R.string.setting_wallpaper_set_failed, Toast.LENGTH_SHORT).show();
	}

	private void showApplyLoading() {
		if (loadingDialog == null) {
			String loadingText = getString(R.string.beautify_wallpaper_apply);
			loadingDialog = new LauncherLoadingDialog(this, false);
			loadingDialog.setMessage(loadingText);
		}
		loadingDialog.show();
	}

	/**
	 * The dialog is dropped after dismissal, so the next showApplyLoading builds a new one.
	 */
	private void dismissApplyLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Ends an apply, either on success or failure: removing the timeout first stops it from also
	 * reporting failure later.
	 */
	final void onApplyFinished(boolean success) {
		uiHandler.removeMessage(MSG_APPLY_TIMEOUT);
		if (success && currentWallpaper != null) {
			Statistics.logAction(LOG_WALLPAPER_SET_COUNT_NEW);
			Toast.makeText(this, R.string.setting_wallpaper_set_sucess, Toast.LENGTH_SHORT).show();

			try {
				// Recording the apply time and routing the guide are allowed to fail without
				// affecting the success path.
				SettingsCloudManager.getInstance().miscHandler.putLong("key_resolver_apply_theme_wallpaper", System.currentTimeMillis());
				GuideRouter.route(WallpaperDetailActivity.this, ResolveGuide.GUIDE_FROM_SET_WALLPAPER_FINISHED);
			} catch (Exception e) {
			}
			finish();
			
			// 30*1000 = 30000 ms, so the process is kept alive for 30 seconds after this screen
			// closes.
			BeautifyProcessManager.getInstance().keepAlive(30*1000);
		} else {
			onApplyFailed();
		}
		// Cleared on both paths, so a later tap can start a new apply.
		isApplying = false;

	}

	/**
	 * Each item is matched by its id, or by dbId when the id is not positive; for example ids 5, 9
	 * and 12 with id 9 give position 1. The local group always starts at 0.
	 */
	private int findPositionById(int id, List wallpaperList) {
		int position = 0;
		if(wallpaperList==null||wallpaperList.isEmpty()){
			return position;
		}
		if (groupId == -5) {
			return position;
		}

		for (Iterator iterator = wallpaperList.iterator(); iterator.hasNext();) {
			WallpaperItem  wallpaper = (WallpaperItem)iterator.next();
			int currentId = wallpaper.id > 0 ? wallpaper.id : wallpaper.dbId;
			if (currentId == id) {
				break;
			}
			position++;
		}
		return position;
	}

	/**
	 * Opens the popup under the title bar or closes it, and marks the more button selected while
	 * it is open.
	 */
	private void toggleMoreMenu() {
		if (moreMenu.isShowing()) {
			moreMenu.dismiss();
		} else {
			// For example a 1080 px screen, a 300 px popup and a 20 px margin give 1080 - 300 - 20
			// = 760 px, leaving the popup's right edge 20 px from the right of the screen.
			int xoff = screenWidth - popupWidth - popupMarginRight;
			moreMenu.showAsDropDown(titleLayout, xoff, 0);
			moreButton.setSelected(true);
		}
	}

	/**
	 * Builds the popup once; the delete entry and divider are kept in fields so updateActionButton
	 * can show or hide them later.
	 */
	private void initMoreMenu() {
		if (moreMenu == null) {
			ViewGroup popupView = (ViewGroup)getLayoutInflater().inflate(R.layout.beautify_wallpaper_detail_more_meau_views, null);
			View cropButton = popupView.findViewById(R.id.wallpaper_detail_crop_btn);
			cropButton.setOnClickListener(this);
			deleteButton = popupView.findViewById(R.id.wallpaper_detail_delete_btn);
			deleteButton.setOnClickListener(this);
			moreDivider = popupView.findViewById(R.id.wallpaper_detail_more_divider);
			moreMenu = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			moreMenu.setFocusable(true);
			moreMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.beautify_base_more_background));
			// Together with the background drawable set above, this lets a tap outside the popup
			// close it.
			moreMenu.setOutsideTouchable(true);
			moreMenu.setTouchable(true);
			moreMenu.setOnDismissListener(this);
		}
	}

	/**
	 * Back first closes the more menu, then leaves a shown preview, and only then leaves the
	 * screen.
	 */
	@Override
	public void onBackPressed() {
		if (moreMenu != null && moreMenu.isShowing()) {
			moreMenu.dismiss();
		} else if (viewState == STATE_PREVIEWED) {
			exitPreview();
		} else{
			super.onBackPressed();
		}
	}

	/**
	 * The mask is inflated from its stub on first use only, and its taps go to onClick as
	 * mask_view.
	 */
	private void initMaskView() {
		if (maskView == null) {
			ViewStub stub = (ViewStub)findViewById(R.id.launcher_wallpaper_detail_mask_view);
			stub.inflate();
			maskView = (CacheableImageView)findViewById(R.id.mask_view);
			maskView.setOnClickListener(this);
		}
	}

	/**
	 * Enters preview only when the current page is ready and already shows an image; in every
	 * other case the state falls back to none.
	 */
	private void enterPreview() {
		WallpaperDetailFragment fragment = getCurrentFragment();
		if (!ensureFragmentReady(fragment)) {
			viewState = STATE_NONE;
			return;
		}

		ImageView imageViewObj = fragment.getPreviewImage();
		if (imageViewObj != null && imageViewObj.getDrawable() != null) {
			initMaskView();
			dismissMoreMenu();
			// Set before the load task starts, so taps are ignored until the preview is ready.
			viewState = STATE_PREVIEWING;
			Resources resources = getResources();
			WallpaperPreviewLoadTask task = new WallpaperPreviewLoadTask(this, resources);
			task.execute(new Void[0]);
			maskView.setVisibility(View.VISIBLE);
		} else {
			viewState = STATE_NONE;
		}
	}

	/**
	 * Returns early when there is no page or no preview image; otherwise it plays one 500 ms
	 * animation set, whose mask listener gets this activity.
	 */
	private void exitPreview() {
		WallpaperDetailFragment fragment = getCurrentFragment();
		if (fragment == null || fragment.getPreviewImage() == null) {
			return;
		}

		AnimatorSet set = new AnimatorSet();
		PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
		// The mask fades out while sliding one screen width to the right, as the action button and
		// title bar fade back in.
		PropertyValuesHolder x = PropertyValuesHolder.ofFloat("translationX", 0, screenWidth);
		ObjectAnimator maskAnim = ObjectAnimator.ofPropertyValuesHolder(maskView, alpha, x);
		maskAnim.addListener(new WallpaperDetailAnimListener(this));
		maskAnim.setDuration(500);
		ObjectAnimator buttonAnim = ObjectAnimator.ofFloat(applyButton, "alpha", 0f, 1f);
		buttonAnim.setDuration(500);
		ObjectAnimator titleAnim = ObjectAnimator.ofFloat(titleLayout, "alpha", 0f, 1f);
		titleAnim.setDuration(500);
		set.playTogether(maskAnim, buttonAnim, titleAnim);
		set.start();
	}
}
