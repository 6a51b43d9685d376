/*
 * Runnable that sends one encoded user-action packet as a single StatReportItem of type 6 and
 * version 0. It then stores it in the owner's pendingReports under the returned sequence number,
 * marked cached, so that a failed send can be saved for a later retry.
 */
package com.tencent.assistant.st;

import com.tencent.assistant.storage.Logger;
import com.tencent.assistant.protocol.jce.StatReportItem;

import java.util.ArrayList;

final class ReportTask implements Runnable {

	private StatReporter owner;

	private byte type;

	private byte[] data;

	ReportTask(StatReporter owner, byte[] data) {
		this.owner = owner;
		this.type = 6;
		this.data = data;
	}

	@Override
	public final void run() {

		StatReportItem item = new StatReportItem();
		item.type = this.type;
		item.data = this.data;
		item.version = 0L;
		ArrayList items = new ArrayList();
		items.add(item);
		int seq = this.owner.reportSender.sendReport(items);
		Logger.init();
		if (this.owner.pendingReports != null) {
			ReportCacheEntry entry = new ReportCacheEntry();
			entry.item = item;
			entry.cached = true;
			this.owner.pendingReports.put(seq, entry);
		}
	}
}
