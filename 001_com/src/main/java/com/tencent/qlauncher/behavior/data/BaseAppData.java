/*
 * Base for nodes backed by one table of the behavior content provider, whose tableUri is the
 * authority root plus the table name. query and queryFiltered return null unless overridden,
 * refreshState caches the current time slot, and startEliminate prunes in the background using
 * countRows.
 */
package com.tencent.qlauncher.behavior.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;

import com.tencent.qlauncher.behavior.util.TimeUtils;

public abstract class BaseAppData extends ObservableNode {
	public static final Uri baseUri = Uri.parse("content://" + BehaviorDataColumns.authority);
	protected final Uri tableUri;
	protected SyncState cachedState;
	/**
	 * -1 means not yet loaded; EliminateTask then reads the stored time from settings and keeps it
	 * here.
	 */
	long lastEliminateTime = -1;
	
	public BaseAppData(Context context, DataPath path, String table, long id) {
		super(context, path, id);
		tableUri = Uri.withAppendedPath(baseUri, table);
	}
	
	public ArrayList<? extends AppItem> query(int limit) {
		return null;
	}
	
	public ArrayList<? extends AppItem> queryFiltered(HashMap<String, Object> filter, int limit) {
		return null;
	}
	
	protected final void refreshState() {
		SyncState current = TimeUtils.currentSlotData();
		// Replaced only when createdAt differs, so a new slot object with the same createdAt keeps
		// the old one and its mutable fields.
		if (cachedState == null || cachedState.createdAt != current.createdAt) {
			cachedState = current;
		}
	}
	
	protected final void startEliminate() {
		try {
			// Each call starts a new thread; overlapping runs serialize on the ObservableNode
			// class lock inside EliminateTask.
			new Thread(new EliminateTask(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	int countRows() {
		int count = 0;
		final Cursor cursor = resolver.query(tableUri,
				new String[] {"count(*)"},
				null,
				null,
				null);
		if (cursor != null) {
			try {
				// A count query yields one row with the total in column 0; a null cursor leaves
				// the result at 0.
				TimeUtils.assertTrue(cursor.moveToNext());
				count = cursor.getInt(0);
			} finally {
				cursor.close();
			}
		}
		return count;
	}
}
