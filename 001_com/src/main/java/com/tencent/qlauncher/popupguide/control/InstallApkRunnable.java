/*
 * Installs the APK at the given path with the manager's context; the manager runs it on its own
 * thread.
 */
package com.tencent.qlauncher.popupguide.control;

import com.tencent.tms.qube.util.FileUtils;

final class InstallApkRunnable
    implements Runnable
{
	final String apkPath;
    final GuidePopupOptManager manager;

    InstallApkRunnable(GuidePopupOptManager optManager, String path) {
        manager = optManager;
        apkPath = path;
    }

    @Override
    public final void run() {
		FileUtils.installApk(manager.context, apkPath);
    }
}
