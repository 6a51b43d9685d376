/*
 * Reads the cached hot-site XML file from the app's private files directory and passes a buffered
 * stream to the manager's parseXml, which fills the manager's cached title, list and total. It
 * does nothing when the manager has no context, and IO errors are printed and swallowed.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

final class HotNetFileReader implements Runnable{
	final SearchHotNetManager manager;

	HotNetFileReader(SearchHotNetManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		if (this.manager.context != null) {

			String filePath = this.manager.context.getFilesDir() + "/" + manager.getFileName();

			FileInputStream fis = null;
			BufferedInputStream bufferedIs = null;
			try {
				fis = new FileInputStream(filePath);
				bufferedIs = new BufferedInputStream(fis);

				// parseXml catches its own exceptions, so only opening or closing the file can
				// reach the IOException handler here.
				manager.parseXml(bufferedIs);

				bufferedIs.close();
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (bufferedIs != null) {
					try {
						bufferedIs.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

		}
	}
}
