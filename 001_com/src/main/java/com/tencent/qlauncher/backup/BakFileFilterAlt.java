/*
 * Filename filter accepting launcher.db or settings.db names ending in .bak, e.g.
 * "launcher.db.bak" but not "launcher.db".
 */
package com.tencent.qlauncher.backup;

import java.io.File;
import java.io.FilenameFilter;

final class BakFileFilterAlt implements FilenameFilter {
	final BackupManager owner;

	BakFileFilterAlt(BackupManager backupmanager) {
		owner = backupmanager;
	}

	@Override
	public final boolean accept(File file, String filename) {
		return (filename.startsWith("launcher.db") || filename
				.startsWith("settings.db"))
				&& filename.endsWith(".bak");
	}
}
