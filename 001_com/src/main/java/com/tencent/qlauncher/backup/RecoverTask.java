/*
 * Background task that restores launcher databases from the backup zip. It resets the owner's
 * error code, clears items, backs up the current databases, then unzips into the app data
 * directory. On success it saves settings, deletes old databases and requests uninstalled app
 * info; on failure it restores the .bak files. Either way it clears setting items and reports
 * errorCode to the recover listener, if one is still referenced.
 */
package com.tencent.qlauncher.backup;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.ZipUtils;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.Locale;

final class RecoverTask extends AsyncTaskCompat {
    final BackupManager owner;

    RecoverTask(BackupManager backupManager) {
        owner = backupManager;
    }

    @Override
    final protected Object doInBackground(Object params[]) {
        return runRecovery((Void[]) params);
    }

    private Void runRecovery(Void... params) {
        // Later steps only overwrite errorCode on failure: -103 for a missing zip, -102 for an
        // exception or a missing launcher database.
        owner.errorCode = 0;
        owner.clearAllItems();
        owner.backupCurrentDatabases();
        String appDir = LauncherApp.getInstance().getApplicationInfo().dataDir;
        // Starts as failed and only the extraction path clears it, so a missing zip leads to
        // restoreBakFiles.
        boolean allFileFailed = true;
        try {
            //解压备份文件
            File backupDir = FileUtils.getQubeSubDir("backup");
            File backupZip = new File(backupDir, "backup.zip");
            if (!backupZip.exists()) {
                owner.errorCode = -103;
            } else {
                String callID = "";
                String runningSource = "";
                File dbDir = new File(appDir + File.separator + "databases");
                if (!dbDir.exists()) {
                    dbDir.mkdirs();
                }

                if (backupZip.exists() && !TextUtils.isEmpty(dbDir.getParent())) {
                    // The zip is extracted into dbDir's parent, which is the app data directory.
                    String content = ZipUtils.unzip(backupZip, dbDir.getParent());
                    if (content != null) {
                        //version字串中一般包含有机型信息
                        if (content.contains("version:")) {
                            int versionIndex = content.indexOf("version:");
                            // The first comma in the whole string is used. With
                            // "version:V1,model:pixel" the comma is at 10, callID is "V1", and the
                            // text from 17 onward ("pixel") becomes runningSource.
                            int commaIndex = content.indexOf(",");
                            if (commaIndex != -1) {
                                callID = content.substring(versionIndex + "version:".length(), commaIndex);
                                runningSource = content.substring(commaIndex + 7, content.length());
                            }
                        }
                    }

                    // 比较当前机型与备份中的机型
                    String targetVersion = Build.MODEL.trim().toLowerCase(Locale.getDefault());
                    if (!TextUtils.isEmpty(runningSource) && !TextUtils.isEmpty(targetVersion) && !runningSource.equals(targetVersion)) {
                        // 机型不一致时仍继续恢复
                    }
                    // This point counts as extracted even when unzip returned null or no version
                    // was found. Success then rests only on hasLauncherDatabase.
                    allFileFailed = false;

                    owner.restoreFromDirectory(dbDir);
                    // Without a launcher database after the restore, the downloaded backup
                    // directory is deleted and the failure branch below runs.
                    if (!BackupManager.hasLauncherDatabase(dbDir)) {
                        allFileFailed = true;
                        owner.errorCode = -102;
                        FileUtils.deleteDirectory(backupDir);
                    }
                } else {
                    // If dbDir had no parent, nothing is extracted, yet the run is treated as a
                    // success.
                    allFileFailed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a substring failure on a malformed version string, fails
            // the whole recovery with -102.
            owner.errorCode = -102;
            allFileFailed = true;
        }

        if (!allFileFailed) {
            owner.saveSettingItems();
            owner.deleteOldDatabases();
            owner.requestUninstalledAppInfo();
        } else { //还原旧的文件

            owner.restoreBakFiles();
        }
        // Runs on both branches, after any saveSettingItems call.
        owner.clearSettingItems();
        // 回调
        RecoverListener listener = (RecoverListener) owner.uninstalledListenerRef.get();
        if (null != listener) {
            listener.onDatabaseRecoverResult(owner.errorCode);
        }
        return null;
    }

}
