/*
 * A sync pass transfers no data. It acts only when no Launcher instance exists and the app's
 * fromReceiver flag is still false. In that case it starts the float view service and logs a
 * statistics event when this app is not the default launcher. It then sets the flag, so later
 * syncs in the same process skip this work.
 */
package com.tencent.qlauncher.account.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.preference.HomeActivityUtil;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.settings.SettingsCloudManager;

/**
 * Sync adapter whose sync, when the launcher is not running, starts the float view
 * service and records a statistics event once per process.
 */
public final class SyncAdapter extends AbstractThreadedSyncAdapter {
	
	public static final String SYNC_ACTION = AppConstants.PACKAGE_NAME + ".intent.action.SYNCADAPTER";

	public SyncAdapter(Context context, boolean autoInitialize) {
		// autoInitialize is ignored; auto-initialization is always on
		super(context, true);
	}

	@Override
	public final void onPerformSync(Account account, Bundle extras, String authority,
			ContentProviderClient provider, SyncResult syncResult) 
	{
		if(Launcher.getInstance() == null)
		{
			 LauncherApp app = LauncherApp.getInstance();
             if(!app.fromReceiver)
            {
            	final String currentAction = SYNC_ACTION;
            	final LauncherApp fApp = LauncherApp.getInstance();
				// The guide check and the cloud open_floatview setting (default true) are used
				// only in the log payload, which looks like "<action>#true#false".
				final boolean startGuide = GuideRouter.shouldShowGuide(fApp, false);
				FloatViewService.start(fApp, 2);
				final boolean startFloatView = SettingsCloudManager.getInstance().launcherHandler.getBoolean("open_floatview", true);
				if (!HomeActivityUtil.isDefaultLauncher()) {
					Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1344", 
						currentAction + "#" + startGuide + "#" + startFloatView);
				}
                // The flag is set after the work is done, so once it is true every later sync does
                // nothing.
                app.fromReceiver = true;
             }
		}
	}
}
