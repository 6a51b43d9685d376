/*
 * Filename filter accepting launcher.db or settings.db names that do not end in .bak. So
 * "launcher.db-journal" passes and "launcher.db.bak" does not.
 */
package com.tencent.qlauncher.backup;

import java.io.File;
import java.io.FilenameFilter;

final class DbFileFilter implements FilenameFilter {
    final BackupManager owner;

    DbFileFilter(BackupManager backupmanager) {
        owner = backupmanager;
    }

    @Override
    public final boolean accept(File file, String filename) {
        return (filename.startsWith("launcher.db") || filename
                .startsWith("settings.db"))
                && !filename.endsWith(".bak");
    }
}
