/*
 * Runs on the ResolveUtil handler after YybSetDefaultCallback reports success. It reloads push
 * content and notifies ResolveUtil.listener only when the stored dialog source is the launcher
 * settings screen. It then reports success and shows a toast. If no Launcher instance exists or it
 * is stopped, it starts the intent built by GuideRouter.
 */
package com.tencent.qlauncher.resolver;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

final class SetDefaultSuccessRunnable implements Runnable {
	final YybSetDefaultCallback callback;

	SetDefaultSuccessRunnable(YybSetDefaultCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		LauncherApp.getInstance().getLauncherPushManager().loadPushInBackground();
		if (TextUtils.equals(SettingsCloudManager.getInstance().miscHandler.getString("show_resolver_dialog_from_str"), ResolveGuide.GUIDE_FROM_LAUNCHERSETTING.name()) && (ResolveUtil.listener != null)){
			ResolveUtil.listener.notifySetDefaultSuccess();
		}
		ResolveUtil.reportSuccess(ResolveGuide.GUIDE_FROM_YYB_SET_DEFAULT);
		ResolveUtil.handleDialogFrom();

		Toast.makeText(LauncherApp.getInstance(),
				R.string.resolver_dialog_toast_success, Toast.LENGTH_SHORT).show();

		final Launcher launcher = Launcher.getInstance();
		if (launcher == null || launcher.mIsStop) {
			LauncherApp.getInstance().startActivitySafely(GuideRouter.buildIntent((Intent) null));
		}
	}
}
