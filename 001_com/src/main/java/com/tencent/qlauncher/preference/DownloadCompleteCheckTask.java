/*
 * Reports the app-update download to the VersionUpdateManager that owns it. run reads the first
 * download row of type 0 whose status is 0, 2, 3 or 6 and looks up its DownloadTask. It then
 * reloads the owner's version info, sends a kind-2 progress message with the task's percent, and
 * starts status-6 tasks again with the owner passed along.
 */
package com.tencent.qlauncher.preference;

import android.database.Cursor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.db.DownloadProvider;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

final class DownloadCompleteCheckTask implements Runnable
{
	final VersionUpdateManager owner;
	DownloadCompleteCheckTask(VersionUpdateManager owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
		Cursor c = LauncherApp.getInstance().getContentResolver().query(DownloadProvider.downloadUri, 
				null, 
				"task_download_type = ? and (task_status = ? or task_status = ? or task_status = ? or task_status = ?)",
		    	new String[] {"0", "0", "2", "3", "6"}, 
				null);
		
		// Only the first matching row is used; a null or empty cursor skips all reporting.
		if (c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			int taskId = c.getInt(c.getColumnIndex("task_id"));
			// Rows whose task id is zero or below are ignored.
			if (taskId > 0)
			{
				int taskStatus = c.getInt(c.getColumnIndex("task_status"));
				DownloadTask task = LauncherDownloadManager.getInstance(LauncherApp.getInstance()).getTask(taskId);
				int status = task.getPercent();
				owner.reloadVersionInfo();
				owner.sendProgressMessage(2, status);
				if (taskStatus == 6)
				{
					LauncherDownloadManager.getInstance(LauncherApp.getInstance()).startTask(taskId, owner);
				}
			} 
		} 
		// The cursor is closed whether or not a row was found.
		if (c != null)
			c.close();
    }
}
