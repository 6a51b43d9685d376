/*
 * Lets the user pick the city whose weather the launcher shows. The user can tap a recent or major
 * city in a grid, search into a list, or tap the location icon. refreshList chooses between the
 * grid of history plus major cities and the search results for the typed text. A pick is saved to
 * SettingsCloudManager and broadcast as an update request, while a progress dialog shows and a
 * CityUpdateThread runs. When hosted by Launcher, the drag layer is hidden while this view exists.
 */
package com.tencent.qlauncher.widget.clock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qlauncher.common.LauncherDialog;
import com.tencent.qlauncher.common.WeatherCity;
import com.tencent.qlauncher.common.WeatherCityData;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qqlauncher.R;
import com.tencent.qube.device.DeviceMetrics;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;
import java.util.List;

public class WeatherSettingFragment extends Fragment implements android.view.View.OnClickListener, android.view.View.OnFocusChangeListener, android.view.View.OnTouchListener, android.widget.AdapterView.OnItemClickListener {

	/**
	 * Package-private, along with activity, inflater, handler and viewDestroyed, so helper classes
	 * in this package that are built with this fragment can reach them.
	 */
	EditText inputEdit; 

	private GridView cityGrid;
	private ListView searchList;
	private View majorCityTitle;
	private ImageView locationIcon;
	private TextView emptyText;
	private View clearHistoryButton;

	Activity activity;
	LayoutInflater inflater;

	Handler handler = new Handler();

    private WeatherCityData cityData;
	private CityAdapter cityAdapter;
	private CityAdapter searchAdapter;

	private LauncherDialog processDialog;

	/**
	 * False from onCreateView until onDestroyView sets it to true.
	 */
	boolean viewDestroyed;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		this.activity = this.getActivity();
		this.inflater = inflater;
		this.viewDestroyed = false;

		// The drag layer is hidden here and shown again in onDestroyView, so these two steps must
		// stay paired.
		if (activity instanceof Launcher) {
			((Launcher) activity).getDragLayer().setVisibility(View.INVISIBLE);
		}

		View v = this.inflater.inflate(R.layout.launcher_weather_setting_activity, container, false);
		if (this.activity instanceof Launcher) {
			// Top padding equal to the status bar height keeps the content below the bar when
			// drawn inside Launcher.
			v.setPadding(0, DeviceMetrics.getInstance().getStatusBarHeight(), 0, 0);
		}

		this.inputEdit = (EditText)v.findViewById(R.id.weather_setting_input);
		this.cityGrid = (GridView)v.findViewById(R.id.weather_setting_grid);
		this.searchList = (ListView)v.findViewById(R.id.weather_setting_list);

		this.majorCityTitle = v.findViewById(R.id.weather_setting_major_city_title);
		this.emptyText = (TextView)v.findViewById(R.id.weather_setting_empty);

		this.clearHistoryButton = v.findViewById(R.id.weather_setting_clear_history);
		this.clearHistoryButton.setOnClickListener(this);

		this.locationIcon = (ImageView)v.findViewById(R.id.weather_setting_location_icon);
		this.locationIcon.setOnClickListener(this);

		this.inputEdit.addTextChangedListener(new CityInputWatcher(this));
		
		this.inputEdit.setOnEditorActionListener(new CityInputActionListener(this));

		this.inputEdit.postDelayed(new InputDelayedTask(this), 100);

		this.cityGrid.setOnItemClickListener(this);
		this.cityGrid.setOnTouchListener(this);
		this.cityGrid.setOnFocusChangeListener(this);
		// Both adapters are CityAdapter instances, told apart by the second argument: 0 for the
		// grid and 1 for the search list.
		this.cityAdapter = new CityAdapter(this, 0);
		this.cityGrid.setAdapter(cityAdapter);

		this.searchList.setOnItemClickListener(this);
		this.searchList.setOnTouchListener(this);
		this.searchList.setOnFocusChangeListener(this);
		this.searchAdapter = new CityAdapter(this, 1);
		this.searchList.setAdapter(searchAdapter);

		// Fills the grid with history and major cities before any text is typed.
		refreshList(null);

