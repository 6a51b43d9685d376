package com.tencent.qlauncher.utils;

import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.resolver.ResolveGuide;

/**
 * Click handler for the choice toast. Only the first click counts: it dismisses the toast, opens a
 * guide chosen by action and logs a statistic picked by guide source.
 */
final class CleanClickListener implements View.OnClickListener {
	private int count;

	final CleanMemoryToast owner;
	
	final int action;

	CleanClickListener(CleanMemoryToast dialog, int action) {
		owner = dialog;
		this.action = action;

		count = 0;
	}

	@Override
	public final void onClick(View v) {
		if (count == 0) {
			owner.dismiss();
			// action is the hint index 0 to 2 from buildChoiceView, so only the third hint opens
			// the first guide.
			if (action == 2) {
				GuideRouter.openGuideFirst(owner.context, owner.guideFrom);
			} else {
				GuideRouter.openGuideSecond(owner.context, owner.guideFrom);
			}
			if(owner.guideFrom == ResolveGuide.GUIDE_FROM_CLEAN_MEMORY_NOTIFY) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1449");
            } else if(owner.guideFrom == ResolveGuide.GUIDE_FROM_CLEAN_MEMORY_SHORTCUT) {
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1450");
            } 
		}
		count++;
	}
}
