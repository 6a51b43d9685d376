/*
 * Shows a grid of online wallpapers for one category inside a tab, with a type selector grid for
 * switching category. The constructor builds the shared item list and adapter and posts 100010 to
 * mainHandler. loadWallpaperData picks the category from settings and then either serves URLs of
 * cached files or clears that cache and asks WallpaperFetcher for the first 15 entries, with
 * results coming back through mainHandler. Helper listeners, handlers and runnables receive this
 * view and call back into it. onSelected registers the lock listener and refresh handler once, and
 * onDestroyContent drops pending messages and removes the listener.
 */
package com.tencent.module.thememanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.launcher.home.HomeSettings;
import com.tencent.module.appcenter.AppCenterTask;
import com.tencent.module.appcenter.AppcenterCache;
import com.tencent.module.backservice.WallpaperFetcher;
import com.tencent.module.backservice.WallpaperRequest;
import com.tencent.module.dm.DataModelManager;
import com.tencent.module.download.DownloadInfo;
import com.tencent.module.screenlock.LockChangeListener;
import com.tencent.module.screenlock.ScreenLockManager;
import com.tencent.module.theme.ThemeInfo;
import com.tencent.module.theme.ThemeParser;
import com.tencent.qqlauncher.R;
import com.tencent.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.WeakHashMap;

public class OnlineWallpaperView extends TabContentView implements WallpaperTypeListener, ContentZoneListener{
	ArrayList urlList = new ArrayList();
	String wallpaperType;
	WallpaperRequest requestParams = new WallpaperRequest();
	int pageCount;
	private int pageId = 1;
	private String currentUrl = ""; 
	private GridView onlineList;
	
	private final int MAX_CACHE = 10;
	/**
	 * Set to 3 by the constructor and reloadWallpapers, and to 1 once a network request has been
	 * sent.
	 */
	public int loadState = 3; 
	/**
	 * Static, so all instances share it; each constructor replaces it and onClearData sets it to
	 * null, so reloadWallpapers needs a constructor to have run after the last clear.
	 */
	static ArrayList itemList;

	public static boolean loaded = false;
	OnlineWallpaperAdapter wallpaperAdapter;
	Handler refreshHandler;
	/**
	 * Field initialisers run before the constructor body, so mainHandler already exists when the
	 * constructor posts 100010.
	 */
	Handler mainHandler = new OnlineWallpaperHandler(this);
	
	private boolean registered = false;
	View background;

	/**
	 * Types 3 and 0, and this app's own package, pass without parsing. Otherwise the theme must
	 * parse and its version must reach the theme_min_version resource: with a minimum of 5,
	 * version 4 fails and 5 passes. The resource must hold an integer or Integer.valueOf throws.
	 */
	static boolean isThemeVersionSupported(Context context, String packageName, int type) {
		if (type != 3 && type != 0) {
			if (!packageName.equals(context.getPackageName())) {
				ThemeInfo themeInfo = ThemeParser.parse(context, packageName, false);
				if (themeInfo == null) {
					return false;
				}
				int minVersion = Integer.valueOf(context.getResources()
						.getString(R.string.theme_min_version));
				String message = "themepreview ver is " + minVersion + ", model version is " + themeInfo.version;
				if (minVersion > themeInfo.version) {
					return false;
				}
			}
		}
		return true;
	}

