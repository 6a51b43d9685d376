/*
 * Drives a home-screen search bar that shows rotating hot words and opens the search activity when
 * tapped. Words come from an XML file in the app files directory and are parsed into a static
 * cache shared by every instance. getNextHotWord walks that cache with an index persisted in
 * settings, skips words already in search history, and asks the search package for a new batch
 * once the index reaches the end. A receiver registered while the view is attached reacts to
 * screen on/off, launcher resume, new-word and copy-word broadcasts, mostly by queuing messages on
 * the widget's handler. searchMode picks the behaviour: 1 applies theme styling and animations, 2
 * publishes its current word to settings and broadcasts it, and 3 displays that published word.
 */
package com.tencent.qlauncher.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherDataHelper;
import com.tencent.qlauncher.allapps.index.AppSectionIndex;
import com.tencent.qlauncher.allapps.index.AppUsageRecord;
import com.tencent.qlauncher.animation.ViewAnimator;
import com.tencent.qlauncher.animation.sequence.AnimationWrapper;
import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.drag.DragController;
import com.tencent.qlauncher.drag.DragController2;
import com.tencent.qlauncher.drag.DragSource;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.home.LauncherWidgetView;
import com.tencent.qlauncher.search.SearchHistoryManager;
import com.tencent.qlauncher.theme.apply.ThemeManager;
import com.tencent.qlauncher.theme.apply.ThemeResources;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;
import com.tencent.qlauncher.widget.v2.ThemeResourceCache;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.qlauncher.compatibility.LocalBroadcast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 启动器搜索widget
 * 显示热搜词。负责点击跳转搜索应用
 * 属于qlauncher自定义widget
 */
