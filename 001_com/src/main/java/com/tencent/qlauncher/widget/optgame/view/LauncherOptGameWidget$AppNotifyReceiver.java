/*
 * On each broadcast it gets, asks the widget's UI control to refresh the button's status text,
 * passing the message stored as the button's tag.
 */
package com.tencent.qlauncher.widget.optgame.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.widget.optgame.control.OptGameWidgetUIControl;
import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;

/**
 * 广播接收器
 * 
 *
 */
public class LauncherOptGameWidget$AppNotifyReceiver extends BroadcastReceiver {
	
	final LauncherOptGameWidget widget;

	public LauncherOptGameWidget$AppNotifyReceiver(LauncherOptGameWidget widget) {
		this.widget = widget;
	}
	
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent == null)
			return;
		
		final String action = intent.getAction();
		OptGameWidgetUIControl control = widget.optGameControl.getUiControl();
		// Nothing is refreshed when the manager has no UI control yet.
		if (control == null)
			return;
		OptGameWidgetMsg msg = null;
		// msg stays null when the tag is missing or is not a message, and refreshStatusText is
		// still called with that null.
		if (widget.button.getTag() != null && widget.button.getTag() instanceof OptGameWidgetMsg) {
			msg = (OptGameWidgetMsg) widget.button.getTag();
		}
		control.refreshStatusText(msg, widget.button);
	}
	
}
