package com.tencent.qlauncher.behavior.calendar.data;

import android.content.Context;

import com.tencent.qlauncher.behavior.data.DataObject;
import com.tencent.qlauncher.behavior.data.DataSource;
import com.tencent.qlauncher.behavior.data.FetchAccountTask;
import com.tencent.qlauncher.behavior.data.PathMatcher;

public class CalendarSource extends DataSource {
	private final Context context;

	private final PathMatcher uriMatcher = new PathMatcher();
	
	public CalendarSource(Context context) {
		super("calendar");
		this.context = context;
		// The only path this source accepts; any other path makes createData throw.
		uriMatcher.addPath("/calendar/calendar_info", PATH_ALL_CALENDAR_EVENTS);
	}
	
	private static final int PATH_ALL_CALENDAR_EVENTS = 0;

	@Override
	public final DataObject createData(FetchAccountTask path) {
		switch (uriMatcher.match(path)) {
		case PATH_ALL_CALENDAR_EVENTS:
			return new CalendarData(context, path);
		default:
			throw new RuntimeException("bad path: " + path);
		}
	}
	
}