	static void loadWallpaperData(OnlineWallpaperView view) {
		if (StringUtils.isSdCardAvailable()) {
			// An index past the end of typeNames is reset to 0 and written back, so later runs
			// start from the first category.
			int index = HomeSettings.getInstance().getInt("soso_wallpaper_type_index", 0);
			if (index >= WallpaperFetcher.typeNames.length) {
				HomeSettings.getInstance().putInt("soso_wallpaper_type_index", 0);
				index = 0;
			}
			view.typeIndex = index;
			view.wallpaperType = WallpaperFetcher.typeNames[view.typeIndex];
			String type = view.wallpaperType;
			// The timestamp is kept per category by appending the type name to the key; 0 means no
			// fetch was recorded.
			long updateTime = HomeSettings.getInstance().getLong("soso_wallpaper_update_time" + type, 0L);
			// 缓存超过一周则删除本地壁纸并重新请求
			if (updateTime == 0L || AppcenterCache.getCurrentTime() - updateTime > 604800000L) {
				// Only this category's small and big folders are emptied, along with each file's
				// config file.
				clearWallpaperFiles(new File(Environment.getExternalStorageDirectory() + "/Acme/HomeScreen/.Private/SmallWallpaper/"
						+ view.wallpaperType + "/"));
				clearWallpaperFiles(new File(Environment.getExternalStorageDirectory() + "/Acme/HomeScreen/.Private/BigWallpaper/"
						+ view.wallpaperType + "/"));
				// The request restarts at offset 0 for 15 entries; 200 is posted first, the fetch
				// starts, and 100 is scheduled 60 seconds later.
				view.requestParams.start = 0;
				WallpaperRequest request = view.requestParams;
				view.pageCount = 15;
				request.count = 15;
				view.requestParams.type = view.typeIndex;
				view.mainHandler.sendEmptyMessage(200);
				WallpaperFetcher.request("0", view.requestParams, view.mainHandler);
				view.mainHandler.sendEmptyMessageDelayed(100, 60000L);
				view.loadState = 1;
				String message = "getWallpaperData type is " + view.wallpaperType + ", send sso for time";
			} else {
				// listFiles returns null when the folder is missing or not a directory, which
				// leads straight to the network request.
				File[] files = new File(Environment.getExternalStorageDirectory()
						+ "/Acme/HomeScreen/.Private/SmallWallpaper/" + view.wallpaperType + "/").listFiles();
				if (files != null) {
					int length = files.length;
					// WallpaperFetcher.urls is static state read by the fetcher, so it is emptied
					// together with urlList before the refill.
					WallpaperFetcher.urls.clear();
					view.urlList.clear();
					for (int i = 0; i < length; i++) {
						String url = HomeSettings.getInstance().getString("soso_wallpaper_url" + files[i].getName(), "");
						String message = "key is soso_wallpaper_url" + files[i].getName() + ", url is " + url;
						if (!"".equals(url) && url.startsWith("http://")) {
							view.urlList.add(url);
							// urlList takes every valid URL but WallpaperFetcher.urls stops at 14,
							// so 20 usable files give 20 and 14.
							if (WallpaperFetcher.urls.size() < 14) {
								WallpaperFetcher.urls.add(url);
							}
						}
					}
					String message = "getWallpaperData type is " + view.wallpaperType + ", get cache";
					// With at least one URL, 1000000 is posted and the method returns; a folder
					// with no usable URL falls through to the same request as an expired cache.
					if (WallpaperFetcher.urls.size() != 0) {
						view.mainHandler.sendEmptyMessage(1000000);
						return;
					}
				}
				view.requestParams.start = 0;
				WallpaperRequest request = view.requestParams;
				view.pageCount = 15;
				request.count = 15;
				view.requestParams.type = view.typeIndex;
				view.mainHandler.sendEmptyMessage(200);
				WallpaperFetcher.request("0", view.requestParams, view.mainHandler);
				view.mainHandler.sendEmptyMessageDelayed(100, 60000L);
				view.loadState = 1;
				String message = "getWallpaperData type is " + view.wallpaperType + ", get net";
			}
		}
	}

	/**
	 * Repeats the constructor's reset, so mainHandler must still be set, which stops being true
	 * after onDestroyContent.
	 */
	static void reloadWallpapers(OnlineWallpaperView view) {
		itemList.clear();
		view.loadState = 3;
		Message.obtain(view.mainHandler, 100010).sendToTarget();
	}
	
