/*
 * Builds the wallpaper settings screen as a stack of setting areas and handles taps on their rows,
 * each row identified by a string key carried as its view tag. onClick sends each key to a handler
 * that flips or writes a value in SettingsManager prefs, logs a StatManager count, and then
 * refreshes rows looked up with findItem. Three groups start hidden and are revealed by state: the
 * display-area group shows only when scrolling is off and the wallpaper has no black border, and
 * the repeat-wallpaper picker and interval group show only while repeat play is on.
 * onSettingsChange keeps the rows in step with preference changes made elsewhere.
 */
package com.tencent.settings.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.StatManager;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingValues;
import com.tencent.settings.SettingsManager;
import com.tencent.settings.v2.SettingAreaItemViewV2;
import com.tencent.settings.v2.SettingAreaViewV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for every row it builds, passing itself to each setItems call, so all
 * row taps arrive in onClick.
 */
public class SettingWallpaperManageView extends BaseSettingView implements
        View.OnClickListener {
    Map layoutMap = new HashMap(1);
 
    Map itemMap = new HashMap(2);
    /**
     * The seven repeat-interval row keys, in the same ascending order as the durations in
     * snapRepeatTime; updateRepeatPlayViews walks them to reach the interval group.
     */
    private String[] perFrequencyKeys = {
    		"key_per_five_minites",
        	"key_per_thirty_minites",
        	"key_per_one_hour",
        	"key_per_three_hour",
        	"key_per_six_hour",
        	"key_per_twelve_hour",
        	"key_per_one_day"
        };
    public SettingWallpaperManageView(Context context) {
        this(context, null);
    }

    /**
     * Builds all rows during construction, so they exist as soon as the constructor returns.
     */
    public SettingWallpaperManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }
    
    /**
     * Adds the areas before starting WallpaperLoadTask, so the rows are already attached when the
     * task begins.
     */
    private void initViews() {
        initTitle(3, R.string.setting_beautification_wallpaper);

        addSettingAreas(contentLayout, getContext());
        new WallpaperLoadTask(this).execute();
    }

    /**
     * Adds six areas to rootLayout in display order: chooser, scrolling toggle, display area,
     * repeat toggle, repeat-wallpaper picker, and the interval group from addRepeatPlayTimeArea.
     * Each group hidden here stays GONE until updateScrollingViews or updateRepeatPlayViews makes
     * it visible.
     */
    private void addSettingAreas(LinearLayout rootLayout, Context context) {
        List list = new ArrayList();

        list.add(new SettingAreaItemViewV2(context, "key_wallpaper_choose",
                (byte) 4, R.string.setting_change_wallpaper));

        SettingAreaViewV2 settingAreaLayout = new SettingAreaViewV2(context);
        // Turns off click handling on each row's title or switch view before the rows are handed
        // over with this listener.
        setItemsClickable(list, false);
        settingAreaLayout.setItems(list, this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.topMargin = (int) getContext().getResources().getDimension(
                R.dimen.v2_setting_area_item_without_title_margin_top);

        rootLayout.addView(settingAreaLayout, params);

        // 壁纸左右滑动
        list  = new ArrayList();
        list.add(new SettingAreaItemViewV2(context, "key_wallpaper_scrolling", (byte) 2, R.string.setting_wallpaper_scrolling));
        settingAreaLayout = new SettingAreaViewV2(context);
        setItemsClickable(list, false);
        settingAreaLayout.setItems(list, this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        rootLayout.addView(settingAreaLayout, params);
        
        // 壁纸显示区域
        list = new ArrayList();
        list.add(new SettingAreaItemViewV2(context, "key_wallpaper_show_area_left", (byte) 3, R.string.setting_wallpaper_show_area_left));
        list.add(new SettingAreaItemViewV2(context, "key_wallpaper_show_area_middle", (byte) 3, R.string.setting_wallpaper_show_area_middle));
        list.add(new SettingAreaItemViewV2(context, "key_wallpaper_show_area_right", (byte) 3, R.string.setting_wallpaper_show_area_right));
        settingAreaLayout = new SettingAreaViewV2(context);
        // Hidden until updateScrollingViews finds scrolling off and no black border; unlike the
        // other areas this group skips setItemsClickable and the top margin, and carries a title.
        settingAreaLayout.setVisibility(View.GONE);
        settingAreaLayout.setItems(list, this);
        settingAreaLayout.setTitle(R.string.setting_wallpaper_showing_area);
        rootLayout.addView(settingAreaLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        
        // 重复播放
        list  = new ArrayList();
        list.add(new SettingAreaItemViewV2(context, "key_repeat_play_wallpaper", (byte) 2, R.string.setting_repeat_play_wallpaper));
        settingAreaLayout = new SettingAreaViewV2(context);
        setItemsClickable(list, false);
        settingAreaLayout.setItems(list, this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        rootLayout.addView(settingAreaLayout, params);
        // 选择重复播放壁纸
        list = new ArrayList();
        list.add(new SettingAreaItemViewV2(context, "key_select_repeat_wallpaper", (byte)4, R.string.setting_select_repeat_play_wallpaper));
        settingAreaLayout = new SettingAreaViewV2(context);
        setItemsClickable(list,false);
        settingAreaLayout.setItems(list, this);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int)getContext().getResources().getDimension(R.dimen.v2_setting_area_item_without_title_margin_top);
        // Shown only while repeat play is on, by updateRepeatPlayViews.
        settingAreaLayout.setVisibility(View.GONE);
        rootLayout.addView(settingAreaLayout,params);
        // 重复播放的时间间隔
        addRepeatPlayTimeArea(rootLayout, context);
    }

    /**
     * Sets the title view non-clickable when the item has one; only when the title view is null
     * does it fall back to the switch view, so at most one of the two is changed.
     */
    private static void setItemClickable(SettingAreaItemViewV2 item, boolean clickable) {
        View value = item.getTitleView();

        if (value != null) {
            value.setClickable(false);
        } else {
            value = item.getSwitchView();
            if (value != null) {
                value.setClickable(false);
            }
        }
    }

    /**
     * Applies setItemClickable to each element of list, which must hold only SettingAreaItemViewV2
     * instances or the cast throws ClassCastException.
     */
    private static void setItemsClickable(List list, boolean clickable) {
        Iterator iter = list.iterator();

        while (iter.hasNext()) {
            setItemClickable((SettingAreaItemViewV2) iter.next(), false);
        }
    }
    /**
     * 增加“重复播放壁纸的时间间隔”视图
     */
    private void addRepeatPlayTimeArea(LinearLayout rootLayout, Context context){
        // Each key here must match a key tested in onClick and timeMillisForKey and listed in
        // perFrequencyKeys, or taps on that row and its group's visibility are not handled.
        List list = new ArrayList();
        list.add(new SettingAreaItemViewV2(context, "key_per_five_minites", (byte)3, R.string.setting_repeat_play_wallpaper_per_five_minites));
         list.add(new SettingAreaItemViewV2(context, "key_per_thirty_minites", (byte)3, R.string.setting_repeat_play_wallpaper_per_thirty_minites));
        list.add(new SettingAreaItemViewV2(context, "key_per_one_hour", (byte)3, R.string.setting_repeat_play_wallpaper_per_one_hour));
         list.add(new SettingAreaItemViewV2(context, "key_per_three_hour", (byte)3, R.string.setting_repeat_play_wallpaper_per_three_hour));
        list.add(new SettingAreaItemViewV2(context, "key_per_six_hour", (byte)3, R.string.setting_repeat_play_wallpaper_per_six_hour));
       list.add(new SettingAreaItemViewV2(context, "key_per_twelve_hour", (byte)3, R.string.setting_repeat_play_wallpaper_per_twelve_hour));
         list.add(new SettingAreaItemViewV2(context, "key_per_one_day", (byte)3, R.string.setting_repeat_play_wallpaper_per_one_day));


        SettingAreaViewV2 settingAreaLayout = new SettingAreaViewV2(context);
        setItemsClickable(list,false);
         settingAreaLayout.setTitle(R.string.setting_repeat_play_wallpaper_title);
        settingAreaLayout.setItems(list, this);
        // Hidden until updateRepeatPlayViews finds repeat play on.
        settingAreaLayout.setVisibility(View.GONE);
        rootLayout.addView(settingAreaLayout,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onClick(View v) {
        // Rows are told apart only by their String tag; a view with no tag is ignored, and a tag
        // of another type would throw ClassCastException on this cast.
        String tag = (String) v.getTag();
        if (tag != null) {
            if ("key_wallpaper_choose".equals(tag)) {
                openWallpaperChooser();
            } else if ("key_wallpaper_scrolling".equals(tag)) {
                // 有黑边的壁纸不能左右滑动
                if (SettingsManager.getInstance().prefs.getBoolean("wallpaper_has_black_border", true)) {
                    Resources res = getResources();
                    Toast.makeText(getContext(), res.getString(R.string.setting_wallpaper_cannot_scrolling), Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // Reached only when the black-border flag is false; its default of true means an
                // unset flag also blocks the toggle with the toast above.
                boolean scrolling = SettingsManager.getInstance().prefs.getBoolean("wallpaper_scrolling", true);
                scrolling = !scrolling;
                SettingsManager.getInstance().prefs.putBoolean("wallpaper_scrolling", scrolling);
                updateScrollingViews(scrolling, false);
                // 私有统计
                int item = scrolling ? 32 : 31;
                // Logs 32 when scrolling has just been turned on and 31 when it has been turned
                // off.
                StatManager.getInstance().logCount(item);
            } else if ("key_repeat_play_wallpaper".equals(tag)) {
            	// 重复播放壁纸
            	boolean repeatPlay = SettingsManager.getInstance().prefs.getBoolean("repeat_play_wallpaper");
            	repeatPlay = !repeatPlay;
            	SettingsManager.getInstance().prefs.putBoolean("repeat_play_wallpaper", repeatPlay);
            	// Refreshes the toggle and shows or hides the picker and interval groups to match
            	// the new value.
            	updateRepeatPlayViews(repeatPlay);
            	// 私有统计
                int item = repeatPlay ? 127 : 128;
                StatManager.getInstance().logCount(item);
            } else if ("key_select_repeat_wallpaper".equals(tag)){
            	// 选择重复播放的壁纸
            	StatManager.getInstance().logCount(129);
            	Intent intent = new Intent(getContext(), BeautifyShellActivity.class);
                intent.putExtra("launcher_setting_flag", 1);
                intent.putExtra("setting_wallPaper_resource", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                // The cast requires this view's context to be an Activity, as it does in
                // openWallpaperChooser.
                Activity activity = (Activity) getContext();
                activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
            }else if("key_per_thirty_minites".equals(tag)||"key_per_five_minites".equals(tag)
            		||"key_per_one_hour".equals(tag)||"key_per_three_hour".equals(tag)
            		||"key_per_six_hour".equals(tag)||"key_per_twelve_hour".equals(tag)
            		||"key_per_one_day".equals(tag)){
            	
            	/// 更新UI
            	SettingAreaItemViewV2 item =  findItem(tag);
            	if(item!=null){
            		item.setChecked(true);
            	}
            	// 重复播放壁纸的时间间隔
            	long time = timeMillisForKey(tag);
            	// timeMillisForKey also logs one stat count per tap; for example key_per_six_hour
            	// stores 21,600,000 ms.
            	SettingsManager.getInstance().prefs.putLong("repeat_play_wallpaper_time", time);
            }else if("key_wallpaper_show_area_left".equals(tag)||"key_wallpaper_show_area_middle".equals(tag)
            		||"key_wallpaper_show_area_right".equals(tag)){
            	// Maps the key to 1, 2 or 3 for left, middle or right; the same number is logged,
            	// stored, and later read back by updateScrollingViews to recheck the row.
            	int type = areaTypeFromKey(tag);
            	logAreaStat(type);
            	SettingsManager.getInstance().prefs.putInt("wallpaper_show_area_type", type);

            	// 更新 UI
            	SettingAreaItemViewV2 item = findItem(tag);
                if (item != null) {
                	item.setChecked(true);
                }
            }
        }
    }
    
    /**
     * Types 1 to 3 log counts 294 to 296; any other type leaves id at -1 and logs nothing.
     */
    private static void logAreaStat(int type){
    	int id = -1;
    	switch(type){
    	case 1:id = 294;break;
    	case 2:id = 295;break;
    	case 3:id = 296;break;
    	}
    	if(id>0){
    		StatManager.getInstance().logCount(id);
    	}
    }
    
    /**
     * Returns -1 for any key other than the three display-area keys; onClick only calls it with
     * one of them.
     */
    private static int areaTypeFromKey(String key){
    	int type  = -1;
    	if("key_wallpaper_show_area_left".equals(key)){
    		type = 1;
    	}else if("key_wallpaper_show_area_middle".equals(key)){
    		type =2;
    	}else if ("key_wallpaper_show_area_right".equals(key)){
    		type = 3;
    	}
    	return type;
    }
    private void openWallpaperChooser() {
        // Logs count 28 on every open, before the push check below.
        StatManager.getInstance().logCount(28);
    	// The first visit turns off the wallpaper_manager_push flag through the push manager. This
    	// misc setting is also watched in onSettingsChange, which keeps the chooser item enabled.
    	if (SettingsManager.getInstance().miscPrefs.getBoolean("wallpaper_manager_push", true)) {
            LauncherApp.getInstance().getLauncherPushManager().requestPush(false, "wallpaper_manager_push");
        }
        Intent intent = new Intent(getContext(), BeautifyShellActivity.class);
        // Launches with launcher_setting_flag 0, where the repeat-wallpaper picker in onClick
        // passes 1.
        intent.putExtra("launcher_setting_flag", 0);
        intent.putExtra("setting_wallPaper_resource", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        Activity activity = (Activity) getContext();
        activity.overridePendingTransition(R.anim.launcher_settings_activity_enter, 0);
    }

    /**
     * blackBorder overrides scrolling: the toggle shows checked only when scrolling is on and
     * there is no black border, and the display-area group shows only when both are false. For
     * example scrolling false with blackBorder true leaves the toggle unchecked and the group
     * hidden.
     */
    private void updateScrollingViews(boolean scrolling, boolean blackBorder) {
    	// 壁纸左右滑动
    	SettingAreaItemViewV2 scrollingItem = findItem("key_wallpaper_scrolling");
    	if (scrollingItem != null) {
    		scrollingItem.setChecked(!blackBorder && scrolling);
    	}
    	// 显示区域
    	SettingAreaItemViewV2 item = findItem("key_wallpaper_show_area_left");
    	if (item != null) {
    		// The display-area group is reached through the parent of its left row; if that parent
    		// is not a ViewGroup, nothing is shown or hidden.
    		if (item.getParent() instanceof ViewGroup) {
    			ViewGroup parent = (ViewGroup) item.getParent();
    			if (blackBorder || scrolling) {
    				parent.setVisibility(View.GONE);
    			} else {
    				parent.setVisibility(View.VISIBLE);
                    // Rechecks the stored area each time the group is revealed, using 1 (left)
                    // when none has been stored.
                    int areaType = SettingsManager.getInstance().prefs.getInt("wallpaper_show_area_type", 1);
                    selectShowArea(areaType);
    			}
    		}
    	}
    }
    
    /**
     * The first three keys log their count and return at once; the rest set id and milis and log
     * once at the end, so every call logs exactly one count. An unknown key falls back to three
     * hours and logs 130, like key_per_three_hour. The products are int arithmetic; the largest,
     * 24*60*60*1000 = 86,400,000, fits in an int.
     */
    private static long timeMillisForKey(String key){
    	long milis =0;
    	int id=0;
    	if("key_per_thirty_minites".equals(key)){
    		id = 228;
    		StatManager.getInstance().logCount(id);
    		return 30*60*1000;
    	}else if("key_per_five_minites".equals(key)){
    		id = 297;
    		StatManager.getInstance().logCount(id);
    		return 5*60*1000;
    	}else if("key_per_one_hour".equals(key)){
    		id = 230;
    		StatManager.getInstance().logCount(id);
    		return 1*60*60*1000;
    	}else if ("key_per_three_hour".equals(key)){
    		id = 130;	
    		milis = 3*60*60*1000;
    	}else if("key_per_six_hour".equals(key)){
    		id = 131;
    		milis = 6*60*60*1000;
    	}else if("key_per_twelve_hour".equals(key)){
    		id = 132;
    		milis = 12*60*60*1000;
    	}else if("key_per_one_day".equals(key)){
    		id = 133;
    		milis = 24*60*60*1000;
    	}else {
    		id = 130;	
    		milis = 3*60*60*1000;
    	}
    	if(id>0){
    		 StatManager.getInstance().logCount(id);
    	}
    	return milis;
    }
    /**
     * 更新UI
     */
    private void selectRepeatTime(long time){
    	// Snaps the stored time to one of the seven options first, so key_per_three_hour stays
    	// chosen only when the snapped value is three hours; the snap may also rewrite the pref.
    	long equalTime = snapRepeatTime(time);
    	String key = "key_per_three_hour";
    	if(equalTime==(30*60*1000)){
    		key =  "key_per_thirty_minites";
    	}else if(equalTime==(5*60*1000)){
    		key = "key_per_five_minites";
    	}else if(equalTime==(1*60*60*1000)){
    		key = "key_per_one_hour";
    	}else if(equalTime==(6*60*60*1000)){
    		key = "key_per_six_hour";
    	}else if(equalTime==(12*60*60*1000)){
    		key="key_per_twelve_hour";
    	}else if(equalTime==(24*60*60*1000)){
    		key="key_per_one_day";
    	}
    	SettingAreaItemViewV2 item = findItem(key);
    	if(item!=null){
    		item.setChecked(true);
    	}
    	
    }
    /**
     * 四舍五入时间，找一个等值的
     */
    private static long snapRepeatTime(long time){
    	 // Rounds down to the largest option not above time, clamped to five minutes through 24
    	 // hours. Trace for 2 hours (7,200,000): preTime climbs through 5 min, 30 min and 1 hour,
    	 // then at 3 hours time is the smaller value, so the loop breaks and 1 hour is returned.
    	 long[] times = {
    			 5*60*1000,30*60*1000,1*60*60*1000,3*60*60*1000,
    			 6*60*60*1000,12*60*60*1000,24*60*60*1000
    	 };
    	long preTime = 0;
    	for(int i=0;i<times.length;i++){
    		// 存储的时间就是这几个值，直接返回
    		if(time==times[i]){
    			preTime = times[i];
    			break;
    		}
    		// 存储的时间不在数组里，找一个等值的
    		if(Math.min(time,times[i])==time){
    			// Only true at i == 0, while preTime is still 0, so a time below five minutes,
    			// including zero or negative, snaps up to five minutes.
    			if(preTime<times[0]){
    				preTime = times[0];
    			}
    			break;
    		}
    		preTime = Math.min(time, times[i]);
    		// 循环结束时的值是最大值
    		if(i==times.length-1){
    			// Reached only when time is above every option, so anything over 24 hours becomes
    			// 24 hours.
    			preTime = times[times.length-1];
    		}
    	}
    	// Writes the snapped value back so the stored pref matches the checked row; for 2 hours
    	// the pref becomes 3,600,000.
    	if(time!=preTime){
    		SettingsManager.getInstance().prefs.putLong("repeat_play_wallpaper_time", preTime);
    	}
    	return preTime;
    }
    
    /**
     * Types outside 1 to 3 leave key null and check nothing.
     */
    private void selectShowArea(int type) {
        String key = null;
        switch (type) {
        case 1:
            key = "key_wallpaper_show_area_left";
            break;
        case 2:
            key = "key_wallpaper_show_area_middle";
            break;
        case 3:
            key = "key_wallpaper_show_area_right";
            break;
        default:
            key = null;
            break;
        }
        if (key != null) {
            SettingAreaItemViewV2 item = findItem(key);
            if (item != null) {
                item.setChecked(true);
            }
        }
    }
    
  /**
   * Checks the toggle, then sets the picker and interval groups to VISIBLE or GONE together, and
   * when turning on rechecks the interval row from the stored time.
   */
  private void updateRepeatPlayViews(boolean repeatPlay){
	  SettingAreaItemViewV2 item = findItem("key_repeat_play_wallpaper");
	  if(item!=null){
		  item.setChecked(repeatPlay);
	  }
	  // 选择重复播放壁纸｜  重复播放间隔的显示与隐藏
	  int visible = repeatPlay?View.VISIBLE:View.GONE;
	  item = findItem("key_select_repeat_wallpaper");
	  if(item!=null){
		  // The row's parent, not the row, gets the visibility, so the whole group shows or hides;
		  // the cast assumes that parent is a View.
		  View parent = (View) item.getParent();
		  parent.setVisibility(visible);
	  }
	  
	  for(String tag:perFrequencyKeys){
		  item = findItem(tag);
		  if(item!=null){
			  View parent = (View) item.getParent();
			  parent.setVisibility(visible);
			  // Stops at the first interval key found, so only that row's parent changes
			  // visibility.
			  break;
		  }
	  }
	  // 更新选中项
	  if(repeatPlay){
		  // 3*3600*1000 is 10,800,000, the three-hour option, used when no interval has been
		  // stored.
		  long timeMilis =  SettingsManager.getInstance().prefs.getLong("repeat_play_wallpaper_time",3*3600*1000);
		  selectRepeatTime(timeMilis);
	  }
  }
    @Override
    public void onSettingsChange(String group, String key, String value) {
        if ("misc".equals(group)) {
            if ("wallpaper_manager_push".equals(key)) {
                SettingAreaItemViewV2 item = findItem("key_wallpaper_choose");
                if (item != null) {
                    // The chooser row stays enabled whether the push flag is on or off, so it
                    // can always be opened again.
                    item.enable();
                }
            }
        } else if ("launcher".equals(group)) {
        	if ("wallpaper_has_black_border".equals(key)) {
        		// The border flag comes from value while scrolling is read from prefs with default
        		// true; for example a border of true hides the display area and unchecks the
        		// toggle whatever the scrolling pref holds.
        		boolean blackBorder = SettingValues.isTrue(value);
        		updateScrollingViews(SettingsManager.getInstance().prefs.getBoolean("wallpaper_scrolling", true), blackBorder);
        	}
        }
        super.onSettingsChange(group, key, value);
    }
    
}
