/*
 * Pauses the app-update download unless its status is 6, then reports its progress to the owner.
 * It uses the same row filter as DownloadCompleteCheckTask (type 0, status 0, 2, 3 or 6) and reads
 * only the first row. It reloads the owner's version info and sends a kind-3 progress message with
 * the task's percent.
 */
package com.tencent.qlauncher.preference;

import android.database.Cursor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.db.DownloadProvider;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

final class DownloadStatusRefreshTask implements Runnable
{
	final VersionUpdateManager owner;	
	DownloadStatusRefreshTask(VersionUpdateManager owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
		Cursor c = LauncherApp.getInstance().getContentResolver().query(DownloadProvider.downloadUri, 
				null, 
				"task_download_type = ? and (task_status = ? or task_status = ? or task_status = ? or task_status = ?)",
		    	new String[] {"0", "6", "0", "2", "3"}, 
				null);
		
		// With a null or empty cursor, nothing is paused or reported.
		if (c != null && c.getCount() > 0)
		{
			c.moveToFirst();
			int taskId = c.getInt(c.getColumnIndex("task_id"));
			if (taskId > 0)
			{
				int taskStatus = c.getInt(c.getColumnIndex("task_status"));
				// Status-6 tasks are left running; every other matching status is paused before
				// reporting.
				if (taskStatus != 6)
				{
					LauncherDownloadManager.getInstance(LauncherApp.getInstance()).pauseTask(taskId);
				}
				DownloadTask task = LauncherDownloadManager.getInstance(LauncherApp.getInstance()).getTask(taskId);
				owner.reloadVersionInfo();
				int status = task.getPercent();
				owner.sendProgressMessage(3, status);
			} 
		} 
		// The cursor is closed in every non-null case, including an empty result.
		if (c != null)
			c.close();
    }
}
