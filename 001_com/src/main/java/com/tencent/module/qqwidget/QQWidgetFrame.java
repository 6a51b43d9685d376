/*
 * Base frame for widget layouts: startWidgetService binds to the widget's named service, passing
 * the widget id as the __widget_id extra, and the stop and delete paths send action bundles only
 * while remoteService is set. stopWidgetService sends action 1001 and unbinds; deleteWidget runs
 * the onBeforeDelete hook, sends 1002 and stops the service. Subclasses customise through
 * initWidget and the other empty hooks.
 */
package com.tencent.module.qqwidget;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class QQWidgetFrame extends FrameLayout implements QQWidget {
	ServiceConnection connection = new ReportThread(this);
	protected OnTopTabClickListener remoteService;

	TabSelectListener listener = new BaseThemePreviewActivity(this);
	protected int widgetId = -1;
	private String serviceClassName;
	protected Context context;

	
	public QQWidgetFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Final so subclasses cannot skip initWidget, which runs once the inflated children exist.
	 */
	@Override
	protected final void onFinishInflate() {
		super.onFinishInflate();
		initWidget();
	}

	protected void initWidget() {
	}

	public static void onEnterEditMode() {
	}

	public static void onExitEditMode() {
	}

	public void onShow() {
	}

	@Override
	public void startWidgetService(int widgetId, String serviceClassName) {
		this.widgetId  = widgetId;
		this.serviceClassName = serviceClassName;
		
		try {
			if (this.serviceClassName != null) {
				Intent service = new Intent();
				service.putExtra("__widget_id", widgetId);
				service.setClassName(context, this.serviceClassName);
				// BIND_AUTO_CREATE starts the service if it is not already running.
				context.bindService(service, connection, Context.BIND_AUTO_CREATE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onBeforeDelete() {
	}

	@Override
	public void stopWidgetService() {
		if (remoteService != null) {
			Bundle data = new Bundle();
			data.putInt("__action", 1001);
			data.putInt("__widget_id", widgetId);
			try {
				remoteService.sendAction(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		try {
			// unbindService throws IllegalArgumentException for a connection that was never bound,
			// for example when no service class name was given.
			context.unbindService(connection);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		listener = null;
	}
	
	@Override
	public void deleteWidget() {
		onBeforeDelete();
		if (remoteService != null) {
			Bundle data = new Bundle();
			data.putInt("__action", 1002);
			data.putInt("__widget_id", widgetId);
			try {
				remoteService.sendAction(data);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			
			try {
				Intent service = new Intent();
				// Reached only when a remote binder is present; without one nothing is sent and
				// the service is not stopped.
				service.setClassName(context, serviceClassName);
				context.stopService(service);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
