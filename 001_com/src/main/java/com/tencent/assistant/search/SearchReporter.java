/*
 * Sends exposure, click and close statistics for search cards and items, and opens an item's
 * appUrl through an Android VIEW intent. Exposures are reported once per item or card, keyed by
 * its toString in a shared static map. Clicks and closes are reported on every call. canOpenUrl
 * also lets ContentSearchLoader order items. canOpenUrl and openUrl use SearchSdk's context, so
 * init must have run first.
 */
package com.tencent.assistant.search;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.assistant.search.sdk.model.ContentSearchItem;
import com.tencent.assistant.search.sdk.model.ContentSearchModel;
import com.tencent.assistant.storage.Logger;
import com.tencent.assistant.storage.StorageUtils;
import com.tencent.report.stat.data.StatInfo;

import java.util.HashMap;
import java.util.List;

public final class SearchReporter {

	/**
	 * Keys of exposures already reported; the values are only markers.
	 */
	private static HashMap reportedKeys = new HashMap();
	
	public static void reportItemExposure(ContentSearchItem item, String uid, int itemExtraFlag, int cardIndex) {
		if(item != null) {
			if(reportedKeys.get(item.toString()) == null) {
				// The tag joins type and card index: type 2 at card index 3 gives "02_003". A
				// click on the same item reuses that tag, with 200 in place of 100.
				StatInfo exposureReport = new StatInfo(2051, "0" + item.type + "_00" + cardIndex, 0, "0", 100);
				exposureReport.extraData = uid;
				StorageUtils.submitStatistics(exposureReport);
				rememberKey(item.toString());
			} else {
				Logger.init();
			}
		}
	}
	
	public static void reportCardExposure(ContentSearchModel card, String uid, int position) {
		if(card != null) {
			if(reportedKeys.get(card.toString()) == null) {
				// Card exposures use "000" where items put their card index, so card type 1 gives
				// "01_000".
				StatInfo exposureReport = new StatInfo(2051, "0" + card.cardType + "_000", 0, "0", 100);
				exposureReport.extraData = uid;
				StorageUtils.submitStatistics(exposureReport);
				rememberKey(card.toString());
			}
		}
	}
	
	private static void rememberKey(String key) {
		// Bounds the map. Once it holds 101 keys, the next new key clears it first, so earlier
		// items may be reported again.
		if(reportedKeys.size() > 100) {
			reportedKeys.clear();
		}
		reportedKeys.put(key, 1);
	}
	
	public static boolean tryOpenItem(ContentSearchItem item, String uid, int itemExtraFlag, int cardIndex) {
		boolean isSuccess = false;
		if(item != null) {
			if(!TextUtils.isEmpty(item.appUrl)) {
				// A click is reported only when an activity was actually started.
				isSuccess = openUrl(item.appUrl);
				if(isSuccess) {
					StatInfo clickReport = new StatInfo(2051, "0" + item.type + "_00" + cardIndex, 0, "", 200);
					clickReport.status = "00";
					clickReport.extraData = uid;
					StorageUtils.submitStatistics(clickReport);
				}
			}
		}
		return isSuccess;
	}
	
	protected static boolean canOpenUrl(String url) {
		boolean canOpen = false;
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		PackageManager pm = SearchSdk.getInstance().getContext().getPackageManager();
		if(pm != null) {
			// True when at least one installed activity accepts a VIEW intent for the URL; nothing
			// is launched here.
			List<ResolveInfo> appList = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
			if(appList != null && appList.size() > 0) {
				canOpen = true;
			}
		}
		return canOpen;
	}
	
	public static void reportCardClosed(ContentSearchModel card, String uid, int position) {
		if(card != null) {
			StatInfo clickReport = new StatInfo(2051, "0" + card.cardType + "_099", 0, "0", 200);
			clickReport.extraData = uid;
			StorageUtils.submitStatistics(clickReport);
		}
	}
	
	private static boolean openUrl(String url) {
		boolean isSuccess = false;
		try {
			if(!TextUtils.isEmpty(url)) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				boolean canOpen = canOpenUrl(url);
				if(canOpen) {
					// The application context is not an activity, so startActivity needs the
					// new-task flag.
					it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					SearchSdk.getInstance().getContext().startActivity(it);
					isSuccess = true;
				}
			}
		} catch(Exception e) {
			// Any launch failure is logged and returned as false.
			Logger.logError("devuser", "has Exception: " + e.getMessage());
		}
		return isSuccess;
	}
}
