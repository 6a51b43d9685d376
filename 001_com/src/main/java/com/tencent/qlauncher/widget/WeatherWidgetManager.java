/*
 * Singleton that keeps the launcher's weather data for the clock widget. It takes the city from a
 * stored manual choice or from a location callback, sends a weather request, and saves the decoded
 * forecast. It then checks on the main-thread handler whether the data covers today and reports an
 * int action code to registered listeners. A broadcast receiver is registered when the first
 * listener arrives and unregistered when the last leaves. It triggers refreshes on time ticks,
 * date or timezone changes, screen-on, connectivity changes and an alarm set three hours after
 * each result.
 */
package com.tencent.qlauncher.widget;

import OPT.QubeWeather;
import OPT.QubeWeatherRes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.lbs.LocationUtils;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.behavior.BehaviorRecordManager;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.remote.RemoteWupHandler;
import com.tencent.qlauncher.remote.RomWupRequests;
import com.tencent.qlauncher.widget.citydata.CityDataManager;
import com.tencent.qlauncher.widget.weatherclock.LauncherClockWidget;
import com.tencent.qlauncher.widget.weatherclock.WeatherClockUtil;
import com.tencent.qlauncher.widget.weatherclock.opt.WeatherOptManager;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.engine.statistics.UserStatAction;
import com.tencent.tms.remote.util.RemoteEnv;
import com.tencent.tms.remote.wup.util.WupUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class WeatherWidgetManager implements Handler.Callback, TencentLocationListener {
	/**
	 * Lazily created by getInstance and nulled by unregisterReceiver once the last listener is
	 * removed, so a later getInstance builds a fresh manager.
	 */
	private static WeatherWidgetManager instance;
    // 定时更新天气的Action
    public static final String weatherUpdateAction = AppConstants.PACKAGE_NAME + ".action.ACTION_UPDATE_WEATHER";

	/**
	 * Created on demand by postRequest and torn down by release; location and request tasks run on
	 * this thread.
	 */
	private HandlerThread weatherThread;	
	private MessageHandler threadHandler;
	
	private WeatherDetailFragment detailFragment;
	private WeatherSettingFragment settingFragment;
	private LauncherClockWidget clockWidget;
	
	/**
	 * Guards the listener list and the state reads and writes done in addListener, isReady,
	 * isAvailable, onWeatherClicked and notifyListeners.
	 */
	private Object lock = new Object();
	/**
	 * Calendar and formatter stamp outgoing requests; resetDateFormat and reset rebuild them so
	 * the zone and locale follow the device after a time or timezone change.
	 */
	private Calendar calendar = null;
	private SimpleDateFormat dateFormat = null;
	
	/**
	 * Last date seen by checkDateChanged, with a 1-based month; formatDate builds the key that
	 * getTodayWeather matches against.
	 */
	private int year, month, day;
	/**
	 * Provider status from onStatusUpdate, -1 until a report arrives; reportLocationError picks
	 * its message from these.
	 */
	int cellStatus = -1;
	int wifiStatus = -1;
	private boolean receiverRegistered = false;
	private WeatherReceiver receiver = null;
	
    /**
     * Retry throttling for connectivity broadcasts: at most five refreshes per 30-minute window
     * that starts at lastFailTime.
     */
    int failCount = 0;
    long lastFailTime = 0;
    /**
     * Time of the last network refresh; refreshIfStale ignores calls made within 10 s of it.
     */
    private long lastUpdateTime = 0;
    private Runnable locateRunnable = new WeatherLocationTask(this);
    private Runnable requestRunnable = new WeatherRefreshTask(this);
    private Context context = LauncherApp.getInstance();
    /**
     * Bound to the main looper, so handleMessage and everything it calls run on the UI thread even
     * when network or location callbacks post from elsewhere.
     */
    MessageHandler handler = new MessageHandler(Looper.getMainLooper(), this);
    private LauncherFunctionDataHelper cityManager = new LauncherFunctionDataHelper();
    private CityDataManager cityResolver;
    private List listeners;
    private PendingIntent alarmIntent;
    /**
     * Last parsed or DB-loaded forecast, sorted by WeatherInfoComparator, with null entries
     * dropped by setWeatherInfos.
     */
    ArrayList weatherInfos;
    /**
     * Copy of the forecast that is kept only when its city matches and it contains today's entry;
     * null otherwise, and getTodayWeather reads only this.
     */
    ArrayList cachedWeather;
    boolean hasFreshData;
    /**
     * Time of the last result, good or bad; -1 until the first one.
     */
    long lastQueryTime;
    /**
     * -1 means nothing loaded yet (addListener then posts a request), -2 makes isAvailable false,
     * 0 makes isReady true, and message 147 sets 1.
     */
    int state;
    /**
     * True when a refresh was user-initiated; it lets onWeatherResult show error toasts and is
     * cleared after every result.
     */
    boolean userSet;
    /**
     * While false the receiver drops every broadcast.
     */
    boolean screenOn;
    LocationUtils locationUtils;
    
	/**
	 * The closing checkDateChanged seeds year, month and day, so the first time tick of the same
	 * day is not taken as a date change.
	 */
	private WeatherWidgetManager() {
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy 'GMT'Z", Locale.getDefault());
        
        cityResolver = new CityDataManager();
        synchronized(lock) {
            listeners = new ArrayList();
        }
        // One broadcast PendingIntent with request code 0 and FLAG_UPDATE_CURRENT, so each
        // scheduleAlarm cancels and replaces the same alarm instead of stacking alarms.
        alarmIntent = PendingIntent.getBroadcast(LauncherApp.getInstance(), 0,
                new Intent(weatherUpdateAction),
                PendingIntent.FLAG_UPDATE_CURRENT);   
        cachedWeather = null;
        hasFreshData = false;
        lastQueryTime = -1;
        state = -1;

        checkDateChanged();
	}
    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public synchronized static WeatherWidgetManager getInstance() {
        if (instance == null)
            instance = new WeatherWidgetManager();
        return instance;
    }
    
    // 其他类需要数据的时候，通过这个方法获取
    public final boolean addListener(IntResultCallback l) {
        synchronized (lock) {
            listeners.add(l);
            if (!receiverRegistered)
                registerReceiver();
            if (state == -1) {
                postRequest(requestRunnable);
                return false;
            }
            return true;
        }
    }
    public final void removeListener(IntResultCallback l) {
        synchronized (lock) {
            // Teardown happens only when this removal emptied the list, which stops the thread,
            // unregisters the receiver and drops the singleton.
            if (listeners.remove(l) && listeners.isEmpty())
                unregisterReceiver();
        }
    }
    public final boolean isReady() {
        synchronized (lock) {
            return state == 0;
        }
    }
	public final boolean isAvailable() {
		synchronized (lock) {
            return state != -2;
		}
	}
    /**
     * Acts only on the first click ever, since the flag is persisted; that click resets state to
     * -1 and posts a refresh.
     */
    public final void onWeatherClicked() {
        SettingsCloudManager settingsManager = SettingsCloudManager.getInstance();        
        settingsManager.miscHandler.getBoolean("key_has_clicked_weather");
        if (settingsManager.miscHandler.getBoolean("key_has_clicked_weather"))
            return;

        settingsManager.miscHandler.putBoolean("key_has_clicked_weather",
                true);
        synchronized (lock) {
            state = -1;
            postRequest(requestRunnable);
        }
    }	
    
    /**
     * With no manual city (location-derived cities count as none), it posts the locate task.
     * Otherwise it requests by City object in a Chinese locale or by city name elsewhere, then
     * releases the background thread and the location timeout, which a manual city does not need.
     */
    public final void refreshWeather() {
        City city = getCurrentCity();
        if (city == null) {
            postRequest(locateRunnable);
        } else {
            if (RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {
                requestWeatherByCity(city);
            } else {
                requestWeatherByName(city.getCity());
            }
            release();
            BehaviorRecordManager.getInstance().updateLocation();
        }
    }
    
    /**
     * Synchronized with release so the thread and handler are never torn down mid-creation.
     * Clearing pending callbacks means only the newest posted task runs.
     */
    private synchronized void postRequest(Runnable task) {
        if (weatherThread == null) {
            weatherThread = new HandlerThread("launcher_weather_service"); // 处理定位和网络的线程
            weatherThread.start();
        }

        if (threadHandler == null) {
            threadHandler = new MessageHandler(
                    weatherThread.getLooper());
        } else{
            threadHandler.removeCallbacksAndMessages(null);
        }
        threadHandler.post(task);
    }
    
    // 停止后台线程，并取消定位超时消息
    private synchronized void release() {
        if (threadHandler == null) {
        } else {
            threadHandler.removeCallbacksAndMessages(null);
            if (threadHandler.getLooper() != null)
                threadHandler.getLooper().quit();
            threadHandler = null;
        }
        
        if (weatherThread == null) {
        } else {
            weatherThread.quit();
            weatherThread = null;
        }
        
        handler.removeMessages(103);
    }	
	
    /**
     * Reuses an existing receiver object. The current screen state is read here because SCREEN_ON
     * and SCREEN_OFF arrive only on a change.
     */
    private void registerReceiver() {
        WeatherReceiver newReceiver = receiver;
        if (newReceiver == null) {
            newReceiver = new WeatherReceiver(this);
        }
        
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(weatherUpdateAction);
        context.registerReceiver(newReceiver, filter);
        this.receiver = newReceiver;
        screenOn = WeatherClockUtil.isScreenOn2(context);
        receiverRegistered = true;
    }
    private void unregisterReceiver() {
        release();
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        // Nulling the singleton means the next getInstance starts from empty state with no
        // receiver.
        instance = null;
        receiverRegistered = false;
    }
    /**
     * Static nested class holding an explicit manager reference; it runs on the main thread, as
     * registered.
     */
    static class WeatherReceiver extends BroadcastReceiver {
        final WeatherWidgetManager manager;
        WeatherReceiver(WeatherWidgetManager owner) {
            manager = owner;
        }
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // The screen flag is updated before the early return, so a SCREEN_ON broadcast reaches
            // its branch below with screenOn already true.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                manager.screenOn = true;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                manager.screenOn = false;
            }
            if (!manager.screenOn || manager.isReady())
                return;

            // Captured once so every branch below sees the same availability.
            final boolean isAvailable = manager.isAvailable();
            if (weatherUpdateAction.equals(action)) {
                // When the broadcast carries the user-set extra, the cache is dropped and
                // listeners get 2 before refreshing. refresh(true) then toasts if the network is
                // down; scheduleAlarm's own intent carries no extra and refreshes quietly.
                manager.userSet = intent.getBooleanExtra("LauncherClockWidget.EXTRA_USER_SET", false);
                if (manager.userSet) {
                    manager.cachedWeather = null;
                    manager.notifyListeners(2);
                }
                manager.refresh(manager.userSet);
            } else if (Intent.ACTION_TIME_TICK.equals(action)) {
                manager.checkDateAndRefresh(isAvailable, false);
            } else if (Intent.ACTION_TIME_CHANGED.equals(action)) {
                WeatherWidgetManager.getInstance().resetDateFormat();
                manager.checkDateAndRefresh(isAvailable, false);
            } else if (Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
                WeatherWidgetManager.getInstance().resetDateFormat();
                manager.checkDateAndRefresh(isAvailable, false);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // Forced when no fresh data exists or the last query is at least an hour old; e.g.
                // a query at 08:00 and screen-on at 09:05 gives 65 min ≥ 60, so it is forced.
                boolean force = !manager.hasFreshData
                        || (System.currentTimeMillis() - manager.lastQueryTime
                                >= 1 * 3600 * 1000);
                manager.checkDateAndRefresh(isAvailable, force);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) && isAvailable) {
                boolean isFailover = intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false);
                boolean noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
                // Failover and lost-connection events are ignored; only connection gains trigger a
                // retry.
                if (isFailover || noConnectivity)
                    return;

                // Without usable data, the first event stamps lastFailTime. Each event within 30
                // min refreshes while failCount < 5, so at most five retries; after 30 min the
                // count resets to 0 and the window restarts, with that refresh counted as 1.
                if (manager.cachedWeather == null || !manager.hasFreshData) {
                    if (manager.lastFailTime <= 0) {
                        manager.lastFailTime = System.currentTimeMillis();
                    }
                    if (System.currentTimeMillis() - manager.lastFailTime >= 1800000) {
                        manager.failCount = 0;
                        manager.lastFailTime = System.currentTimeMillis();
                        manager.refreshIfStale();
                        manager.failCount++;
                    } else if (manager.failCount < 5) {
                        manager.refreshIfStale();
                        manager.failCount++;
                    }
                } else {
                    // With fresh data, connectivity alone refreshes only when the last query is at
                    // least 3 hours old.
                    if (System.currentTimeMillis() - manager.lastQueryTime
                            >= 10800000L) {
                        manager.refreshIfStale();
                    }
                }
            }
        }
    }
    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100: {
                // Sent by reportLocationError with arg1 holding the error string resource;
                // listeners receive action 3.
                notifyResult(((Boolean)msg.obj).booleanValue(), msg.arg1);
                break;
            }
            case 102: { // 没有得到天气数据
                if (!RemoteEnv.isChineseLocale(LauncherApp.getInstance())) {

                    showMessage(LauncherApp.getInstance(), "get weather fail.", Toast.LENGTH_SHORT);
                }
                break;
            }
            case 101: { // 天气请求结束了，判定返回信息是否完整
                // obj is true whenever a response arrived, even an empty one; only a transport
                // failure sends false. A success also resets the connectivity retry counter, and
                // listeners receive action 4.
                boolean success = (Boolean) msg.obj;
                boolean isValid = updateCachedWeather(success);
                if (success) {
                    failCount = 0;
                }
                onWeatherResult(isValid, R.string.weather_bad_result, 4);
                break;
            }
            case 103:
                // Location timed out, so a network failure is reported and location updates are
                // stopped.
                notifyResult(false, R.string.weather_location_fail_network);

                if(null != locationUtils) {
                    locationUtils.stopListening(this);
                }

                break;
            case 147: {
                // Stored data is reused when it has today's entry queried no more than 3 h ago;
                // e.g. a query at 06:00 and this message at 10:30 gives 4.5 h, so it refreshes.
                // The refresh is marked user-set so a missing network shows a toast; listeners get
                // 0 in both cases.
                state = 1;
                boolean refresh = true;
                ArrayList weather = getMatchingWeather();
                if (weather != null) {
                    int todayIdx = WeatherClockUtil.findTodayIndex(weather);                            
                    if (todayIdx != -1) {
                        WeatherInfo info = (WeatherInfo)weather.get(todayIdx);
                        if (!(System.currentTimeMillis() - info.mQueryTime
                                 > 10800000L)) {
                            refresh = false;
                            lastQueryTime = info.mQueryTime;
                            hasFreshData = true;
                            scheduleAlarm();
                            cachedWeather = weather;                        
                        }
                    }
                }
                if (refresh) {
                    userSet = true;
                    refresh(userSet);
                }
                notifyListeners(0);
                break;
            }
        }
        return false;
    }
    
    /**
     * Validity is recomputed from whatever forecast is already stored, and errResId is toasted
     * only if the refresh was user-set.
     */
    private void notifyResult(boolean success, int errResId) {
        boolean isValid = updateCachedWeather(false);
        onWeatherResult(isValid, errResId, 3);
    }
    /**
     * Stamps the request with the current time in dateFormat and sends it as request 100 with a
     * 20000 timeout; the reply arrives through onWeatherResponse or notifyRequestFailed.
     */
    private void requestWeatherByCity(City city) {
        RemoteWupHandler handler = RemoteWupHandler.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        handler.send(100,
                RomWupRequests.getWeatherByCity(handler
                                .getUserInfo(LauncherApp.getInstance()), handler.getGuidBytes(), null,
                        city, dateFormat.format(calendar.getTime())),20000);
    }
    
    private void requestWeatherByName(String name) {
        RemoteWupHandler handler = RemoteWupHandler.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        handler.send(100,
                RomWupRequests.getWeatherByName(handler
                                .getUserInfo(LauncherApp.getInstance()), handler.getGuidBytes(), null,
                        name, dateFormat.format(calendar.getTime())),20000);
    }
    
    // 返回请求过来的数据
    public final void onWeatherResponse(int seq, byte[] reqBuffer) {
        WeatherInfo[] infos = null;
        QubeWeatherRes result = (QubeWeatherRes) WupUtils.decode(reqBuffer, "stRsp");
        if (result != null) {
            String city = result.getSCityStr();
            ArrayList qubeWeatherList = result.getVcQubeWeather();

            if (qubeWeatherList != null && !qubeWeatherList.isEmpty()) {
                // 已选定城市时，使用该城市的名称
                City currentCity = getCurrentCity();
                if (currentCity != null) {
                    city = currentCity.toSimpleString();
                }
                infos = new WeatherInfo[qubeWeatherList.size()];
                for (int i = 0; i < qubeWeatherList.size(); ++i) {
                    QubeWeather weather = (QubeWeather) qubeWeatherList.get(i);
                    infos[i] = WeatherInfo.getWeatherInfo(
                            weather, city);
                }
                Arrays.sort(infos, new WeatherInfoComparator());
            }
        }
        
        if (infos != null && infos.length > 0) {
            // 保存天气数据
            if (LauncherFunctionDataHelper.saveWeatherInfos(
                    LauncherApp.getInstance(), infos)) {
                setWeatherInfos(infos); // 置数据
            }
        } else {
            Message msg = handler.obtainMessage(102);
            handler.sendMessage(msg);
        }
        
        Message msg = handler.obtainMessage(101);
        msg.obj = true;
        handler.sendMessage(msg);
    }
    
    /**
     * A transport failure still goes through message 101, with false.
     */
    public final void notifyRequestFailed(int seq) {
        Message msg = handler.obtainMessage(101);
        msg.obj = false;
        handler.sendMessage(msg);    	
    }
    
    // 获取当前地点对应的天气
    public final ArrayList getMatchingWeather() {
        ArrayList weather = weatherInfos;
        if (weather != null && weather.size() > 0) {
            weather = new ArrayList(weatherInfos); // 防止多线程并发
            if (weather.size() > 0) {
                WeatherInfo info = (WeatherInfo) weather.get(0);
                if (info == null)
                    return null;
                String cityName = info.mCityName;
                City city = getCurrentCity();             
                if (city == null || TextUtils.equals(cityName, city.toSimpleString())){
                    return weather;
                }
            }
        }
        return null;
    }
    
    /**
     * Cities flagged as location-derived are treated as no selection, so callers fall back to
     * locating.
     */
    private City getCurrentCity() {
        City city = cityManager.getCurrentCity();
        return (city == null || city.getIsLocation()) ? null : city;
    }

    /**
     * Null clears the list. Otherwise the existing list is cleared and refilled rather than
     * replaced, skipping null entries.
     */
    private synchronized void setWeatherInfos(WeatherInfo[] dataList) {
        if (dataList == null) {
            weatherInfos = null;
        } else {
            if (weatherInfos == null) {
                weatherInfos = new ArrayList(0);
            } else {
                weatherInfos.clear();
            }
            for (int i = 0; i < dataList.length; ++i) {
                if (dataList[i] != null) {
                    weatherInfos.add(dataList[i]);
                }
            }
        }
    }

    /**
     * Drops in-memory data and the stored city and rebuilds the formatter; the next refresh must
     * locate again.
     */
    public final synchronized void reset() {
        if (weatherInfos != null) {
            weatherInfos.clear();
            weatherInfos = null;
        }
        cityManager.deleteCity();
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy 'GMT'Z", Locale.getDefault());
    }
    
    // 从数据库读取城市的天气信息
    final void loadFromCache() {
        WeatherInfo[] weatherInfo = null;
        ArrayList weatherList = LauncherFunctionDataHelper
                        .getWeatherInfos(LauncherApp.getInstance());
        if (weatherList != null) {
            if (weatherList.isEmpty()) {
                weatherInfo = new WeatherInfo[0];
            } else {
                weatherInfo = (WeatherInfo[]) weatherList
                        .toArray(new WeatherInfo[0]);
                Arrays.sort(weatherInfo, new WeatherInfoComparator());
            }
        }
        setWeatherInfos(weatherInfo);
    }  
    
    /**
     * Error 1 means a network message. With both providers non-zero (including -1, never reported)
     * a generic failure is chosen; otherwise bad-data; e.g. cell 0 and wifi 2 select bad-data. The
     * provider statuses are appended to the exception report.
     */
    final void reportLocationError(int error, String report, String extra) {
        Message msg = handler.obtainMessage(100);
        msg.obj = false;  // onWeatherResult 返回结果为false
        if (error == 1) { // 网络错误
            msg.arg1 = R.string.weather_location_fail_network;
        } else if (cellStatus != 0
                &&  wifiStatus != 0)  {
            msg.arg1 = R.string.weather_location_fail;
        } else {
            msg.arg1 = R.string.weather_location_fail_badjson;
        }
        handler.sendMessage(msg);
        Exception e = new Exception(report);
        extra += "cell : " + cellStatus + ", wifi : "
                    + wifiStatus;
        UserStatAction.reportException(e, extra, null);
    }
    
    public final void resetDateFormat() {
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss yyyy 'GMT'Z", Locale.getDefault());
    }
    
    /**
     * Clears at most one fragment per call. The detail fragment is dropped only when
     * closeSettingsIfShown returns true.
     */
    public final void clearFragments() {
        if (settingFragment != null) {
            settingFragment = null;
        } else if (detailFragment != null && detailFragment.closeSettingsIfShown()) {
            detailFragment = null;
        }
    }   
    
    // 定位结果回调
    @Override
    public final void onLocationChanged(TencentLocation latestLocation, int error, String desc) {
        handler.removeMessages(103);
        if (error != 0 || latestLocation == null) { // 因为定位问题导致的失败
            reportLocationError(error, "location_failure_onLocationChanged_error",
                    "error : " + error + ", reason : " + desc);
        } else {
            final String cityFullName = latestLocation.getCity();
            final String districtFullName = latestLocation.getDistrict();
            
            if (TextUtils.isEmpty(cityFullName)) {
                reportLocationError(error, "location_failure_city_null", "city is null");
            } else if ("Unknown".equalsIgnoreCase(cityFullName)
                       || "Unknown".equalsIgnoreCase(districtFullName)) {
                reportLocationError(error, "location_failure_unknown",
                        "location uknown :" + cityFullName + ", " + districtFullName);
            } else {
                // 去除城市名和区名的最后一个字（如"市"、"区"）
                String temCity = "";
                if (!TextUtils.isEmpty(cityFullName))
                    temCity = cityFullName.substring(0, cityFullName.length() - 1);
                
                String temDistrict = temCity;
                if (!TextUtils.isEmpty(districtFullName))
                    temDistrict = districtFullName.substring(0, districtFullName.length() - 1);
    
                City locationCity = cityResolver.findCity(temCity, temDistrict);
                // An empty post ID means the resolver has no entry for this place, so a city is
                // generated from the full names and the miss is reported.
                boolean citySupport = !TextUtils.isEmpty(locationCity.getPostID());
                if(!citySupport){
                    locationCity = CityDataManager.generateLocationCity(
                            cityFullName, districtFullName);
                    Exception e = new Exception("location_failure_city_not_involved");
                    UserStatAction.reportException(e,
                        "location not involved:" + cityFullName + ", " + districtFullName, null);
                }
                
                cityManager.saveCity(locationCity, true);
                requestWeatherByCity(locationCity);
            }
            BehaviorRecordManager.getInstance().onLocationChanged(latestLocation, error, desc);
        }
        
        if (locationUtils != null) {
            locationUtils.stopListening(this);
        }
    }    
    
    @Override
    public final void onStatusUpdate(String provider, int status, String desc) {
        // Only the "cell" and "wifi" providers are recorded; others are ignored.
        if ("cell".equals(provider)) {
            cellStatus = status;
        } else if ("wifi".equals(provider)){
            wifiStatus = status;
        }
    }
    
    /**
     * On a new day the cache is revalidated, because today's entry shifts, and listeners get 1. A
     * network refresh needs availability plus either a new day or force. Returns whether the date
     * changed.
     */
    private boolean checkDateAndRefresh(boolean available, boolean force) {
        boolean dateChanged = checkDateChanged();
        if (dateChanged) {
            if (available)
                updateCachedWeather(false);
            notifyListeners(1);
        }

        if (available && (dateChanged || force))
            refreshIfStale();
        return dateChanged;
    }
    public final boolean isUserSet() {
        return userSet;
    }
    private boolean checkDateChanged() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        if (this.year != year || this.month != month || this.day != day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return true;
        }
        return false;
    }
    
    /**
     * Example: two broadcasts 3 s apart lead to one refresh; the second is ignored.
     */
    final void refreshIfStale() {
        if (System.currentTimeMillis() - lastUpdateTime > 10000)
            refresh(false);
    }
	/**
	 * With no network, only a user-set call reports action 5 with a server-error toast. Otherwise
	 * it refreshes via the singleton, stamps lastUpdateTime and checks the remote-option pull age.
	 */
	private void refresh(boolean fakeRefresh) {
        if (!WeatherClockUtil.isNetworkAvailable(LauncherApp.getInstance())) {
            if (fakeRefresh)
                onWeatherResult(false, R.string.weather_sever_error, 5);
        } else {
            WeatherWidgetManager.getInstance().refreshWeather();
            lastUpdateTime = System.currentTimeMillis();
            pullRemoteWeatherIfNeeded();
        }
	}
    /**
     * When the stored pull time is more than a day old, WeatherOptManager's pending option message
     * is removed.
     */
    private static void pullRemoteWeatherIfNeeded() {
        SettingsCloudManager settings = SettingsCloudManager.getInstance();
        long lastPullTime = settings.launcherHandler.getLong(
                "weather_opt_remote_pull_time");
        if (System.currentTimeMillis() - lastPullTime >
                86400000L)
            WeatherOptManager.getInstance().removeOptMsg();
    }
	
	/**
	 * A matching forecast that contains today is copied into the cache and returns true. Data
	 * without today toasts a clock error when success is true, yet still returns true with the
	 * cache cleared. Otherwise it returns false.
	 */
	private boolean updateCachedWeather(boolean success) {
        boolean valid = true;
        ArrayList weather = getMatchingWeather();
        if (weather != null
                && !weather.isEmpty()) { // 且城市没变
            if (WeatherClockUtil.findTodayIndex(weather) != -1) {
                cachedWeather = new ArrayList(weather);
                return valid;
            }
            if (success) {
                showToast(R.string.widget_clock_time_error);
            } else {
                valid = false;
            }
        } else {
            valid = false;
        }
        
        cachedWeather = null;
        return valid;
	}
	
    /**
     * Toasts errResId only on failure, when user-set and positive. Even failures stamp
     * lastQueryTime. Open fragments are told the outcome, listeners receive action, and the 3-hour
     * alarm is rearmed.
     */
    private void onWeatherResult(boolean success,
            int errResId, int action) {
        if (success) {
            hasFreshData = true;
        } else {
            if (userSet) {
                if (errResId > 0) {
                    showToast(errResId);
                }
            }
            hasFreshData = false;
        }
        userSet = false;
        long currTime = System.currentTimeMillis();
        lastQueryTime = currTime;
        if (settingFragment != null) {
            settingFragment.setLoading(success);
        }
        if (detailFragment != null) {
            detailFragment.notifySettingsChanged(success);
        }
        notifyListeners(action);
        scheduleAlarm();
    }
    
    /**
     * Non-wakeup ELAPSED_REALTIME alarm 3 hours from now; cancelling first keeps a single pending
     * alarm.
     */
    private void scheduleAlarm() {
        long time = SystemClock.elapsedRealtime();
        AlarmManager am = (AlarmManager)context
                .getSystemService(Context.ALARM_SERVICE);
        if (alarmIntent != null) {
            am.cancel(alarmIntent);
            am.set(AlarmManager.ELAPSED_REALTIME, time
                    + 10800000L,
                    alarmIntent);
        }
    }

    /**
     * Built from the stored date, which must match the WeatherInfo.mDay format for getTodayWeather
     * to find an entry.
     */
    private String formatDate() {
        return context.getString(R.string.weather_date_format, year, month, day);
    }
    
    /**
     * Exceptions from toasting are swallowed, so a failed toast never breaks result handling.
     */
    private static void showToast(int msgRes) {
        try {
            Context c = LauncherApp.getInstance();
            if (c != null)
                Toast.makeText(c, msgRes, Toast.LENGTH_SHORT)
                        .show();
        } catch (Exception e) {
        }
    }

    /**
     * The passed context is only null-checked; the toast uses the manager's own context.
     */
    private void showMessage(Context context, String text, int type) {
        try {
            if (context != null) {
                Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable ignored) {
        }
    }    
    
    /**
     * Scans the cache for the entry whose mDay equals today's formatted date; returns null when
     * none matches or the cache is empty.
     */
    public final WeatherInfo getTodayWeather() {
        if (cachedWeather != null && cachedWeather.size() > 0) {
            String date = formatDate();
            int count = cachedWeather.size();            
            for (int i = 0; i < count; ++i) {
                WeatherInfo info = (WeatherInfo) cachedWeather.get(i);
                if (info != null && TextUtils.equals(date, info.mDay))
                    return info;
            }
        }
        return null;
    }
    
    /**
     * Callbacks run on the caller's thread while holding lock.
     */
    final void notifyListeners(int arg) {
        synchronized (lock) {
            for (Iterator iter = listeners.iterator(); iter
                    .hasNext();) {
                IntResultCallback l = (IntResultCallback) iter.next();
                l.onResult(arg);
            }
        }
    }
    /**
     * A new detail fragment is created and logged only when none is attached.
     */
    public final void showDetail() {
        if (detailFragment == null || !detailFragment.isAdded()) {
            Launcher launcher = Launcher.getInstance();
            this.detailFragment = new WeatherDetailFragment();
            launcher.replaceFragment(detailFragment, 0, 0, 0, 0);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1072");
        }
    }
    
    /**
     * Like showDetail: a new settings fragment is created only when none is attached.
     */
    public final void showSettings() {
        if (settingFragment == null || !settingFragment.isAdded()) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1073");
            Launcher launcher = Launcher.getInstance();
            this.settingFragment = new WeatherSettingFragment();
            launcher.replaceFragment(settingFragment, 0, 0, 0, 0);
        }
    }
    
    public final void setClockWidget(LauncherClockWidget clockWidget) {
        this.clockWidget = clockWidget;
    }
    public final void clearClockWidget() {
        clockWidget = null;
    }
    
    /**
     * Re-reads the screen state only when it was off. The date check may refresh, and the attached
     * clock is redrawn either way.
     */
    public final void refreshOnResume() {
        if (!screenOn)
            screenOn = WeatherClockUtil.isScreenOn2(context);
        checkDateAndRefresh(isAvailable(), false);
        if (clockWidget != null) {
            clockWidget.refreshClock();
        }
    }    
}
