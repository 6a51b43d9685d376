/*
 * Filename filter accepting names that start with launcher.db or settings.db and end in .bak, such
 * as "settings.db-journal.bak". The directory argument is not consulted.
 */
package com.tencent.qlauncher.backup;

import java.io.File;
import java.io.FilenameFilter;

final class BakFileFilter implements FilenameFilter {
	final BackupManager owner;

	BakFileFilter(BackupManager backupmanager) {
		owner = backupmanager;
	}

	@Override
	public final boolean accept(File file, String filename) {
		return (filename.startsWith("launcher.db") || filename
				.startsWith("settings.db"))
				&& filename.endsWith(".bak");
	}
}
