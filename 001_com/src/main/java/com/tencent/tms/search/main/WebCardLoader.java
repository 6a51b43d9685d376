/*
 * Reads the saved template file from the app's private files directory and passes a buffered
 * stream to the owner's readXml, which fills the owner's templateMap. Any I/O failure, including a
 * missing file, is only printed and leaves the map as it was.
 */
package com.tencent.tms.search.main;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

final class WebCardLoader implements Runnable {
	final WebCardManager owner;

	WebCardLoader(WebCardManager wcmgr) {
		owner = wcmgr;
	}

	@Override
	public final void run() {
		FileInputStream fis = null;
		BufferedInputStream bis = null;

		try {
			// The name and directory match the file WebCardSaver writes.
			String fileName = owner.context.getFilesDir() + "/"
					+ "webcard_file.xml";
			fis = new FileInputStream(fileName);
			bis = new BufferedInputStream(fis);
			owner.readXml(bis);
			bis.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != fis) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != bis) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
