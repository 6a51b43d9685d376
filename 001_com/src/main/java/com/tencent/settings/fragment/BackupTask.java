/*
 * Runs BackupManager.startBackup off the UI thread and deletes the backup zip if the backup fails.
 * Back on the UI thread it shows a failure toast and passes the result to the base class.
 * BackupDialogListener starts it.
 */
package com.tencent.settings.fragment;

import android.widget.Toast;

import com.tencent.qqlauncher.R;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.util.FileUtils;

final class BackupTask extends AsyncTaskCompat
{
	final SettingBackupRestoreView owner;

	BackupTask(SettingBackupRestoreView settingBackupRestoreView)
	{
		owner = settingBackupRestoreView;
	}

	@Override
	protected final Object doInBackground(Object[] voids)
	{
		return runBackup((Void[])voids);
	}

	@Override
	protected final void onPostExecute(Object param)
	{
		onBackupFinished((Boolean)param);
	}

	private static Boolean runBackup(Void[] params)
	{
		boolean backupResult = BackupManager.getInstance().startBackup();
		if (!backupResult)
			FileUtils.deleteFile(FileUtils.getBackupZipPath());
		
		return backupResult;
	}

	private void onBackupFinished(Boolean result)
	{
		// The error code is read from the manager after the run. On failure, -101 picks the
		// sdcard-no-size message and any other code picks the generic failure message. Success
		// shows no toast.
		int errorCode = BackupManager.getInstance().getErrorCode();
		if (!result)
		{
			if (errorCode == -101)
				Toast.makeText(owner.getContext(), R.string.backup_restore_backup_fail_sdcard_no_size, Toast.LENGTH_SHORT).show();
			else
				Toast.makeText(owner.getContext(), R.string.backup_restore_backup_fail, Toast.LENGTH_SHORT).show();
		}
		
		super.onPostExecute(result);
	}
}