	/**
	 * Deletes each file and its config file, named by the file name minus its last four characters
	 * plus the config extension inside AppCenterTask.wallpaperConfigDir. The config file goes
	 * whether or not the first delete worked, and a name under four characters makes substring
	 * throw.
	 */
	private static  void clearWallpaperFiles(File parentDir) {
        if (parentDir != null) {
            File[] files = parentDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].exists()) {
                        files[i].delete();
                    }
                    String filename = files[i].getName();
                    String config = filename.substring(0, filename.length() - 4)
                            + ".qqmm";
                    File f = new File(Environment.getExternalStorageDirectory()
                            + AppCenterTask.wallpaperConfigDir + config);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            }
        }
    }


	
	public final int TYPE_ALL = 0;
	public final int TYPE_SMALL = 1;
	public final int TYPE_BIG = 2;
	public final int TYPE_LIVE = 3;

	private ImageView dirIndicator;
	private ImageView titleIndicator;
	private Animation fadeInAnimation,fadeOutAnimation;

	private GridView typeSelector;
	WallpaperTypeAdapter typeAdapter;
	ContentZone contentZone;

	/**
	 * Category chosen by loadWallpaperData and copied into requestParams.type.
	 */
	int typeIndex;
	@Override
	public final void onCreateContent() {

	}


	@Override
	public final void onInflateViews() {
		onlineList = (GridView) findViewById(R.id.online_list);

		onlineList.setAdapter(wallpaperAdapter);

		background = findViewById(R.id.bg);
		onlineList.setOnScrollListener(scrollListener);
		fadeInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_fast);
		// Both fades last 150 ms and keep their end state through setFillAfter.
		fadeInAnimation.setDuration(150);
		fadeInAnimation.setFillAfter(true);
		fadeInAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
		fadeInAnimation.setAnimationListener(new FadeInAnimationListener(this));

		fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out_fast);
		fadeOutAnimation.setDuration(150);
		fadeOutAnimation.setFillAfter(true);
		fadeOutAnimation.setInterpolator(new DecelerateInterpolator(1.0f));
		fadeOutAnimation.setAnimationListener(new FadeOutAnimationListener(this));

		onlineList.setOnItemClickListener(new OnlineWallpaperItemClickListener(this));


		titleIndicator = (ImageView) findViewById(R.id.titleind);
		dirIndicator = (ImageView) findViewById(R.id.dir);
		findViewById(R.id.bigzone).setOnClickListener(new SwitcherClickListener(this));
		switcherText = (TextView) findViewById(R.id.switcher);
		// The label index comes from tm_online_wallper, not the key loadWallpaperData reads;
		// switcherText is assigned only here, so setTitleState and onSelectorStateChanged need
		// onInflateViews first.
		switcherText.setText(WallpaperFetcher.typeNames[HomeSettings.getInstance().getInt("tm_online_wallper", 0)]);

		typeSelector = (GridView) findViewById(R.id.online_paper_sel);
		ArrayList objects = new ArrayList();

		contentZone = (ContentZone) findViewById(R.id.paper_container);
		contentZone.setZoneListener(this);

		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[0], 0));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[1], 1));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[2], 2));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[3], 3));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[4], 4));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[5], 5));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[6], 6));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[7], 7));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[8], 8));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[9], 9));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[10], 10));
		objects.add(new WallpaperTypeItem(WallpaperFetcher.typeNames[11], 11));

		typeAdapter = new WallpaperTypeAdapter(getContext(),objects, this);

		typeSelector.setAdapter(typeAdapter);

		typeSelector.setOnItemClickListener(new WallpaperTypeClickListener(this));
		background.setOnTouchListener(new BackgroundTouchListener(this));
	}	

	private boolean selecting = false;


	@Override
	public final void onSelected() {
		TabSelectionHelper.onTabSelected();
		((MenuContentView) getParent()).setTabSelected(true);
		
		// Registration happens only on the first selection; the lock listener is created lazily
		// and reused.
		if(!registered){
			if(screenLockListener == null){
				screenLockListener = new OnlineWallpaperLockListener(this);
			}
            ScreenLockManager.getInstance().addLockChangeListener(screenLockListener);
            String message = "onSelected : page id is " + pageId;
		    DataModelManager.getInstance().registerRefreshHandler(refreshHandler, pageId, 10);
            registered = true;
		}
	}
	@Override
	public final void onUnselected() {
		selecting = false;
		if(contentZone != null){
			contentZone.reset();
		}
	}
	@Override
	public final void onDestroyContent() {
		// Pending messages are removed before the handlers are nulled, so nothing may post to them
		// afterwards.
		mainHandler.removeCallbacksAndMessages(null);
		refreshHandler.removeCallbacksAndMessages(null);
		mainHandler = null;
		refreshHandler = null;
		imageHandler.removeCallbacksAndMessages(null);
		imageHandler = null;

		
		WallpaperFetcher.release();
		ScreenLockManager.getInstance().removeLockChangeListener(screenLockListener);
	}

	
	@Override
	public final void onClearData() {
		if(itemList != null){
			itemList.clear();
			itemList = null;
		}
	}
	
	@Override
	public final void onTypeSelected(int state,boolean hasAnim) {
		// With animation the content zone closes itself, without it only the title is reset;
		// either way the type switch runs 200 ms later.
		if (contentZone != null && hasAnim) {
			contentZone.closeAnimated();
		} else {
			if (typeAdapter != null) {
				setTitleState(typeAdapter.getSelectedTypeName());
			}
		}
		postDelayed(new TypeSwitchRunnable(this, state), 200);
		
	}
	private TextView switcherText;

	/**
	 * 仅设置头部状态
	 *
	 */
	private void setTitleState(String title) {
		switcherText.setText(title);
		switcherText.setTextColor(Color.parseColor("#5e5d5d"));
		titleIndicator
		.setImageResource(R.drawable.tm_title_nor);
		dirIndicator
		.setImageResource(R.drawable.tm_dir_down);
	}

	@Override
	public final void onSelectorStateChanged(boolean down) {
		// Pressed shows the selected name in the highlight colour with the up arrow; released
		// restores the normal title.
		if (down) {
			if (typeAdapter != null) {
				String text = typeAdapter.getSelectedTypeName();
				switcherText.setText(text);
				switcherText.setTextColor(Color.parseColor("#468fb8"));
				titleIndicator
				.setImageResource(R.drawable.tm_title_sel);
				dirIndicator
				.setImageResource(R.drawable.tm_dir_up);
				
			}
		} else {
			if (typeAdapter != null) {
				setTitleState(typeAdapter.getSelectedTypeName());
			}
		}
	}

	@Override
	public final void onBackgroundStateChanged(boolean down) {
		// Pressed restarts the fade-in from its first frame before showing the background;
		// released hides it at once with no fade.
		if (down) {
			background.clearAnimation();
			fadeInAnimation.reset();
			background.setAnimation(fadeInAnimation);
			fadeInAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
			background.setVisibility(View.VISIBLE);
		} else {
			background.clearAnimation();
			background.setVisibility(View.INVISIBLE);
		}
		
	}
	public OnlineWallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context;
		// refreshHandler and the shared itemList are created here, before onInflateViews binds the
		// adapter and onSelected registers the handler.
		refreshHandler = new OnlineWallpaperRefreshHandler(this);
		itemList = new ArrayList();
		wallpaperAdapter = new OnlineWallpaperAdapter(getContext(), itemList,this);
		cancelText = getContext().getString(R.string.online_theme_download_cancle);
		downloadText = getContext().getString(R.string.online_theme_download_download);
		updateText = getContext().getString(R.string.update);
		applyText = getContext().getString(R.string.theme_apply);
		usingText = getContext().getString(R.string.online_theme_download_using); 

		itemList.clear();

		loadState = 3;
		Message.obtain(mainHandler, 100010).sendToTarget();
	} 


	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604800000, the same age limit loadWallpaperData uses, and it still
	 * fits in an int.
	 */
	private final int CACHE_TIMEOUT = 7 * 24 * 60 * 60 * 1000;

	private AbsListView.OnScrollListener scrollListener = new OnlineWallpaperScrollListener(this);

	private Context appContext;
	

	private String cancelText = "";
	private String downloadText = "";
	private String applyText = "";
	private String updateText = "";
	private String usingText = "";
	Dialog mDialog;

	
	private DownloadInfo info = new DownloadInfo();


	/**
	 * Weak keys let an entry vanish once nothing else holds its key.
	 */
	public WeakHashMap smallBitmaps = new WeakHashMap();
	public WeakHashMap bigBitmaps = new WeakHashMap();
	public WeakHashMap thumbCache = new WeakHashMap();
	public WeakHashMap previewCache = new WeakHashMap();
	public WeakHashMap iconCache = new WeakHashMap();

	
	        
	OnlineWallpaperView$OnlineWallpaperItem selectedItem = null;

	

	Handler imageHandler = new OnlineWallpaperImageHandler(this);

	private LockChangeListener screenLockListener;
}
