/*
 * Launcher item record for a widget, holding its package, service class name and the layout to
 * inflate, and writing these into ContentValues.
 */
package com.tencent.module.qqwidget;

import android.content.ContentValues;

import com.tencent.launcher.Widget;

public class QQWidgetInfo extends Widget {
	public String title;
	public int appWidgetId = defaultWidgetId;
	public int widgetType;
	public String packageName;
	public String className;
	/**
	 * Read by each new instance's appWidgetId initializer, so changing it affects only objects
	 * created afterwards.
	 */
	public static int defaultWidgetId = -1;
	public int spanX = 0;
	public int spanY = 0;

	public QQWidgetInfo() {
		// item type of QQ widgets
		this.itemType = 10000;
	}

	/**
	 * Copies placement and widget identity from another info; the source must not be null.
	 */
	public QQWidgetInfo(QQWidgetInfo info) {
		this.id = info.id;
		this.cellX = info.cellX;
		this.cellY = info.cellY;
		this.cellSpanX = info.cellSpanX;
		this.cellSpanY = info.cellSpanY;
		this.screen = info.screen;
		this.itemType = info.itemType;
		this.container = info.container;
		this.layoutId = info.layoutId;
		this.title = info.title;
		this.widgetType = info.widgetType;
		this.appWidgetId = info.appWidgetId;
		this.packageName = info.packageName;
		this.className = info.className;
		this.spanX = info.spanX;
	}

	/**
	 * Adds the widget's own columns after the base item's values.
	 */
	@Override
	public final void fillContentValues(ContentValues values) {
		super.fillContentValues(values);
		values.put("title", this.title);

		values.put("packageName", this.packageName);
		values.put("className", this.className);
		values.put("layoutId", this.layoutId);
		values.put("appWidgetId", this.appWidgetId);
	}

	@Override
	public String toString() {
		return new StringBuilder("[name=").append(this.title).append(",packageName=").append(packageName)
		.append(",serviceName=").append(className).append("]").toString();
	}
}
