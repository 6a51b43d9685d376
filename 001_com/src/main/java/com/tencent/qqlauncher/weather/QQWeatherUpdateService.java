/*
 * Keeps a weather city list in shared preferences, looks cities up in a bundled SQLite city
 * database, requests weather for each city over HTTP and stores the returned XML through
 * QQWeatherProvider. Each city is stored as a "name;district;province;rescode" string, and the
 * list joins these with commas; cityToString, loadCities and saveCities are the only converters
 * between that form and City objects. Work runs on a HandlerThread created in onCreate, and the
 * static helpers take the service as a parameter so the handler, callback and binder classes can
 * drive it. onCreate must have run before any helper that touches prefs, handler or
 * netTaskManager. loadWeatherInfo reads the stored XML back and turns it into up to four
 * forecasts.
 */
package com.tencent.qqlauncher.weather;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.HandlerThread;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Xml;

import com.tencent.qqlauncher.R;
import com.tencent.qqlauncher.weather.nettools.FetchCallback;
import com.tencent.qqlauncher.weather.nettools.HttpCallback;
import com.tencent.qqlauncher.weather.nettools.HttpConnectionUtil;
import com.tencent.qqlauncher.weather.nettools.NetTaskManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

public class QQWeatherUpdateService extends Service {
    private ContentResolver contentResolver;
    /**
     * Reset to zero both when a location update starts and when a city is located.
     */
    int failCount;
    ServiceHandler handler;
    private HttpConnectionUtil httpUtil;
    NetTaskManager netTaskManager;
    SharedPreferences prefs;
    /**
     * True only when the SIM reported SIM_STATE_READY during onCreate.
     */
    private boolean simReady = false;
    ConcurrentHashMap cache = new ConcurrentHashMap();
    /**
     * The binder and the three callbacks each receive this service, so they reach its state
     * through the static helpers below.
     */
    private WeatherBinder binder = new ServiceBinderImpl(this);
    private HttpCallback httpCallback = new HttpCallbackImpl(this);
    private FetchCallback fetchCallback = new FetchCallbackImpl(this);
    Runnable updateRunnable = new UpdateRunnable(this);
    private int pendingCount = 0;

    /**
     * Returns the first city-level row whose city column equals the name, or null for a null name,
     * an unopenable database or no match.
     */
    static City findCityByName(QQWeatherUpdateService service, String cityName) {
        if (cityName == null) {
            return null;
        }
        SQLiteDatabase db = service.openCityDatabase();
        if (db == null) {
            return null;
        }
        // Requiring city=district keeps only the row that describes the city itself; a name that
        // matches only district rows returns null.
        Cursor cursor = db.query("cityinfo_tab", null, "city=? AND city=district", new String[] { cityName }, null, null, null);
        int cityNameIndex = cursor.getColumnIndex("city");
        int rescodeIndex = cursor.getColumnIndex("rescode");
        int districtIndex = cursor.getColumnIndex("district");
        int provinceIndex = cursor.getColumnIndex("province");
        if (!cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return null;
        }
        City city = new City(cursor.getString(cityNameIndex), cursor.getString(districtIndex),
                cursor.getString(provinceIndex), cursor.getString(rescodeIndex));
        db.close();
        return city;
    }

    /**
     * Clearing messages 200 and 100 before sending the new delayed 100 means a repeated start
     * leaves exactly one fresh 100 queued instead of stacking older ones.
     */
    static void startLbsUpdate(QQWeatherUpdateService service) {
        service.failCount = 0;
        service.handler.removeMessages(200);
        service.handler.removeMessages(100);
        service.handler.post(new PrepareUpdateTask(service));
        // Message 1 follows after 30 seconds and message 100 after 60 seconds, both measured from
        // this call, while netTaskManager starts in between.
        service.handler.sendEmptyMessageDelayed(1, 30000L);
        service.netTaskManager.start();
        service.handler.sendEmptyMessageDelayed(100, 60000L);
    }

    /**
     * Broadcasts dbChanged carrying the city's rescode under city_update; that rescode is the key
     * saveWeatherInfo stores the data under and loadWeatherInfo reads it back by.
     */
    static void notifyCityUpdated(QQWeatherUpdateService service, City city) {
        Intent intent = new Intent();
        intent.setAction("com.tencent.qqlauncher.weather.dbChanged");
        intent.putExtra("city_update", city.rescode);
        intent.putExtra("success", true);
        service.sendBroadcast(intent);
    }

