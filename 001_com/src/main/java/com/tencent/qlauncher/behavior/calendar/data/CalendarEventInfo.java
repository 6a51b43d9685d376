/*
 * Holds one calendar event read from a cursor row, using columns 1 through 7 and never column 0,
 * and keeps a node id that moves to a fresh value after an identifying field changes. The
 * constructor and update read the same column layout, and update raises the shared needsRefresh
 * flag that getCurrentId later consumes to draw a new id from the global counter.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import android.database.Cursor;
import android.text.TextUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import com.tencent.qlauncher.behavior.data.BehaviorNode;
import com.tencent.qlauncher.behavior.data.DataPath;

/**
 * Class containing information about a particular event instance.
 */
public final class CalendarEventInfo extends BehaviorNode {
	
	public int sourceId;
	
	public int accountType;
	
	public String name;

	public String note;
	
	public int color;
	
	public int status;
	
	public long startTime;
	
	public long endTime;
	
	/**
	 * Starts true, so the first getCurrentId call replaces the id given at construction with a
	 * second id from nextId.
	 */
	private AtomicBoolean needsRefresh = new AtomicBoolean(true);
	
	public CalendarEventInfo(DataPath path, Cursor cursor, int sourceId) {
		super(path, nextId());
		this.sourceId = sourceId;
		accountType = cursor.getInt(1);
		String name = cursor.getString(2);
		// A null or empty title is stored as "unknow", so name is never null and update can call
		// equals on it.
		this.name = TextUtils.isEmpty(name) ? "unknow" : name;
		note = cursor.getString(3);
		color = cursor.getInt(4);
		status = cursor.getInt(5);
		startTime = cursor.getLong(6);
		endTime = cursor.getLong(7);
	}
	
	/**
	 * Reloads the fields from the cursor; a change of source id, name, note,
	 * start or end time makes the next {@link #getCurrentId()} hand out a new id.
	 */
	public final void update(Cursor cursor, int count) {
		boolean dirty;
		if (dirty = (sourceId != count)) {
			sourceId = count;
		}
		accountType = cursor.getInt(1);
		String name = cursor.getString(2);
		name = TextUtils.isEmpty(name) ? "unknow" : name;
		// Compared after the same substitution, so a title that stays empty does not count as a
		// change.
		dirty |= !this.name.equals(name);
		this.name = name;
		dirty |= isNoteChanged(cursor.getString(3));
		note = cursor.getString(3);
		color = cursor.getInt(4);
		status = cursor.getInt(5);
		dirty |= startTime != cursor.getLong(6);
		startTime = cursor.getLong(6);
		dirty |= endTime != cursor.getLong(7);
		endTime = cursor.getLong(7);
		if (dirty) {
			// Setting from false leaves an already pending flag as it is; only getCurrentId clears
			// it.
			needsRefresh.compareAndSet(false, true);
		}
	}
	
	/**
	 * Two null notes count as equal; a non-null note replaced by null counts as a change because
	 * equals(null) is false.
	 */
	private boolean isNoteChanged(String newNote) {
		return (note == null && newNote != null)
				|| (note != null && !note.equals(newNote));
	}
	
	private boolean consumeDirty() {
		return needsRefresh.compareAndSet(true, false);
	}
	
	public final long getCurrentId() {
		// Only one caller's compareAndSet succeeds per raised flag, so one change draws exactly
		// one new id.
		if (consumeDirty()) {
			id = nextId();
		}
		return id;
	}
}
