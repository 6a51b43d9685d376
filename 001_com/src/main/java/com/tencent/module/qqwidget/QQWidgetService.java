/*
 * Abstract base for a widget's backing service: onBind returns the one binder created with the
 * service, and subclasses supply the start, stop and delete hooks and the widget state bundle.
 */
package com.tencent.module.qqwidget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;

public abstract class QQWidgetService extends Service {
	final HashMap widgetCache = new HashMap();
	TopBarTabClickListener binder = new RecommendTabClickListener(this);

	
	@Override
	public IBinder onBind(Intent intent) {
		int widgetId = intent.getIntExtra("__widget_id", -1);
		return binder;
	}
	
	public abstract void onStartWidget();
	public abstract void onStopWidget();
	public abstract void onDeleteWidget();
	public abstract Bundle getWidgetState();
}
