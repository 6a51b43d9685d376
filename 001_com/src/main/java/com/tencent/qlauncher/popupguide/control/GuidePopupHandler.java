/*
 * Forms the base of a chain of handlers that choose a popup message. Each handler owns its own
 * storage accessor and an optional successor, which is linked through setNext before handle is
 * called.
 */
package com.tencent.qlauncher.popupguide.control;

import com.tencent.qlauncher.popupguide.data.GuidePopupDao;
import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;

public abstract class GuidePopupHandler
{
	protected GuidePopupDao dao;
	/**
	 * Null ends the chain, and subclasses check it before delegating.
	 */
	protected GuidePopupHandler next;

	public GuidePopupHandler() {
		dao = new GuidePopupDao();
	}

	public final void setNext(GuidePopupHandler handler) {
		next = handler;
	}

	public abstract GuidePopupOptMsg handle(int popuptype, GuidePopupOptMsg msg);
}
