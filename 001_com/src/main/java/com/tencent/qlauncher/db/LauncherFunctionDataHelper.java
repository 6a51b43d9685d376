/*
 * Reads and writes the launcher's own provider tables through the ContentResolver: the weather
 * forecast rows, the saved city, the user feedback messages and a package white list. Static
 * weather methods take a Context from the caller, while the instance methods use the application
 * context fetched in the constructor. The weather table is always rewritten as a whole, and each
 * row's day_index is set from its array position so that reading can put each row back at that
 * position. Feedback rows are matched by their datetime value rather than their _id, so two
 * messages with the same time share one row. Failures are mostly caught and turned into null,
 * empty or default results.
 */
package com.tencent.qlauncher.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.tencent.component.db.util.CursorCloser;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.preference.FeedbackMessage;
import com.tencent.qlauncher.widget.City;
import com.tencent.qlauncher.widget.WeatherInfo;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public final class LauncherFunctionDataHelper {
    /**
     * Built once when the class loads, by joining the external storage root with a fixed relative
     * folder.
     */
    public static final String wallpaperInternalPath = FileUtils.getExternalStorageRoot() + File.separator + "Wallpaper/Internal";
    /**
     * Application instance, so a helper never holds on to an Activity; every instance method reads
     * from it.
     */
    private Context context;

    public LauncherFunctionDataHelper() {
        context = LauncherApp.getInstance();
    }

    /**
     * Reads every saved city row in provider order and skips any City that equals one already in
     * the list. On an Exception the cities parsed so far are returned, so a failure gives a short
     * or empty list rather than null.
     */
    private List loadCities() {
        Cursor cursor = null;
        List list = new ArrayList();
        try {
            cursor = context.getContentResolver().query(LauncherFunctionProvider.TMPCITY_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    City city = new City();
                    city.parseFromTmpCityCursor(cursor);
                    if (!list.contains(city)) {
                        list.add(city);
                    }
                } while (cursor.moveToNext());
            }
            if (cursor == null) {
                return list;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return list;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            // Errors that are not Exceptions still close the cursor before they propagate.
            throw e;
        }
        cursor.close();
        return list;
    }

    /**
     * Removes only the rows flagged as killable, so rows with iscankill=0 survive a later
     * saveKillablePackages.
     */
    private int deleteKillablePackages() // iscankill = 1
    {
        return context.getContentResolver().delete(LauncherFunctionProvider.WHITE_LIST_URI, "iscankill=1", null);
    }

    /**
     * Returns null when the provider gives no cursor or anything throws, and an empty list when
     * the table has no rows, so callers can tell failure from no data. Rows are sorted by
     * day_index, and each is placed in the list at that index.
     */
    public static ArrayList getWeatherInfos(Context context) {
        Cursor cursor = null;
        ArrayList result;
        ArrayList infos;
        infos = new ArrayList(0);
        try {
            cursor = context.getContentResolver().query(LauncherFunctionProvider.WEATHER_URI,
                    null, null, null,
                    "day_index ASC");
            if (cursor == null) {
            	result = null;
                return result;
            }
            if (!cursor.moveToFirst()) {
            	result = infos;
                return result;
            }
            // The column lookups throw if a column is missing, which lands in the catch and yields
            // null.
            int queryTimeColumn = cursor.getColumnIndexOrThrow("query_time");
            int cityNameColumn = cursor.getColumnIndexOrThrow("city_name");
            int dayIndexColumn = cursor.getColumnIndexOrThrow("day_index");
            int maxTColumn = cursor.getColumnIndexOrThrow("max_t");
            int minTColumn = cursor.getColumnIndexOrThrow("min_t");
            int aqiColumn = cursor.getColumnIndexOrThrow("AQI");
            int aqiDesColumn = cursor.getColumnIndexOrThrow("AQIDes");
            int dayColumn = cursor.getColumnIndexOrThrow("day");
            int lunarYearColumn = cursor.getColumnIndexOrThrow("lunar_year");
            int weatherIndexColumn = cursor.getColumnIndexOrThrow("weather_index");
            int weatherTextColumn = cursor.getColumnIndexOrThrow("weather_text");
            int weekColumn = cursor.getColumnIndexOrThrow("week");
            int currentTColumn = cursor.getColumnIndexOrThrow("current_t");
            int clothesColumn = cursor.getColumnIndexOrThrow("clothes");
            int dayWeatherIndexColumn = cursor.getColumnIndexOrThrow("day_weather_index");
            int nightWeatherIndexColumn = cursor.getColumnIndexOrThrow("night_weather_index");
            do {
                WeatherInfo info = new WeatherInfo();
                int dayIndex = cursor.getInt(dayIndexColumn);
                info.mQueryTime = cursor.getLong(queryTimeColumn);
                info.mCityName = cursor.getString(cityNameColumn);
                info.mMaxT = cursor.getString(maxTColumn);
                info.mMinT = cursor.getString(minTColumn);
                info.mWeatherIndex = cursor.getString(weatherIndexColumn);
                info.mWeather = cursor.getString(weatherTextColumn);
                info.mDay = cursor.getString(dayColumn);
                info.mWeek = cursor.getString(weekColumn);
                info.mLunarYear = cursor.getString(lunarYearColumn);
                info.mAQIDes = cursor.getString(aqiDesColumn);
                info.mAQI = cursor.getString(aqiColumn);
                info.mCurrentT = cursor.getString(currentTColumn);
                info.mClothes = cursor.getString(clothesColumn);
                info.mDayWeaIndex = cursor.getInt(dayWeatherIndexColumn);
                info.mNightWeaIndex = cursor.getInt(nightWeatherIndexColumn);
                // The insert position comes from the row itself, so day_index values must run 0,
                // 1, 2 in order. With rows 0, 1 and 3, the third add throws
                // IndexOutOfBoundsException and the whole result becomes null. saveWeatherInfos
                // writes exactly this sequence.
                infos.add(dayIndex, info);
            } while (cursor.moveToNext());
            result = infos;
        } catch (Exception ex) {
            ex.printStackTrace();
            result = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Deletes every weather row; any failure is printed and ignored.
     */
    public static void clearWeatherInfos(Context context) {
        try {
            context.getContentResolver().delete(LauncherFunctionProvider.WEATHER_URI, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole weather table with the given days and reports true only if every insert
     * ran without throwing. A null or empty array leaves the table as it is and returns false. A
     * failure partway through leaves the old rows deleted and only the first days inserted.
     */
    public static boolean saveWeatherInfos(Context context, WeatherInfo infos[]) {
        boolean saved;
        if (infos == null || infos.length <= 0) {
            saved = false;
        } else {
            saved = false;
            try {
                ContentResolver contentresolver = context.getContentResolver();
                // The old forecast is cleared first so the day_index values written below never
                // clash with older rows.
                contentresolver.delete(LauncherFunctionProvider.WEATHER_URI, null, null);
                ContentValues contentvalues = new ContentValues();
                for (int i = 0; i < infos.length; i++) {
                    WeatherInfo info = infos[i];
                    // One ContentValues object is reused for every day, so it is cleared to drop
                    // the previous day's values.
                    contentvalues.clear();
                    contentvalues.put("query_time", info.mQueryTime);
                    // The array position, not a field of the info, becomes day_index; infos[2] is
                    // read back as list element 2.
                    contentvalues.put("day_index", i);
                    contentvalues.put("city_name", info.mCityName);
                    contentvalues.put("AQI", info.mAQI);
                    contentvalues.put("AQIDes", info.mAQIDes);
                    contentvalues.put("day", info.mDay);
                    contentvalues.put("lunar_year", info.mLunarYear);
                    contentvalues.put("max_t", info.mMaxT);
                    contentvalues.put("min_t", info.mMinT);
                    contentvalues.put("weather_index", info.mWeatherIndex);
                    contentvalues.put("weather_text", info.mWeather);
                    contentvalues.put("week", info.mWeek);
                    contentvalues.put("current_t", info.mCurrentT);
                    contentvalues.put("clothes", info.mClothes);
                    contentvalues.put("day_weather_index", info.mDayWeaIndex);
                    contentvalues.put("night_weather_index", info.mNightWeaIndex);
                    contentresolver.insert(LauncherFunctionProvider.WEATHER_URI, contentvalues);
                }
                saved = true;
                return saved;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return saved;
    }

    /**
     * Empties the city table, so getCurrentCity returns null until saveCity runs again.
     */
    public final void deleteCity() {
        QRomLog.d("LauncherFunctionDataHelper", "mWeatherDB deleteCity ");
        context.getContentResolver().delete(LauncherFunctionProvider.TMPCITY_URI, null, null);
    }

    /**
     * Keeps the city table to a single logical entry: if any row exists, every row is overwritten
     * with these values, and otherwise one row is inserted.
     */
    public final void saveCity(City city, boolean isLocation) {
        // The location isLocation is stored as 1 or 0 before the values are built, so it is part of both
        // the insert and the update.
        city.setIsLocation(isLocation ? 1 : 0);
        ContentValues contentvalues = city.getValuesFromTmpCity();
        ContentResolver contentresolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            Uri uri = LauncherFunctionProvider.TMPCITY_URI;
            cursor = contentresolver.query(uri, null, null, null, null);
            // The update passes no selection, so it applies to all rows in the table, not just a
            // matching city.
            if (cursor != null && cursor.moveToFirst()) {
                contentresolver.update(uri, contentvalues, null, null);
            } else {
                contentresolver.insert(uri, contentvalues);
            }
            if (cursor == null) {
                return;
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        } catch (Throwable e) {
            if (cursor != null) {
                cursor.close();
            }
            throw e;
        }
        cursor.close();
    }

    /**
     * Inserts the message, or updates the row with the same datetime, and then may trim old rows.
     * Null input does nothing, and every Exception is swallowed, so a caller gets no sign of
     * failure.
     */
    public final void saveMessage(FeedbackMessage message) {
        Cursor cursor = null;
        if (message == null) {
            return;
        }
        boolean isExistById = false;
        long time = message.time;
        try {
            cursor = context.getContentResolver().query(
                    LauncherFunctionProvider.USER_FEED_URI, new String[] { "_id" },
                    "datetime =? ",
                    new String[] {String.valueOf(time)}, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExistById = true;
            } else {
                isExistById = false;
            }
            // This first cursor is closed here because the variable is reused for the trimming
            // query below, and the finally block only closes the last one.
            if (cursor != null) {
                cursor.close();
            }
            ContentValues contentValues = message.toContentValues();
            // An empty ContentValues writes nothing, but trimming still runs.
            if (contentValues.size() != 0) {
                if (!isExistById) {
                    context.getContentResolver().insert(
                            LauncherFunctionProvider.USER_FEED_URI, contentValues);
                } else {
                    context.getContentResolver().update(LauncherFunctionProvider.USER_FEED_URI,
                            contentValues,
                            "datetime=? ",
                            new String[] { String.valueOf(time) });
                }
            }

            // only the newest messages are kept once a message with send type 0 is saved
            int keepCount = 100;
            cursor = context.getContentResolver().query(
                    LauncherFunctionProvider.USER_FEED_URI, new String[] { "datetime" },
                    null, null, "datetime desc");
            if (cursor == null) {
                return;
            }
            // Trimming happens only when the saved message has sendType 0 and more than keepCount
            // rows exist.
            if (message.sendType != 0 || cursor.getCount() <= keepCount) {
                return;
            }
            // Rows are sorted newest first, so position 100 is the 101st newest. With 150 rows,
            // every row older than that one's datetime is deleted, which leaves 101 rows plus any
            // ties on that time.
            cursor.moveToPosition(keepCount);
            long datetime = cursor.getLong(cursor.getColumnIndex("datetime"));
            context.getContentResolver().delete(LauncherFunctionProvider.USER_FEED_URI,
                    "datetime < ? ",
                    new String[] { String.valueOf(datetime) });
            return;
        } catch (Exception e) {
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
    }

    /**
     * Marks every message still at infoStatus 0 as sent and seen, both on the object in the list
     * and on its row matched by datetime. Messages already at another status are skipped
     * untouched.
     */
    public final void markMessagesSent(List list) {
        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            FeedbackMessage message = (FeedbackMessage) iterator.next();
            if (message.infoStatus == 0) {
                message.infoStatus = 1;
                message.seen = 1;
                long time = message.time;
                ContentValues contentvalues = message.toContentValues();
                if (contentvalues.size() != 0) {
                    context.getContentResolver().update(LauncherFunctionProvider.USER_FEED_URI, contentvalues,
                            "datetime=? ",
                            new String[] { String.valueOf(time) });
                }
            }
        }
    }

    /**
     * Returns the largest datetime in the table, or 0 when the table is empty or the query gives
     * no cursor.
     */
    public final long getLatestMessageTime() {
        Cursor cursor = context.getContentResolver().query(
                LauncherFunctionProvider.USER_FEED_URI, new String[] { "datetime" },
                null, null, "datetime desc");
        long time = 0;
        if (cursor != null && cursor.moveToFirst()) {
            time = cursor.getLong(cursor.getColumnIndex("datetime"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return time;
    }

    /**
     * Builds messages oldest first, copying only the columns read below. It returns null, not an
     * empty list, when there are no rows or no cursor, and a partial list if reading fails midway.
     * The query is made outside the try, so an exception from it reaches the caller.
     */
    public final List getAllMessages() {
        Cursor cursor = null;
        List messageList = null;
        cursor = context.getContentResolver().query(
                LauncherFunctionProvider.USER_FEED_URI, null, null, null,
                "datetime asc");
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    messageList = new ArrayList();
                    do {
                        FeedbackMessage message = new FeedbackMessage();
                        message.content = cursor.getString(cursor
                                .getColumnIndex("content"));
                        message.time = cursor.getLong(cursor
                                .getColumnIndex("datetime"));
                        message.qqNum = cursor.getString(cursor
                                .getColumnIndex("qqnum"));
                        message.sendType = cursor.getInt(cursor
                                .getColumnIndex("sendby"));
                        message.infoStatus = cursor.getInt(cursor
                                .getColumnIndex("infostatus"));
                        message.remark1 = cursor.getString(cursor
                                .getColumnIndex("remark1"));
                        message.remark2 = cursor.getString(cursor
                                .getColumnIndex("remark2"));
                        messageList.add(message);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
        return messageList;
    }

    /**
     * True when at least one row has sendby equal to 1; any query failure counts as false.
     */
    public final boolean hasSentMessage() {
        Cursor cursor = null;
        boolean isExist = false;
        try {
            cursor = context.getContentResolver().query(
                    LauncherFunctionProvider.USER_FEED_URI,
                    new String[] { "_id" },
                    "sendby= ?", new String[] { "1" },
                    "datetime desc");
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            } else {
                isExist = false;
            }
        } catch (Exception exception) {
            isExist = false;
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
        return isExist;
    }

    /**
     * Counts rows still at infostatus 0, that is, rows markMessagesSent has not yet handled. It
     * gives 0 on an empty result or any failure.
     */
    public final int getUnsentMessageCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    LauncherFunctionProvider.USER_FEED_URI,
                    new String[] { "_id" },
                    "infostatus= ?", new String[] { "0" },
                    "datetime desc");
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception exception) {
            count = 0;
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
        return count;
    }

    /**
     * Counts rows with both infostatus 0 and seen 0. markMessagesSent and markAllMessagesSeen both
     * clear rows from this count.
     */
    public final int getUnseenMessageCount() {
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    LauncherFunctionProvider.USER_FEED_URI,
                    new String[] { "_id" },
                    "infostatus = ? AND seen = ? ",
                    new String[] {
                            String.valueOf(0), String.valueOf(0)
                    },
                    "datetime desc");
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getCount();
            }
        } catch (Exception exception) {
            count = 0;
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
        return count;
    }

    /**
     * Sets seen to 1 on exactly the rows getUnseenMessageCount counts, so right after this call
     * that count reads 0, unless another writer changes the table. Rows already sent are not
     * touched.
     */
    public final void markAllMessagesSeen() {
        ContentValues contentvalues = new ContentValues();
        contentvalues.put("seen", Integer.valueOf(1));
        context.getContentResolver()
                .update(
                        LauncherFunctionProvider.USER_FEED_URI,
                        contentvalues,
                        "infostatus = ?  AND  seen = ? ",
                        new String[] { String.valueOf(0), String.valueOf(0) });
    }

    /**
     * Returns the first distinct city in provider order, or null when none is saved; saveCity
     * keeps this to one logical entry.
     */
    public final City getCurrentCity() {
        List list = loadCities();
        if (list.size() != 0) {
            return (City) list.get(0);
        } else {
            return null;
        }
    }


    /**
     * Collects the package name of every white list row, whatever its iscankill flag, and drops
     * duplicates through the set. Failures give the names read so far.
     */
    public final HashSet getPackageNames() {
        Cursor cursor = null;
        HashSet hashset = new HashSet();
        try {
            cursor = context.getContentResolver().query(
                    LauncherFunctionProvider.WHITE_LIST_URI,
                    new String[] { "packagename" }, null,
                    null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("packagename");
                    do {
                        hashset.add(cursor.getString(columnIndex));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
        return hashset;
    }

    /**
     * Same as getPackageNames but limited to rows with iscankill=0, which saveKillablePackages
     * never deletes or writes.
     */
    public final HashSet getUnkillablePackageNames() {
        Cursor cursor = null;
        HashSet hashset = new HashSet();
        try {
            cursor = context.getContentResolver().query(LauncherFunctionProvider.WHITE_LIST_URI, new String[] { "packagename" }, "iscankill=?", new String[] { "0" }, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex("packagename");
                    do {
                        hashset.add(cursor.getString(columnIndex));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            CursorCloser.closeQuietly(cursor);
        }
        return hashset;
    }

    /**
     * Replaces the killable part of the white list with the given names, each stored with
     * iscankill=1. A null list changes nothing, while an empty list removes every killable row.
     * Rows with iscankill=0 stay as they are.
     */
    public final void saveKillablePackages(List list) {
        if (list != null) {
            deleteKillablePackages();
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                String packageName = (String) iterator.next();
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("packagename", packageName);
                contentvalues.put("iscankill", Integer.valueOf(1));
                context.getContentResolver().insert(LauncherFunctionProvider.WHITE_LIST_URI, contentvalues);
            }
        }
    }

}
