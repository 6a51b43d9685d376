/*
 * Logs statistics for guide popups. Each static method ignores a null message and otherwise sends
 * a key with a value made of the popup type, service message id and channel id joined by
 * underscores. The manager calls reportPopupRecord as messages load and reportPopupClicked on a
 * click. The UI control calls reportNewUserPopup when a view is attached and reportPopupDismissed
 * on dismissal.
 */
package com.tencent.qlauncher.popupguide;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;

public final class GuidePopupStats
{
	public static void reportPopupRecord(GuidePopupOptMsg msg) {
		if (msg != null) {
			// Example: popup type 0, service message id 17 and channel id "abc" give the value
			// "0_17_abc".
			Statistics.logValue("QLAUNCHER_WIFI_RECORD_1342", msg.getPopUpType()+"_"+msg.getServiceMsgId()+"_"+FeatureConfig.getInstance().getChannelId());
		}
	}

	public static void reportNewUserPopup(GuidePopupOptMsg msg) {
		if (msg != null) {
			if (msg.isNewUser()) {
				// A message type of -1 counts as hidden and logs "0"; any other type logs "1".
				boolean hidden = msg.getMsgType() == -1;
				Statistics.logValue("QLAUNCHER_WIFI_STATE_1308", hidden? "0" : "1");
				
				Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1343",msg.getPopUpType()+"_"+msg.getServiceMsgId()+"_"+FeatureConfig.getInstance().getChannelId());
			}
			// This runs for every non-null message, so a new user gets both an event and a value
			// under the same key.
			Statistics.logValue("QLAUNCHER_WIFI_RECORD_1343",msg.getPopUpType()+"_"+msg.getServiceMsgId()+"_"+FeatureConfig.getInstance().getChannelId());
		}
	}

	public static void reportPopupClicked(GuidePopupOptMsg msg) {
		if (msg != null) {
			Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1296",msg.getPopUpType()+"_"+msg.getServiceMsgId()+"_"+FeatureConfig.getInstance().getChannelId());
		}
	}

	 public static void reportPopupDismissed (GuidePopupOptMsg msg) {
		 if (msg != null) {
			 Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1297", msg.getPopUpType()+"_"+msg.getServiceMsgId()+"_"+FeatureConfig.getInstance().getChannelId());
		 }
	 }

}
