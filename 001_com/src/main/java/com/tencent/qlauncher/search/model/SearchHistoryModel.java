/*
 * Persists search actions as rows in the provider's history table, with content, type, intent,
 * date, times and _id columns, and holds a loaded copy in memory. saveSearchAction either bumps an
 * existing row or inserts a new one, then calls trimHistory, which keeps the table near a 15-row
 * cap. loadHistory reads the newest rows into the in-memory list. clearHistory touches only that
 * list, while clearAllHistory empties the table.
 */
package com.tencent.qlauncher.search.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.db.SearchProvider;

import java.util.ArrayList;

/*
 * 搜索记录
 */

public class SearchHistoryModel{
	private final ArrayList history = new ArrayList();
    private ArrayList pendingHistory = new ArrayList();
    
    public SearchHistoryModel(Context context) {
	}

	public final void loadHistory(Context context, int vc) {
        final ContentResolver cr = context.getContentResolver();
        // The LIMIT travels inside the sort-order argument. This gives newest first and at most 15
        // rows, the same cap trimHistory keeps.
        Cursor cursor = cr.query(SearchProvider.HISTORY_URI, null, null, null, "date DESC LIMIT 15");
        if (cursor == null) return;
        try {
            if (cursor.moveToFirst()) {
                // A missing column throws here, before any item is added. The exception is caught
                // and printed below.
                final int contentIndex  = cursor.getColumnIndexOrThrow("content");
                final int actionTypeIndex = cursor.getColumnIndexOrThrow("type");
                final int intentIndex = cursor.getColumnIndexOrThrow("intent");
                do {
                	String content = cursor.getString(contentIndex);
                	int actionType = cursor.getInt(actionTypeIndex);
                	String intentStr =  cursor.getString(intentIndex);
                	// Rows with empty content are skipped. Items are appended to the existing
                	// list, which is not cleared first.
                	if (!TextUtils.isEmpty(content)){
                		SearchHistoryItem item = new SearchHistoryItem();
                		item.content = content;
                		item.actionType = actionType;
                		item.intentStr = intentStr;
                		new StringBuilder("loadSearchHistory item.mContent=").append(item.content).append("item.mActionType=").append(item.actionType).append("item.mIntentStr=").append(item.intentStr);
                		if (1 == actionType){
                			history.add(item);
                		}else{
                			history.add(item);
                		}
                	}
                } while (cursor.moveToNext());
                history.size();
            }
        } catch (Exception e) {
			e.printStackTrace();
		} finally {
            try {
                cursor.close();
            } catch (Exception e) {
			e.printStackTrace();
		}
        }
	}
	/**
	 * This is an upsert keyed on content and type. For example, saving "news" with type 0 twice
	 * inserts a row with times=1, then updates that row to times=2 with a fresh date.
	 */
	public static void saveSearchAction(Context context, SearchHistoryItem item) {
		String intentStr = item.intentStr;
		String searchStr = item.content;
		int itemActionType = item.actionType;
		ContentResolver contentResolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// For types 1 and 2 the intent must also match, so the same text with a different
			// intent gets its own row.
			if (itemActionType == 1
					|| itemActionType == 2) {
				cursor = contentResolver
						.query(SearchProvider.HISTORY_URI,
								null,
								"content = ? AND type = ? AND intent = ?",
								new String[] { searchStr,
										String.valueOf(itemActionType), intentStr },
								null);
			} else {
				cursor = contentResolver
						.query(SearchProvider.HISTORY_URI,
								null,
								"content = ? AND type = ?",
								new String[] { searchStr,
										String.valueOf(itemActionType) }, null);
			}
			// A null cursor returns before trimHistory, so no trim happens in that case.
			if (cursor == null) {
				return;
			}
			if (cursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put("date",
						System.currentTimeMillis());
				int timeStatColumn = cursor
						.getColumnIndexOrThrow("times");
				int oringinalTimes = cursor.getInt(timeStatColumn);
				values.put("times", oringinalTimes + 1);
				values.put("intent", intentStr);
				int rowidColumn = cursor
						.getColumnIndexOrThrow("_id");
				int rowid = cursor.getInt(rowidColumn);
				String whereString = "_id = "
						+ rowid;
				contentResolver.update(SearchProvider.HISTORY_URI, values,
						whereString, null);

			} else {
				ContentValues values = new ContentValues();
				values.put("content", searchStr);
				values.put("date",
						System.currentTimeMillis());
				values.put("times", 1);
				values.put("type", itemActionType);
				values.put("intent", intentStr);
			    contentResolver.insert(SearchProvider.HISTORY_URI, values);
			    new StringBuilder("saveSearchAction searchStr=").append(searchStr)
                        .append("actionType=").append(itemActionType).append("intentStr=").append(intentStr);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
            try {
              if (cursor != null) {
            	  cursor.close();
              }
            } catch (Exception e) {
			e.printStackTrace();
            }
        }
		// This runs even when the query or write above failed and was only printed.
		trimHistory(context);
	}

    /**
     * Each call deletes at most one row, the one with the oldest date, and only when the count
     * exceeds 15. For example, 16 rows become 15. There is no catch here, so a failing delete
     * reaches the caller of saveSearchAction.
     */
    private static void trimHistory(Context context) {
       	ContentResolver cr = context.getContentResolver();
        Cursor cursor = cr.query(SearchProvider.HISTORY_URI, null, null, null, "date ASC");
        if (cursor == null) return;
        try {
        	if (cursor.getCount() <= 15) {
         		return;
         	}
        	if (cursor.moveToFirst()) {
        		int rowidColumn = cursor.getColumnIndexOrThrow("_id");
        		int rowid = cursor.getInt(rowidColumn);
        		String whereString = "_id = " + rowid;
        		cr.delete(SearchProvider.HISTORY_URI, whereString, null);
        	}
        } finally {
            try {
            	cursor.close();
            } catch (Exception e) {
			e.printStackTrace();
            }
        }
	}
    /**
     * Returns the live list itself, so later loads and clears are visible through it.
     */
    public final ArrayList getHistory() {
        return history;
    }

    public final void clearHistory() {
        history.clear();
    }
    public static void clearAllHistory() {
        ContentResolver cr = 
        	LauncherApp.getInstance().getContentResolver();
        cr.delete(SearchProvider.HISTORY_URI, null, null);
    }
}
