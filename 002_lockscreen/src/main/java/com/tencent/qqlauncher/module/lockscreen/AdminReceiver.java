package com.tencent.qqlauncher.module.lockscreen;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Device admin receiver used by DeviceManager; every override only logs the call and then defers
 * to the platform behaviour, so removing one changes nothing but the log output.
 */
public class AdminReceiver extends DeviceAdminReceiver {
	
	@Override
	public DevicePolicyManager getManager(Context context) {
		// QLog.d only prints when QLog.INFO is on, which follows DEBUG, so these lines are silent
		// in the shown build.
		QLog.d("------getManager------");
		return super.getManager(context);
		
	}

	@Override
	public ComponentName getWho(Context context) {
		QLog.d("------getWho------");
		return super.getWho(context);
	}

	@Override
	public void onDisabled(Context context, Intent intent) {
		QLog.d("------onDisabled------");
		super.onDisabled(context, intent);
	}

	@Override
	public CharSequence onDisableRequested(Context context, Intent intent) {
		QLog.d("------onDisableRequested------");
		return super.onDisableRequested(context, intent);
	}

	@Override
	public void onEnabled(Context context, Intent intent) {
		QLog.d("------onEnabled------");
		super.onEnabled(context, intent);
	}

	@Override
	public void onPasswordChanged(Context context, Intent intent) {
		QLog.d("------onPasswordChanged------");
		super.onPasswordChanged(context, intent);
	}

	@Override
	public void onPasswordFailed(Context context, Intent intent) {
		QLog.d("------onPasswordFailed------");
		super.onPasswordFailed(context, intent);
	}

	@Override
	public void onPasswordSucceeded(Context context, Intent intent) {
		QLog.d("------onPasswordSucceeded------");
		super.onPasswordSucceeded(context, intent);
	}

	/**
	 * All admin broadcasts pass through here first; super must run so the platform still
	 * dispatches to onEnabled, onDisabled and the password callbacks.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		QLog.d("------onReceive------");
		super.onReceive(context, intent);
	}

	@Override
	public IBinder peekService(Context myContext, Intent service) {
		QLog.d("------peekService------");
		return super.peekService(myContext, service);
	}
	 

}
