/*
 * Serves the launcher database to other components through one content authority: each URI path
 * maps through a static matcher to an integer code, and every operation switches on that code to
 * pick a table. Reads, writes and deletes go to the database the shared helper hands out; insert
 * and bulkInsert both end in insertRow, and applyBatch wraps its operations in one transaction
 * that they join through the provider's own methods. Some paths are actions rather than tables,
 * such as copying items to a backup table, restoring from it, counting items or dropping a named
 * table. Write failures are mostly swallowed and reported as zero rows or a null URI.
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
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.tencent.qlauncher.common.AppConstants;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

public class LauncherProvider extends ContentProvider
{
	/**
	 * Every URI below is this authority plus a path; the path must equal one registered in the
	 * static block, or the matcher returns NO_MATCH and each operation falls through with no
	 * effect.
	 */
	public static final String AUTHORITY = AppConstants.AUTHORITY_PREFIX + ".LauncherProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final Uri ITEM_URI = Uri.parse("content://" + AUTHORITY + "/item");
	public static final Uri ITEM_BACKUP_URI = Uri.parse("content://" + AUTHORITY + "/item/backup");
	public static final Uri ITEM_RESTORE_URI = Uri.parse("content://" + AUTHORITY + "/item/restore");
	public static final Uri ITEM_COUNT_URI = Uri.parse("content://" + AUTHORITY + "/item/count");
	public static final Uri ITEM_MAX_SCREEN_URI = Uri.parse("content://" + AUTHORITY + "/item/max_screen");
	public static final Uri CHECK_TABLE_EXISTS_URI = Uri.parse("content://" + AUTHORITY + "/check_table_exists");
	public static final Uri DROP_TABLE_URI = Uri.parse("content://" + AUTHORITY + "/drop_table");
	public static final Uri TAG_URI = Uri.parse("content://" + AUTHORITY + "/tag");

	/**
	 * The survy, wallpaper and weather paths are handled only by query; insert, update and delete
	 * ignore them.
	 */
	@Deprecated
	public static final Uri SURVY_URI = Uri.parse("content://" + AUTHORITY + "/survy");
	@Deprecated
	public static final Uri WALLPAPER_URI = Uri.parse("content://" + AUTHORITY + "/wallpaper");
	@Deprecated
	public static final Uri WEATHER_URI = Uri.parse("content://" + AUTHORITY + "/weather");

	public static final Uri SYS_APP_WHITE_LIST_URI = Uri.parse("content://" + AUTHORITY + "/sys_app_white_list");
	public static final Uri FOLDER_PROPERTY_URI = Uri.parse("content://" + AUTHORITY + "/folder_property");
	public static final Uri OPT_FOLDERS_URI = Uri.parse("content://" + AUTHORITY + "/opt_folders");
	public static final Uri DATA_VERSION_URI = Uri.parse("content://" + AUTHORITY + "/data_version");
	public static final Uri OPT_ITEMS_URI = Uri.parse("content://" + AUTHORITY + "/opt_items");
	public static final Uri ITEM_OPT_MSG_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/item_opt_msg_group");
	public static final Uri LAYOUT_INFO_URI = Uri.parse("content://" + AUTHORITY + "/layout_info");
	public static final Uri ALL_APP_URI = Uri.parse("content://" + AUTHORITY + "/all_app");
    public static final Uri ITEM_OPERATE_URI = Uri.parse("content://" + AUTHORITY + "/item_operate");
	/**
	 * Lives under item/ but matches its own code, which returns a single row of items rather than
	 * a general query.
	 */
	public static final Uri LAST_COORDINATES_URI = Uri.parse("content://" + AUTHORITY + "/item/last_coordinates");
	/**
	 * Matches exact paths only, so a URI with an appended row id, such as the one insert returns,
	 * matches no code.
	 */
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	/**
	 * Set in onCreate; each operation asks it for the writable database afresh.
	 */
	private LauncherDBHelper dbHelper;

	/**
	 * The codes serve only as switch keys and just need to be distinct from one another.
	 */
	private static final int CODE_ITEM = 0;
	private static final int CODE_ITEM_BACKUP = 1;
	private static final int CODE_ITEM_RESTORE = 2;
	private static final int CODE_ITEM_COUNT = 3;
	private static final int CODE_ITEM_MAX_SCREEN = 4;
	private static final int CODE_CHECK_TABLE_EXISTS = 5;
	private static final int CODE_DROP_TABLE = 6;
	private static final int CODE_TAG = 10;
	/**
	 * Registered under the path bmp, which has no public Uri constant here.
	 */
	private static final int CODE_ANALYZED_BMP = 20;
	private static final int CODE_SURVY = 30;
	private static final int CODE_WALLPAPER = 50;
	private static final int CODE_WEATHER = 40;
	private static final int CODE_SYS_APP_WHITE_LIST = 60;
	private static final int CODE_FOLDER_PROPERTY = 70;
	private static final int CODE_OPT_FOLDERS = 71;
	private static final int CODE_FAVORITE_FOLDER_OPT_MSG = 72;
	private static final int CODE_FAVORITE_FOLDER_OPT_MSG_ACTION = 73;
	private static final int CODE_DATA_VERSION = 74;
	private static final int CODE_OPT_ITEMS= 75;
	private static final int CODE_ITEM_OPT_MSG_GROUP= 76;
	private static final int CODE_LAYOUT_INFO = 77;
	private static final int CODE_ALL_APP = 80;
    private static final int CODE_ITEM_OPERATE = 81;
	private static final int CODE_LAST_COORDINATES = 90;
	/**
	 * Routed to plugin_config_table; the only code whose writes notify content observers.
	 */
	private static final int CODE_PLUGIN_CONFIG_TABLE = 100;

	static
	{
		URI_MATCHER.addURI(AUTHORITY, "item", CODE_ITEM);
		URI_MATCHER.addURI(AUTHORITY, "item/backup", CODE_ITEM_BACKUP);
		URI_MATCHER.addURI(AUTHORITY, "item/restore", CODE_ITEM_RESTORE);
		URI_MATCHER.addURI(AUTHORITY, "item/count", CODE_ITEM_COUNT);
		URI_MATCHER.addURI(AUTHORITY, "item/max_screen", CODE_ITEM_MAX_SCREEN);
		URI_MATCHER.addURI(AUTHORITY, "check_table_exists", CODE_CHECK_TABLE_EXISTS);
		URI_MATCHER.addURI(AUTHORITY, "drop_table", CODE_DROP_TABLE);
		URI_MATCHER.addURI(AUTHORITY, "tag", CODE_TAG);
		URI_MATCHER.addURI(AUTHORITY, "bmp", CODE_ANALYZED_BMP);
		URI_MATCHER.addURI(AUTHORITY, "survy", CODE_SURVY);
		URI_MATCHER.addURI(AUTHORITY, "wallpaper", CODE_WALLPAPER);
		URI_MATCHER.addURI(AUTHORITY, "weather", CODE_WEATHER);
		URI_MATCHER.addURI(AUTHORITY, "sys_app_white_list", CODE_SYS_APP_WHITE_LIST);
		URI_MATCHER.addURI(AUTHORITY, "folder_property", CODE_FOLDER_PROPERTY);
		URI_MATCHER.addURI(AUTHORITY, "opt_folders", CODE_OPT_FOLDERS);
		URI_MATCHER.addURI(AUTHORITY, "folder_opt_msg", CODE_FAVORITE_FOLDER_OPT_MSG);
        URI_MATCHER.addURI(AUTHORITY, "folder_opt_msg_action", CODE_FAVORITE_FOLDER_OPT_MSG_ACTION);
		URI_MATCHER.addURI(AUTHORITY, "data_version", CODE_DATA_VERSION);
		URI_MATCHER.addURI(AUTHORITY, "opt_items", CODE_OPT_ITEMS);
		URI_MATCHER.addURI(AUTHORITY, "item_opt_msg_group", CODE_ITEM_OPT_MSG_GROUP);
		URI_MATCHER.addURI(AUTHORITY, "layout_info", CODE_LAYOUT_INFO);
		URI_MATCHER.addURI(AUTHORITY, "all_app", CODE_ALL_APP);
		URI_MATCHER.addURI(AUTHORITY, "item_operate", CODE_ITEM_OPERATE);
		URI_MATCHER.addURI(AUTHORITY, "item/last_coordinates", CODE_LAST_COORDINATES);
		URI_MATCHER.addURI(AUTHORITY, "plugin_config_table", CODE_PLUGIN_CONFIG_TABLE);
	}

	@Override
    public boolean onCreate()
    {
		// Only fetches the helper; the database itself is opened on demand in each operation.
		// Returning true reports that the provider loaded.
		dbHelper = LauncherDBHelper.getInstance(getContext());

		return true;
    }

	@Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
		// An unmatched URI gives NO_MATCH, which hits no case, so the method returns null.
		int code = URI_MATCHER.match(uri);
		// A writable handle is taken even for reads because the backup, restore and tag cases
		// write.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	    Cursor cursor = null;

		switch (code)
		{
		case CODE_ITEM:
			cursor = db.query("items", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		// Replaces items_backup with a fresh copy of every items row; drop and create share one
		// transaction, so a failure rolls back to the previous backup. The case returns a null
		// cursor, so callers use it only for its side effect.
		case CODE_ITEM_BACKUP:
			db.beginTransaction();
            try
            {
			db.execSQL("DROP TABLE IF EXISTS items_backup");
			db.execSQL("CREATE TABLE items_backup AS SELECT * FROM items");
			db.setTransactionSuccessful();
            }
            finally
            {
                try
                {
                    // Errors from ending the transaction are printed rather than thrown.
                    db.endTransaction();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
			break;

		case CODE_ITEM_RESTORE:
			db.beginTransaction();
			try
			{
			// If no backup exists, one is first made from the current items, so a restore without
			// a prior backup rewrites items with their own rows: for 5 items the copy holds 5, the
			// delete clears them and the insert puts the same 5 back. INSERT with SELECT * needs
			// items_backup to keep the column order of items.
			db.execSQL("CREATE TABLE IF NOT EXISTS items_backup AS SELECT * FROM items");
			db.execSQL("DELETE FROM items");
			db.execSQL("INSERT INTO items SELECT * FROM items_backup");
			db.setTransactionSuccessful();
			}
			finally
			{
				try
				{
					db.endTransaction();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			break;
		case CODE_ITEM_COUNT:
			// One row, one column holding the row count.
			cursor = db.rawQuery("SELECT COUNT(_id) FROM items", null);
			break;
		//选取指定容器内的桌面页数
		case CODE_ITEM_MAX_SCREEN:
			// The caller's selection is ignored; the container value is fixed at -100. With no
			// matching rows the single result column is NULL.
			cursor = db.rawQuery("SELECT MAX(screen) FROM items WHERE container = ?", new String[]
			{ "-100" });
			break;
		//检查表是否存在
		case CODE_CHECK_TABLE_EXISTS:
			// selectionArgs must hold exactly the table name; the count is 1 if the table exists,
			// else 0.
			cursor = db.rawQuery("SELECT COUNT(name) FROM sqlite_master WHERE type = 'table' AND name = ?", selectionArgs);
			break;

		case CODE_TAG:
			// Probes for any row; an empty table or a missing cursor triggers seeding the default
			// tags before the real query, so the first read of an empty table already sees the
			// defaults.
			Cursor tagCursor = db.rawQuery("SELECT * FROM app_classification LIMIT 1", null);
			if (tagCursor == null || !tagCursor.moveToFirst())
				dbHelper.importDefaultAppTags(db);
			if (tagCursor != null)
				tagCursor.close();
			cursor = db.query("app_classification", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_ANALYZED_BMP:
			cursor = db.query("bmp_analyzed_result", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_SURVY:
			cursor = db.query("user_ce_survy", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_WEATHER:
			cursor = db.query("weather_info", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_WALLPAPER:
			cursor = db.query("wall_paper_info", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_SYS_APP_WHITE_LIST:
			cursor = db.query("sys_app_white_list", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_FOLDER_PROPERTY:
			cursor = db.query("folder_property", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_OPT_FOLDERS:
			cursor = db.query("opt_folders", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_FAVORITE_FOLDER_OPT_MSG:
			cursor = db.query("folder_opt_msg", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_FAVORITE_FOLDER_OPT_MSG_ACTION:
			cursor = db.query("folder_opt_msg_action", projection, selection, selectionArgs, null, null, sortOrder);
			break;
		case CODE_DATA_VERSION:
			cursor = db.query("data_version", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_OPT_ITEMS:
			cursor = db.query("opt_items", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_ITEM_OPT_MSG_GROUP:
			cursor = db.query("item_opt_msg_group", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_LAYOUT_INFO:
			cursor = db.query("layout_info", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_ALL_APP:
			try{
				// A failing all_app query is logged, and the method returns null instead of
				// throwing.
				cursor = db.query("all_app", projection, selection, selectionArgs, null, null, sortOrder);
			}catch (Exception e) {
				QRomLog.e("LauncherProvider", "query allapp db crash "+e);
			}
			break;

		case CODE_ITEM_OPERATE:
			cursor = db.query("item_operate", projection, selection, selectionArgs, null, null, sortOrder);
			break;

		case CODE_LAST_COORDINATES:
			StringBuffer cost = new StringBuffer();

			// Orders by screen, then cellY, then cellX, all descending, and keeps one row: the
			// last occupied cell on the highest screen across all containers. For items (1,2,3)
			// and (1,3,0) given as screen, cellY, cellX, cellY 3 beats 2, so (1,3,0) is returned.
			cost.append("select  ").
				append("screen").append(", ").
				append("cellX").append(",").
				append("cellY").append(" ").
				append(" from ").append("items").
				append(" order by ").append("screen").append(" DESC").
				append(",").append("cellY").append(" DESC").
				append(",").append("cellX").append(" DESC").
				append(" limit 1");

			cursor = db.rawQuery(cost.toString(), null);
			break;
		case CODE_PLUGIN_CONFIG_TABLE:
			if(db!=null)
			cursor = db.rawQuery(SQLiteQueryBuilder.buildQueryString(
					false, "plugin_config_table", projection, selection, null,
					null, sortOrder, null), selectionArgs);
			break;
		}

	    return cursor;
    }

	@Override
    public String getType(Uri uri)
    {
		// No MIME type is reported for any URI.
		return null;
    }

	@Override
    public Uri insert(Uri uri, ContentValues values)
    {
	    // All table routing lives in insertRow, shared with bulkInsert.
	    SQLiteDatabase db = dbHelper.getWritableDatabase();

	    return insertRow(db, uri, values);
    }

	@Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
		// Every case swallows exceptions and leaves rows at 0, the same result as no matching row;
		// codes without a case also return 0.
		int rows = 0;
		int code = URI_MATCHER.match(uri);
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (code)
		{
		case CODE_ITEM:
			try{
				rows = db.delete("items", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_TAG:
			try{
				rows = db.delete("app_classification", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		// Only the first argument is used and selection is ignored; the returned count stays 0
		// even when a table is dropped.
		case CODE_DROP_TABLE:
			try{
				// the table name is quoted as an identifier so it cannot carry further SQL
				if (selectionArgs != null && selectionArgs.length > 0)
					db.execSQL("DROP TABLE IF EXISTS \"" + String.valueOf(selectionArgs[0]).replace("\"", "\"\"") + "\"");
			}catch (Exception e) {
			}
			break;

		case CODE_ANALYZED_BMP:
			try{
				rows = db.delete("bmp_analyzed_result", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_SYS_APP_WHITE_LIST:
			try{
				rows = db.delete("sys_app_white_list", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_FOLDER_PROPERTY:
			try{
				rows = db.delete("folder_property", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_OPT_FOLDERS:
			try{
				rows = db.delete("opt_folders", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_DATA_VERSION:
			try{
				rows = db.delete("data_version", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_OPT_ITEMS:
			try{
				rows = db.delete("opt_items", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_ITEM_OPT_MSG_GROUP:
			try{
				rows = db.delete("item_opt_msg_group", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_LAYOUT_INFO:
			try{
				rows = db.delete("layout_info", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_ALL_APP:
			try{
				rows = db.delete("all_app", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_ITEM_OPERATE:
			try{
                rows = db.delete("item_operate", selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_PLUGIN_CONFIG_TABLE:
			try {
				if(db!=null){
					rows = db.delete("plugin_config_table", selection, selectionArgs);
					// Observers are told only when something was deleted, using the request URI.
					if (rows > 0)
						getContext().getContentResolver().notifyChange(uri, null);
				}
			} catch (Exception e) {
			}
			break;
		}

	    return rows;
    }

	@Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
		int code = URI_MATCHER.match(uri);
		// As in delete, exceptions leave rows at 0; drop_table, survy, wallpaper and weather have
		// no update case.
		int rows = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		switch (code)
		{
		case CODE_ITEM:
			try{
				rows = db.update("items", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_TAG:
			try{
				rows = db.update("app_classification", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_ANALYZED_BMP:
			try{
				rows = db.update("bmp_analyzed_result", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_SYS_APP_WHITE_LIST:
			try{
				rows = db.update("sys_app_white_list", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_FOLDER_PROPERTY:
			try{
				rows = db.update("folder_property", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_OPT_FOLDERS:
			try{
				rows = db.update("opt_folders", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_DATA_VERSION:
			try{
				rows = db.update("data_version", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_OPT_ITEMS:
			try{
				rows = db.update("opt_items", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_ITEM_OPT_MSG_GROUP:
			try{
				rows = db.update("item_opt_msg_group", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;

		case CODE_LAYOUT_INFO:
			try{
				rows = db.update("layout_info", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_ALL_APP:
			try{
				rows = db.update("all_app", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_ITEM_OPERATE:
			try{
                rows = db.update("item_operate", values, selection, selectionArgs);
			}catch (Exception e) {
			}
			break;
		case CODE_PLUGIN_CONFIG_TABLE:
			try {
				if(db!=null){
					rows = db.update("plugin_config_table", values, selection, selectionArgs);
					if (rows > 0)
						getContext().getContentResolver().notifyChange(uri, null);
				}
			} catch (Exception e) {
			}
			break;
		}

	    return rows;
    }

	@Override
    public int bulkInsert(Uri uri, ContentValues[] values)
    {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int numValues = 0;

		// All rows go in under one transaction; a row that insertRow cannot route, or that the
		// database declines with -1, returns null without stopping the loop.
		db.beginTransaction();
        try {
            int i = 0;
            for (ContentValues cv : values) {
                insertRow(db, uri, cv);
                // i counts rows since the last yield and is checked before the increment, so the
                // first yield comes at the 21st row (i is 20 then) and later ones every 20 rows.
                // Yielding lets other threads reach the database and commits the work done so far.
                if(i>=20){
                    db.yieldIfContendedSafely();
                    i = 0;
                }
                i++;
            }
            // The result is the number of inputs, not the number of rows actually inserted.
            numValues = values.length;
            db.setTransactionSuccessful();
        }catch(SQLiteDiskIOException e){
            // the transaction is not marked successful and gets rolled back
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                QRomLog.e("LauncherProvider", e.getMessage());
            }
        }
		// Stays 0 after a disk I/O error; other exceptions propagate once the transaction is
		// ended.
		return numValues;
    }

	@Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException
    {
		int numOperations = operations.size();
		ContentProviderResult[] results = new ContentProviderResult[numOperations];

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Each op.apply calls back into this provider's insert, update or delete on the same
		// thread, and those reach the database through the same helper, so their writes run inside
		// this transaction and commit together.
		db.beginTransaction();
        try {
            int i = 0;
            int j = 0;
            for (i=0; i<numOperations; i++) {
                ContentProviderOperation op = operations.get(i);
                // Passing results and i lets an operation use the ids of earlier results as
                // back-references.
                results[i] = op.apply(this, results, i);
                // Same yield rule as bulkInsert: first after the 21st operation, then every 20.
                if(j>=20){
                    db.yieldIfContendedSafely();
                    j = 0;
                }
                j++;
            }
            db.setTransactionSuccessful();
        }
        catch(SQLiteDiskIOException e){
            // the transaction is not marked successful and gets rolled back
        } finally {
            try {
                db.endTransaction();
            } catch (Exception e) {
                QRomLog.e("LauncherProvider", e.getMessage());
            }
        }
		// After a disk I/O error the array holds the results filled before the error and nulls
		// after it.
		return results;
    }

	private Uri insertRow(SQLiteDatabase db, Uri uri, ContentValues values)
	{
		// rowId starts at 0, so an unmatched code, like a failed insert returning -1, ends in a
		// null URI.
		int code = URI_MATCHER.match(uri);
		long rowId = 0;
		switch (code)
		{
		case CODE_ITEM:
			rowId = db.insert("items", null, values);
			break;

		case CODE_TAG:
			rowId = db.insert("app_classification", null, values);
			break;
		case CODE_ANALYZED_BMP:
			rowId = db.insert("bmp_analyzed_result", null, values);
			break;
		case CODE_SYS_APP_WHITE_LIST:
			rowId = db.insert("sys_app_white_list", null, values);
			break;
		case CODE_FOLDER_PROPERTY:
			rowId = db.insert("folder_property", null, values);
			break;

		case CODE_OPT_FOLDERS:
			rowId = db.insert("opt_folders", null, values);
			break;

		case CODE_DATA_VERSION:
			rowId = db.insert("data_version", null, values);
			break;

		case CODE_OPT_ITEMS:
			rowId = db.insert("opt_items", null, values);
			break;

		case CODE_ITEM_OPT_MSG_GROUP:
			rowId = db.insert("item_opt_msg_group", null, values);
			break;

		case CODE_LAYOUT_INFO:
			rowId = db.insert("layout_info", null, values);
			break;
		case CODE_ALL_APP:
			rowId = db.insert("all_app", null, values);
			break;
		case CODE_ITEM_OPERATE:
            rowId = db.insert("item_operate", null, values);
			break;
		case CODE_PLUGIN_CONFIG_TABLE:
			try {
				if(db!=null){
					rowId = db.insert("plugin_config_table", null, values);
				}
			} catch (Exception e) {
			}
			// Only this case notifies observers, using the URI of the new row, for example
			// .../plugin_config_table/7 for row 7.
			if (rowId > 0) {
				Uri resultUri = ContentUris.withAppendedId(uri, rowId);
				getContext().getContentResolver().notifyChange(resultUri, null);
		}
			break;
		}

		// Success gives the request URI with the row id appended, for example .../item/12.
		return rowId <= 0 ? null : ContentUris.withAppendedId(uri, rowId);
        }
}