		// A null listener still makes the title clickable, so taps on it are consumed and do not
		// reach the root view's listener.
		v.findViewById(R.id.weather_setting_title).setOnClickListener(null);

        v.setOnClickListener(new RootViewClickListener(this));
		return v;
	}


	public void onItemClick(AdapterView adapter, View view, int position, long id) {
		// Taps are ignored while a progress dialog is showing, so one pick cannot start a second
		// update thread.
		if (processDialog == null || !processDialog.isShowing()) {
			Object o = adapter.getAdapter().getItem(position);
			WeatherCity cityItem = (WeatherCity) o;
			saveHistoryCity(cityItem);
			saveCurrentCity(cityItem);
			showProcessDialog(R.string.setting_weather_city_processing);
			loadCities();
		}
	}

	/**
	 * Returns false so the grid or list can still scroll and take clicks after the keyboard is
	 * hidden.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		hideKeyboard();
		return false;
	}
	public void onFocusChange(View v, boolean hasFocus) {
		hideKeyboard();
	}

	private void showProcessDialog(int resId) {
		if (processDialog != null && processDialog.isShowing()) {
			processDialog.dismiss();
		}

		// Any dialog still showing was dismissed above, so processDialog tracks only the newest
		// one.
		processDialog = LauncherDialog.create(activity, 32);
		processDialog.setContentLayout(R.layout.launcher_process_dialog);
		processDialog.setCanceledOnTouchOutside(false);
		TextView textView = (TextView) processDialog.findViewById(R.id.launcher_loading_text);
		if (textView != null) {
			textView.setText(resId);
		}
		View anim = processDialog.findViewById(R.id.launcher_loading_anim);
		if (anim != null) {
			anim.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.launcher_loading));
		}

		processDialog.show();
	}

	/**
	 * Clearing the field lets onItemClick accept taps again.
	 */
	final void dismissProcessDialog() {
		if (processDialog != null) {
			processDialog.dismiss();
			processDialog = null;
		}
	}

	private void loadCities() {
		CityUpdateThread thread = new CityUpdateThread(this);
		thread.start();
	}

	@Override
	public void onPause() {
		hideKeyboard();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		viewDestroyed = true;

		if (activity instanceof Launcher) {
			((Launcher) activity).getDragLayer().setVisibility(View.VISIBLE);
		}
		super.onDestroyView();
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.weather_setting_location_icon:
			// A null city stores no city name; the same broadcast and update thread follow, with
			// the location variant of the dialog text.
			saveCurrentCity((WeatherCity) null);
			hideKeyboard();
			showProcessDialog(R.string.setting_weather_city_processing_lbs);
			loadCities();
			break;
		case R.id.weather_setting_clear_history:
			clearHistory();
			refreshList(null);
			break;
		}
	}

	private void refreshList(String condition) {
		// Null and whitespace-only text both count as empty and show the grid.
		condition = (condition == null) ? null : condition.trim();
		
		if (this.cityData == null) {
			this.cityData = new WeatherCityData();
		}

		if (TextUtils.isEmpty(condition)) {
			List<WeatherCity> history = loadHistoryCities();
			this.searchList.setVisibility(View.GONE);
			this.emptyText.setVisibility(View.GONE);
			if (history.isEmpty()) {
				this.clearHistoryButton.setVisibility(View.GONE);
			} else {
				this.clearHistoryButton.setVisibility(View.VISIBLE);
			}

			// The loop adds major cities until the list is as long as cityData.cities, history
			// first. Example: 10 major cities and 2 history cities not among them give those 2
			// plus the first 8 major cities. If both history cities were among them, they appear
			// once at the top, followed by the other 8.
			List<WeatherCity> list = new ArrayList<WeatherCity>(history);
			int size = this.cityData.cities.size();
			for (int i = 0; list.size() < size; i++) {
				WeatherCity weatherCity = (WeatherCity) this.cityData.cities.get(i);
				if (!containsCity(weatherCity, history)) {
					list.add(weatherCity);
				}
			}
			this.majorCityTitle.setVisibility(View.VISIBLE);
			this.cityGrid.setVisibility(View.VISIBLE);
			this.cityAdapter.setCities(list);
		} else {
			// Shows the search results for the trimmed text. The grid, its title and the clear
			// button are hidden, and the empty text shows when nothing matches.
			List<WeatherCity> list = this.cityData.search(condition, 128);
			this.majorCityTitle.setVisibility(View.GONE);
			this.cityGrid.setVisibility(View.GONE);
			this.clearHistoryButton.setVisibility(View.GONE);
			if (list.isEmpty()) {
				this.emptyText.setVisibility(View.VISIBLE);
			} else {
				this.emptyText.setVisibility(View.GONE);
			}
			this.searchList.setVisibility(View.VISIBLE);
			this.searchAdapter.setCities(list);
		}
	}

	/**
	 * Matches by city code, not by name, so cityItem must have a non-null code.
	 */
	private static boolean containsCity(WeatherCity cityItem, List<WeatherCity> history) {
		if (history != null) {
			if (!history.isEmpty()) {
				for (int i = 0; i < history.size(); i++) {
					if (cityItem.getCode().equals(history.get(i).getCode())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * History is one setting string of ';'-separated entries, each parsed by
	 * WeatherCity.fromString. A missing or empty setting gives an empty list.
	 */
	private static List<WeatherCity> loadHistoryCities() {
		String historyCityList = SettingsCloudManager.getInstance().launcherHandler.getString("weather_history_city");
		List<WeatherCity> list = new ArrayList<WeatherCity>(5);
		if (!TextUtils.isEmpty(historyCityList)) {
			String[] arr = historyCityList.split(";");
			for (int i = 0; i < arr.length; i++) {
				list.add(WeatherCity.fromString(arr[i]));
			}
		}

		return list;
	}

	final void hideKeyboard() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) activity.getSystemService("input_method");
		if (this.inputEdit != null) {
			if (imm.isActive(this.inputEdit)) {
				imm.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
				// Focus is cleared as well, so the field does not keep focus once the keyboard is
				// gone.
				this.inputEdit.clearFocus();
			}
		}
	}

	private void saveCurrentCity(WeatherCity cityItem) {
		String lastCity = SettingsCloudManager.getInstance().launcherHandler.getString("weather_current_city");
		String cityName = null;
        if(cityItem != null){
        	cityName = cityItem.getName();
        }
			// The setting is written only when the name changed. The update broadcast below goes
			// out every time, marked as a user choice.
			if (!TextUtils.equals(lastCity, cityName)) {
				SettingsCloudManager.getInstance().launcherHandler.putString("weather_current_city", cityName);
			}

		Intent intent = new Intent("com.tencent.qlauncher.action.ACTION_UPDATE_WEATHER.qqlauncher");
		intent.putExtra("LauncherClockWidget.EXTRA_USER_SET", true);
		this.activity.sendBroadcast(intent);
	}

	/**
	 * Rewrites the history with the picked name first, then the earlier names other than it, five
	 * names at most. Example: "A;B;C;D;E" with C picked gives "C;A;B;D;E", and picking F gives
	 * "F;A;B;C;D", dropping E. A null city leaves history unchanged.
	 */
	private static void saveHistoryCity(WeatherCity cityItem) {
		if (cityItem != null) {
			StringBuilder sb = new StringBuilder(64);

			String list = SettingsCloudManager.getInstance().launcherHandler.getString("weather_history_city");
			String cityName = cityItem.getName();
			sb.append(cityName);
			if (!TextUtils.isEmpty(list)) {
				String[] arr = list.split(";");
				// keep at most 5 cities, the selected one first
				int count = 1;
				for (String name : arr) {
					if (count >= 5) {
						break;
					}
					if (!TextUtils.equals(cityName, name)) {
						sb.append(";").append(name);
						count++;
					}
				}
			}

			SettingsCloudManager.getInstance().launcherHandler.putString("weather_history_city", sb.toString());
		}
	}

	private static void clearHistory() {
		// Stores an empty string, which loadHistoryCities reads as no history, so the refreshList
		// call that follows hides the clear button.
		SettingsCloudManager.getInstance().launcherHandler.putString("weather_history_city", "");
	}


	final void goBack() {
		if (this.activity != null) {
			// Leaves the screen the same way the back key would.
			this.activity.onBackPressed();
		}
	}
}
