/*
 * Drives a launcher widget that shows the clock, date, weekday and the weather of one city, taken
 * from a bound update service. initWidget must run first: it registers four broadcast receivers,
 * builds the date and time formats, looks up every view, wires click listeners, draws the time and
 * binds the service. weatherService, when set, is the remote source that loadWeatherData,
 * showWeather, needsWeatherRefresh and the refresh paths query. loadWeatherData parses the
 * service's city strings into currentCity and cityList and posts message 100 with the city to the
 * handler, or shows an error panel. The code switches between the city, refresh and no-network
 * panels so that one is visible at a time. onBeforeDelete undoes what initWidget registered and
 * bound.
 */
package com.tencent.qqlauncher.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.module.qqwidget.QQWidgetFrame;
import com.tencent.qqlauncher.R;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 天气桌面快捷方式
 * 
 */
public class QQWeatherWidget extends QQWidgetFrame implements View.OnClickListener {

	/**
	 * Context given to the constructor; every receiver registration, resource and settings lookup,
	 * activity launch and the unbind in onBeforeDelete go through it.
	 */
	Context context2;

	private TextView amPmView;

	private TextView timeView;

	private TextView dateView;

	private TextView cityView;

	private TextView weatherView;

	private TextView temperatureView;

	private ImageView weatherIcon;

	private View noNetLayout;

	private View refreshLayout;

	private Button notNetButton;

	private View weatherLayout;

	private SimpleDateFormat dateFormat;

	private SimpleDateFormat timeFormat;

	private BroadcastReceiver dbChangedReceiver;

	/**
	 * Filled once in initWidget; updateTimeDisplay picks one by Calendar.DAY_OF_WEEK.
	 */
	private String sundayName, mondayName, tuesdayName, wednesdayName,
			thursdayName, fridayName, saturdayName;

	BroadcastReceiver timeTickReceiver;
	// 当前显示的城市
	City currentCity;

	/**
	 * Cities parsed from the service; loadWeatherData clears and refills this same list, and
	 * switchToNextCity cycles through it using equals.
	 */
	List cityList = new ArrayList();

