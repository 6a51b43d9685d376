/*
 * Gathers stored statistics from StatTable into report items for one upload and returns the row
 * ids they came from, so they can be deleted after a success. For each stored type it checks the
 * current network against that type's configured bitmask and concatenates its rows. It stops
 * adding once the running size passes 2 MB.
 */
package com.tencent.assistant.st;

import com.tencent.assistant.db.table.StatQueryResult;
import com.tencent.assistant.db.table.StatTable;
import com.tencent.assistant.network.NetworkDetector;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.assistant.protocol.jce.StatReportItem;
import com.tencent.assistant.search.sdk.ReportConfig;

import java.util.ArrayList;
import java.util.List;

public class StatDataCollector {

	private static final String TAG = StatDataCollector.class.getSimpleName();

	public static List collectCachedReports(ArrayList reportItems,
			boolean force) {

		ArrayList reportedIds = new ArrayList();
		StatTable.getInstance();

		List types = StatTable.getTypes();
		if (types == null) {

			return reportedIds;
		}

		long totalBytes = 0L;
		int count = 0;
		for (Integer type : (List<Integer>) types) {

			if (type == null) {
				continue;
			}

			byte typeValue = type.byteValue();

			// Type 21 always uses size 500; a type whose configured size is negative is skipped.
			int reportSize = typeValue == 21 ? 500 : ReportConfig.getInstance()
					.getReportSize(typeValue);

			byte netType = ReportConfig.getInstance().getReportNetType(typeValue);

			boolean allowed;
			// netType is a bitmask: 0x1 permits the first carrier check, 0x2 the second, 0x4
			// Wi-Fi; any other network always passes.
			if (NetworkDetector.isCmccOrCu()) {
				allowed = (netType & 0x1) == 1;

			} else {
				if (NetworkDetector.isCtOr3G()) {
					allowed = (netType & 0x2) == 2;

				} else {
					if (NetworkDetector.isWifi()) {
						allowed = (netType & 0x4) == 4;
					} else {

						allowed = true;
					}
				}
			}

			ReportCacheEntry entry = null;
			if (allowed && (reportSize >= 0)) {
				StatQueryResult result = StatTable.getInstance().queryByType(typeValue);
				if (result.dataList != null && result.dataList.size() != 0) {
					byte[] data = StorageUtils.concatByteArrays(result.dataList);
					if (data != null) {
						StatReportItem item = new StatReportItem();
						item.type = typeValue;
						item.data = data;
						item.version = 1L;
						entry = new ReportCacheEntry();
						entry.item = item;
						entry.ids = result.ids;
					}
				}
			}

			if (entry == null)
				continue;

			count += entry.ids.size();

			totalBytes += entry.item.data.length;

			// The item that pushes the total past 2097152 bytes is not added and the loop ends, so
			// its rows stay in the table.
			if (totalBytes > 2097152L) {
				break;
			}

			reportItems.add(entry.item);
			reportedIds.addAll(entry.ids);
		}

		// small batches are held back unless the report is forced
		if (!force && (totalBytes < 2097152L) && (count < 20)) {
			reportItems.clear();
			reportedIds.clear();
		}

		return reportedIds;

	}

	public static void removeReported(List reportedIds) {
		StatTable.getInstance().deleteReported(reportedIds);
	}
}
