/*
 * Acts as the first link of the popup handler chain. With no network it returns null and stops the
 * chain. Otherwise it keeps a passed type-0 message, or reads an unseen stored message when type 0
 * is requested, and else delegates to the next handler.
 */
package com.tencent.qlauncher.popupguide.control;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;
import com.tencent.tms.remote.wup.network.NetworkUtil;

public final class DefaultGuidePopupHandler extends GuidePopupHandler
{
	@Override
	public final GuidePopupOptMsg handle(int popuptype, GuidePopupOptMsg msg)
	{
		GuidePopupOptMsg optMsg = null;
		// Later handlers are reached only through this call, so being offline also skips them.
		if (!NetworkUtil.isConnected()) {
			optMsg = null;
		} else if (msg != null && msg.getPopUpType() == 0) {
			optMsg = msg;
		} else if (popuptype == 0) {
			optMsg = dao.getPopupMsg(popuptype);
		} else if (next != null) {
			optMsg = next.handle(popuptype, msg);
		} else {
			optMsg = null;
		}
		return optMsg;
	}
}
