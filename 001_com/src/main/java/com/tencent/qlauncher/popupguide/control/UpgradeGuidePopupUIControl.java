/*
 * Controls upgrade popups. With nothing shown and at least one bitmap, it builds the view and
 * shows it at once only for style type 0. For other styles the view stays built but unattached
 * until onOptMsgAction is called.
 */
package com.tencent.qlauncher.popupguide.control;

import android.content.Context;
import android.view.View;

import com.tencent.qlauncher.popupguide.entity.GuidePopupOptMsg;

import java.util.List;

public class UpgradeGuidePopupUIControl extends GuidePopupUIControl
{
	public UpgradeGuidePopupUIControl(Context context) {
		super(context);
	}

	@Override
	public final void onOptMsgAction(final GuidePopupOptMsg msg) {
        if (msg != null) {
            showPopupView(msg);
        }
	}

	@Override
	public final void updatePopup(GuidePopupOptMsg msg, List b) {
		if (!isPopupShown()
				&& b != null && (!b.isEmpty())) {
			createPopupView(msg, b);
			if((msg!=null)&&(msg.getStyleType()==0))
			onOptMsgAction(msg);
		}
	}

	@Override
	public final void setClickListener(View.OnClickListener listener) {
		this.clickListener = listener;
	}	
}
