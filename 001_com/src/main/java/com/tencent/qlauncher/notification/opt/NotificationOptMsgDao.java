/*
 * Reads notification messages through OptManager's shared store using message type code 213.
 * Lookups filter the service_msg_id column with a bound parameter.
 */
package com.tencent.qlauncher.notification.opt;

import com.tencent.wehome.component.opt.OptManager;
import com.tencent.wehome.component.opt.entity.OptMsgBase;

import java.util.List;

public final class NotificationOptMsgDao {

	/**
	 * Returns true when one or more stored rows share this message's service id.
	 */
	public static boolean isExists(OptMsgBase msg) {
		List optMsgs = OptManager.getInstance().queryMsgs(213, "service_msg_id=?", new String[]{String.valueOf(msg.getServiceMsgId())}, null);
		return optMsgs != null && !optMsgs.isEmpty();
	}

	public static List queryAll() {
		List optMsgs = OptManager.getInstance().queryMsgs(213, null, null, null);
		return optMsgs;
	}

	public static void saveList(List optMsgs) {
		OptManager.getInstance().deleteMsgs(optMsgs);
	}

	/**
	 * Returns the first row for the id, or null when there is none. The cast assumes the store
	 * returns rows of this class.
	 */
	public static NotificationOptMsg queryByServiceMsgId(int serviceMsgId) {
		List optMsgs = OptManager.getInstance().queryMsgs(213, "service_msg_id=?", new String[]{String.valueOf(serviceMsgId)}, null);
		if (optMsgs != null && !optMsgs.isEmpty()) {
			return (NotificationOptMsg) optMsgs.get(0);
		}
		return null;
	}

}
