/*
 * Reads stored type-211 popup messages through the message manager. Queries select unseen messages
 * and order them by ascending priority, then descending service message id. The first message that
 * passes validity and condition checks is returned, and ones with condition code -1 or -4 are
 * deleted along the way.
 */
package com.tencent.qlauncher.popupguide.data;

import com.tencent.qlauncher.opt.condition.MsgCondition;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.wehome.component.opt.OptManager;

import java.util.Iterator;
import java.util.List;

public final class GuidePopupDao
{
	private OptManager optManager;

	public GuidePopupDao() {
		optManager = OptManager.getInstance();
	}

	public final List getSeenMsgs() {
		return optManager.queryMsgs(211, "seen = ? ", new String[] { "1" }, null);
	}

	/**
	 * Matches unseen popups of type 3 at any version, or of type 2 built for the given version.
	 * Example: version 5 gives the arguments "3", "2", "5", "0".
	 */
	public final GuidePopupOptMsg getUpgradeMsg(int currentVerion)
	{
		String sqlFmt = "(popup_type = ? OR  (popup_type = ?  AND  upgrade_version = ? )  ) AND seen = ? ";
		String[] sqlArgs = { "3", "2", String.valueOf(currentVerion), "0"};
		return queryValidMsg(sqlFmt, sqlArgs);
	}

	public final GuidePopupOptMsg getPopupMsg(int popuptype)
	{
		return queryValidMsg("popup_type = ? AND  seen = ? ", new String[] { String.valueOf(popuptype), "0" });
	}

	/**
	 * Invalid messages are skipped without deletion. The result is null when the query is empty or
	 * no message has condition code 0.
	 */
	private GuidePopupOptMsg queryValidMsg(String sqlFmt, String[] sqlArgs)
	{
		List resultList = optManager.queryMsgs(211, sqlFmt, sqlArgs, "pri ASC, service_msg_id DESC ");
		if ((resultList == null) || (resultList.isEmpty())) {
			return null;
		}

		GuidePopupOptMsg msg = null;
		Iterator iterator = resultList.iterator();
		while (iterator.hasNext()) {
			msg = (GuidePopupOptMsg) iterator.next();
			if (msg.isValid()) {
				int retCode = MsgCondition.checkCond(msg.getMsgCommCond());
				// Codes not listed leave the switch, and the loop moves on as it does for the
				// skipped codes.
				switch (retCode) {
				case 0:
					return msg;
				case -4:
				case -1:
					// expired or invalid messages are removed from storage
					optManager.deleteMsg(msg);
					continue;	
				case -5:
				case -6:
				case -2:
				case -3:
					continue;	
				}		
			}
		}
		return null;
	}
}
