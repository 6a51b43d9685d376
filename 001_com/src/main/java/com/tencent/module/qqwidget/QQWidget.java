/*
 * Lifecycle calls a launcher widget view answers: start its backing service, stop it, delete it.
 */
package com.tencent.module.qqwidget;

public interface QQWidget {
	void startWidgetService(int widgetId, String serviceName);
	
	void stopWidgetService();
	
	void deleteWidget();
}
