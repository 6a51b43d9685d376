/*
 * Refreshes themes in the background through an async task wrapper. When the task finishes, it
 * clears its own reference to the database it was given. prepareTheme always returns null, so
 * onPostExecute receives null and only drops that field.
 */
package com.tencent.qlauncher.theme.database;

import android.database.sqlite.SQLiteDatabase;

import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class ThemeDBTask extends AsyncTaskCompat{
		private SQLiteDatabase database;
	    final ThemeDBHelper helper;

	    public ThemeDBTask(ThemeDBHelper helper, SQLiteDatabase database)
	    {
	        this.helper = helper;
	        this.database = database;
	    }

	    @Override
	    protected final Object doInBackground(Object[] params)
	    {
	        return prepareTheme((Void[]) params);
	    }

	    @Override
	    protected final void onPostExecute(Object result)
	    {
	        releaseDatabase((Void) result);
	    }

	    private static Void prepareTheme(Void... params) {
	        ThemeManager.refreshThemes();
	        return null;
	    }

		private void releaseDatabase(Void result) {
			// Clearing this field affects only the task's own reference. The helper that was
			// passed in is kept.
			database = null;
		}
	}
