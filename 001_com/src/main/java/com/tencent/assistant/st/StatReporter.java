/*
 * Singleton that sends statistics reports and reacts to their outcome. Loggers hand it encoded
 * packets through report, which queues a ReportTask; StatRequestSender calls onReportFinish back
 * with the sequence number. On failure, a cached entry's data is saved to the st_data table. On
 * success, any row ids tracked for that sequence are deleted, and a non-cached report schedules
 * another collection.
 */
package com.tencent.assistant.st;

import android.content.ContentValues;
import android.os.Handler;

import com.tencent.assistant.db.table.StatTable;
import com.tencent.assistant.storage.Logger;
import com.tencent.assistant.storage.TaskExecutor;
import com.tencent.assistant.storage.ThreadHandlers;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.assistant.module.listener.ReportFinishListener;
import com.tencent.assistant.protocol.jce.StatUserAction;
import com.tencent.tracking.core.logger.BaseLogger;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StatReporter implements ReportFinishListener, ReportLogger {

	private static final String TAG = StatReporter.class.getSimpleName();

	private static StatReporter instance = null;

	private static Handler handler = null;

	private Map<Integer, BaseLogger> loggers;

	public Map pendingLists;

	/**
	 * Sequence number to ReportCacheEntry, filled by ReportTask; every outcome in onReportFinish
	 * removes the key.
	 */
	public Map pendingReports;

	public StatDataCollector dataCollector;

	public StatRequestSender reportSender;

	public StatReporter() {
		this.loggers = Collections.synchronizedMap(new HashMap(2));

		this.pendingLists = new HashMap();

		this.pendingReports = Collections.synchronizedMap(new HashMap());

		this.dataCollector = new StatDataCollector();

		this.reportSender = new StatRequestSender();

		handler = ThreadHandlers.getLogHandler();

		this.reportSender.setListener(this);
	}

	public static synchronized StatReporter getInstance() {

		if (instance == null) {
			instance = new StatReporter();
		}

		return instance;
	}

	public final BaseLogger getUserActionLogger() {

		// Null until registerLogger has stored a logger under key 6.
		return this.loggers.get(6);
	}

	@Override
	public final void onReportFinish(int seq, int errorCode) {

		new StringBuilder("**** onReportFinish errorCode").append(errorCode)
				.append(" seq:").append(seq);
		Logger.init();

		ReportCacheEntry entry = (ReportCacheEntry) this.pendingReports
				.get(seq);
		if (errorCode != 0) {

			if ((entry != null) && (entry.cached)) {

				// strip the 4-byte length prefix
				byte[] data = entry.item.data;
				// Cached packets start with the 4-byte length written by UserActionLogger.logNow;
				// data of 4 bytes or fewer is kept as is.
				if (data.length > 4) {
					byte[] stripped = new byte[data.length - 4];
					System.arraycopy(data, 4, stripped, 0,
							stripped.length);
					data = stripped;
				}

				switch (entry.item.type) {
				case 6:

					// User-action data is decoded, flagged isCache = 1 and re-encoded; if decoding
					// yields null the stripped bytes are stored unchanged.
					StatUserAction action = (StatUserAction) StorageUtils
							.decodeJceObject(data, StatUserAction.class);
					if (action != null) {
						action.isCache = 1;
						data = StorageUtils.encodeRequest(action);
					}
					break;
				default:
					break;
				}

				// keep the failed report in the local table for a later retry
				if ((data != null) && (data.length > 0)) {
					StatTable.getInstance();
					byte type = entry.item.type;
					// Rows over 1048576 bytes are not saved.
					if (data != null && data.length <= 1048576L) {
						ContentValues values = new ContentValues();
						values.put("type", Byte.valueOf(type));
						values.put("data", data);
						values.put("datalength", Integer.valueOf(data.length));
						StatTable.getHelper().getWritableWrapper().insertRow("st_data", values);
					}
				}
			}

		} else {

			List reportedIds = (List) this.pendingLists.remove(Integer
					.valueOf(seq));
			if ((reportedIds != null) && (reportedIds.size() > 0)) {
				StatDataCollector.removeReported(reportedIds);
			}

			// A cached entry ends here; any other success schedules an unforced collection.
			if ((entry != null) && (entry.cached)) {

				this.pendingReports.remove(Integer.valueOf(seq));
				return;
			}

			scheduleReport(false);
		}

		this.pendingReports.remove(Integer.valueOf(seq));
		return;

	}

	public final void registerLogger(BaseLogger logger) {

		logger.setReporter(this);
		this.loggers.put(Integer.valueOf(6), logger);
	}

	/**
	 * Runs a ScheduleReportTask after 3000 ms on the log handler, or on TaskExecutor when no
	 * handler was obtained.
	 */
	public final void scheduleReport(boolean force) {

		ScheduleReportTask task = new ScheduleReportTask(
				this, force);
		if (handler != null) {
			handler.postDelayed(task, 3000L);
			return;
		}

		TaskExecutor.getInstance().executeDelayed(task,
				3000L);
	}

	@Override
	public final void report(byte[] data) {

		TaskExecutor.getInstance().executeDelayed(
				new ReportTask(this, data), 1500L);
	}
}
