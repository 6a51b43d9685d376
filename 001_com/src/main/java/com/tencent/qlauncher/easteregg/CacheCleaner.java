/*
 * Runnable that deletes the regular files directly inside the manager's egg directory, leaving
 * subdirectories and their contents untouched; an empty or missing path does nothing.
 */
package com.tencent.qlauncher.easteregg;

import com.tencent.tms.qube.util.FileUtils2;

import java.io.File;

final class CacheCleaner implements Runnable {
	final EasterEggManager manager;

	CacheCleaner(EasterEggManager easterEggManager) {
		this.manager = easterEggManager;
	}

	@Override
	public final void run() {
		String eggDir;
		
		eggDir = this.manager.getEggDir();
		if (!FileUtils2.isEmpty(eggDir)) {
			File file = new File(eggDir);
			if (file.exists()) {
				if (file.isDirectory()) {
					String[] fileNames = file.list();
					
					// list() returns null on an I/O error, and in that case nothing is deleted.
					if (fileNames != null) {
						for (String fileName : fileNames) {
							File eggFile = new File(eggDir + File.separator + fileName);
							if (eggFile.exists() && eggFile.isFile()) {
								eggFile.delete();
							}
						}
					}
				}
			}
		}
	}
}