    /**
     * Sends one request per city; a null or empty list sends nothing, and null entries are skipped
     * inside queryWeather.
     */
    static void queryWeatherForCities(QQWeatherUpdateService service, List cities) {
        if (cities != null && cities.size() != 0) {
            int num = cities.size();
            for (int i = 0; i < num; i++) {
                service.queryWeather((City) cities.get(i));
            }
        }
    }

    /**
     * Returns the raw comma-joined list string, or null when none has been saved.
     */
    static String getCitiesString(QQWeatherUpdateService service) {
        String citiesStr = service.prefs.getString("cities_with_rescode", null);
        String str = "cities = " + citiesStr;
        return citiesStr;
    }

    /**
     * Makes the located city the primary city, puts it at the head of the saved list, keeps or
     * replaces the default city, stamps the update time and broadcasts lbssuccess.
     */
    static void onLbsCityLocated(QQWeatherUpdateService service, City city) {
        String str = "LBS city" + city.toString();
        String defaultStr = service.prefs.getString("default_city_with_rescode", null);
        City defaultCity = null;
        // A stored value that does not split into exactly four fields is treated as no default
        // city.
        if (defaultStr != null) {
            String[] cityInfo = defaultStr.split(";");
            if (cityInfo.length == 4) defaultCity = new City(cityInfo[0], cityInfo[1], cityInfo[2], cityInfo[3]);
        }
        String primaryStr = service.prefs.getString("primary_city_with_rescode", null);
        City primaryCity = null;
        if (primaryStr != null) {
            String[] cityInfo = primaryStr.split(";");
            if (cityInfo.length == 4) primaryCity = new City(cityInfo[0], cityInfo[1], cityInfo[2], cityInfo[3]);
        }
        str = "defaultcity=" + defaultCity;
        str = "primarycity=" + primaryCity;
        List cities = service.loadCities();
        // The primary preference is rewritten only when it changes; a null city removes it.
        if (primaryCity == null || !primaryCity.equals(city)) {
            if (city != null) {
                service.prefs.edit().putString("primary_city_with_rescode", cityToString(city)).commit();
            } else {
                service.prefs.edit().remove("primary_city_with_rescode").commit();
            }
        }
        // the located city replaces the previous one at the head of the list
        if (primaryCity != null && !primaryCity.equals(city)) {
            // This block runs only when a previous primary city existed, so on the first location
            // the list is fixed up by the block at the end instead.
            if (cities != null && cities.size() > 0) {
                cities.remove(0);
                cities.add(0, city);
            } else {
                cities = new ArrayList();
                cities.add(city);
            }
            service.saveCities(cities);
        }
        // The default city survives only if it is still in the list; for example a default that is
        // no longer in the saved list is replaced by the located city.
        boolean defaultMissing = true;
        if (defaultCity != null && cities != null) {
            int num = cities.size();
            for (int i = 0; i < num; i++) {
                City item = (City) cities.get(i);
                if (item != null && item.equals(defaultCity)) {
                    defaultMissing = false;
                    break;
                }
            }
        }
        if (defaultMissing) {
            if (city != null) {
                service.prefs.edit().putString("default_city_with_rescode", cityToString(city)).commit();
            } else {
                service.prefs.edit().remove("default_city_with_rescode").commit();
            }
            defaultCity = city;
        }
        // If the head of the list is not the located city it is prepended while the other entries
        // stay, so a list [A, B] located as C becomes [C, A, B].
        if (cities != null && cities.size() != 0) {
            if (!((City) cities.get(0)).equals(city)) {
                List newCities = new ArrayList();
                newCities.add(city);
                newCities.addAll(cities);
                service.saveCities(newCities);
            }
        } else {
            List newCities = new ArrayList();
            newCities.add(city);
            service.saveCities(newCities);
        }
        // failCount is reset and update_time stamped only on this success path.
        service.failCount = 0;
        service.prefs.edit().putLong("update_time", System.currentTimeMillis()).commit();
        Intent intent = new Intent();
        intent.setAction("com.tencent.qqlauncher.weather.lbssuccess");
        intent.putExtra("default_city_with_rescode", defaultCity);
        intent.putExtra("success", true);
        // The broadcast carries the list string exactly as saved above, so receivers see the
        // located city at its head.
        String citiesStr = service.prefs.getString("cities_with_rescode", null);
        if (citiesStr != null) {
            intent.putExtra("cities_with_rescode", citiesStr);
        }
        service.sendBroadcast(intent);
    }