public class LauncherSearchWidget extends LauncherWidgetView implements View.OnLongClickListener, 

	DragSource {

	/**
	 * Null until onFinishInflate looks it up, which is why most methods that touch it check for
	 * null first.
	 */
	TextView searchBar=null;
	
	LinearLayout searchBarLayout;
	/**
	 * Assigned only in applyThemeStyle, so refreshText and onUpdateBrightStyle skip their icon
	 * work until that method has run.
	 */
	private ImageView searchIcon;
	
	Context appContext=null;
	/**
	 * Static, so it is shared by all instances and holds SearchQuery items. Null means not loaded,
	 * and loadCache then re-reads the word file.
	 */
	public static ArrayList cachedWords = null;
	public static ArrayList backupWords = null;
	/**
	 * Set from the auto argument of sendHotWordRequest. The receiver clears it when the next
	 * new-word broadcast arrives and at that point starts an immediate reload, so it fires once
	 * per request made with auto set.
	 */
	static boolean autoRefreshEnabled = true;
	/**
	 * Size of the cache at the last getNextHotWord call that found words. sendHotWordRequest
	 * compares an index with it to detect that the list has been used up.
	 */
	static int hotWordCount = 0;
	
	/**
	 * Text currently shown. An empty string means cleared, which refreshIfEmpty treats as needing
	 * a load.
	 */
	String hotWord="";
	
	boolean hotWordRequested=false;
	
	private boolean attached=false;
	private String wallpaperKey=null;
	
	public int searchMode=0;
	private SearchWidgetBroadcastReceiver searchReceiver = null;
	
	boolean screenOn;
	/**
	 * When true, the next resume or refresh broadcast leaves the current word in place and only
	 * resets this flag. Screen-off also resets it.
	 */
	boolean skipNextResume;
	
	public LauncherSearchWidget(Context context,AttributeSet attrs)
    {
    	super(context,attrs);
    	// Builds "LauncherSearchWidget_" followed by the hash digits and then, with no separator,
    	// the current milliseconds, giving each instance its own wallpaper-change key.
    	StringBuilder sb=new StringBuilder();
    	sb.append("LauncherSearchWidget")
    	.append("_")
    	.append(hashCode())
    	.append(System.currentTimeMillis());
    	
    	wallpaperKey=sb.toString();
    	appContext=context;
    	initState();
    }
	
	public LauncherSearchWidget(Context context)
    {
    	this(context,null);
    	initState();
    }
	
	private void initState() {

		animatorHelper = new ViewAnimator();
	}
	
	private ViewAnimator animatorHelper;

	@Override
    protected void onAttachedToWindow()
    {
		try {
			super.onAttachedToWindow();
			// Pairs with the check in onDetachedFromWindow so receivers are registered once per
			// attach and removed once per detach.
			if (!attached) {
				
				registerReceivers();
							
				attached=true;
				
				//数据统计处理
				Statistics.logValue("SEARCH_WIFI_STATE_90", "1");
				// The receiver was registered just above, so this widget gets its own broadcast.
				// In mode 2 with canGetHotWord() false, that clears the word and queues a reload.
				appContext.sendBroadcast(new Intent("com.tencent.search.action.REFRESH_FIND_HOTWORD"));
			}
		} catch (Exception e) {
        	e.printStackTrace();
        }
    }
	
	@Override
	protected void onDetachedFromWindow()
	{
		try {
			super.onDetachedFromWindow();
			if (attached) {
				
				unregisterReceivers();
				
				attached=false;
				
				// The cache is static, so this drops the words for every instance. The next
				// getNextHotWord call re-reads the file.
				clearCache();
				
				//数据统计处理
				Statistics.logValue("SEARCH_WIFI_STATE_90", "0");
			}
		} catch (Exception e) {
        	e.printStackTrace();
        }
	}
	private void registerReceivers()
	{
		try {
			// Reuses an existing receiver object so that the single field is enough to unregister
			// it later.
			SearchWidgetBroadcastReceiver receiver = searchReceiver;
			if(receiver == null)
			{
				receiver = new SearchWidgetBroadcastReceiver(this);
			}
			
			IntentFilter filter = new IntentFilter();
			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);
			filter.addAction("com.tencent.search.action.ACTION_HAVENEW_HOTWORD");
			filter.addAction("com.tencent.search.action.REFRESH_FIND_HOTWORD");
			filter.addAction("com.tencent.search.action.COPY_FIND_HOTWORD");
			filter.addAction(Launcher.LAUNCHER_ON_RESUME_ACTION);
			getContext().registerReceiver(receiver, filter);
			
			//注册本地广播
			IntentFilter localFilter = new IntentFilter();
			localFilter.addAction(Launcher.LAUNCHER_LOAD_COMPLETED_ACTION);
			// The same receiver object is registered with both the system and the local
			// broadcaster. unregisterReceivers removes it from both through this one reference.
			LocalBroadcast.getInstance(getContext()).registerReceiver(receiver, localFilter);
			
			// Stored only after both registrations have returned. If one of them throws, the field
			// keeps its old value.
			searchReceiver = receiver;
		} catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	
	private void unregisterReceivers()
	{
		try {
			if (null != searchReceiver) {
				getContext().unregisterReceiver(searchReceiver);
				//反注册本地广播
				LocalBroadcast.getInstance(getContext()).unregisterReceiver(searchReceiver);
				
				searchReceiver = null;
			}
		} catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	
	/**
	 * Static nested class with an explicit reference to one widget. Each branch acts on that
	 * widget plus the shared static state.
	 */
	static class SearchWidgetBroadcastReceiver extends BroadcastReceiver
	{
		final LauncherSearchWidget widget;
		
		SearchWidgetBroadcastReceiver(LauncherSearchWidget widget)
		{
			this.widget = widget;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			// Screen-on work runs only while canGetHotWord() is false. It queues message 99 after
			// 2 seconds and marks the guide as shown.
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				widget.screenOn = true;
				if(!canGetHotWord())
				{
					widget.handler.sendEmptyMessageDelayed(99, 2000L);
					
					//首次引导
					boolean isGuideShown = GuideRouter.isGuideShown();
					if(!isGuideShown)
					{
						GuideRouter.setGuideShown(widget.appContext, true);
					}
				}
			}
			else if(Intent.ACTION_SCREEN_OFF.equals(action))
			{
				
				widget.screenOn = false;
				//清空热词，为显示后获取新词做准备
				widget.clearWord();
				widget.skipNextResume = false;
				if(canGetHotWord())
				{	
					// Removing before sending keeps at most one message 97 pending.
					widget.handler.removeMessages(97);
					widget.handler.sendEmptyMessage(97);
				}
				else {
					widget.handler.sendEmptyMessage(98);
				}
			 }
			 else if("com.tencent.search.action.ACTION_HAVENEW_HOTWORD".equals(action))
			 {
				 //记录热词更新时间
				 SettingsCloudManager.getInstance().miscHandler.setLong("key_search_hot_word_update_time", System.currentTimeMillis());
				 
				 widget.hotWordRequested = true;
				 
				 widget.handler.removeMessages(97);
				 
				//首次引导
				GuideRouter.setGuideShown(widget.appContext, true);
				 
				//清空热词队列，读取新热词表
				clearCache();
				// After clearCache, the next getNextHotWord call reloads the new file through
				// loadCache.
				readWordFile(widget.appContext);
				//复位热词下标
				saveHotWordIndex(0);

				 // Only a request issued with auto set causes an immediate reload. getNextHotWord
				 // makes such a request when it could serve no word. This branch starts a load
				 // task and broadcasts a refresh.
				 if(LauncherSearchWidget.autoRefreshEnabled)
				 {
					LauncherSearchWidget.autoRefreshEnabled = false;
					widget.startHotWordTask();
					
					context.sendBroadcast(new Intent("com.tencent.search.action.REFRESH_FIND_HOTWORD"));
				 }
			 }
			 else if(Launcher.LAUNCHER_ON_RESUME_ACTION.equals(action))
			 {
				 // On resume, only while canGetHotWord() is false, it cancels a pending 99. It
				 // then either consumes skipNextResume or clears the word and queues 95 after 300
				 // ms.
				 if(!canGetHotWord())
				 {
					 widget.handler.removeMessages(99);
					 if(true == widget.skipNextResume)
					 {
						 widget.skipNextResume = false;
					 }
					 else {
						 widget.clearWord();
						 widget.handler.sendEmptyMessageDelayed(95, 300L);
					}
				 }
			 }
			 else if("com.tencent.search.action.REFRESH_FIND_HOTWORD".equals(action))
			 {
				 // Same handling as resume, limited to mode 2.
				 if(2 == widget.searchMode && !canGetHotWord())
				 {
					 widget.handler.removeMessages(99);
					 
					 if(true == widget.skipNextResume)
					 {
						 widget.skipNextResume = false;
					 }
					 else {
						 widget.clearWord();
						 widget.handler.sendEmptyMessageDelayed(95, 300L);
					} 
				 }
			 }
			 else if("com.tencent.search.action.COPY_FIND_HOTWORD".equals(action))
			 {
				 // Mode 3 shows the word that a mode-2 widget stored in refreshText.
				 if(3 == widget.searchMode)
				 {
					 String copywords = SettingsCloudManager.getInstance().miscHandler.getString("key_copy_find_hotword");
					 //前端显示
					 widget.searchBar.setText(copywords);
				 }
			 }
			 //本地广播
			 else if(Launcher.LAUNCHER_LOAD_COMPLETED_ACTION.equals(action))
			 {
				 // This is a local broadcast. Message 97 is queued 5 seconds after the launcher
				 // finishes loading, and only while canGetHotWord() is true.
				 if (canGetHotWord()) {
					//启动器加载完成后延迟5000毫秒处理
					widget.handler.sendEmptyMessageDelayed(97, 5000L);
				}
			}
			
		}
		
	}
	
	
	@Override
	public void onUpdateBrightStyle() {
		
		// Only mode 1 follows the theme. Other modes keep the fixed look set in applyThemeStyle.
		if(1==searchMode)
		{
			ThemeResources useTheme = ThemeManager.getInstance().getTheme(getContext());
			int theme_widget_text_color;
			// A resource id of 0 means the theme defines no searchbox-specific colour, so the
			// general icon text colour is used instead.
			if (useTheme.getThemeResourceId("color", "launcher_theme_widget_searchbox_text_color") != 0) {
				theme_widget_text_color = ThemeResourceCache.getInstance(appContext).getThemeIntCached(
						"launcher_theme_widget_searchbox_text_color",
						R.color.launcher_theme_widget_searchbox_text_color, true);
			} else {
				theme_widget_text_color = ThemeResourceCache.getInstance(appContext).getThemeIntCached("launcher_theme_icon_color_text",
						R.color.launcher_theme_icon_color_text, true);
			}
			
			if(null != searchBar)
			{
				searchBar.setTextColor(theme_widget_text_color);
			}
			
			if(null != searchIcon)
			{
				searchIcon.setImageDrawable(useTheme.getDrawable(
						"launcher_theme_widget_searchbox_ic_search",
						R.drawable.launcher_theme_widget_searchbox_ic_search, true));
			}
			
			if (null != searchBarLayout) {
				searchBarLayout.setPadding(0, 0, 0, 0);
				searchBarLayout.setBackgroundDrawable(useTheme.getDrawable(
						"launcher_theme_widget_searchbox_bg_normal",
						R.drawable.launcher_theme_widget_searchbox_bg_normal, true));
			}
			// 是否显示文字阴影
			if (ThemeResourceCache.getInstance(getContext()).getThemeBoolean(
					"launcher_theme_icon_shawdow_text_shown", R.bool.launcher_theme_icon_shawdow_text_shown)) {
				
				// 壁纸模式为0时不显示阴影

				if (WallpaperHelper.getCachedMode() == 0) {

					// A radius of 0 removes the shadow layer.
					searchBar.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
					
				  } else {// 其他情况显示主题阴影
						int launcher_theme_text_shadow_radius = ThemeResourceCache.getInstance(appContext).getThemeInt(
								"launcher_theme_icon_shadow_radius_text",
								R.dimen.launcher_theme_icon_shadow_radius_text);
	
						int launcher_theme_icon_shadow_dx = ThemeResourceCache.getInstance(appContext).getThemeInt(
								"launcher_theme_icon_shadow_dx_text", R.dimen.launcher_theme_icon_shadow_dx_text);
						int launcher_theme_icon_shadow_dy = ThemeResourceCache.getInstance(appContext).getThemeInt(
								"launcher_theme_icon_shadow_dy_text", R.dimen.launcher_theme_icon_shadow_dy_text);
						int launcher_theme_icon_shadow_color = ThemeResourceCache.getInstance(appContext)
								.getThemeIntCached("launcher_theme_icon_color_shadow",
										R.color.launcher_theme_icon_color_shadow, true);
						searchBar.setShadowLayer(launcher_theme_text_shadow_radius, launcher_theme_icon_shadow_dx,
								launcher_theme_icon_shadow_dy, launcher_theme_icon_shadow_color);
				}
			}
		}
	}
	
	@Override
	public void onUpdateFont() {
		if(null != searchBar)
		{
			// Fixed at 15 sp whatever the theme font is.
			searchBar.setTextSize(TypedValue.COMPLEX_UNIT_SP,15.0f);
		}
	}
	@Override
	public String getWallpaperChangeManangerKey() {
		return wallpaperKey;
	}
	/**
	 * Setting the flag to true makes canGetHotWord() return false. That is the state in which
	 * requestNextHotWord and sendHotWordRequest actually send requests.
	 */
	static void allowHotWordFetch() {
		SettingsCloudManager.getInstance().miscHandler.setBoolean("key_search_can_get_hotword", true);
	}
	
	/**
	 * Returns true while the stored flag is false or absent, since absent reads as false.
	 */
	static boolean canGetHotWord() {
		return !SettingsCloudManager.getInstance().miscHandler.getBoolean("key_search_can_get_hotword", false);
	}
	
	/**
	 * Synchronized on the class, the same lock as getNextHotWord, loadCache and clearCache, so
	 * index reads and writes do not interleave with a word lookup.
	 */
	private static synchronized void saveHotWordIndex(int index) {
		SettingsCloudManager.getInstance().miscHandler.setInt("key_search_hot_word_index", index);
	}
	
	private static synchronized int loadHotWordIndex() {
		int index = SettingsCloudManager.getInstance().miscHandler.getInt("key_search_hot_word_index", 0);
		return index;
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		
		
		super.onVisibilityChanged(changedView,visibility);
	}


	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Must be looked up before resetDefaultWord, which silently does nothing while searchBar
		// is null.
		searchBar=(TextView)findViewById(R.id.search_bar);
		Log.e("字体初始化的值", "============" + searchBar.getTextSize());
		resetDefaultWord();
		
		this.setEnabled(true);
		ThemeResources useTheme = ThemeManager.getInstance().getTheme(getContext());
		
		searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
		searchBarLayout.setPadding(0, 0, 0, 0);
		
		searchBarLayout.setOnClickListener(new SearchClickListener(this));
		
		ImageView search_header_icon = (ImageView)findViewById(R.id.search_header_icon);
		LinearLayout search_icon_layout = (LinearLayout) findViewById(R.id.search_icon_rect);		
		search_icon_layout.setOnClickListener(new SearchIconClickListener(this, search_header_icon));
		
		// A long press on either the bar or the icon area goes to onLongClick.
		searchBarLayout.setOnLongClickListener(this);
		search_icon_layout.setOnLongClickListener(this);
		
	}

	final void startHotWordTask()
	{
		new SearchLoadTask(this).execute(new Void[0]);
	}

	final void refreshText()
	{
		searchBar.setText(hotWord);
		
		if(1 == searchMode)
		{
			Animation animation=null;
			try {
				animation = AnimationUtils.loadAnimation(this.appContext, R.anim.search_widget_text_in);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if(null != animation)
			{
				searchBar.startAnimation(animation);
			}
			
			if(null != searchIcon)
			{
				// 0 to 360 degrees is one full turn, so the icon ends where it started. The 500
				// and 150 ms timings are passed to ViewAnimator.
				float rotationAngle = 360.0f;//图标旋转
				AnimationWrapper anime = ViewAnimator.rotateAnimation(searchIcon, new float[]{0.0f,rotationAngle}, 500L, 150L);
				
				if(null != anime)
				{
					anime.setInterpolator(new DecelerateInterpolator());
					this.animatorHelper.play(anime).start();
				}
			}
		}
		else if(2 == searchMode)
		{
			//保存热词供其他控件使用
			SettingsCloudManager.getInstance().miscHandler.setString("key_copy_find_hotword", hotWord);
			
			//通知其他控件更新热词
			this.appContext.sendBroadcast(new Intent("com.tencent.search.action.COPY_FIND_HOTWORD"));
		}
	}
	
	//热词为空时重新加载
	final void refreshIfEmpty()
	{
		// No load starts before inflation, because searchBar is still null then.
		if (null != searchBar && TextUtils.isEmpty(hotWord))
		{
			this.startHotWordTask();
		}
	}
	

	final void resetDefaultWord()
	{
		if (null != searchBar)
		{
			hotWord = getDefaultWord();
			searchBar.setText(hotWord);
		}
	}
	
	private String getDefaultWord() {
		return this.appContext.getResources().getString(R.string.search_widget_defaut_word);
	}

	final void clearWord()
	{
		if (null != searchBar)
		{
			hotWord = "";
			searchBar.setText(hotWord);
		}
	}

	/**
	 * Stale means more than 8 hours since the last update, or past the next 6:00 or 18:00 boundary
	 * after it. Example: updated 10:00, now 17:00 gives 7 h and expiry at 18:00, so not stale.
	 * Updated 20:00, now 03:00 next day gives 7 h and expiry at next-day 6:00, so not stale.
	 */
	private static boolean isHotWordStale()
	{
		boolean ret_val = false;
        long delta;
        long last_updated_time;

        last_updated_time = SettingsCloudManager.getInstance().miscHandler.getLong("key_search_hot_word_update_time", 0L);
        
        long now = System.currentTimeMillis();
        delta = now - last_updated_time;
        if (delta > 28800000L) //8小时
        {
            ret_val = true;
        }
        else
        {
            Calendar next_expired = Calendar.getInstance();
            next_expired.setTimeInMillis(last_updated_time);
            int hour;
            hour = next_expired.get(Calendar.HOUR_OF_DAY);
            // Before 6:00 the word expires at 6:00 the same day. From 6:00 to 17:59 it expires at
            // 18:00. Later updates expire at 6:00 the next day.
            if (hour < 6)
            {
                next_expired.set(Calendar.HOUR_OF_DAY, 6);
                next_expired.set(Calendar.MINUTE, 0);
                next_expired.set(Calendar.SECOND, 0);
            }
            else if (hour < 18)
            {
                next_expired.set(Calendar.HOUR_OF_DAY, 18);
                next_expired.set(Calendar.MINUTE, 0);
                next_expired.set(Calendar.SECOND, 0);
            }
            else
            {
                // next day 6:00:00
                next_expired.set(Calendar.DAY_OF_MONTH, next_expired.get(Calendar.DAY_OF_MONTH) + 1);
                // Calendar is lenient by default, so adding one to the last day of a month rolls
                // into the next month.
                next_expired.set(Calendar.HOUR_OF_DAY, 6);
                next_expired.set(Calendar.MINUTE, 0);
                next_expired.set(Calendar.SECOND, 0);
            }
            
            if (now >= next_expired.getTimeInMillis())
            {
            	ret_val = true;
            }
        }

		return ret_val;
	}
	
	
	/**
	 * Sends only while canGetHotWord() is false and the words are stale. The intent targets an
	 * explicit receiver component in the package that BuildInfo names.
	 */
	static void requestNextHotWord(Context context) {

		try {
			if (!canGetHotWord()) {
				 if(isHotWordStale())
				 {         
					// 已过期，可以进行热词更新
					Intent requestIntent = new Intent();
					String search_apk_name = BuildInfo.getPackageName();
					requestIntent.setComponent(new ComponentName(search_apk_name, "com.tencent.tms.search.main.HotWordReceiver"));
					requestIntent.setAction("com.tencent.tms.search.action.HOTWORD_GETNEXT");
					context.sendBroadcast(requestIntent);
				 }
			}
		} catch (Exception e) {
        	e.printStackTrace();
        }
		
	}

	static void sendHotWordRequest(Context context, int index, boolean auto) {
		try {
			if (!canGetHotWord()) {
				// A request goes out only when the caller's index has passed the last word, that
				// is, when it equals the cache size. The auto value is recorded so that the
				// answering broadcast knows whether to reload at once.
				if (index == hotWordCount) {
					autoRefreshEnabled = auto;
					// 请求下一批热词
					Intent requestIntent = new Intent();
					String search_apk_name = BuildInfo.getPackageName();
					requestIntent.setComponent(new ComponentName(search_apk_name, "com.tencent.tms.search.main.HotWordReceiver"));
					requestIntent.setAction("com.tencent.tms.search.action.HOTWORD_GETNEXT");
					context.sendBroadcast(requestIntent);
				}
			}
		} catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * Turns each "words" start tag into a SearchQuery, reading the name, type, widget_flag and
	 * flag attributes. Other tags are skipped.
	 */
	private static ArrayList parseWordFile(Context context, InputStream is) {

		ArrayList retList = new ArrayList();
		try {
			XmlPullParser pullParser = Xml.newPullParser();

			pullParser.setInput(is, "UTF-8");

			int eventType = pullParser.getEventType();
            
            int excludedNum = 0;
            
            List excluded = SearchHistoryManager.getInstance(context).getSearchHistory();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String name = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if (name.equals("words")) {
						String word = pullParser.getAttributeValue(null, "name");
						String type = pullParser.getAttributeValue(null, "type");
						String flag = pullParser.getAttributeValue(null, "flag");
						String visible = pullParser.getAttributeValue(null, "widget_flag");
                        
                        // Words already in search history are counted but still added.
                        // getNextHotWord skips them when choosing what to show.
                        if (excluded != null && excluded.contains(word))
                        {
                            excludedNum += 1;
                        }
                        
						SearchQuery sq = new SearchQuery();

						sq.setText(word);
						// All three numbers share one try, so if type fails to parse, visible and
						// flags are not set either.
						try {
							sq.setType(Integer.parseInt(type));
							sq.setVisible(Integer.parseInt(visible));
							sq.setFlags(Integer.parseInt(flag));
						} catch (Exception e) {
                            e.printStackTrace();
						}
						retList.add(sq);
					}
					break;
				default:
					break;
				}
				eventType = pullParser.next();
			}
            
            // Fewer than 3 words left to show clears search history so that excluded words become
            // usable again. Example: 4 words with 2 in history gives 2 < 3, so history is cleared.
            if (retList.size() - excludedNum < 3)
            {
                SearchHistoryManager.getInstance(context).clearSearchHistory();
            }
            
		} catch (Exception e) {
        	e.printStackTrace();
        	// Any parse error returns null instead of a partial list. loadCache then leaves the
        	// cache null, and the next call tries again.
        	retList=null;
        }
		return retList;
	}
	private static String getWordFileName() {
		return "widgetword_file.xml";
	}

	public static void launchSearch(Context context, String url,
			String hotWord, int type) {
		// The early return means buildSearchIntent never gets an empty url from here.
		if ((null == context) || (TextUtils.isEmpty(url))) {
			return;
		}

		long launchSearchStartTime = System.currentTimeMillis();
		
		Intent mainIntent = buildSearchIntent(url, hotWord, type, "");
		try {
			context.startActivity(mainIntent);
		} catch (Exception e) {
			// A failed start only shows a toast. Usage is still recorded below.
			Toast.makeText(context, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
		}

		//记录搜索的使用情况
		AppUsageRecord rec = new AppUsageRecord();
		rec.rowId = -1;
		
		String searchUri = "qlauncher://launcher_widget_search";
		rec.uri = searchUri;
		rec.useCount = 1;
		rec.lastUsed = System.currentTimeMillis();
		rec.type = 7;//搜索类型

		AppSectionIndex.getInstance(context).recordUsage(rec);
	}
	
	
	private static Intent buildSearchIntent(String url, String hotWord, int type, String destination)
	{
		// Returns null for an empty url, so callers must check url first, as launchSearch does.
		if (TextUtils.isEmpty(url))
		{
			return null;
		}
		else
		{
			Intent mainIntent = new Intent("android.intent.action.MAIN");
			String search_apk_name = BuildInfo.getPackageName();
			mainIntent.setComponent(new ComponentName(search_apk_name, "com.tencent.tms.search.activity.SearchMainActivity"));
			mainIntent.putExtra("entry_from", url);
			mainIntent.putExtra("entry_extra_type", type);
			mainIntent.putExtra("entry_extra_hotword", hotWord);
			mainIntent.putExtra("entry_extra_url", destination);
			mainIntent.putStringArrayListExtra("hide_apps", LauncherDataHelper.getInstance().getComponentNames());
			// A new-task flag is needed because the context passed in need not be an activity.
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			return mainIntent;
		}
		
	}
	
	/**
	 * Returns the next word not in search history and advances the persisted index past it. It
	 * falls back to the default string when none is found. It returns null only for a null
	 * context.
	 */
	public static synchronized SearchQuery getNextHotWord(Context context) {
		SearchQuery sQuery = null;
		int index = 0;
		
		if (null != context) {
			loadCache(context);
			
			ArrayList list = null;
			if (null != cachedWords && false == cachedWords.isEmpty()) {
				list = new ArrayList(cachedWords);
			}
			
			if (null != list && list.size() > 0) {
				hotWordCount = list.size();
				index = loadHotWordIndex();
				
				// A saved index beyond the current list, for example after a smaller batch was
				// loaded, wraps to the start.
				if (index >= hotWordCount) {
					index = 0;
				}
				
				List excluded = SearchHistoryManager.getInstance(context).getSearchHistory();
				
				do {
					sQuery = (SearchQuery) list.get(index);
					if (null != sQuery) {
						String word = sQuery.getText();
						if (null != excluded && excluded.contains(word)) {
							sQuery = null;
						}
						else
						{
							break;
						}
					}
					
					index++;
				} while (index < hotWordCount);
				
				// The extra increment makes the saved index point past the shown word. Example:
				// size 3, saved index 2 with a usable word gives index 3, which equals
				// hotWordCount, so a request is sent and the next call wraps to 0.
				index++;
			}
			
			// When every remaining word is excluded, the index ends at size + 1, so this call
			// sends nothing. The fallback below then requests with the count itself and auto set.
			sendHotWordRequest(context, index, false);
			saveHotWordIndex(index);
			
			if (null == sQuery) {
				sQuery = new SearchQuery();
				sQuery.setText(context.getResources().getString(R.string.search_widget_defaut_word));
				// Passing hotWordCount always matches the count check, so a new batch is
				// requested, and auto makes its arrival reload the widget immediately.
				sendHotWordRequest(context, hotWordCount, true);
			}
		}
		
		return sQuery;
	}
	
	static synchronized void clearCache() {
		if (null != cachedWords) {
			cachedWords.clear();
			cachedWords = null;
		}
	}
	
	private static synchronized void loadCache(Context context) {
		if (null == cachedWords) {
			cachedWords = readWordFile(context);
		}
	}
	
	/**
	 * Returns null when the file is missing (an empty file is created for later writes),
	 * unreadable or unparsable, and the parsed list otherwise.
	 */
	static ArrayList readWordFile(Context context){
		ArrayList wList = null;
		
		String path =context.getFilesDir() + "/" + getWordFileName();
		
		InputStream in = null;
		FileInputStream fi = null;
		try {
			File f = new File(path);
			
			if(!f.exists())
			{	
				//若手机中没有热词文件，则创建空文件，以备存热词
				f.createNewFile();
			}
			else
			{
				fi = new FileInputStream(path);
				in = new BufferedInputStream(fi);
			}
			
			
			if (null != in) {
				wList = parseWordFile(context, in);
				if (null != in) {
					in.close();
				}
				if (null != fi) {
					fi.close();
				}
			}
			
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}finally
        {
            // Closes the streams on every path, including when parsing threw.
            if (null != fi)
            {
                try
                {
                    fi.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (null != in)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
		
		return wList;
	}

	public final void setWidgetEnabled(boolean enabled) {
		widgetEnabled = enabled;
	}

	public final boolean isWidgetEnabled() {
		return widgetEnabled;
	}

	private boolean widgetEnabled;

	public final void applyThemeStyle() {

		if (1 == this.searchMode) {
			ThemeResources useTheme = ThemeManager.getInstance().getTheme(getContext());

			// Looks up the views again, and this is also where searchIcon first gets set.
			searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
			searchBarLayout.setPadding(0, 0, 0, 0);

			searchBarLayout.setBackgroundDrawable(ThemeResourceCache.getInstance(appContext).getThemeDrawable(
					"launcher_theme_widget_searchbox_bg_normal",
					R.drawable.launcher_theme_widget_searchbox_bg_normal, true));

			searchIcon = (ImageView) (findViewById(R.id.search_header_icon));
			searchIcon.setImageDrawable(ThemeResourceCache.getInstance(appContext).getThemeDrawable(
					"launcher_theme_widget_searchbox_ic_search",
					R.drawable.launcher_theme_widget_searchbox_ic_search, true));

			final int theme_widget_text_color;
			final ThemeResources themeResources = useTheme;
			if (themeResources.getThemeResourceId("color", "launcher_theme_widget_searchbox_text_color") != 0) {
				theme_widget_text_color = ThemeResourceCache.getInstance(appContext).getThemeIntCached(
						"launcher_theme_widget_searchbox_text_color",
						R.color.launcher_theme_widget_searchbox_text_color, true);
			} else {
				theme_widget_text_color = ThemeResourceCache.getInstance(appContext).getThemeIntCached(
						"launcher_theme_icon_color_text", R.color.launcher_theme_icon_color_text, true);
			}

			searchBar.setTextColor(theme_widget_text_color);

			// Unlike onUpdateBrightStyle, this path applies the theme shadow without checking the
			// wallpaper mode.
			if (ThemeResourceCache.getInstance(getContext()).getThemeBoolean(
					"launcher_theme_icon_shawdow_text_shown", R.bool.launcher_theme_icon_shawdow_text_shown)) {

				int launcher_theme_text_shadow_radius = ThemeResourceCache.getInstance(appContext).getThemeInt(
						"launcher_theme_icon_shadow_radius_text", R.dimen.launcher_theme_icon_shadow_radius_text);

				int launcher_theme_icon_shadow_dx = ThemeResourceCache.getInstance(appContext).getThemeInt(
						"launcher_theme_icon_shadow_dx_text", R.dimen.launcher_theme_icon_shadow_dx_text);
				int launcher_theme_icon_shadow_dy = ThemeResourceCache.getInstance(appContext).getThemeInt(
						"launcher_theme_icon_shadow_dy_text", R.dimen.launcher_theme_icon_shadow_dy_text);
				int launcher_theme_icon_shadow_color = ThemeResourceCache.getInstance(appContext)
						.getThemeIntCached("launcher_theme_icon_color_shadow",
								R.color.launcher_theme_icon_color_shadow, true);
				searchBar.setShadowLayer(launcher_theme_text_shadow_radius, launcher_theme_icon_shadow_dx,
						launcher_theme_icon_shadow_dy, launcher_theme_icon_shadow_color);
			}
		} else {

			// Every mode other than 1 uses fixed resources and white text, with no theme lookup.
			searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
			searchBarLayout.setPadding(0, 0, 0, 0);

			searchBarLayout.setBackgroundResource(R.drawable.find_theme_widget_searchbox_bg_normal);

			searchIcon = (ImageView) (findViewById(R.id.search_header_icon));
			searchIcon.setImageResource(R.drawable.find_theme_widget_searchbox_ic_search);

			searchBar.setTextColor(Color.WHITE);
		}

	}

	private LauncherUI launcher;

	/**
	 * Must run before onScreenStateChanged or showClearDialog, both of which use launcher.
	 */
	public final void bindLauncher(LauncherUI launcher, DragController dragController) {
		this.launcher = launcher;
		dragController.addDragSource(this);
	}

	@Override
	public final void onDragEnd() {
		hideWidget(false);
	}

	public final void onScreenStateChanged() {
		// Shows the widget only while the workspace is not animating, editing is not disabled and
		// no folder is open.
		if (!launcher.getWorkspace().isAnimating()
				&& !launcher.getWorkspace().isEditingDisabled() && !launcher.isFolderOpen()) {
			showWidget(false);
		}
	}

	private VisibilityListener visibilityListener;

	public final void setVisibilityListener(VisibilityListener listener) {
		visibilityListener = listener;
	}

	public final void showWidget(boolean fromDrag) {
		// Shows only from GONE and only when enabled. The listener is told only when the
		// visibility actually changes.
		if (getVisibility() == View.GONE && widgetEnabled) {
			setVisibility(View.VISIBLE);
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(true, fromDrag);
			}
		}
	}

	public final void hideWidget(boolean fromDrag) {
		// Hiding ignores widgetEnabled and acts only from VISIBLE, so an INVISIBLE widget is left
		// as it is.
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			if (visibilityListener != null) {
				visibilityListener.onVisibilityChanged(false, fromDrag);
			}
		}
	}

	/**
	 * Field initializers run before the constructor body, so the handler exists before any
	 * receiver can be registered.
	 */
	Handler handler = new SearchWidgetHandler(this);
	
	@Override
	public boolean onLongClick(View v) {
		if(1 == searchMode)
		{
			//长按弹出关闭搜索栏对话框
			showClearDialog();
		}
		// Returning true consumes the long press in every mode, even when no dialog is shown.
		return true;
	}

	private void showClearDialog() {
		try {
			String deletebarTitle = appContext.getResources().getString(R.string.searchbar_close);
			String barMsg = appContext.getResources().getString(R.string.searchbar_delete_msg);
			// Depends on bindLauncher having run. Any exception is swallowed, and no dialog
			// appears.
			TitleMessageDialog dialog = new TitleMessageDialog(launcher.getLauncher(),deletebarTitle,barMsg, true);

			dialog.setLeftButtonText(android.R.string.no);//否 左
			dialog.setRightButtonText(android.R.string.ok);//是 右

			Context context = getContext();

			dialog.setLeftButtonTextColor(context.getResources().getColor(R.color.setting_btn_hightlight_text_color));
			dialog.setRightButtonTextColor(context.getResources().getColor(R.color.setting_btn_not_hightlight_text_color));

			// The positive button runs SearchDialogCallback, which gets both this widget and the
			// dialog.
			dialog.setPositiveListener(new SearchDialogCallback(this,dialog));
			dialog.show();
			
			Statistics.logAction("SEARCH_WIFI_COUNT_105");
		} catch (Exception e) {
			
		}
	}

	public final void setSearchMode(int searchMode) {
		this.searchMode = searchMode;
	}

	// The names the home screen (LauncherUI) and the status bar call these by.

	public final void setMode(int searchMode) {
		// Each wrapper below only delegates, so the behaviour rules are those of the method it
		// calls.
		setSearchMode(searchMode);
	}

	public final void setup(LauncherUI launcher, DragController dragController) {
		bindLauncher(launcher, dragController);
	}

	public final void setPaddingListener(VisibilityListener listener) {
		setVisibilityListener(listener);
	}

	public final void setSearchEnabled(boolean enabled) {
		setWidgetEnabled(enabled);
	}

	public final void show(boolean fromDrag) {
		showWidget(fromDrag);
	}

	/** Loads a hot word when none is shown. */
	public final void refresh() {
		refreshIfEmpty();
	}

	public static void startSearch(Context context, String url, String hotWord, int type) {
		launchSearch(context, url, hotWord, type);
	}

	public static SearchQuery getSearchQuery(Context context) {
		// Each call advances the persisted index, so calling it twice skips a word.
		return getNextHotWord(context);
	}
	
}
