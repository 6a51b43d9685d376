/*
 * Registers as the source "calendar" and turns a matching path into a CalendarData built with the
 * context given at construction.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import android.content.Context;

import com.tencent.qlauncher.behavior.data.BehaviorNode;
import com.tencent.qlauncher.behavior.data.DataPath;
import com.tencent.qlauncher.behavior.data.DataSource;
import com.tencent.qlauncher.behavior.data.PathRouter;

public class CalendarSource extends DataSource {
	private final Context context;

	private final PathRouter uriMatcher = new PathRouter();
	
	public CalendarSource(Context context) {
		super("calendar");
		this.context = context;
		// The only path this source accepts; any other path makes createNode throw.
		uriMatcher.register("/calendar/calendar_info", PATH_ALL_CALENDAR_EVENTS);
	}
	
	private static final int PATH_ALL_CALENDAR_EVENTS = 0;

	@Override
	public final BehaviorNode createNode(DataPath path) {
		// Each call builds a new CalendarData; nothing is cached here, so callers that want one
		// shared node must keep it themselves.
		switch (uriMatcher.match(path)) {
		case PATH_ALL_CALENDAR_EVENTS:
			return new CalendarData(context, path);
		default:
			throw new RuntimeException("bad path: " + path);
		}
	}
	
}
