/*
 * Turns result messages from the backup, restore and backup-query work into updates on the owning
 * SettingBackupRestoreView, on whichever looper it is given. For kinds 1 to 3, arg1 holds a return
 * code: 0 takes the success branch, and any other value goes to the view's showErrorToast. A
 * successful query fills in the last backup time, and a successful backup stores a new timestamp
 * and goes back a page. A successful restore starts the backup activity and closes settings. The
 * handler writes the view's fields directly, including lastBackupTime, lastBackupTimeText and the
 * backupInProgress and restoreInProgress flags.
 */
package com.tencent.settings.fragment;

import TRom.SAGListData;

import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.qlauncher.backup.restore.BackupLauncher;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;

import java.util.List;

final class BackupRestoreHandler extends MessageHandler
{
	final SettingBackupRestoreView fragment;

	public BackupRestoreHandler(SettingBackupRestoreView fragment, Looper looper)
	{
		super(looper);
		this.fragment = fragment;
	}

	@Override
	public final void processMessage(Message msg)
	{
		// The kind in what selects the branch; kinds this switch does not know are ignored.
		switch(msg.what)
		{
			case 1:
				int retCode = msg.arg1;
				switch(retCode)
				{
					case 0:
						// A success with no payload changes nothing; the record list is only read
						// when obj is set.
						if(msg.obj!=null)
						{
							this.fragment.setBackupEnabled(true);

							List<SAGListData> recordList = (List<SAGListData>)msg.obj;
							if(recordList!=null && recordList.size()>0)
							{
								// The last element is taken as the newest backup. With three
								// records, index 2 supplies lTime, which is then formatted for
								// display.
								SAGListData rec = recordList.get(recordList.size()-1);
								this.fragment.lastBackupTime = rec.lTime;
								this.fragment.lastBackupTimeText = this.fragment.formatTime(this.fragment.lastBackupTime);
								this.fragment.updateStatusViews(0);
							}
							else
							{
								// When the list is empty, the locally stored last backup time is
								// used instead. If there is one, isCloudRestore is cleared and a
								// BackupCheckTask runs in the background; otherwise the no-backup
								// status is shown.
								this.fragment.lastBackupTimeText = this.fragment.readLastBackupTime();
								if(this.fragment.lastBackupTimeText != null)
								{
									this.fragment.isCloudRestore = false;
									this.fragment.updateStatusViews(0);
									BackupCheckTask checktask = new BackupCheckTask(this.fragment);
									checktask.execute(new Void[0]);
								}
								else
								{
									this.fragment.updateStatusViews(R.string.backup_restore_no_backup);
								}
							}
						}
						break;
					default:
						// Status views are only touched once lastBackupTimeView exists, but the
						// error toast is shown either way.
						if(this.fragment.lastBackupTimeView != null)
						{
							this.fragment.setBackupEnabled(false);
							this.fragment.updateStatusViews(R.string.backup_restore_query_backup_failed);
						}
						this.fragment.showErrorToast(retCode);
						// Return code -205 also triggers the static login prompt after the toast.
						if(retCode == -205)
						{
							SettingBackupRestoreView.promptLogin();
						}
						break;
				}
				break;
			case 2:
				retCode = msg.arg1;
				switch(retCode)
				{
					case 0:
						// The result is only acted on when the view reports a recent trigger;
						// otherwise a zip-error toast is shown and nothing starts.
						if(!this.fragment.wasRecentlyTriggered())
						{
							Toast.makeText(this.fragment.getContext(), R.string.backup_restore_restore_fail_zip_error, Toast.LENGTH_SHORT).show();
							break;
						}
						// On success the backup activity is started with false, and the settings
						// screen is asked to finish when a listener is attached.
						BackupLauncher.startBackupActivity(this.fragment.activity, false);
						if(this.fragment.settingsListener != null)
						{
							this.fragment.settingsListener.finishActivity(false);
						}
						break;
					default:
						this.fragment.showErrorToast(retCode);
						// On failure the restore button is enabled again and the in-progress flag
						// is cleared, so another restore can start.
						this.fragment.setRestoreEnabled(true);
						this.fragment.restoreInProgress = false;
						break;
				}
				break;
			case 3:
				retCode = msg.arg1;
				switch(retCode)
				{
					case 0:
						if(msg.obj!=null)
						{
							// The payload is the new backup timestamp as a Long; it becomes
							// lastBackupTime and its formatted text.
							Long ts = (Long)msg.obj;
							if(ts!=null)
							{
								this.fragment.lastBackupTime = ts.longValue();
								this.fragment.lastBackupTimeText = this.fragment.formatTime(this.fragment.lastBackupTime);
								this.fragment.updateStatusViews(0);
							}
							Statistics.logAction("QLAUNCHER_WIFI_COUNT_390");
							Toast.makeText(this.fragment.getContext(), R.string.backup_restore_backup_success, Toast.LENGTH_SHORT).show();
							if(this.fragment.settingsListener != null)
							{
								this.fragment.settingsListener.backToPreviousPage();
							}
						}
						break;
					default:
						this.fragment.showErrorToast(retCode);
						// On failure only backupInProgress is cleared, so a new backup can be
						// started.
						this.fragment.backupInProgress = false;
						break;
				}
				break;
			// Kind 0 reads no return code: it disables the restore button, forces a redraw and
			// shows an account-error toast.
			case 0:
				if(fragment.restoreButton!=null)
				{
					fragment.setRestoreEnabled(false);
					fragment.restoreButton.invalidate();
				}
				Toast.makeText(fragment.getContext(), R.string.backup_restore_account_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
