/*
 * Content provider that routes eight URI paths to eight tables in LauncherFunctionDBHelper's
 * database and runs the SQL itself. A static UriMatcher turns each URI into an integer code, and
 * every operation switches on that code to pick its table. An unmatched URI touches no table:
 * query and insert return null, delete and update return 0. insert and bulkInsert share insertRow,
 * which also builds the returned URI from the new row id. bulkInsert and applyBatch each run
 * inside one transaction that can yield to other threads about every twenty steps.
 */
package com.tencent.qlauncher.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.net.Uri;

import com.tencent.qlauncher.common.AppConstants;

import java.util.ArrayList;

public class LauncherFunctionProvider extends ContentProvider {

    public static final String AUTHORITY = AppConstants.PACKAGE_NAME + ".LauncherFunctionProvider";

    /**
     * The path is spelled survy and maps to the user_ce_survy table, so this string, the matcher
     * entry and callers' URIs must agree.
     */
    public static final Uri SURVEY_URI = Uri.parse("content://" + AUTHORITY + "/survy");

    public static final Uri WALLPAPER_URI = Uri.parse("content://" + AUTHORITY + "/wallpaper");

    public static final Uri WEATHER_URI = Uri.parse("content://" + AUTHORITY + "/weather");

    public static final Uri REPEAT_WALLPAPER_URI = Uri.parse("content://" + AUTHORITY + "/repeat_wallpaper");

    public static final Uri USER_FEED_URI = Uri.parse("content://" + AUTHORITY + "/user_feed");

    public static final Uri WHITE_LIST_URI = Uri.parse("content://" + AUTHORITY + "/white_list");

    public static final Uri SHORTCUT_WHITE_LIST_URI = Uri.parse("content://" + AUTHORITY + "/shortcut_white_list");

    public static final Uri TMPCITY_URI = Uri.parse("content://" + AUTHORITY + "/tmpcity");

    /**
     * The match codes only need to be distinct and to differ from UriMatcher.NO_MATCH (-1); their
     * values carry no other meaning in this class.
     */
    private static final int ITEM_SURVEY = 30;

    private static final int ITEM_WALL_PAPER = 50;

    private static final int ITEM_WEATHER = 40;

    private static final int ITEM_REPEAT_WALL_PAPER = 60;

    private static final int ITEM_USER_FEED = 70;

    private static final int ITEM_WHITE_LIST = 80;

    private static final int ITEM_SHORTCUT_WHITE_LIST = 90;

    private static final int ITEM_TMP_CITY = 100;

    private static final UriMatcher URI_MATCHER;

    /**
     * Set in onCreate. Each operation asks it for a database at call time instead of keeping one.
     */
    private LauncherFunctionDBHelper dbHelper;

