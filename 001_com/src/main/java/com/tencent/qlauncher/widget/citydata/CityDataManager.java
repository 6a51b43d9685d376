/*
 * Reads City records from the app's SQLite city database and builds special City objects in
 * memory. Each query method opens the database at CityDatabase.getDatabasePath, runs one query and
 * closes the cursor and then the database in finally, so no connection outlives a call. Any
 * exception is swallowed, and the caller gets whatever had been built before the failure. The
 * static helpers work on their arguments and CityRegistry.cities without touching the database.
 */
package com.tencent.qlauncher.widget.citydata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.City;
import com.tencent.qlauncher.widget.city.CityDatabase;
import com.tencent.qlauncher.widget.city.CityRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import qrom.component.log.QRomLog;

public final class CityDataManager {

    private Context context;

    public CityDataManager() {
        // The application context is used, so this manager holds no reference to an activity.
        this.context = LauncherApp.getInstance();
    }

    /**
     * Returns every row of the city table, each filled by parseFullFromCityCursor; the list is
     * empty, not null, when the table has no rows or opening the database fails.
     */
    public List<City> loadAllCities() {

        List<City> cities = new ArrayList<City>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = context.openOrCreateDatabase(CityDatabase.getDatabasePath(context), Context.MODE_PRIVATE, null);
            cursor = db.rawQuery("SELECT * FROM city", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    City city = new City();
                    city.parseFullFromCityCursor(cursor);
                    cities.add(city);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return cities;
    }

    /**
     * Returns a City that is never null; it stays unfilled when either argument is empty or no row
     * matches.
     */
    public City findCity(String cityID, String distriId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        City city = new City();
        if (!TextUtils.isEmpty(cityID) && !TextUtils.isEmpty(distriId)) {
            try {
                db = context.openOrCreateDatabase(CityDatabase.getDatabasePath(context), Context.MODE_PRIVATE, null);
                // cityID must match the start of the city column and distriId may match anywhere
                // in name; for example cityID "ab" and distriId "cd" become the patterns "ab%" and
                // "%cd%".
                cursor = db.rawQuery("SELECT * FROM city WHERE city LIKE ? AND name LIKE ?", new String[]{
                        cityID + "%", "%" + distriId + "%"});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        city.parseTmpFromCityCursor(cursor);
                        // Only the first matching row is parsed, even when several rows match.
                        break;
                    }
                }
            } catch (Exception ex) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
            }
        }
        return city;
    }

    /**
     * Reads the separate hotcity table, parsing each row with parseFromHotCityCursor into a new
     * list.
     */
    public List<City> loadHotCities() {
        List<City> cities = new ArrayList<City>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = context.openOrCreateDatabase(CityDatabase.getDatabasePath(context), Context.MODE_PRIVATE, null);
            cursor = db.rawQuery("SELECT * FROM hotcity", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    City city = new City();
                    city.parseFromHotCityCursor(cursor);
                    cities.add(city);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return cities;
    }

    /**
     * Returns null when no row has this postID; when several rows do, each one replaces the last,
     * so the final row read is returned.
     */
    public City findCityByPostId(String postId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        City city = null;
        try {
            db = context.openOrCreateDatabase(CityDatabase.getDatabasePath(context), Context.MODE_PRIVATE, null);
            cursor = db.rawQuery("SELECT * FROM city WHERE postID =? ", new String[]{postId});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    city = new City();
                    city.parseTmpFromCityCursor(cursor);
                }
            }
        } catch (Exception ex) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return city;
    }

    /**
     * Builds an in-memory City from a city name and district name, producing English names through
     * CityDatabase's pinyin helpers. Either argument being empty yields an unfilled City.
     */
    public static City generateLocationCity(String cityName, String name) {

        QRomLog.d("CityDataManager", "generateLocationCity cityname = " + cityName + " name = " + name);
        City locationCity = new City();

        if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(name)) {

            String districtName = CityDatabase.toLowerPinyin(name);
            String cityNameEn = CityDatabase.toCapitalizedPinyin(cityName);
            String districtNameEn = CityDatabase.toCapitalizedPinyin(name);
            // The registry is keyed by the lowercase pinyin form; its stored English name replaces
            // the generated one only when the entry's Chinese name matches the input, ignoring
            // case.
            if (CityRegistry.cities.containsKey(districtName)) {

                City city = (City) CityRegistry.cities.get(districtName);
                if (city.getName().equalsIgnoreCase(name)) {
                    districtNameEn = city.getName_EN();
                }
            }
            // The city name is checked against the registry the same way, using the generated
            // English name lowercased as the key.
            String cityKey = cityNameEn.toLowerCase(Locale.getDefault());
            if (CityRegistry.cities.containsKey(cityKey)) {

                City city = (City) CityRegistry.cities.get(cityKey);
                if (city.getCity().equalsIgnoreCase(cityName)) {
                    cityNameEn = city.getCity_EN();
                }
            }
            // Every generated city gets the same fixed post ID.
            locationCity.setPostID("88888888");
            locationCity.setCity(cityName);
            locationCity.setName(name);
            locationCity.setName_EN(districtNameEn);
            locationCity.setCity_EN(cityNameEn);

        }
        return locationCity;

    }

    /**
     * Returns cities whose match accepts the trimmed, lowercased key, in allCities order. The
     * result holds at most 128 entries, and it is empty when the key is null or blank.
     */
    public static List<City> filterCities(String key, int maxReturn, List<City> allCities) {
        List<City> result = new ArrayList<City>(128);
        String keyword = key == null ? null : key.trim();

        if (TextUtils.isEmpty(keyword)) {
            // nothing to search for
        } else {
            // For example a key of "  Ab " becomes "ab" before each City's match is called.
            keyword = keyword.toLowerCase(Locale.getDefault());

            for (City c : allCities) {
                if (c.match(keyword)) {
                    result.add(c);
                    // The scan stops as soon as 128 matches are collected, so later cities are
                    // never examined.
                    if (result.size() >= 128) {
                        break;
                    }
                }
            }
        }
        return result;
    }

}
