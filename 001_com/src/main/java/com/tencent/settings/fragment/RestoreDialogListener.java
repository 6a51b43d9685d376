/*
 * Handles the restore confirmation dialog. Confirm closes the launcher database, sets
 * restoreInProgress so confirmRestore ignores repeats, disables the restore button and starts the
 * restore.
 */
package com.tencent.settings.fragment;

import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.qlauncher.backup.restore.BackupLauncher;
import com.tencent.qlauncher.db.LauncherDBHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class RestoreDialogListener
	implements DialogCallback
{
	final TitleMessageDialog dialog;
	final SettingBackupRestoreView owner;

	RestoreDialogListener(SettingBackupRestoreView settingBackupRestoreView, TitleMessageDialog titleMessageDialog)
	{
		owner = settingBackupRestoreView;
		dialog = titleMessageDialog;
	}

	@Override
	public final void onCancel()
	{
		dialog.dismiss();
	}

	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
		LauncherDBHelper dbHelper = LauncherDBHelper.getInstance(owner.activity);
		// The writable database is closed before restoring, and a null handle is skipped.
		if (dbHelper.getWritableDatabase() != null)
			dbHelper.getWritableDatabase().close();
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1359");
		owner.restoreInProgress = true;
		owner.setRestoreEnabled(false);
		// isCloudRestore, which startCloudSync resets to false, chooses between opening
		// BackupLauncher's activity and a BackupManager data request for lastBackupTime.
		if (owner.isCloudRestore)
			BackupLauncher.startBackupActivity(owner.activity, false);
		else
			BackupManager.getInstance().requestBackupData(owner.lastBackupTime);
	}
}