	public QQWeatherWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		context2 = context;
	}

	/**
	 * Null until set and again after onBeforeDelete; each use checks for null or catches the
	 * exception.
	 */
	WeatherService weatherService;
	ServiceConnection serviceConnection = new WeatherServiceConnection2(this);

	/**
	 * Static entry to the private showLocationOrNetError: true shows the location message, false
	 * the network message.
	 */
	static void notifyLocationOrNetError(QQWeatherWidget widget, boolean isLocationError) {
		widget.showLocationOrNetError(isLocationError);
	}

	/**
	 * Does nothing when no service is connected; a RemoteException is dropped and the display is
	 * left unchanged.
	 */
	static void refreshWeather(QQWeatherWidget widget) {
		if (widget.weatherService != null) {
			try {
				widget.weatherService.startRefresh();
			} catch (RemoteException e) {
			}
		}
	}

	/**
	 * 切换到城市列表中的下一个城市，没有可切换的城市时打开天气界面
	 */
	static void switchToNextCity(QQWeatherWidget widget) {
		// Cycling needs at least two cities; with zero or one the weather activity opens instead.
		if (widget.cityList != null && widget.cityList.size() > 1) {
			int index;
			// Linear search for currentCity; if it is null or not in the list, index ends at size.
			// Example with [A,B,C]: current B gives index 1, so next is C; current C gives index
			// 2, which is not below 2, so it wraps to A; current null gives index 3, also A.
			for (index = 0; index < widget.cityList.size()
					&& (widget.currentCity == null || !widget.currentCity
							.equals(widget.cityList.get(index))); index++) {
			}
			City nextCity;
			if (index < widget.cityList.size() - 1) {
				nextCity = (City) widget.cityList.get(index + 1);
			} else {
				nextCity = (City) widget.cityList.get(0);
			}
			// nextCity is null only when the list holds a null entry.
			if (nextCity != null) {
				widget.currentCity = nextCity;
				// Same message code that loadWeatherData posts for the current city.
				Message msg = new Message();
				msg.what = 100;
				msg.obj = widget.currentCity;
				widget.handler.sendMessage(msg);
				// Also opens CitySelectDialog with the new city in set_default_city;
				// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
				Intent intent = new Intent();
				intent.setClassName("com.tencent.qqlauncher",
						"com.tencent.qqlauncher.weather.CitySelectDialog");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("set_default_city", widget.currentCity);
				widget.context2.startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClassName("com.tencent.qqlauncher",
						"com.tencent.qqlauncher.weather.WeatherWidgetActivity");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				widget.context2.startActivity(intent);
			}
		} else {
			Intent intent = new Intent();
			intent.setClassName("com.tencent.qqlauncher",
					"com.tencent.qqlauncher.weather.WeatherWidgetActivity");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			widget.context2.startActivity(intent);
		}
	}

	/**
	 * 绑定定位、更新天气信息的服务
	 */
	private void bindUpdateService(Context context) {
		// A null context binds nothing; BIND_AUTO_CREATE starts the service if it is not running.
		if (context != null) {
			Intent intent = new Intent();
			intent
					.setClassName(context,
							"com.tencent.qqlauncher.weather.QQWeatherUpdateService");
			context.bindService(intent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	@Override
	protected final void initWidget() {
		super.initWidget();
		// Each receiver registered here is unregistered in onBeforeDelete.
		dbChangedReceiver = new DbChangedReceiver(this);
		IntentFilter dbFilter = new IntentFilter();
		dbFilter.addAction("com.tencent.qqlauncher.weather.dbChanged");
		context2.registerReceiver(dbChangedReceiver, dbFilter);
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		timeTickReceiver = new TimeTickReceiver(this);
		context2.registerReceiver(timeTickReceiver, timeFilter);
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenFilter.addAction(Intent.ACTION_SCREEN_ON);
		context2.registerReceiver(screenStateReceiver, screenFilter);
		IntentFilter widgetFilter = new IntentFilter();
		widgetFilter.addAction("com.tentent.qqlauncer.weather.hasWidgetExist");
		context2.registerReceiver(widgetExistReceiver, widgetFilter);
		String date_formate = getResources().getString(R.string.date_formate);
		dateFormat = new SimpleDateFormat(date_formate);
		// A null value or "12" means 12-hour time with hh:mm; any other value gives 24-hour HH:mm.
		// updateTimeDisplay repeats this check on each call, so a changed setting takes effect on
		// the next tick.
		String am_pm = Settings.System.getString(context2
				.getContentResolver(),
				Settings.System.TIME_12_24);
		if (am_pm == null || am_pm.equals("12")) {
			timeFormat = new SimpleDateFormat("hh:mm");
		} else {
			timeFormat = new SimpleDateFormat("HH:mm");
		}
		amPmView = (TextView) findViewById(R.id.weather_am_pm);
		timeView = (TextView) findViewById(R.id.weather_time);
		dateView = (TextView) findViewById(R.id.weather_date);
		cityView = (TextView) findViewById(R.id.weather_city);
		weatherView = (TextView) findViewById(R.id.weather_weather);
		temperatureView = (TextView) findViewById(R.id.weather_temperature);
		weatherIcon = (ImageView) findViewById(R.id.weather_img);
		noNetLayout = findViewById(R.id.weather_no_net_layout);
		refreshLayout = findViewById(R.id.weather_refresh_layout);
		notNetButton = (Button) findViewById(R.id.weather_not_net_btn);
		// Clicks on this button reach onClick below.
		notNetButton.setOnClickListener(this);
		weatherLayout = findViewById(R.id.weather_layout);
		sundayName = context2.getResources().getString(R.string.sunday);
		mondayName = context2.getResources().getString(R.string.monday);
		tuesdayName = context2.getResources().getString(R.string.tuesday);
		wednesdayName = context2.getResources().getString(R.string.wednesday);
		thursdayName = context2.getResources().getString(R.string.thursday);
		fridayName = context2.getResources().getString(R.string.friday);
		saturdayName = context2.getResources().getString(R.string.saturday);
		findViewById(R.id.time_layout).setOnClickListener(new TimeLayoutClickListener(this));
		weatherIcon.setOnClickListener(new WeatherIconClickListener(this));
		cityLayout = findViewById(R.id.city_layout);
		cityLayout.setOnClickListener(new CityLayoutClickListener(this));
		// Draws the time at once instead of waiting for the first tick; the service is bound last,
		// after every view it may update has been looked up.
		updateTimeDisplay();
		bindUpdateService(context2);
	}

	/**
	 * 依次尝试打开各厂商的闹钟应用，都不可用时打开日期时间设置
	 */
	protected final void openAlarmClock() {
		// Tries five activities in a fixed order and moves on only when the previous lookup gave
		// null or a non-exported activity. If a lookup throws, activityInfo keeps its earlier null
		// or non-exported value, so the next check still fails. If none qualifies, nothing is
		// launched.
		PackageManager packageManager = context2.getPackageManager();
		String packageName = "com.android.alarmclock";
		ActivityInfo activityInfo;
		String className = null;
		try {
			className = "com.android.alarmclock.AlarmClock";
			activityInfo = packageManager.getActivityInfo(new ComponentName(
					"com.android.alarmclock",
					"com.android.alarmclock.AlarmClock"), 0);
			packageName = "com.android.alarmclock";
		} catch (Exception e) {
			activityInfo = null;
		}
		// Starting another app's non-exported activity throws SecurityException, so only exported
		// activities are started.
		if (activityInfo != null && activityInfo.exported) {
			Intent intent = new Intent();
			intent.setClassName(packageName, className);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context2.startActivity(intent);
		} else {
			try {
				// packageName and className are set before the lookup so they match the component
				// if it is found.
				packageName = "com.google.android.deskclock";
				className = "com.android.deskclock.DeskClock";
				activityInfo = packageManager.getActivityInfo(new ComponentName(
						"com.google.android.deskclock",
						"com.android.deskclock.DeskClock"), 0);
			} catch (Exception e) {
			}
			if (activityInfo != null && activityInfo.exported) {
				Intent intent = new Intent();
				intent.setClassName(packageName, className);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context2.startActivity(intent);
			} else {
				try {
					packageName = "com.android.deskclock";
					className = "com.android.deskclock.DeskClock";
					activityInfo = packageManager.getActivityInfo(new ComponentName(
							"com.android.deskclock",
							"com.android.deskclock.DeskClock"), 0);
				} catch (Exception e) {
				}
				if (activityInfo != null && activityInfo.exported) {
					Intent intent = new Intent();
					intent.setClassName(packageName, className);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context2.startActivity(intent);
				} else {
					try {
						packageName = "com.motorola.blur.alarmclock";
						className = "com.motorola.blur.alarmclock.AlarmClock";
						activityInfo = packageManager.getActivityInfo(new ComponentName(
								"com.motorola.blur.alarmclock",
								"com.motorola.blur.alarmclock.AlarmClock"), 0);
					} catch (Exception e) {
					}
					if (activityInfo != null && activityInfo.exported) {
						Intent intent = new Intent();
						intent.setClassName(packageName, className);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context2.startActivity(intent);
					} else {
						try {
							packageName = "com.android.settings";
							className = "com.android.settings.DateTimeSettings";
							activityInfo = packageManager.getActivityInfo(new ComponentName(
									"com.android.settings",
									"com.android.settings.DateTimeSettings"), 0);
							className = "com.android.settings.DateTimeSettings";
							packageName = "com.android.settings";
						} catch (Exception e) {
						}
						if (activityInfo != null && activityInfo.exported) {
							Intent intent = new Intent();
							intent.setClassName(packageName, className);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context2.startActivity(intent);
						}
					}
				}
			}
		}
	}

	/**
	 * Built when the widget is constructed, so they exist before initWidget registers them.
	 */
	private BroadcastReceiver screenStateReceiver = new ScreenStateReceiver(this);

	private BroadcastReceiver widgetExistReceiver = new WidgetExistReceiver(this);

	/**
	 * Receives message 100 carrying the City to show.
	 */
	Handler handler = new WeatherUpdateHandler(this);
	private View cityLayout;

	
	/**
	 * With no service it only binds and returns. Each city string must hold exactly four
	 * semicolon-separated fields: "a;b;c;d" becomes City(a,b,c,d), while "a;b;c" or a null string
	 * leaves currentCity null.
	 */
	public final void loadWeatherData(Context context) {
		if (null == weatherService) {
			bindUpdateService(context);
		} else {
			boolean locatSuc = false;
			try {
				String currentS = weatherService.getCurrentCity();
				if (currentS == null) {
					currentCity = null;
				} else {
					String tempCurrent[] = currentS.split(";");
					if (tempCurrent.length != 4) {
						currentCity = null;
					} else {
						currentCity = new City(tempCurrent[0], tempCurrent[1],
								tempCurrent[2], tempCurrent[3]);
					}
				}
				// Location counts as successful only when the state is 0; a RemoteException
				// anywhere above leaves it false.
				locatSuc = weatherService.getLocationState() == 0 ? true : false;
				String cityListStr = weatherService.getCityList();
				List list = cityList;
				if(cityListStr!=null){
					if (list == null) {
						list = new ArrayList();
					} else {
						list.clear();
					}
					// Entries are split on commas and each must have four semicolon fields; bad
					// entries are skipped, so "a;b;c;d,e;f" yields one city. A null list string
					// keeps the previous cities.
					String[] cityUnitList = cityListStr.split(",");
					for (String cityUnit : cityUnitList) {
						String[] cityArray = cityUnit.split(";");
						if (cityArray.length!=4){
							continue;
						}
						City city = new City(cityArray[0], cityArray[1],
								cityArray[2], cityArray[3]);
						list.add(city);
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// After a failed location the error shows only if the refresh panel is up, as after a
			// retry click; otherwise the current display stays.
			if (!locatSuc) {
				if (refreshLayout.getVisibility() == View.VISIBLE) {
					showLocationOrNetError(false);
				}
				return;
			}
			// Located but with no parsable current city, the network message is shown.
			if (null == currentCity) {
				showLocationOrNetError(false);
			} else {
				String LOG = "default city is " + currentCity;
				 
				Message msg = new Message();
				msg.what = 100;
				msg.obj = currentCity;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Reads only forecasts[0]. Its date is split on "-" as year, month and day. date stays -1 when
	 * the service, the info, the forecast array or its first entry is null, or when any exception
	 * is thrown, since the catch below drops it; -1 selects the no-data view.
	 */
	public final void showWeather(String city, String cityCode) {
		long date = -1;
		String temMax = null;
		String temMin = null;
		String weatherState = null;
		String windPower = null;
		String weatherCon = null;
		try {
			WeatherForecast forecasts[] = null;
			if (weatherService != null) {
				WeatherInfo weatherInfo = weatherService.getWeatherInfo(city,
						cityCode);
				if (weatherInfo != null)
					forecasts = weatherInfo.getForecasts();
				if (forecasts != null) {
					if (forecasts[0] != null) {
						String[] dateArray = forecasts[0].date.split("-");
						if (dateArray != null) {
							int year = Integer.valueOf(dateArray[0]);
							int month = Integer.valueOf(dateArray[1]);
							int day = Integer.valueOf(dateArray[2]);
							date = new java.sql.Date(year - 1900, month, day)
									.getTime();
						}
						temMax = forecasts[0].highTemperature;
						temMin = forecasts[0].lowTemperature;
						// With both day and night weather, the time of day picks one; with only
						// one, that one is used; with neither, weatherState and windPower stay
						// null.
						boolean isDay = DayTimeChecker.isDaytime();
						if (forecasts[0].dayWeather != null
								&& forecasts[0].nightWeather != null) {
							if (isDay) {
								weatherCon = forecasts[0].dayWeather;
								String LOG = "weatherCon=" + weatherCon;
								 
								weatherState = WeatherTextFormatter.formatWeather(weatherCon);
								windPower = WeatherTextFormatter.formatWind(
										forecasts[0].dayWindDirection, forecasts[0].dayWindPower);
							} else {
								weatherCon = forecasts[0].nightWeather;
								String LOG = "weatherCon=" + weatherCon;
								 
								weatherState = WeatherTextFormatter.formatWeather(weatherCon);
								windPower = WeatherTextFormatter.formatWind(
										forecasts[0].nightWindDirection, forecasts[0].nightWindPower);
							}
						} else if (forecasts[0].dayWeather != null) {
							weatherCon = forecasts[0].dayWeather;
							String LOG = "weatherCon=" + weatherCon;
							 
							weatherState = WeatherTextFormatter.formatWeather(weatherCon);
							windPower = WeatherTextFormatter.formatWind(
									forecasts[0].dayWindDirection, forecasts[0].dayWindPower);
						} else if (forecasts[0].nightWeather != null) {
							weatherCon = forecasts[0].nightWeather;
							String LOG = "weatherCon=" + weatherCon;
							 
							weatherState = WeatherTextFormatter.formatWeather(weatherCon);
							windPower = WeatherTextFormatter.formatWind(
									forecasts[0].nightWindDirection, forecasts[0].nightWindPower);
						}
						String LOG = "date(string):" + forecasts[0].date
								+ ", date(int):" + date;
						 
					}
				}

			}
		} catch (Exception e2) {
		}
		if (date == -1) {
			String sCity = city + "";
			// Names longer than 5 characters keep their first 4 plus an ellipsis, so a 6-character
			// name becomes 5 characters and a 5-character name is kept whole; a null city shows as
			// "null" because of the string concatenation.
			if (sCity.length() > 5) {
				sCity = sCity.substring(0, 4) + "…"; 
			}
			cityView.setText(sCity);
			temperatureView.setVisibility(View.GONE);
			weatherIcon.setVisibility(View.VISIBLE);
			weatherView.setText("暂无该城市天气信息");
			cityLayout.setVisibility(View.VISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			noNetLayout.setVisibility(View.INVISIBLE);
			this.invalidate();
			return;
		}
		String sCity = city + "";
		if (sCity.length() > 5) {
			sCity = sCity.substring(0, 4) + "…"; 
		}
		cityView.setText(sCity);

		String pmValue = "";
		// Joins condition and wind with a space; the temperature reads min°~max°, for example
		// 12°~20°.
		weatherState = weatherState + " " + windPower;
		weatherView.setVisibility(View.VISIBLE);
		temperatureView.setVisibility(View.VISIBLE);
		weatherView.setText(pmValue + weatherState);
		temperatureView.setText(temMin + "°~" + temMax + "°");
		// 根据天气代码设置天气图标
		WeatherIconLoader.setIcon(weatherIcon, weatherCon);
		cityLayout.setVisibility(View.VISIBLE);
		refreshLayout.setVisibility(View.INVISIBLE);
		noNetLayout.setVisibility(View.INVISIBLE);
 
		this.invalidate();
	}
	/**
	 * 显示无法定位或无可用网络的提示
	 */
	private void showLocationOrNetError(boolean isLocationError) {
		// Both branches hide the city and refresh panels and show the no-network panel; only the
		// message differs.
		if (isLocationError) {
			cityLayout.setVisibility(View.INVISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			TextView notNetTv = (TextView) noNetLayout
					.findViewById(R.id.weather_not_net_tv); 
			notNetTv.setText("暂时无法定位");
			noNetLayout.setVisibility(View.VISIBLE);
		} else {
			cityLayout.setVisibility(View.INVISIBLE);
			refreshLayout.setVisibility(View.INVISIBLE);
			// 没有网络，显示刷新按钮
			TextView notNetTv = (TextView) noNetLayout
					.findViewById(R.id.weather_not_net_tv);
			 
			notNetTv.setText("暂无可用网络");
			noNetLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 有网络且上次更新不是今天时需要刷新
	 */
	final boolean needsWeatherRefresh() {
		Context context = context2;
		// Without a connection (connection info -1) no refresh is requested.
		boolean isNet = (com.tencent.qphone.base.util.BaseApplication.getConnInfo() != -1);
		if (!isNet) {
			return false;
		}
		try {
			Date lastUpdteTime = new Date(weatherService
					.getLastUpdateTime());
			Date currentDate = new Date(System.currentTimeMillis());
			// Compares the calendar day, month and year of the last update with now, so an update
			// at 23:50 followed by a check at 00:10 the next day returns true. A null service or a
			// RemoteException ends in the catch and returns false.
			if (lastUpdteTime.getDate() != currentDate.getDate()
					|| lastUpdteTime.getMonth() != currentDate.getMonth()
					|| lastUpdteTime.getYear() != currentDate.getYear()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * dateFormat and the views are set only in initWidget, so this must run after it; timeFormat
	 * gets its own null guard.
	 */
	final void updateTimeDisplay() {
		Date currentTime = new Date((long) System.currentTimeMillis());

		Calendar cal = Calendar.getInstance();
		int dayValue = cal.get(Calendar.DAY_OF_WEEK);

		String am_pm = Settings.System.getString(context2
				.getContentResolver(),
				Settings.System.TIME_12_24);
		if (timeFormat == null) {
			timeFormat = new SimpleDateFormat();
		}
		if (am_pm == null || am_pm.equals("12")) {
			timeFormat.applyPattern("hh:mm");
		} else {
			timeFormat.applyPattern("HH:mm");
		}
		timeView.setText(timeFormat.format(currentTime));
 
		String weekDay = "";
		switch (dayValue) {
		case Calendar.SUNDAY:
			weekDay = sundayName;
			break;
		case Calendar.MONDAY:
			weekDay = mondayName;
			break;
		case Calendar.TUESDAY:
			weekDay = tuesdayName;
			break;
		case Calendar.WEDNESDAY:
			weekDay = wednesdayName;
			break;
		case Calendar.THURSDAY:
			weekDay = thursdayName;
			break;
		case Calendar.FRIDAY:
			weekDay = fridayName;
			break;
		case Calendar.SATURDAY:
			weekDay = saturdayName;
			break;
		default:
			break;
		}

		dateView.setText(dateFormat.format(currentTime) + " " + weekDay);
		if (am_pm == null || am_pm.equals("12")) {
			amPmView.setVisibility(View.VISIBLE);
			// Uses the 24-hour field, so 11:59 shows AM and 12:00 shows PM.
			if (cal.get(Calendar.HOUR_OF_DAY) < 12) {
				amPmView.setText(R.string.am);
			} else {
				amPmView.setText(R.string.pm);
			}
		} else {
			amPmView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final void onBeforeDelete() {

		// Clearing the service first makes later refresh paths skip it. Only the time receiver's
		// unregistration is guarded, and Android throws when a receiver that is not registered is
		// unregistered, so this must run once, after initWidget.
		weatherService = null;
		if (context2 != null) {
			if (serviceConnection != null)
				context2.unbindService(serviceConnection);
			context2.unregisterReceiver(screenStateReceiver);
			try {
				context2.unregisterReceiver(timeTickReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			context2.unregisterReceiver(widgetExistReceiver);
			context2.unregisterReceiver(dbChangedReceiver);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the no-network button is handled. After a refresh request the refresh panel is
		// shown, and loadWeatherData checks that panel to decide whether to report a failed
		// location.
		switch (view.getId()) {
		case R.id.weather_not_net_btn:
			if (weatherService != null) {
				try {
					weatherService.startRefresh();
				} catch (RemoteException e) {
				}
			}
			cityLayout.setVisibility(View.INVISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.INVISIBLE);
			break;
		default:
			break;
		}
	}

}
