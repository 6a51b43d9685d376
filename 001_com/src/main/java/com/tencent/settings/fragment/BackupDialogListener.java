/*
 * Handles the backup confirmation dialog. Cancel closes it only if it is still showing. Confirm
 * closes it, sets the owner's backupInProgress so startBackup ignores further taps, starts a
 * BackupTask and logs a statistics action.
 */
package com.tencent.settings.fragment;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class BackupDialogListener
	implements DialogCallback
{
	final TitleMessageDialog dialog;
	final SettingBackupRestoreView owner;

	BackupDialogListener(SettingBackupRestoreView settingBackupRestoreView, TitleMessageDialog titleMessageDialog)
	{
		owner = settingBackupRestoreView;
		dialog = titleMessageDialog;
	}

	@Override
	public final void onCancel()
	{
		if (dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public final void onConfirm()
	{
		dialog.dismiss();
		owner.backupInProgress = true;
		new BackupTask(owner).execute(new Void[0]);
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1358");
	}
}
