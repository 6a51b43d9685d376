/*
 * Turns package install and removal broadcasts into work orders for AppInstallService, so the app
 * search table is updated by the service rather than inside the receiver. The package name comes
 * from the intent's data URI. A broadcast about this app's own package only resets the search
 * process exit timer, and actions other than added or removed are ignored.
 */
package com.tencent.tms.search.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.tms.search.SearchProgressManager;
import com.tencent.tms.search.util.SearchLog;

/**
 * 搜索通知
 */
public class AppInstallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			String packageName;
			// With no data URI the name is empty, which is not this app's package name, so the
			// action checks below still run.
			if (intent.getData() == null) {
				packageName = "";
			} else {
				packageName = intent.getData().getSchemeSpecificPart();
			}
			if (packageName.equals(context.getPackageName())) {
				SearchProgressManager.getInstance().resetExitTimer();
				return;
			}
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				SearchLog.d("", "PACKAGE_ADDED");

				Intent serviceIntent = new Intent(context,
						AppInstallService.class);
				serviceIntent.putExtra(AppInstallService.KEY_ACTION,
						AppInstallService.ACTION_ADD);
				serviceIntent.putExtra(AppInstallService.KEY_PACKAGENAME,
						packageName);

				// The service gets the action and package name as extras and chooses between
				// insert and delete from KEY_ACTION.
				context.startService(serviceIntent);
			} else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
				SearchLog.d("", "PACKAGE_REMOVED");

				Intent serviceIntent = new Intent(context,
						AppInstallService.class);
				serviceIntent.putExtra(AppInstallService.KEY_ACTION,
						AppInstallService.ACTION_DELETE);
				serviceIntent.putExtra(AppInstallService.KEY_PACKAGENAME,
						packageName);

				context.startService(serviceIntent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
