/*
 * Builds the built-in launcher widget items, each with its widget id as itemType, its span in
 * cells and its layout resource. createWidgetById maps ids to these builders.
 */
package com.tencent.launcher;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.R;

public class Widget extends ItemInfo {

	public int layoutResId;


	static Widget createSearchWidget() {
		Widget widget = new Widget();
		widget.itemType = 1001;
		widget.spanX = 4;
		widget.spanY = 1;
		widget.layoutResId = R.layout.widget_search;
		return widget;
	}

	static Widget createWidgetById(int widgetId) {
		// Unknown ids return null, and 1001 is not reachable here.
		switch(widgetId) {
			case 2001:
				return createSwitcherWidget();
			case 2002:
				return createTaskManagerWidget();
			case 2004:
				return createSosoWidget();
			case 2005:
				// Off large screens, 2005 falls through into default and returns null.
				if (DisplayConfig.isLargeScreen()) {
					return createQqAppManagerWidget();
				}
			default:
				return null;
		}
	}

	static Widget createSwitcherWidget() {
		Widget widget = new Widget();
		widget.itemType = 2001;
		widget.spanX = 4;
		widget.spanY = 1;
		widget.layoutResId = R.layout.widget_switcher;
		return widget;
	}

	static Widget createTaskManagerWidget() {
		Widget widget = new Widget();
		widget.itemType = 2002;
		widget.spanX = 4;
		widget.spanY = 1;
		widget.layoutResId = R.layout.widget_task_manager;
		return widget;
	}


	static Widget createSosoWidget() {
		Widget widget = new Widget();
		widget.itemType = 2004;
		widget.spanX = 4;
		widget.spanY = 1;
		widget.layoutResId = R.layout.widget_soso;
		return widget;
	}
	
	/**
	 * The only 4x4 widget here. Returns null when the screen is not large.
	 */
	static Widget createQqAppManagerWidget() {
		Widget widget = null;
		if (DisplayConfig.isLargeScreen()) {
			widget = new Widget();
			widget.itemType = 2005;
			widget.spanX = 4;
			widget.spanY = 4;
			widget.layoutResId = R.layout.widget_qqapp_manager;
		}
		return widget;
	}
	
}