    static String getDefaultCityString(QQWeatherUpdateService service) {
        return service.prefs.getString("default_city_with_rescode", null);
    }

    /**
     * Stops the network tasks before clearing the primary city and broadcasting the failure.
     */
    static void onLbsFailed(QQWeatherUpdateService service) {
        service.netTaskManager.stop();
        service.notifyLbsFailed();
    }

    static void saveUpdateTime(QQWeatherUpdateService service) {
        service.prefs.edit().putLong("update_time", System.currentTimeMillis()).commit();
    }

    static void scheduleUpdate(QQWeatherUpdateService service) {
        // Removing the runnable first keeps at most one update pending however often this is
        // called.
        service.handler.removeCallbacks(service.updateRunnable);
        // next update in four hours
        service.handler.postDelayed(service.updateRunnable, 14400000L);
    }

    /**
     * Builds the network task manager and preferences, migrates city data from the older
     * plain-name keys once, then starts the worker thread that the handler and HTTP helper share.
     */
    public void onCreate() {
        super.onCreate();
        this.netTaskManager = new NetTaskManager(getApplicationContext(), this.fetchCallback);
        prefs = getSharedPreferences("weather_pre", Context.MODE_PRIVATE);
        // The version_v3 flag is written only inside the database branch, so if the city database
        // cannot be opened the migration is tried again on the next create.
        boolean versionUpdate = this.prefs.getBoolean("version_v3", false);
        if (!versionUpdate) {
            String citiesStr = this.prefs.getString("cities", null);
            String defalutCity = this.prefs.getString("default_city", null);
            String lbsCity = this.prefs.getString("primary_city", null);
            // -1 is the same value getUpdateTime returns when nothing is stored, so migrated data
            // counts as never updated.
            this.prefs.edit().putLong("update_time", -1L).commit();
            String str = "citiesStr = " + citiesStr;
            str = "default city = " + defalutCity;
            str = "primary city = " + lbsCity;
            SQLiteDatabase db = openCityDatabase();
            if (db != null) {
                if (defalutCity != null) {
                    String query = "city=? AND city=district";

                    // Each matching row overwrites the preference, so when several rows match the
                    // last one wins.
                    Cursor cursor = db.query("cityinfo_tab", null, query, new String[] { defalutCity }, null, null, null);
                    int cityNameIndex = cursor.getColumnIndex("city");
                    int rescodeIndex = cursor.getColumnIndex("rescode");
                    int districtIndex = cursor.getColumnIndex("district");
                    int provinceIndex = cursor.getColumnIndex("province");
                    while (cursor.moveToNext()) {
                        String city = cursor.getString(cityNameIndex);
                        String rescode = cursor.getString(rescodeIndex);
                        String district = cursor.getString(districtIndex);
                        String province = cursor.getString(provinceIndex);
                        StringBuilder defaultNew = new StringBuilder();
                        defaultNew.append(city).append(";").append(district).append(";").append(province).append(";").append(rescode);
                        str = "defaultNew = " + defaultNew;
                        this.prefs.edit().putString("default_city_with_rescode", defaultNew.toString()).commit();
                    }
                }
                if (lbsCity != null) {
                    String query = "city=? AND city=district";
                    Cursor cursor = db.query("cityinfo_tab", null, query, new String[] { lbsCity }, null, null, null);
                    int cityNameIndex = cursor.getColumnIndex("city");
                    int rescodeIndex = cursor.getColumnIndex("rescode");
                    int districtIndex = cursor.getColumnIndex("district");
                    int provinceIndex = cursor.getColumnIndex("province");
                    while (cursor.moveToNext()) {
                        String city = cursor.getString(cityNameIndex);
                        String rescode = cursor.getString(rescodeIndex);
                        String district = cursor.getString(districtIndex);
                        String province = cursor.getString(provinceIndex);
                        StringBuilder defaultNew = new StringBuilder();
                        defaultNew.append(city).append(";").append(district).append(";").append(province).append(";").append(rescode);
                        str = "defaultNew = " + defaultNew;
                        this.prefs.edit().putString("primary_city_with_rescode", defaultNew.toString()).commit();
                    }
                }
                if (citiesStr != null) {
                    str = "citiesStr = " + citiesStr;
                    // Old lists held plain names joined by commas; each name is replaced by
                    // CityLookup.getNewName's result when that result is not null, before the
                    // lookup.
                    String[] cities = citiesStr.split(",");
                    int cityCount = cities.length;
                    String[] cityRescode = new String[cityCount];
                    String[] cityDisctrict = new String[cityCount];
                    String[] cityProvince = new String[cityCount];
                    // One placeholder per name keeps the names as bound arguments; three names
                    // give "city in (?,?,?) AND city=district".
                    StringBuilder whereClause = new StringBuilder();
                    whereClause.append("city in (");
                    for (int i = 0; i < cityCount; i++) {
                        str = "city=" + cities[i];
                        String newName = CityLookup.getNewName(null, cities[i], null);
                        if (newName != null) cities[i] = newName;
                        if (i == 0) {
                            whereClause.append("?");
                        } else {
                            whereClause.append(",?");
                        }
                    }
                    whereClause.append(")");
                    whereClause.append(" AND city=district");
                    str = "query string = " + whereClause.toString();
                    if (db != null) {
                        Cursor cursor = db.query("cityinfo_tab", null, whereClause.toString(), cities, null, null, null);
                        int cityNameIndex = cursor.getColumnIndex("city");
                        int rescodeIndex = cursor.getColumnIndex("rescode");
                        int districtIndex = cursor.getColumnIndex("district");
                        int provinceIndex = cursor.getColumnIndex("province");
                        while (cursor.moveToNext()) {
                            String rescode = "city=" + cursor.getString(cityNameIndex) + " rescode=" + cursor.getString(rescodeIndex);
                            String city = cursor.getString(cityNameIndex);
                            String rescode1 = cursor.getString(rescodeIndex);
                            String district = cursor.getString(districtIndex);
                            String province = cursor.getString(provinceIndex);
                            // Each row is matched back to the position of its name, so the
                            // migrated list keeps the old order; a name listed twice fills only
                            // its first slot.
                            for (int i = 0; i < cityCount; i++) {
                                if (cities[i].equals(city)) {
                                    cityRescode[i] = rescode1;
                                    cityDisctrict[i] = district;
                                    cityProvince[i] = province;
                                    break;
                                }
                            }
                        }
                        cursor.close();
                        StringBuilder buff = new StringBuilder();
                        // A name with no matching row is still written, and StringBuilder appends
                        // its missing fields as "null", giving an entry like "X;null;null;null".
                        for (int i = 0; i < cityCount; i++) {
                            String rescode = "city = " + cities[i] + " rescode=" + cityRescode[i];
                            if (i == 0) {
                                buff.append(cities[i]).append(";").append(cityDisctrict[i]).append(";").append(cityProvince[i]).append(";").append(cityRescode[i]);
                            } else {
                                buff.append(",").append(cities[i]).append(";").append(cityDisctrict[i]).append(";").append(cityProvince[i]).append(";").append(cityRescode[i]);
                            }
                        }
                        String newCities = "new cities=" + buff.toString();
                        this.prefs.edit().putString("cities_with_rescode", buff.toString()).commit();
                    }
                }
                this.prefs.edit().putBoolean("version_v3", true).commit();
                if (db != null) try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }
        this.contentResolver = getContentResolver();
        // The handler and HttpConnectionUtil both work on this one thread, so queued messages and
        // request callbacks run one after another.
        HandlerThread localHandlerThread = new HandlerThread("load_weather_thread");
        localHandlerThread.start();
        this.handler = new ServiceHandler(this, localHandlerThread.getLooper());
        // "phone" is the telephony service name, so the cast to TelephonyManager holds.
        Object object = getSystemService("phone");
        if (object != null) {
            TelephonyManager tm = (TelephonyManager)object;
            this.simReady = (tm.getSimState() == TelephonyManager.SIM_STATE_READY);
        }
        this.httpUtil = new HttpConnectionUtil(localHandlerThread);
    }

    /**
     * Pending messages and runnables, including updateRunnable, are dropped before the looper
     * quits, so nothing more runs on the worker thread.
     */
    public void onDestroy() {
        this.netTaskManager.stop();
        this.netTaskManager.destroy();
        this.handler.removeCallbacksAndMessages(null);
        this.handler.getLooper().quit();
        super.onDestroy();
    }

    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Every start request, repeated ones included, queues message 300 on the worker thread.
     */
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        this.handler.sendEmptyMessage(300);
    }

