/*
 * Controls ordinary server-message popups: it builds and shows the view only when none is shown
 * and at least one bitmap is given, so a missing image displays nothing.
 */
package com.tencent.qlauncher.popupguide.control;

import android.content.Context;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;

import java.util.List;

public class OptGuidePopupUIControl extends GuidePopupUIControl
{
	public OptGuidePopupUIControl(Context context) {
		super(context);
	}

	@Override
	public final void onOptMsgAction(GuidePopupOptMsg msg) {		
	}

	@Override
	public final void updatePopup(GuidePopupOptMsg msg, List b) {
		if ((!isPopupShown()) && b != null && (!b.isEmpty())) {
			createPopupView(msg, b);
			showPopupView(msg);
		}
	}
}
