/*
 * Shows a weather detail page inside the launcher for the current weather data, with refresh,
 * settings and opt buttons. onCreate connects it to WeatherOptManager as its display and to
 * WeatherWidgetManager as a listener, and onDestroy undoes both. A refresh click spins the icon,
 * asks the manager to refresh and clears animationView.animationFinished. onResult then calls
 * refreshWeatherView, which rebinds today's data and sets the flag again, so only one refresh runs
 * at a time. The drag layer stays hidden while the view exists.
 */
package com.tencent.qlauncher.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.DragLayer;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qlauncher.widget.weatherclock.opt.OptDisplay;
import com.tencent.qlauncher.widget.weatherclock.opt.WeatherOptManager;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.config.ScreenMetrics;
import com.tencent.tms.remote.util.StringUtils;

import java.util.ArrayList;

public class WeatherDetailFragment extends Fragment implements View.OnClickListener, IntResultCallback, OptDisplay {
    
    private View rootView;
    private WeatherDetailView animationView;
    private ViewGroup container;
    private LauncherFunctionDataHelper weatherStore;
    private Activity activity;
    
    private WeatherSettingFragment settingFragment;
    
    private WeatherOptManager optController;

    private TextView optButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// The fragment is set as display before start() and is detached before reset() in
    	// onDestroy.
    	weatherStore = new LauncherFunctionDataHelper();
    	optController = WeatherOptManager.getInstance();
    	optController.setDisplay(this);
    	optController.start();