    /**
     * Clears the primary city and broadcasts dbChanged with on_lbs_failed set instead of a city
     * code.
     */
    final void notifyLbsFailed() {
        this.prefs.edit().remove("primary_city_with_rescode").commit();
        Intent intent = new Intent();
        intent.setAction("com.tencent.qqlauncher.weather.dbChanged");
        intent.putExtra("on_lbs_failed", true);
        sendBroadcast(intent);
    }

    /**
     * Sends a GET with the city's rescode as sname and passes the City along with the request, so
     * the response can be tied to its city; null does nothing.
     */
    final void queryWeather(City paramCityInfo) {
        if (paramCityInfo != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("dataType", "QQ");
            params.put("sname", paramCityInfo.rescode);
            params.put("code", "YOUR_ACCESS_CODE");
            this.httpUtil.request("http://ucdata.mywtv.cn/qq/getWeatherU.asmx/getData?", params, HttpConnectionUtil.HttpMethod.GET,
                    this.httpCallback, paramCityInfo);
        }
    }

    /**
     * Returns null when no list is stored; entries that do not split into exactly four fields are
     * skipped, so "A;A;P;1,bad" yields one City.
     */
    final List loadCities() {
        List<City> localArrayList = null;
        String str = this.prefs.getString("cities_with_rescode", null);
        String logStr = "cities = " + str;
        if (str == null) {
            return null;
        }
        String[] citiesArray = str.split(",");
        int num = citiesArray.length;
        localArrayList = new ArrayList<City>();
        for (int i = 0; i < num; i++) {
            str = citiesArray[i];
            if (str != null) {
                // String.split drops trailing empty strings, so an entry with an empty rescode
                // gives three fields and is skipped.
                String[] cityInfo = str.split(";");
                if (cityInfo.length == 4) localArrayList.add(new City(cityInfo[0], cityInfo[1], cityInfo[2],cityInfo[3]));
            }
        }
        return localArrayList;
    }

