/*
 * Deletes every app-update download record of type 0 whose status is 3, 5 or 6. It also detaches
 * the owner as observer of each deleted task and clears the owner's pendingSlot. After closing the
 * cursor, it resends the version list built from the owner's patch and version info whenever
 * either is present.
 */
package com.tencent.qlauncher.preference;

import android.database.Cursor;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.db.DownloadProvider;

final class DownloadRestartTask implements Runnable
{
	final VersionUpdateManager owner;
	final boolean resumeOnFinish;
	final int resumeTaskIndex;
	
	DownloadRestartTask(VersionUpdateManager owner, boolean resumeOnFinish, int resumeTaskIndex)
	{
		this.owner = owner;
		// the passed values are ignored, so resuming never happens
		this.resumeOnFinish = false;
		this.resumeTaskIndex = -1;
	}
	
    public final void run()
    {
		Cursor c = LauncherApp.getInstance().getContentResolver().query(DownloadProvider.downloadUri, 
				null, 
				"task_download_type = ? and (task_status = ? or task_status = ? or task_status = ?)",
		    	new String[] {"0", "3", "5", "6"}, 
				null);
		
		if (c != null)
		{
			boolean restarted = false;
			// moveToNext from the starting position visits every row, unlike the sibling tasks,
			// which read only the first.
			while (c.moveToNext())
			{
				int taskId = c.getInt(c.getColumnIndex("task_id"));
				if (taskId > 0)
				{
					LauncherDownloadManager.getInstance(LauncherApp.getInstance()).deleteTask(taskId, true);
					LauncherDownloadManager.getInstance(LauncherApp.getInstance()).removeObserver(taskId, owner);
					restarted = true;
					// This runs once per deleted task, so after any run that deletes at least one
					// task, pendingSlot is -1.
					owner.pendingSlot = -1;
				}
			}
			c.close();
			if (restarted && resumeOnFinish && resumeTaskIndex != -1)
			{
				owner.continueDownload(0, resumeTaskIndex);
			}
			// The list is resent even when nothing was deleted, as long as some version data is
			// held.
			if (owner.versionInfo != null || owner.patchInfo != null)
			{
				owner.sendVersionList(VersionUpdateManager.buildVersionList(owner.patchInfo, owner.versionInfo), 1);
			}
		}
    }
}
