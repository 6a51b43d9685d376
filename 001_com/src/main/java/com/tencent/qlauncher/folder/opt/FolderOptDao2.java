/*
 * Reads and writes folder property rows. saveCategories replaces everything under the provider's
 * folder property URI in one batch, and saveFolder inserts a single row through the same URI. The
 * load methods query the folder_property table directly through the readable database and turn
 * rows into FolderOptInfo objects. findFolderByPkg builds on loadAllFolders by scanning each
 * loaded folder's tags for a package name. Failures are printed and come back as false or null
 * rather than being thrown.
 */
package com.tencent.qlauncher.folder.opt;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.tencent.qlauncher.db.QueryHelper;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.db.LauncherProvider;
import com.tencent.qlauncher.folder.opt.model.FolderOptInfo;

import java.util.ArrayList;
import java.util.List;

public final class FolderOptDao2 {

	/**
	 * Deletes every folder property row, then inserts one row per category, all in a single
	 * applyBatch so the delete is applied before the inserts. A null or empty list returns false
	 * before anything is deleted, leaving existing rows as they were.
	 */
	protected static boolean saveCategories(Context context, List<FolderOptInfo> categories) {
		boolean hasSucc = false;
		if (categories == null || categories.isEmpty()) {
			return hasSucc;
		}

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

		// delete all first.
		ContentProviderOperation op = ContentProviderOperation
				.newDelete(LauncherProvider.FOLDER_PROPERTY_URI).build();
		operations.add(op);

		int len = categories.size();
		FolderOptInfo f = null;
		for (int i = 0; i < len; i++) {
			f = categories.get(i);
			op = ContentProviderOperation
					.newInsert(LauncherProvider.FOLDER_PROPERTY_URI)
					.withValue("tags",
							FolderOptInfo.joinTags(f.getTags()))
					.withValue("folder_id",
							f.getFolderId())
					.withValue("opt_icon_url",
							f.getIconUrl())
					.withValue("opt_title",
							f.getTitle()).build();
			operations.add(op);
		}

		ContentProviderResult[] results = null;

		try {
			results = context.getContentResolver().applyBatch(
					LauncherProvider.AUTHORITY, operations);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}

		if (results != null) {
			// Success needs one result for the delete plus one per insert; for example, three
			// categories need at least four results.
			if (results.length >= (1 + categories.size())) {
				hasSucc = true;
			}
		}

		return hasSucc;
	}

    /**
     * Success needs the provider to return a URI whose trailing id parses to a value above -1. A
     * thrown exception or a null URI yields false.
     */
    protected static boolean saveFolder(Context context, FolderOptInfo f) {
        Uri uri = null;
        boolean succ = false;
        try {
            uri = context.getContentResolver().insert(LauncherProvider.FOLDER_PROPERTY_URI, f.toContentValues(false));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (uri != null) {
            succ = ContentUris.parseId(uri) > -1;
        }
        return succ;
    }

	/**
	 * Synchronized on the class, so concurrent full loads run one at a time. Returns null when the
	 * query fails, and also when the table is empty, because the list is only created for a
	 * positive count. Rows that readFromCursor rejects are skipped.
	 */
	public static synchronized List<FolderOptInfo> loadAllFolders(Context context) {
		Cursor c = null;
		SQLiteDatabase database = LauncherDBHelper.getInstance(context)
				.getReadableDatabase();
		try {
			c = QueryHelper.query(database, "folder_property", null, null, null,
							null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (c != null) {
			List<FolderOptInfo> list = null;
			try {
				if (c.getCount() > 0) {
					list = new ArrayList<FolderOptInfo>();
					c.moveToFirst();
					while (!c.isAfterLast()) {
						FolderOptInfo item = new FolderOptInfo();
						if (item.readFromCursor(c)) {
							list.add(item);
						}
						c.moveToNext();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
			// If reading throws partway through, the rows collected so far are still returned
			// after the cursor is closed.
			return list;
		}
		return null;
	}

	/**
	 * Returns the first folder in query order whose tag list contains the exact package string.
	 * Returns null for an empty package or when nothing matches. Each call reloads the whole
	 * table.
	 */
	protected static FolderOptInfo findFolderByPkg(Context context, String pkg) {
		if (TextUtils.isEmpty(pkg)) {
			return null;
		}
		List<FolderOptInfo> list = loadAllFolders(context);
		if (list != null && !list.isEmpty()) {// load DB.
			for (FolderOptInfo f : list) {
				List<String> tags = f.getTags();
				if (tags != null && tags.contains(pkg)) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Only the first matching row is read. Unlike loadAllFolders, this ignores the result of
	 * readFromCursor, so an item is returned whenever a row exists. Null means no row, a failed
	 * query or an exception while reading.
	 */
	public static FolderOptInfo loadFolderById(Context context, int id) {
		FolderOptInfo item = null;

		SQLiteDatabase database = LauncherDBHelper.getInstance(context)
				.getReadableDatabase();
		Cursor c = null;
		try {
			c = QueryHelper.query(database,
					"folder_property", null,
					"folder_id=?",
					new String[] { String.valueOf(id) }, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					item = new FolderOptInfo();
					item.readFromCursor(c);
				}
			} catch (Exception e) {
				return null;
			} finally {
				c.close();
			}
		}

		return item;
	}
}
