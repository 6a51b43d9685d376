/*
 * Stores easter egg records in one SQLite table, easter_egg_table, through an EasterEggDBHelper,
 * with a lookup by id, insert, update, bulk delete and a full read that builds EggItem objects.
 * Each public method opens its own readable or writable database from the shared helper, does one
 * query or write, and closes the cursor and the database in a finally block, so no database handle
 * outlives a call. Exceptions are caught inside each method: reads fall back to false, "" or the
 * rows gathered so far, and writes return with no signal to the caller.
 */
package com.tencent.qlauncher.easteregg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qlauncher.easteregg.data.EggItem;
import com.tencent.qlauncher.easteregg.data.TriggerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Data Access Object for Easter Egg Table.
 */
public class EasterEggDatabase {
    /**
     * Created once in the constructor and reused by every method; only the database handles it
     * hands out are opened and closed on each call.
     */
    private EasterEggDBHelper dbHelper;

    public EasterEggDatabase(Context context) {
        this.dbHelper = new EasterEggDBHelper(context);
    }

    /**
     * Check whether an easter egg record with the given id is in the database
     *
     * @param id easter egg id
     * @return true if the record exists, false otherwise or on error
     */
    public final boolean exists(int id) {
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            // The id is an int, so concatenating it gives a plain numeric selection such as id=42
            // with no selection arguments needed.
            cursor = db.query("easter_egg_table", new String[]{"id"}, "id=" + id, null, null,
                    null, null);
            // True only if the cursor can move to a first row; an unknown id yields an empty
            // cursor and so false.
            boolean result = cursor != null && cursor.moveToFirst();
            return result;
        } catch (Exception e) {
            // Any failure opening or querying the database is reported the same way as a missing
            // record.
            return false;
        } finally {
            // The cursor is closed before the database it was read from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * insert a new easter egg record; execute count and last execute time are set to 0
     *
     * @param id                            easter egg id
     * @param title                         easter egg title
     * @param apkurl                        url to download the easter egg package
     * @param apkmd5                        md5 of the easter egg package
     * @param last_modify_time              last modify time
     */
    public final void insert(int id, String title, String apkurl, String apkmd5, long last_modify_time,
                      int trigger_type, String time_section, int time_execute_duration, int time_execute_count, int time_execute_probability,
                      String impactful_theme, int theme_execute_duration, int theme_execute_count, int theme_execute_probability,
                      String impactful_weather, int weather_execute_duration, int weather_execute_count, int weather_execute_probability) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();

            // Insert and update fill the same set of columns, so a new row always starts with
            // execute_count 0 and last_execute_time 0 whatever the caller's other values are.
            ContentValues values = new ContentValues();

            values.put("id", id);
            values.put("title", title);
            values.put("apkurl", apkurl);
            values.put("apkmd5", apkmd5);
            values.put("last_modify_time", last_modify_time);
            values.put("execute_count", 0);
            values.put("last_execute_time", 0L);
            values.put("trigger_type", trigger_type);
            values.put("time_section", time_section);
            values.put("time_execute_duration", time_execute_duration);
            values.put("time_execute_count", time_execute_count);
            values.put("time_execute_probability", time_execute_probability);
            values.put("impactful_theme", impactful_theme);
            values.put("theme_execute_duration", theme_execute_duration);
            values.put("theme_execute_count", theme_execute_count);
            values.put("theme_execute_probability", theme_execute_probability);
            values.put("impactful_weather", impactful_weather);
            values.put("weather_execute_duration", weather_execute_duration);
            values.put("weather_execute_count", weather_execute_count);
            values.put("weather_execute_probability", weather_execute_probability);

            // The row id returned by insert is not read, so the caller cannot tell whether a row
            // was actually added.
            db.insert("easter_egg_table", null, values);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Removes every row whose id is in the list with a single delete; a null or empty list returns
     * before any database is opened.
     */
    public final void deleteByIds(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }

        // Builds an IN clause in list order, for example [3, 7, 9] gives id in (3,7,9); a repeated
        // id just appears twice and matches the same row.
        StringBuilder sb = new StringBuilder();
        sb.append("id in (");
        for (int i = 0; i < ids.size(); i++) {
            // A comma is written before every id except the first, so the list has no leading or
            // trailing separator.
            if (i != 0) {
                sb.append(",");
            }
            sb.append(ids.get(i));
        }
        sb.append(")");

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();
            // No selection arguments are passed because the ids are already inlined into the
            // clause.
            db.delete("easter_egg_table", sb.toString(), null);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Update an easter egg record; execute count and last execute time are reset to 0
     *
     * @param id easter egg id
     * @param title easter egg title
     * @param apkurl url to download the easter egg package
     * @param apkmd5 md5 of the easter egg package
     * @param last_modify_time last modify time
     */
    public final void update(int id, String title, String apkurl, String apkmd5, long last_modify_time,
                      int trigger_type, String time_section, int time_execute_duration, int time_execute_count, int time_execute_probability,
                      String impactful_theme, int theme_execute_duration, int theme_execute_count, int theme_execute_probability,
                      String impactful_weather, int weather_execute_duration, int weather_execute_count, int weather_execute_probability) {
        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The id is written back unchanged, matching the id used in the where clause, so the
            // row keeps its key.
            values.put("id", id);
            values.put("title", title);
            values.put("apkurl", apkurl);
            values.put("apkmd5", apkmd5);
            values.put("last_modify_time", last_modify_time);
            // An update restarts the execution history exactly as a fresh insert does.
            values.put("execute_count", 0);
            values.put("last_execute_time", 0L);
            values.put("trigger_type", trigger_type);
            values.put("time_section", time_section);
            values.put("time_execute_duration", time_execute_duration);
            values.put("time_execute_count", time_execute_count);
            values.put("time_execute_probability", time_execute_probability);
            values.put("impactful_theme", impactful_theme);
            values.put("theme_execute_duration", theme_execute_duration);
            values.put("theme_execute_count", theme_execute_count);
            values.put("theme_execute_probability", theme_execute_probability);
            values.put("impactful_weather", impactful_weather);
            values.put("weather_execute_duration", weather_execute_duration);
            values.put("weather_execute_count", weather_execute_count);
            values.put("weather_execute_probability", weather_execute_probability);
            // Only the row whose id matches is changed; if no row matches, nothing is written and
            // no row is created.
            db.update("easter_egg_table", values, "id=" + id, null);
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Get easter egg apkUrl by id
     *
     * @param id easter egg id
     * @return the value of easter egg apkUrl, or "" if not found
     */
    public final String getApkUrl(int id) {
        Cursor cursor = null;

        SQLiteDatabase db = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("easter_egg_table", new String[]{"id", "apkurl"}, "id="
                    + id, null, null, null, null);

            // Default returned when the id has no row.
            String str = "";
            if ((cursor != null) && (cursor.moveToFirst())) {
                // The column is looked up by name because the projection also contains id.
                int index = cursor.getColumnIndex("apkurl");
                // If the stored apkurl is SQL NULL, getString returns null, so the caller can
                // receive null rather than "".
                str = cursor.getString(index);
            }

            return str;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }

        }
        // Reached only when the try block threw, since the normal path returns above; an error
        // therefore looks the same as a missing record.
        return "";
    }

