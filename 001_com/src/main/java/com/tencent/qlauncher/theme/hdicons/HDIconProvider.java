/*
 * A ContentProvider over the icons table in hd_icon.db. Every method ignores the Uri path and acts
 * on "icons" with the caller's selection, values and sort order. applyBatch and bulkInsert wrap
 * their work in one transaction and yield to other threads every 20 operations.
 */
package com.tencent.qlauncher.theme.hdicons;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.tencent.qlauncher.common.AppConstants;

import java.util.ArrayList;

public class HDIconProvider extends ContentProvider {
    /**
     * The authority is built from the app's package name; CONTENT_URI is the /icons path under it.
     */
    public static final String AUTHORITY = AppConstants.PACKAGE_NAME + ".theme.HDIconProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + HDIconProvider.AUTHORITY + "/icons");
	private HDIconProvider$HDIconSQLiteOpenHelper dbHelper;

	@Override
	public boolean onCreate() {
		// Only the helper is created here; the database file is opened, and created or upgraded,
		// on the first getWritableDatabase call.
		dbHelper = new HDIconProvider$HDIconSQLiteOpenHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any Uri.
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Reads also open the writable database; the caller owns the returned cursor and must
		// close it.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.query("icons", projection,
				selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// SQLiteDatabase.insert returns -1 on failure, and that value is appended to the Uri just
		// the same.
		long id = db.insert("icons", null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.delete("icons", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		return db.update("icons", values, selection, selectionArgs);
	}

	@Override
	public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
	    final int numOperations = operations.size();
	    final ContentProviderResult[] results = new ContentProviderResult[numOperations];
	    SQLiteDatabase db = dbHelper.getWritableDatabase();
	    // If any operation throws, setTransactionSuccessful is skipped and endTransaction rolls
	    // back the work since the last yield. Later operations can use earlier results through the
	    // shared results array.
	    db.beginTransaction();
	    try {
	        int yieldNum = 0;
	        for (int i = 0; i < numOperations; i++) {
	            results[i] = operations.get(i).apply(this, results, i);
	            // The counter is tested before it is incremented, so yields come after the
	            // operations at index 20, 40 and 60. Each yield commits the work done so far, if
	            // another thread is waiting.
	            if (yieldNum >= 20) {
                    db.yieldIfContendedSafely();
                    yieldNum = 0;
                }
	            yieldNum++;
	        }
	        db.setTransactionSuccessful();
	    } finally {
	        db.endTransaction();
	    }
	    return results;
	}

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
	    db.beginTransaction();
	    try {
	    	final int numValues = values.length;
	    	int yieldNum = 0;
	    	for(int i=0; i<numValues; i++) {
	    		// A failed insert returns -1 instead of throwing, so the loop goes on with the
	    		// next row.
	    		db.insert("icons", null, values[i]);
	    		if (yieldNum >= 20) {
                    db.yieldIfContendedSafely();
                    yieldNum = 0;
                }
 	    		yieldNum++;
	    	}
	        // The count is the number of values passed in, not the number of rows inserted; an
	        // empty array returns 0.
	        final int result = values.length;
	        db.setTransactionSuccessful();
	        return result;
	    } finally {
	        db.endTransaction();
	    }
	}
}