    /**
     * Writes the list in the same comma and semicolon form loadCities reads, replacing the whole
     * stored list.
     */
    private void saveCities(List mCities) {
        int num = mCities.size();
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < num; i++) {
            City city = (City)mCities.get(i);
            if (i == 0) {
                buff.append(cityToString(city));
            } else {
                buff.append(",").append(cityToString(city));
            }
        }

        String mCitiesString = buff.toString();
        this.prefs.edit().putString("cities_with_rescode", mCitiesString).commit();
    }

    /**
     * Fields are joined by ';' in the order loadCities reads them, so a field containing ';' or
     * ',' would split wrongly on reload.
     */
    public static String cityToString(City city) {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(city.name).append(";");
        localStringBuilder.append(city.district).append(";");
        localStringBuilder.append(city.province).append(";");
        localStringBuilder.append(city.rescode);
        return localStringBuilder.toString();
    }

    /**
     * Returns -1 when no update has been recorded, including right after the migration in
     * onCreate.
     */
    public final long getUpdateTime() {
        return prefs.getLong("update_time", -1);
    }

    /**
     * Synchronized so the delete and insert for one city are not interleaved with another save on
     * this instance, leaving at most one row per rescode; failures are printed and swallowed.
     */
    final synchronized void saveWeatherInfo(City city, String weatherData) {
        try {
            this.contentResolver.delete(QQWeatherProvider.CONTENT_URI, "city = ?", new String[] { city.rescode });
            ContentValues values = new ContentValues();
            values.put("weather_info_res", weatherData);
            values.put("city", city.rescode);
            this.contentResolver.insert(QQWeatherProvider.CONTENT_URI, values);
        } catch (Exception e) {
            e.printStackTrace();
            e.toString();
        }
    }

    /**
     * Returns null only for a null context or city name; otherwise a WeatherInfo with the city
     * set, whose forecasts are set only when a stored row exists for cityCode.
     */
    final WeatherInfo loadWeatherInfo(Context paramContext, String city, String cityCode) {
        if (paramContext == null || city == null) {
            String str = "context = " + paramContext + ", city = " + city;
            return null;
        }
        final WeatherInfo weather = new WeatherInfo();
        weather.setCity(city, cityCode);
        // Rows are keyed by cityCode, the rescode saveWeatherInfo wrote, not by the display name.
        Cursor cursor = this.contentResolver.query(QQWeatherProvider.CONTENT_URI, null, "city=?", new String[] { cityCode }, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow("weather_info_res");
            String weatherData = cursor.getString(columnIndex);
            String str = "WeatherData=" + weatherData;
            // Always four slots; slots with no forecast to fill them stay null.
            WeatherForecast tmp[] = new WeatherForecast[4];
            final List forecastList = new ArrayList();
            ForecastCollector collector = new ForecastCollector(forecastList);
            ByteArrayInputStream xmlReader = null;
            try {
                try {
                    xmlReader = new ByteArrayInputStream(weatherData.getBytes());
                    // A parse failure is printed and leaves whatever forecasts were collected
                    // before it.
                    android.util.Xml.parse(xmlReader, Xml.Encoding.UTF_8, new WeatherXmlHandler(collector));
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            } finally {
                if (xmlReader != null) {
                    try {
                        xmlReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Header information is attached to the first parsed entry before the list is
            // reordered.
            if (forecastList.size() > 0 && forecastList.get(0) != null) {
                ((WeatherForecast)forecastList.get(0)).headerInfo = collector.getHeaderInfo();
            }
            // Only four or five parsed entries are rearranged; any other count leaves all four
            // slots null, and a fifth entry is never used.
            if ((forecastList.size() == 4) || (forecastList.size() == 5)) {
                // index of the first forecast that is still current
                int type = DayTimeChecker.getFirstValidIndex(forecastList);
                if (type == 0) {
                    tmp[0] = (WeatherForecast)forecastList.get(0);
                    tmp[1] = (WeatherForecast)forecastList.get(1);
                    tmp[2] = (WeatherForecast)forecastList.get(2);
                    tmp[3] = (WeatherForecast)forecastList.get(3);
                    // When the first forecast has no detail it takes the second one's.
                    if ((tmp[0] != null) && (tmp[1] != null) && (tmp[0].detail == null)) {
                        tmp[0].detail = tmp[1].detail;
                    }
                } else if (type == 1) {
                    tmp[0] = (WeatherForecast)forecastList.get(1);
                    tmp[1] = (WeatherForecast)forecastList.get(2);
                    tmp[2] = (WeatherForecast)forecastList.get(3);
                } else if (type == 2) {
                    tmp[0] = (WeatherForecast)forecastList.get(2);
                    tmp[1] = (WeatherForecast)forecastList.get(3);
                } else if (type == 3) {
                    tmp[0] = (WeatherForecast)forecastList.get(3);
                }
                forecastList.clear();
            }	
            weather.setForecasts(tmp);
        }
        cursor.close();
        return weather;
    }

    /**
     * On first use copies the first entry of the zipped raw resource into the cache directory,
     * then opens that file; later calls reuse the file, the caller must close the database, and
     * any exception yields null.
     */
    final SQLiteDatabase openCityDatabase() {
        ZipInputStream localZipInputStream = null;
        FileOutputStream localFileOutputStream = null;
        InputStream localInputStream = null;
        try {
            String localPath = getCacheDir() + "/databases";
            String dbPath = localPath + "/citydata_v3.db";
            File dbDirFile = new File(localPath);
            if (!dbDirFile.exists()) dbDirFile.mkdir();
            File dbFile = new File(dbPath);
            // Only the file's existence is checked, so an existing file is opened as it is without
            // copying again.
            if (!dbFile.exists()) {
                localInputStream = getResources().openRawResource(R.raw.citydata);
                localZipInputStream = new ZipInputStream(localInputStream);
                localFileOutputStream = new FileOutputStream(dbPath);
                byte[] buffer = new byte[8192];
                // Only the first zip entry is read; its data is copied through an 8 KB buffer.
                localZipInputStream.getNextEntry();
                while (true) {
                    int count = localZipInputStream.read(buffer);
                    // read returns -1 at the end of the entry, which ends the copy.
                    if (count <= 0) {
                        break;
                    }
                    localFileOutputStream.write(buffer, 0, count);
                }
            }
            return SQLiteDatabase.openOrCreateDatabase(dbPath, null);
        } catch (Exception e) {

        } finally {
            // The finally block closes all three streams whether the copy succeeded or threw.
            if (localZipInputStream != null) try {
                localZipInputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (localFileOutputStream != null) try {
                localFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (localInputStream != null) try {
                localInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
