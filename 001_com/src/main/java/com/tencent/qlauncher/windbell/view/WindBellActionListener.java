/*
 * Receives a wind bell view's drag-handle presses and message dismissals.
 */
package com.tencent.qlauncher.windbell.view;

import android.view.View;

import com.tencent.qlauncher.windbell.entity.WindBellOptMsg;

public interface WindBellActionListener {
	void onViewPressed(View view);

	void onMsgDismissed(WindBellOptMsg msg);
}
