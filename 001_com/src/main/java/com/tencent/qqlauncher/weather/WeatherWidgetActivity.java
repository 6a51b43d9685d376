/*
 * Hosts the weather screen, which pages through the user's cities in a ViewFlow with a title
 * indicator, edits that city list through CityListActivity, and triggers weather refreshes through
 * a bound QQWeatherUpdateService. Cities are kept in the "weather_pre" preferences as strings of
 * four ';'-separated fields per city, with cities joined by ','. The same parse appears in
 * handleInterest, handleOneCity, getCitiesInfo, getDefaultCityInfo and onActivityResult. Each
 * change to the list or to the default city is saved first and then announced with a "dbChanged"
 * broadcast. The refresh button's tag and the rotating icon track whether an update is running.
 */
package com.tencent.qqlauncher.weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.launcher.base.BaseApp;
import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlauncher.R;
import com.tencent.util.IntentHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.taptwo.android.widget.TitleFlowIndicatorEx;
import org.taptwo.android.widget.ViewFlow;
import org.taptwo.android.widget.c;

public class WeatherWidgetActivity extends Activity implements View.OnClickListener,
		c {

	/**
	 * Views are bound in setupViews, which onCreate runs before any other method reads them.
	 */
	private ImageView mEditView;
	/**
	 * The view's tag is a Boolean that is true while the refresh animation runs. It is set by
	 * startRefreshAnim, cleared by stopRefreshAnim and checked in onClick to ignore repeated taps.
	 */
	private ImageView mRefreshView;

	private TextView mWeatherMore;
	ViewFlow mWeatherViewFlow;

	Context mContext;
	WeatherService mProxy;
	/**
	 * mWeatherTemp receives the new city list in onCityArrayResult just before the weather load
	 * starts.
	 */
	ArrayList mWeatherInfos = new ArrayList();

	private ArrayList mWeatherInfoCache = new ArrayList();

	ArrayList mWeatherTemp = new ArrayList();
	private static final String TAG = "WeatherWidgetActivity";
	private static final String MORE_URL_HEAD = "http://hfwap.mywtv.cn/s_";
	private static final String MORE_URL_TAIL = ".shtml";
	private TextView mUpdateTime;

	SharedPreferences settings;
	SimpleDateFormat mDateFormat;

	TitleFlowIndicatorEx indicator;
	BaseAdapter mAdapter;
	List mCities;

	/**
	 * Page position last reported by onSwitched. It is 0 until the first switch, and setupViews
	 * selects it once.
	 */
	int currentIndex = 0;
	City mDefaultCity;

	String defaultStr;

	boolean loadingWeatherForDb = false;

	ServiceConnection mConnection = new WeatherServiceConnection(this);

	private BroadcastReceiver receiver = new WeatherDbChangeReceiver(this);

	private String date;

	/**
	 * Emptied each time a new city list starts a refresh in onCityArrayResult.
	 */
	HashMap loadCountList = new HashMap();

	boolean mShouldMoveToDefult = true;

	/**
	 * Set in onCreate only when a launch intent exists for the package
	 * "com.tencent.qqlauncher.weather", and reset after the dialog is shown once, so the prompt
	 * appears at most once per activity instance.
	 */
	private boolean mShowRemoveWeatherDialog = true;

	public static final String Index_Bug = "IndexBug";
	public static final String TAG_W2A = "WidgetToActivity";
	public static final int TAG_ADD_CITY_END = 1126;
	public static final String BugTag = "WeatherBugTag";
	String sunday;
	String monday;
	String tuesday;
	String webnesday;
	String thursday;
	String friday;
	String saturday;
	private String weak;
	private ImageView uploadFlagImage;

	/**
	 * A null context skips the bind, so mProxy stays unset and requestUpdate returns false.
	 */
	private void connectService(Context appContext) {
		if (appContext != null) {
			Intent service = new Intent();
			service.setClassName(appContext,
					"com.tencent.qqlauncher.weather.QQWeatherUpdateService");
			appContext.bindService(service, mConnection, BIND_AUTO_CREATE);
		}
	}

	private static final int DIALOG_NETWORK_UNAVAILABLE = 0;
	private static final int DIALOG_GPS_DISABLED = 1;

	private static final int DIALOG_REMOVE_STANDALONE_WEATHER_APP = 2;

	/**
	 * The order matters: settings must be assigned before setUpdateTimeView reads it, and
	 * setupViews must run before it so that mUpdateTime exists. The receiver registered here is
	 * unregistered in onDestroy, so both calls have to stay paired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qq_weather_activity);
		mShouldMoveToDefult = true;
		mContext = this;
		settings = getSharedPreferences("weather_pre",
				Context.MODE_PRIVATE);
		setupViews();
		setUpdateTimeView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tencent.qqlauncher.weather.dbChanged");
		mContext.registerReceiver(receiver, filter);
		loadingWeatherForDb = true;
		connectService(this);

		mShowRemoveWeatherDialog = false;
		// Any failure while looking up the package leaves the removal prompt off.
		try {
			mShowRemoveWeatherDialog = getPackageManager()
					.getLaunchIntentForPackage("com.tencent.qqlauncher.weather") != null;
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mShowRemoveWeatherDialog) {
			showDialog(DIALOG_REMOVE_STANDALONE_WEATHER_APP);
			mShowRemoveWeatherDialog = false;
		}
	}

	/**
	 * Builds the progress dialog once so showPublishDialog can reuse it. It wires the view flow,
	 * its indicator and this activity together, and caches the weekday names and date format from
	 * resources.
	 */
	private void setupViews() {
		mEditView = (ImageView) findViewById(R.id.weather_edit_btn);
		mRefreshView = (ImageView) findViewById(R.id.weather_refresh_btn);
		mUpdateTime = (TextView) findViewById(R.id.weather_update_time);
		mWeatherMore = (TextView) findViewById(R.id.weather_more);
		mEditView.setOnClickListener(this);
		mRefreshView.setOnClickListener(this);
		mWeatherMore.setOnClickListener(this);

		publishDialog = new Dialog(this, R.style.widgetDialog);

		publishDialog.setContentView(R.layout.publishdialog);
		publishDialogText = (TextView) publishDialog
				.findViewById(R.id.dialogText);
		uploadFlagImage = (ImageView) publishDialog
				.findViewById(R.id.uploadDialogImage);
		publishDialogPb = (ProgressBar) publishDialog
				.findViewById(R.id.footLoading);

		mWeatherViewFlow = (ViewFlow) findViewById(R.id.weather_viewflow);
		mAdapter = new CityPagerAdapter(this);
		mWeatherViewFlow.a(mAdapter);
		indicator = (TitleFlowIndicatorEx) findViewById(R.id.weather_titleflowindicator);
		indicator.a(mWeatherViewFlow);
		indicator.a(this);
		indicator.setOnClickListener(this);
		mWeatherViewFlow.a(indicator);
		mWeatherViewFlow.setSelection(currentIndex);

		Resources res = mContext.getResources();
		sunday = res.getString(R.string.sunday);
		monday = res.getString(R.string.monday);
		tuesday = res.getString(R.string.tuesday);
		webnesday = res.getString(R.string.wednesday);
		thursday = res.getString(R.string.thursday);
		friday = res.getString(R.string.friday);
		saturday = res.getString(R.string.saturday);
		String dateFormat = getResources().getString(R.string.date_formate);
		mDateFormat = new SimpleDateFormat(dateFormat);
	}

	private ArrayList getCititesInfo() {
		List cities = mCities;
		return (ArrayList) cities;
	}

	private void loadWeatherInfoFromService() {

		new LoadWeatherTask(this).execute(null);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the city editor with the current list. The result comes back in onActivityResult
		// with request code 100.
		case R.id.weather_edit_btn:// 编辑
			Intent intent = new Intent();
			intent.setClass(mContext, CityListActivity.class);
			intent.putParcelableArrayListExtra("cities_with_rescode",
					getCititesInfo());
			startActivityForResult(intent, 100);
			break;
		// Tapping the indicator makes the visible city the default, saves it and broadcasts it
		// with the saved city list. If there is no default city yet or the position is out of
		// range, the caught exceptions end this branch with nothing changed.
		case R.id.weather_titleflowindicator:
			try {
				int index = mWeatherViewFlow.getSelectedItemPosition();
				if (!mDefaultCity.equals(mCities.get(index))) {
					mDefaultCity = (City) mCities.get(index);
					setDefaultCityInfo(mDefaultCity);
					Intent i = new Intent();
					i.setAction("com.tencent.qqlauncher.weather.dbChanged");
					i.putExtra("default_city_with_rescode", mDefaultCity);
					i.putExtra("success", true);
					String weatherid = settings
							.getString("cities_with_rescode", null);
					if (weatherid != null) {
						i.putExtra("cities_with_rescode", weatherid);
					}
					sendBroadcast(i);
					Toast.makeText(mContext, R.string.has_set_default,
							Toast.LENGTH_SHORT).show();
				}
			} catch (NullPointerException e) {

			} catch (IndexOutOfBoundsException e) {

			}
			break;

		// A missing tag means no refresh has ever run, so the tap counts as a new pull. A TRUE tag
		// means one is already spinning, so the tap is ignored.
		case R.id.weather_refresh_btn:
			Object tag = mRefreshView.getTag();
			boolean pulling = true;
			if (tag != null) {
				pulling = !((Boolean) tag).booleanValue();
			}
			if (pulling) {
				if (requestUpdate()) {
					startRefreshAnim();
				}
			}
			break;

		// Builds the detail page address from the selected city's code and opens it in a viewer.
		// An empty list or an invalid position does nothing.
		case R.id.weather_more:
			int position = mWeatherViewFlow.getSelectedItemPosition();
			if (mCities != null && position >= 0 && position < mCities.size()) {
				City city = (City) mCities.get(position);
				if (city != null) {
					String cityCode = city.code;
					String url = MORE_URL_HEAD + cityCode + MORE_URL_TAIL;
					Uri uri = Uri.parse(url);
					IntentHelper.startIntent(this, new Intent(
							Intent.ACTION_VIEW, uri));
				}
			}
			break;
		}
	}

	/**
	 * Returns true only when a connection is reported (getConnInfo is not -1) and the service call
	 * succeeds. With no connection it shows DIALOG_NETWORK_UNAVAILABLE. If the service is not yet
	 * bound, the null mProxy throws, which is caught, so the result is false.
	 */
	final boolean requestUpdate() {
		boolean couldDo = BaseApplication.getConnInfo() != -1 ? true : false;
		if (!couldDo) {
			showDialog(0);
			couldDo = false;
		} else {
			try {
				mProxy.startUpdate();
				couldDo = true;
			} catch (Exception e) {
				couldDo = false;
			}
		}
		return couldDo;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		if (mConnection != null) {
			unbindService(mConnection);
		}
		mProxy = null;
		super.onDestroy();
	}

	/**
	 * Records the new page. The default city's index is then passed on to
	 * updateTomorrowAndThirdViews.
	 */
	@Override
	public void onSwitched(View view, int position) {
		setNavigationCities(position);
		updateTomorrowAndThirdViews(getDefaultIndex());
	}

	private void updateTomorrowAndThirdViews(int index) {
	}

	public void setNavigationCities(int index) {
		currentIndex = index;
	}

	/**
	 * Linear search by City.equals. If there is no match, no list or no default, the result is 0,
	 * so callers always get a usable first index.
	 */
	public int getDefaultIndex() {
		int index = 0;
		if (mCities != null && mDefaultCity != null) {
			for (int i = 0; i < mCities.size(); i++) {
				if (mCities.get(i) != null
						&& ((City) mCities.get(i)).equals(mDefaultCity)) {
					index = i;
					break;
				}
			}
		}
		return index;
	}

	/**
	 * A stored value of -1 means no update has been recorded, and the label keeps its current
	 * text. For example, a stored time is shown as "yyyy-MM-dd HH:mm" inside the
	 * R.string.update_time template.
	 */
	final void setUpdateTimeView() {
		long updateTime = settings.getLong("update_time", -1);
		if (updateTime != -1) {
			Date date = new Date(updateTime);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			mUpdateTime.setText(getResources().getString(R.string.update_time,
					sdf.format(date)));
		}
	}

	/**
	 * Spins the refresh icon about its centre, one full turn every 1100 ms, with no end. It keeps
	 * spinning until stopRefreshAnim clears it. The TRUE tag blocks further refresh taps.
	 */
	public void startRefreshAnim() {
		mShouldMoveToDefult = false;
		RotateAnimation animation = new RotateAnimation(0f, 360f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setInterpolator(new LinearInterpolator());
		animation.setDuration(1100);
		animation.setRepeatCount(Animation.INFINITE);
		animation.setRepeatMode(Animation.RESTART);
		mRefreshView.clearAnimation();
		mRefreshView.startAnimation(animation);
		mRefreshView.invalidate();
		mRefreshView.setTag(Boolean.valueOf(true));
	}

	public void stopRefreshAnim() {
		mRefreshView.clearAnimation();
		mRefreshView.setTag(Boolean.valueOf(false));
	}

	/**
	 * A null or blank value removes the key instead of storing an empty string.
	 */
	private void setDefaultCity(String locale) {
		if (locale == null || locale.trim().equals("")) {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("default_city");
			editor.commit();
		} else {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("default_city", locale);
			editor.commit();
		}
	}

	/**
	 * Stores the default city in the four-field rescode form, or removes the key when the city is
	 * null.
	 */
	private void setDefaultCityInfo(City defaultCity) {
		if (defaultCity != null) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("default_city_with_rescode",
					QQWeatherUpdateService.toRescodeString(defaultCity));
			editor.commit();
		} else {
			SharedPreferences.Editor editor = settings.edit();
			editor.remove("default_city_with_rescode");
			editor.commit();
		}
	}

	/**
	 * Reloads the default city from preferences. An entry that does not split into exactly four
	 * ';' fields leaves mDefaultCity as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		defaultStr = settings.getString("default_city_with_rescode", null);
		if (defaultStr != null) {
			String[] temp = defaultStr.split(";");
			if (temp.length == 4) {
				mDefaultCity = new City(temp[0], temp[1], temp[2], temp[3]);
			}
		}

		List cities = null;
		if (data != null) {
			cities = data
					.getParcelableArrayListExtra("cities_with_rescode");
		}

		// Keeps the stored default consistent with the returned list. With no default, the first
		// returned city becomes the default. With a default and an empty list, the stored default
		// is removed.
		if (cities != null) {
			if (mDefaultCity == null && cities.size() > 0) {
				String defaultCityWithRescode = ((City) cities.get(0))
						.toString();
				settings.edit()
						.putString("default_city_with_rescode",
								defaultCityWithRescode).commit();
			}

			if (mDefaultCity != null && cities.size() == 0) {
				settings.edit()
						.remove("default_city_with_rescode")
						.commit();
			}
		}
		// Runs even when data or its list is null, so a cancelled editor still reaches the
		// comparison.
		onCityArrayResult(cities);
	}

	/**
	 * A null list leaves the stored value untouched. Null entries are skipped without adding an
	 * extra comma, so [A, null, B] is saved as "A,B" in rescode form.
	 */
	private void saveCityList(List cities) {
		if (cities != null) {
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			int size = cities.size();
			for (int i = 0; i < size; i++) {
				City city = (City) cities.get(i);
				if (city != null) {
					if (isFirst) {
						isFirst = false;
					} else {
						sb.append(",");
					}
					sb.append(QQWeatherUpdateService.toRescodeString(city));
				}
			}
			settings.edit()
					.putString("cities_with_rescode",
							sb.toString()).commit();
		}
	}

	private TextView publishDialogText;
	private ProgressBar publishDialogPb;
	Dialog publishDialog;

	/**
	 * Does nothing when the returned list matches mCities. Otherwise it saves the list, starts the
	 * weather load, broadcasts the new list with type TAG_ADD_CITY_END, and then refreshes or
	 * prompts for network.
	 */
	private void onCityArrayResult(List cities) {
		if (!ListEquals(cities, mCities)) {
			if (mWeatherTemp != null) {
				mWeatherTemp.clear();
			} else {
				mWeatherTemp = new ArrayList();
			}

			if (cities != null) {
				mWeatherTemp.addAll(cities);
			}
			saveCityList(cities);
			loadWeatherInfoFromService();
			Intent intent = new Intent();
			intent.setAction("com.tencent.qqlauncher.weather.dbChanged");
			String weatherid = settings.getString(
					"cities_with_rescode", null);
			if (weatherid != null) {
				intent.putExtra("cities_with_rescode",
						weatherid);
			}
			intent.putExtra("type", TAG_ADD_CITY_END);
			sendBroadcast(intent);
			// Both requestUpdate and the animation are started here even if the service call
			// fails. stopRefreshAnim is the only way the spinner stops.
			boolean couldDo = BaseApplication.getConnInfo() != -1 ? true : false;
			if (!couldDo) {
				showDialog(0);
			} else {
				setUpdateTimeView();
				requestUpdate();
				startRefreshAnim();
				loadCountList.clear();
				showPublishDialog("正在更新，请稍候");
			}
		}
	}

	/**
	 * A null on either side counts as different, so a null result from the editor always triggers
	 * onCityArrayResult's update path. Lists of equal size are also compared element by element
	 * with City.equals. A null element in the first list makes them unequal.
	 */
	private static boolean ListEquals(List aList, List bList) {
		boolean sameList = false;
		if (aList == null || bList == null) {
			return false;
		}
		if (aList.equals(bList)) {
			sameList = true;
		} else {
			if (aList.size() == bList.size()) {
				boolean isIdentify = true;
				int size = aList.size();
				for (int i = 0; i < size; i++) {
					if (aList.get(i) != null
							&& ((City) aList.get(i)).equals(bList.get(i))) {
						isIdentify = true;
					} else {
						isIdentify = false;
						break;
					}
				}
				if (isIdentify) {
					sameList = true;
				}
			}
		}
		return sameList;
	}

	private static String concat(String[] objs) {
		return concat(objs, ",");
	}

	/**
	 * Joins the strings with sep between them and none at the end, so {"a","b"} with "," gives
	 * "a,b". A null or empty array gives "".
	 */
	private static String concat(String[] objs, String sep) {
		String result = "";
		if (objs != null && objs.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0, len = objs.length; i < len; i++) {
				sb.append(objs[i]);
				if (i < len - 1) {
					sb.append(sep);
				}
			}
			result = sb.toString();
		}
		return result;
	}

	/**
	 * Supplies the indicator label for a page. Any index outside the list, or a missing list, gets
	 * an empty title.
	 */
	@Override
	public String getTitle(int index) {
		return (mCities != null && index >= 0 && index < mCities.size()) ? ((City) mCities
				.get(index)).name
				: "";
	}

	/**
	 * Switches the shared dialog to its progress state by showing the spinner and hiding the flag
	 * image, then displays it with the given text.
	 */
	private void showPublishDialog(String text) {
		publishDialogText.setText(text);
		publishDialogPb.setVisibility(View.VISIBLE);
		uploadFlagImage.setVisibility(View.GONE);
		publishDialog.show();
	}

	/**
	 * Falls back to the security settings screen when the location settings activity cannot be
	 * resolved. Any launch failure is swallowed, so the tap does nothing.
	 */
	final void openLocationSettingsPage() {
		try {
			Intent intent = new Intent();
			Context context = BaseApp.getAppContext();
			PackageManager pm = context.getPackageManager();
			intent.setClassName("com.android.settings",
					"com.android.settings.LocationSettings");
			ResolveInfo resolveInfo = pm.resolveActivity(intent, 0);
			if (resolveInfo == null) {
				intent.setClassName("com.android.settings",
						"com.android.settings.SecuritySettings");
			}
			startActivity(intent);
		} catch (Exception e) {
		}
	}

	/**
	 * If no activity handles the operator settings action, it switches to the general settings
	 * action and starts it as a new task. Failures are swallowed.
	 */
	final void openNetworkSettingsPage() {
		try {
			Intent launchIntent = new Intent(
					"android.settings.NETWORK_OPERATOR_SETTINGS");
			Context context = BaseApp.getAppContext();
			PackageManager pm = context.getPackageManager();
			ResolveInfo launchResolveInfo = pm.resolveActivity(launchIntent, 0);
			if (launchResolveInfo == null) {
				launchIntent.setAction("android.settings.SETTINGS");
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			}
			startActivity(launchIntent);
		} catch (Exception e) {
		}
	}

	private void showRemoveWeatherAppDialog() {
		if (mShowRemoveWeatherDialog) {
			showDialog(DIALOG_REMOVE_STANDALONE_WEATHER_APP);
			mShowRemoveWeatherDialog = false;
		}
	}

	/**
	 * Each dialog id gets its own listener, and that listener handles both the positive and the
	 * negative buttons.
	 */
	DialogInterface.OnClickListener mNetworkDialogListener = new NetworkDialogListener(
			this);

	DialogInterface.OnClickListener mLocationDialogListener = new LocationDialogListener(
			this);

	DialogInterface.OnClickListener mRemoveWeatherAppListener = new RemoveWeatherAppListener(
			this);

	/**
	 * Ids match DIALOG_NETWORK_UNAVAILABLE, DIALOG_GPS_DISABLED and
	 * DIALOG_REMOVE_STANDALONE_WEATHER_APP. Any other id yields an untitled, empty dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_NETWORK_UNAVAILABLE:
			builder.setTitle(R.string.network_setting)
					.setMessage(R.string.network_unavailable_prompt)
					.setPositiveButton(R.string.ok, mNetworkDialogListener)
					.setNegativeButton(R.string.cancel, mNetworkDialogListener);
			break;
		case DIALOG_GPS_DISABLED:
			builder.setTitle(R.string.location_setting)
					.setMessage(R.string.location_unavailable_prompt)
					.setPositiveButton(R.string.ok, mLocationDialogListener)
					.setNegativeButton(R.string.cancel, mLocationDialogListener);
			break;
		case DIALOG_REMOVE_STANDALONE_WEATHER_APP:
			builder.setTitle(R.string.remove_standalone_weather_app)
					.setMessage(R.string.remove_standalone_weather_app_msg)
					.setPositiveButton(R.string.ok, mRemoveWeatherAppListener)
					.setNegativeButton(R.string.cancel,
							mRemoveWeatherAppListener);
			break;
		}
		return builder.create();
	}

	/**
	 * Parses a ','-separated list of four-field city entries and drops entries without exactly
	 * four fields. For example, "a;b;c;d,x;y" gives one City. Null input returns null.
	 */
	final ArrayList handleInterest(String interest) {
		ArrayList cities = null;
		if (interest == null) {
			return cities;
		}
		String allInterest[] = interest.split(","); 
		int length = allInterest.length;
		if (length == 0) {
			cities = null;
		} else {
			cities = new ArrayList();
			for (int i = 0; i < length; i++) {
				String something[] = allInterest[i].split(";"); 
				int itemLength = something.length;
				if (itemLength == 4) {
					cities.add(new City(something[0], something[1],
							something[2], something[3]));
				}
			}
		}
		return cities;
	}

	/**
	 * Returns a City only when the string splits into exactly four ';' fields. Otherwise, or on
	 * null, it returns null.
	 */
	final City handleOneCity(String one) {
		City city = null;
		if (one == null) {
			return city;
		}
		String explode[] = one.split(";"); 
		if (explode.length == 4) {
			city = new City(explode[0], explode[1], explode[2], explode[3]);
		} else {
			city = null;
		}
		return city;
	}

	private static City beijing = new City("北京", "北京", "北京", "01010101");

	/**
	 * Same parse as handleInterest, except that null input gives null while any non-null input
	 * gives a list, possibly empty.
	 */
	private List getCitiesInfo(String cityList) {
		List cityArray = null;
		if (cityList != null) {
			String cityElements[] = cityList.split(","); 
			int length = cityElements.length;
			cityArray = new ArrayList();
			for (int i = 0; i < length; i++) {
				String cityItems = cityElements[i];
				if (cityItems != null) {
					String item[] = cityItems.split(";");
					if (item.length == 4) {
						cityArray.add(new City(item[0], item[1], item[2],
								item[3]));
					}
				}
			}
		}
		return cityArray;
	}

	/**
	 * Reads the stored default city. A missing or malformed entry yields null.
	 */
	private City getDefaultCityInfo() {
		String one = settings.getString("default_city_with_rescode", null);
		City city = null;
		if (one == null) {
			city = null;
		} else {
			String explode[] = one.split(";"); 
			if (explode.length == 4) {
				city = new City(explode[0], explode[1], explode[2], explode[3]);
			} else {
				city = null;
			}
		}
		return city;
	}

}