    static {
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "survy", ITEM_SURVEY);
        URI_MATCHER.addURI(AUTHORITY, "wallpaper", ITEM_WALL_PAPER);
        URI_MATCHER.addURI(AUTHORITY, "weather", ITEM_WEATHER);
        URI_MATCHER.addURI(AUTHORITY, "repeat_wallpaper", ITEM_REPEAT_WALL_PAPER);
        URI_MATCHER.addURI(AUTHORITY, "user_feed", ITEM_USER_FEED);
        URI_MATCHER.addURI(AUTHORITY, "white_list", ITEM_WHITE_LIST);
        URI_MATCHER.addURI(AUTHORITY, "shortcut_white_list", ITEM_SHORTCUT_WHITE_LIST);
        URI_MATCHER.addURI(AUTHORITY, "tmpcity", ITEM_TMP_CITY);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new LauncherFunctionDBHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        Cursor reCursor = null;
        int code = URI_MATCHER.match(uri);
        // The database is opened before the code is checked, so an unmatched URI still opens it;
        // no case then runs and null is returned.
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        switch (code) {
            case ITEM_SURVEY:
                // Projection, selection, arguments and sort order pass straight through; groupBy
                // and having are always null.
                reCursor = db.query("user_ce_survy", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_WALL_PAPER:
                reCursor = db.query("wall_paper_info", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_WEATHER:
                reCursor = db.query("weather_info", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_REPEAT_WALL_PAPER:
                reCursor = db.query("repeat_wall_paper_info", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_USER_FEED:
                reCursor = db.query("user_problem_feed", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_WHITE_LIST:
                reCursor = db.query("memory_white_list", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_SHORTCUT_WHITE_LIST:
                reCursor = db.query("shortcut_white_list", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
            case ITEM_TMP_CITY:
                reCursor = db.query("tmpcity", projection, selection,
                        selectionArgs, null, null, sortOrder);

                break;
        }

        return reCursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Returns insertRow's result, which is null for an unmatched URI or a failed insert.
        return insertRow(db, uri, values);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int reCount = 0;
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Each case wraps its delete in a catch-all, so any database error leaves reCount at 0
        // without reaching the caller. An unmatched code also gives 0.
        switch (code) {
            case ITEM_SURVEY:
                try {
                    reCount = db.delete("user_ce_survy", selection,
                            selectionArgs);
                } catch (Exception e) {
                }

                break;
            case ITEM_WALL_PAPER:
                try {
                    reCount = db.delete("wall_paper_info", selection,
                            selectionArgs);
                } catch (Exception e) {
                }

                break;
            case ITEM_WEATHER:
                try {
                    reCount = db.delete("weather_info", selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_REPEAT_WALL_PAPER:
                try {
                    reCount = db.delete("repeat_wall_paper_info", selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_USER_FEED:
                try {
                    reCount = db.delete("user_problem_feed", selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_WHITE_LIST:
                try {
                    reCount = db.delete("memory_white_list", selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_SHORTCUT_WHITE_LIST:
                try {
                    reCount = db.delete("shortcut_white_list", selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_TMP_CITY:
                try {
                    reCount = db.delete("tmpcity", selection, selectionArgs);
                } catch (Exception e) {

                }
                break;
        }

        return reCount;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int reCount = 0;
        int code = URI_MATCHER.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Same pattern as delete: any error is swallowed and shows only as a count of 0, the same
        // result as a selection that matched nothing.
        switch (code) {
            case ITEM_SURVEY:
                try {
                    reCount = db.update("user_ce_survy", values, selection,
                            selectionArgs);
                } catch (Exception e) {
                }

                break;
            case ITEM_WALL_PAPER:
                try {
                    reCount = db.update("wall_paper_info", values, selection,
                            selectionArgs);
                } catch (Exception e) {
                }

                break;
            case ITEM_WEATHER:
                try {
                    reCount = db.update("weather_info", values, selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_REPEAT_WALL_PAPER:
                try {
                    reCount = db.update("repeat_wall_paper_info", values, selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_USER_FEED:
                try {
                    reCount = db.update("user_problem_feed", values, selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_WHITE_LIST:
                try {
                    reCount = db.update("memory_white_list", values, selection, selectionArgs);
                } catch (Exception e) {

                }
                break;
            case ITEM_SHORTCUT_WHITE_LIST:
                try {
                    reCount = db.update("shortcut_white_list", values, selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
            case ITEM_TMP_CITY:
                try {
                    reCount = db.update("tmpcity", values, selection, selectionArgs);
                } catch (Exception e) {

                }

                break;
        }

        return reCount;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // One transaction covers the whole array, so rows written since the last yield are rolled
        // back unless setTransactionSuccessful is reached.
        db.beginTransaction();
        int len = 0;
        try {
            int i = 0;
            for (ContentValues cv : values) {
                // The returned URI is ignored, so a failed insert or an unmatched URI does not
                // stop the loop.
                insertRow(db, uri, cv);
                // The check runs before i++, so with a limit of 20 the first yield comes after the
                // 21st row (i is 20 then) and later ones after rows 41, 61 and so on.
                // yieldIfContendedSafely commits the work so far when another thread wants the
                // database, so those rows survive a later rollback.
                if (i >= BEGINNING_OF_TRANSACTION) {
                    db.yieldIfContendedSafely();
                    i = 0;
                }

                i++;
            }

            // Assigned only after the loop, so a disk I/O error during the inserts makes the catch
            // return 0. On success the count is values.length, not the number of rows that
            // insertRow reported as inserted.
            len = values.length;

            db.setTransactionSuccessful();
        } catch (SQLiteDiskIOException e) {

            // The finally block still runs endTransaction, which rolls back to the last yield
            // because no success mark was set. Other exceptions propagate after that rollback.
            return len;
        } finally {
            db.endTransaction();
        }
        return len;
    }

    /**
     * Number of steps between yield checks in both bulkInsert and applyBatch.
     */
    private static final int BEGINNING_OF_TRANSACTION = 20;

    @Override
    public ContentProviderResult[] applyBatch(
            ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        // One result slot per operation. apply receives results and the index so it can read
        // earlier slots through back-references.
        int operationCount = operations.size();
        ContentProviderResult[] results = new ContentProviderResult[operationCount];
        int i = 0;

        SQLiteDatabase db = dbHelper.getWritableDatabase();

        db.beginTransaction();
        try {
            int count = 0;
            for (i = 0; i < operationCount; i++) {
                // apply calls back into this provider's insert, update, delete or query, so each
                // operation gets the same URI routing and exception swallowing as a direct call.
                results[i] = operations.get(i).apply(this, results, i);
                // Counted the same way as in bulkInsert: the first yield follows the 21st
                // operation, then one follows every further 20.
                if (count >= BEGINNING_OF_TRANSACTION) {
                    db.yieldIfContendedSafely();
                    count = 0;

                }
                count++;
            }

            // Reached only when every operation has applied without throwing.
            db.setTransactionSuccessful();
        } catch (SQLiteDiskIOException e) {

        } finally {
            db.endTransaction();
        }

        // After a swallowed SQLiteDiskIOException the array comes back partly filled, with null in
        // the slots that were not reached. An OperationApplicationException from apply is not
        // caught and propagates once endTransaction has rolled back.
        return results;
    }

    /**
     * 根据uri插入到对应的表，失败时返回null
     */
    private static Uri insertRow(SQLiteDatabase db, Uri uri,
                                 ContentValues cv) {
        Uri reUri = null;
        long rowId = 0;
        int code = URI_MATCHER.match(uri);
        switch (code) {
            case ITEM_SURVEY:
                rowId = db.insert("user_ce_survy", null, cv);
                break;
            case ITEM_WALL_PAPER:
                rowId = db.insert("wall_paper_info", null, cv);
                break;
            case ITEM_WEATHER:
                rowId = db.insert("weather_info", null, cv);
                break;
            case ITEM_REPEAT_WALL_PAPER:
                rowId = db.insert("repeat_wall_paper_info", null, cv);
                break;
            case ITEM_USER_FEED:
                rowId = db.insert("user_problem_feed", null, cv);
                break;
            case ITEM_WHITE_LIST:
                rowId = db.insert("memory_white_list", null, cv);
                break;
            case ITEM_SHORTCUT_WHITE_LIST:
                rowId = db.insert("shortcut_white_list", null, cv);
                break;
            case ITEM_TMP_CITY:
                rowId = db.insert("tmpcity", null, cv);
                break;
        }
        if (rowId > 0) {
            reUri = ContentUris.withAppendedId(uri, rowId);
        }

        return reUri;
    }
}
