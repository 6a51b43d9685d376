/*
 * Reports search page-view counters to StatisticsManager, with one method for each way a result is
 * opened. Most methods report a general counter, then a second counter when the engine id is not
 * -1, then one counter for engine id 2, 1 or 3; other ids get no engine counter. The web-view
 * error method has no general counter and adds a key-value record carrying the error code.
 */
package com.tencent.tms.search.util;

import com.tencent.tms.search.stat.StatisticsManager;

import qrom.component.log.QRomLog;

public final class SearchStatUtils {
	public static void statQVAll(int engineId) {
		QRomLog.d("SearchStatUtils", "statQVAll, engineId : " + engineId);

		StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_134");

		// Worked example: engineId 3 reports 134, 68 and 133, while engineId -1 reports only 134.
		if (engineId != -1) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_68");
		}

		// The else-if chain reports at most one engine-specific counter per call.
		if (engineId == 2) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_80");
		}
		else if (engineId == 1) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_81");
		}
		else if (engineId == 3) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_133");
		}
	}

	public static void statQVOpenMiniQB(int engineId) {
		QRomLog.d("SearchStatUtils", "statQVOpenMiniQB, engineId : " + engineId);

		StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_135");

		if (engineId != -1) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1278");
		}
		if (engineId == 2) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1274");
		}
		else if (engineId == 1) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1283");
		}
		else if (engineId == 3) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1294");
		}
	}

	public static void statQVOpenWebView(int engineId) {
		QRomLog.d("SearchStatUtils", "statQVOpenWebView, engineId : " + engineId);
		
		StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_136");
		
		if (engineId != -1) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1279");
		}
		if (engineId == 2) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1275");
		}
		else if (engineId == 1) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1282");
		}
		else if (engineId == 3) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1295");
		}

	}

	public static void statQVOpenQB(int engineId) {
		QRomLog.d("SearchStatUtils", "statQVOpenQB, engineId : " + engineId);
		
		StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_143");
		
		if (engineId != -1) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_144");
		}
		
		if (engineId == 2) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_145");
		}
		else if (engineId == 1) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_146");
		}
		else if (engineId == 3) {
			StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_147");
		}
	}

	public static void statQVOpenWebViewError(int engineId, int errorCode) {
		QRomLog.d("SearchStatUtils", "statQVOpenWebViewError, engineId : " + engineId + ", errorCode : " + errorCode);

		if (engineId != -1) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1280");
		}
		// Only ids 2 and 1 have their own error counters here; id 3 gets just the counter above
		// and the record below.
		if (engineId == 2) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1277");
		}
		else if (engineId == 1) {
			StatisticsManager.reportEvent("QLAUNCHER_WIFI_COUNT_1281");
		}

		// The value joins both fields with "#", so engineId 1 and errorCode -2 give
		// "engineId=1#errorCode=-2".
		StatisticsManager.reportKeyValue(
			"QLAUNCHER_WIFI_RECORD_1293", 
			"engineId=" + engineId + "#errorCode=" + errorCode
		);
	}
}