    /**
     * get all easter egg records
     *
     * @return a list of easter egg records
     */
    public final List<EggItem> getAll() {
        // Stays empty when the table has no rows or the query fails before any row is read.
        List<EggItem> list = new ArrayList<EggItem>(0);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = this.dbHelper.getReadableDatabase();
            cursor = db.query("easter_egg_table", new String[]{"id", "title", "apkurl",
                    "apkmd5", "last_modify_time", "execute_count", "last_execute_time",
                    "trigger_type", "time_section", "time_execute_duration", "time_execute_count",
                    "time_execute_probability", "impactful_theme", "theme_execute_duration", "theme_execute_count",
                    "theme_execute_probability", "impactful_weather", "weather_execute_duration", "weather_execute_count",
                    "weather_execute_probability"}, null, null, null, null, null);
            // moveToFirst already positions the cursor on the first row, so the do-while reads it
            // before moveToNext advances, stopping once moveToNext returns false.
            if ((cursor != null) && (cursor.moveToFirst())) {
                do {
                    EggItem dp = new EggItem();
                    // Every column is found by name with getColumnIndex, so the order of the
                    // projection array does not matter.
                    dp.eggId = cursor.getInt(cursor.getColumnIndex("id"));
                    dp.timeSpec = cursor.getString(cursor.getColumnIndex("title"));
                    dp.eggKey = cursor.getString(cursor.getColumnIndex("apkurl"));
                    dp.weatherSpec = cursor.getString(cursor.getColumnIndex("apkmd5"));
                    dp.beginTime = cursor.getLong(cursor.getColumnIndex("last_modify_time"));
                    dp.triggerType = cursor.getInt(cursor.getColumnIndex("execute_count"));
                    dp.expireTime = cursor.getLong(cursor.getColumnIndex("last_execute_time"));
                    dp.priority = cursor.getInt(cursor.getColumnIndex("trigger_type"));

                    // The three text columns time_section, impactful_theme and impactful_weather
                    // go through TriggerUtils parsers; all other columns are copied directly as
                    // ints or longs.
                    dp.timeSections = TriggerUtils.parseTimeSections(cursor.getString(cursor.getColumnIndex("time_section")));
                    dp.createTime = cursor.getInt(cursor.getColumnIndex("time_execute_duration"));
                    dp.fileSize = cursor.getInt(cursor.getColumnIndex("time_execute_count"));
                    dp.downloadedSize = cursor.getInt(cursor.getColumnIndex("time_execute_probability"));

                    dp.themeIds = TriggerUtils.parseThemeIds(cursor.getString(cursor.getColumnIndex("impactful_theme")));
                    dp.showCount = cursor.getInt(cursor.getColumnIndex("theme_execute_duration"));
                    dp.lastShowTime = cursor.getInt(cursor.getColumnIndex("theme_execute_count"));
                    dp.lastClickTime = cursor.getInt(cursor.getColumnIndex("theme_execute_probability"));

                    dp.weatherIds = TriggerUtils.parseWeatherIds(cursor.getString(cursor.getColumnIndex("impactful_weather")));
                    dp.startTime = cursor.getInt(cursor.getColumnIndex("weather_execute_duration"));
                    dp.endTime = cursor.getInt(cursor.getColumnIndex("weather_execute_count"));
                    dp.updateTime = cursor.getInt(cursor.getColumnIndex("weather_execute_probability"));

                    // If reading a later row throws, the items added before it remain in the list
                    // that is returned.
                    list.add(dp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return list;
    }
}
