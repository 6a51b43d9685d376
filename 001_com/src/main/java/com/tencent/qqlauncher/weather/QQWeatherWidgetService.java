/*
 * Service side of the weather widget: it only forwards onCreate to QQWidgetService, reports null
 * as its saved state and ignores widget start, stop and delete.
 */
package com.tencent.qqlauncher.weather;

import android.os.Bundle;

import com.tencent.module.qqwidget.QQWidgetService;

/**
 * 天气桌面快捷方式
 * 
 */
public class QQWeatherWidgetService extends QQWidgetService {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public final Bundle getWidgetState() {
		return null;
	}

	@Override
	public final void onStopWidget() {
	}

	@Override
	public final void onDeleteWidget() {
	}

	@Override
	public final void onStartWidget() {
	}
}
