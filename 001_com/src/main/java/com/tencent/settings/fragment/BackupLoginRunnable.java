/*
 * Posted with a delay when no account exists, it opens the login screen through
 * SettingBackupRestoreView.promptLogin.
 */
package com.tencent.settings.fragment;

final class BackupLoginRunnable
	implements Runnable
{
	final SettingBackupRestoreView owner;

	BackupLoginRunnable(SettingBackupRestoreView settingBackupRestoreView)
	{
		owner = settingBackupRestoreView;
	}

	@Override
	public final void run()
	{
		SettingBackupRestoreView.promptLogin();
	}
}