    	// Removed again in onDestroy; onResult is the callback that redraws the page.
    	WeatherWidgetManager.getInstance().addListener(this);
    }
    
    /**
     * Kept from onCreateView because createWeatherView inflates with it, so it must be set before
     * that call.
     */
    private LayoutInflater inflater;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);    	
    	this.container = container;
    	this.activity = getActivity();
    	this.inflater = inflater;
    	
    	// The drag layer stays hidden while this fragment's view exists and is shown again in
    	// onDestroyView.
    	if (this.activity instanceof Launcher) {
            DragLayer dragLayer = ((Launcher)this.activity).getDragLayer();
    		if (dragLayer != null) {
        		dragLayer.setVisibility(View.INVISIBLE);
    		}
    	}
    	
		rootView = createWeatherView(container);
		return rootView;
    }
    
    @Override
    public void onDestroyView() {
    	if (this.activity instanceof Launcher) {
    		((Launcher)this.activity).getDragLayer().setVisibility(View.VISIBLE);
    	}
    	super.onDestroyView();
    }

    private void goBack() {
    	// An open settings page is closed first, then back is pressed for this page only if it is
    	// visible.
    	if (settingFragment != null && settingFragment.isVisible()){
    		settingFragment.goBack();
    	}
    	if (activity != null && isVisible()){
    		activity.onBackPressed();
    	}
    }

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The display is cleared before reset() and the field nulled, so later opt-button clicks
    	// do nothing.
    	if (optController != null) {
    		optController.setDisplay(null);
    		optController.reset();
    		optController = null;
    	}
    	WeatherWidgetManager.getInstance().removeListener(this);
    }

    private void bindWeatherInfo(View root, WeatherInfo currentWeatherInfo){
    	if (root == null || currentWeatherInfo == null) return;
    	
		TextView currentWeatherCity=((TextView)root.findViewById(R.id.weather_detail_title));
		currentWeatherCity.setText(WeatherClockUtil.getCityDisplayName(currentWeatherInfo, weatherStore));
		
		TextView currentWeatherTemperature=((TextView)root.findViewById(R.id.weather_detail_temperature));
		TextView currentWeatherTemperatureDU=((TextView)root.findViewById(R.id.weather_detail_temperature_du));
		// The temperature and its unit are set only when a value exists, and the air-quality line
		// is made visible only when its text is non-empty; otherwise both keep their layout
		// defaults.
		if (!StringUtils.isEmpty(currentWeatherInfo.mCurrentT)) {
			currentWeatherTemperature.setText(currentWeatherInfo.mCurrentT);
			currentWeatherTemperatureDU.setText("\u00b0C");
		}
		TextView currentWeatherPhenomena=((TextView)root.findViewById(R.id.weather_detail_phenomena));
		currentWeatherPhenomena.setText(currentWeatherInfo.mWeather);

        TextView currentWeatherpPm = (TextView) root.findViewById(R.id.weather_detail_pm);
        if (!TextUtils.isEmpty(currentWeatherInfo.mAQIDes)) {
            currentWeatherpPm.setText(currentWeatherInfo.mAQIDes);
            currentWeatherpPm.setVisibility(View.VISIBLE);
        }
        
		root.findViewById(R.id.weather_detail_gosetting).setOnClickListener(this);
		root.findViewById(R.id.weather_detail_refresh_btn).setOnClickListener(this);
		
		optButton = (TextView) root.findViewById(R.id.weather_detail_opt_btn);
		optButton.setOnClickListener(this);
    }
    
    private View createWeatherView(ViewGroup container) {
    	View rootView = null;
        
        WeatherInfo currentWeatherInfo = WeatherClockUtil.getCurrentWeatherInfo();
        // With no weather data a plain failure message is shown instead; animationView stays null,
        // so refreshWeatherView never redraws this view.
        if (currentWeatherInfo != null) {
			rootView = inflater.inflate(R.layout.launcher_weather_detail_activity, container, false);
			animationView = (WeatherDetailView)rootView.findViewById(R.id.weather_detail_animation_view);
			if (this.activity instanceof Launcher) {
				int statusBarHeight = ScreenMetrics.getInstance(this.activity).getStatusBarHeight();
				rootView.setPadding(0, statusBarHeight, 0, 0);
			}
			rootView.setOnClickListener(this);
			
			bindWeatherInfo(rootView, currentWeatherInfo);

			// Runs after bindWeatherInfo, so optButton is already in place for setOptButtonText.
			optController.refresh();
        	
        } else { 
        	rootView = new TextView(getActivity());
        	rootView.setOnClickListener(this);
        
        	((TextView)rootView).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        	((TextView)rootView).setGravity(Gravity.CENTER);
        	((TextView)rootView).setText(R.string.weather_update_fail);
        	((TextView)rootView).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.launcher_weather_detail_failtip_txt_size)); 
        	((TextView)rootView).setTextColor(Color.WHITE);
		}
        // 有桌面UI时用处理过的壁纸作背景，否则用纯色背景
        Launcher launcher = Launcher.getInstance();
        if (launcher != null) {
            LauncherUI ui = LauncherApp.getInstance().getLauncherUI();
            if (ui != null) {
                // The wallpaper capture is tinted with weather_bg_color, and returning here skips
                // the solid colour below.
                rootView.setBackgroundDrawable(new BitmapDrawable(ui.captureWallpaperBlurWithFade(launcher.getResources().getColor(R.color.weather_bg_color))));
                return rootView;
            }
        }
        rootView.setBackgroundColor(getResources().getColor(R.color.weather_setting_bg));
    	return rootView;
    }
    
	private void refreshWeatherView(){
        // container is null until onCreateView has run, so results arriving before that are
        // ignored.
        if (container == null) return;

        if (animationView != null) {
        	// A result only redraws while the page is visible and a refresh started here is
        	// pending; if no entry is today's (findTodayIndex returns -1), the old text stays but
        	// the refresh still counts as done.
        	if (isVisible() && !animationView.animationFinished) {
        		ArrayList<WeatherInfo> currentWeatherInfos = WeatherWidgetManager.getInstance().getMatchingWeather();
        		int todayIndex = WeatherClockUtil.findTodayIndex(currentWeatherInfos);
        		if (todayIndex != -1) {
        			WeatherInfo todayInfo = currentWeatherInfos.get(todayIndex);
        			
        			bindWeatherInfo(rootView, todayInfo);
        		}
        		animationView.initResources(LauncherApp.getInstance());
        		// The new data is shown: the refresh is over and the button may start another.
        		animationView.animationFinished = true;
        	}
        }
    }
	
    @Override
    public void onClick(View view) {
    	if (view == null){
    		return;
    	}
    	switch(view.getId()){
    	case R.id.weather_detail_refresh_btn:
    		// Ignored while a refresh is pending. The icon turns from 0 to 720 degrees, two full
    		// turns, over 800 ms even when offline. The pending flag is cleared only when a
    		// request is actually sent; otherwise a toast reports the bad network.
    		if (animationView != null && activity != null && animationView.animationFinished) {
    			// The spinning icon is searched for inside the clicked view, so it must be a child
    			// of the refresh button.
    			ValueAnimator anim = ObjectAnimator.ofFloat(view.findViewById(R.id.weather_detail_refresh_view), "rotation", 0, 720);
    			anim.setDuration(800);
    			anim.setInterpolator(new AccelerateInterpolator());
    			anim.start();
    			if(WeatherClockUtil.isNetworkAvailable(LauncherApp.getInstance())){
    				WeatherWidgetManager weatherManager = WeatherWidgetManager.getInstance();
    				weatherManager.refreshWeather();
    				animationView.animationFinished = false;
    				Statistics.logAction("QLAUNCHER_WIFI_COUNT_1074");
    			} else {
    				Toast.makeText(activity, activity.getString(R.string.detail_weather_bad_network), Toast.LENGTH_SHORT).show();
    			}
    		}
    		break;
    	case R.id.weather_detail_gosetting:
    		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1073");
    		Launcher launcher = Launcher.getInstance();
    		// The new settings page is remembered so goBack, closeSettingsIfShown and
    		// notifySettingsChanged can reach it.
    		settingFragment = new WeatherSettingFragment();
    		launcher.replaceFragment(settingFragment, 0, 0, 0, 0);
    		break;
    	case R.id.weather_detail_opt_btn:
    		if (optController != null) {
    			optController.reportOptMsg();
    		}
    		break;
    	// Any other click, including on the background root or the failure message, leaves the
    	// page.
    	default:
    		goBack();
    	}
    }
    
    public final boolean closeSettingsIfShown() {
    	// Only forgets the reference, without removing the page: returns false when one was held
    	// and true when none was, so a second call right after returns true.
    	if (settingFragment != null){
    		settingFragment = null;
    		return false;
    	} else {
    		return true;
    	}
    }
    
    public final void notifySettingsChanged(boolean isAutoLocate) {
    	if (settingFragment != null){
    		settingFragment.setLoading(isAutoLocate);
    	}
    }

	@Override
	public final void setOptButtonText(String text) {
		// Before the view is built optButton is null and the text is dropped; empty text hides the
		// button.
		if (optButton != null) {
			if (TextUtils.isEmpty(text)) {
				optButton.setVisibility(View.GONE);
			} else {
				optButton.setVisibility(View.VISIBLE);
				optButton.setText(text);
			}
		}
	}

	@Override
	public final void onResult(int result) {
		// The result code is not used; any result triggers a redraw attempt.
		refreshWeatherView();
	}
}
