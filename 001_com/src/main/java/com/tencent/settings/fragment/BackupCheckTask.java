/*
 * Runs BackupManager's cloud restore off the UI thread and passes the boolean outcome to the base
 * class's onPostExecute. The owner view is stored but not read here.
 */
package com.tencent.settings.fragment;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.qlauncher.backup.BackupManager;
import com.tencent.tms.qube.util.FileUtils;

final class BackupCheckTask extends AsyncTaskCompat
{
	final SettingBackupRestoreView owner;

	BackupCheckTask(SettingBackupRestoreView view)
	{
		owner = view;
	}

	@Override
	protected final Object doInBackground(Object[] params)
	{
		return queryBackupExists((Void[])params);
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		handleExistsResult((Boolean)result);
	}

	private static Boolean queryBackupExists(Void[] params)
	{
		boolean result = BackupManager.getInstance().restoreFromCloud();
		// When the restore fails, the zip at the backup path is deleted before false is returned.
		if (!result)
			FileUtils.deleteFile(FileUtils.getBackupZipPath());
		
		return Boolean.valueOf(result);
	}

	private void handleExistsResult(Boolean result)
	{
		super.onPostExecute(result);
	}
}
