/*
 * Writes the owner's templates to the file in the app's private files directory, replacing any
 * earlier copy, by passing a FileOutputStream to writeXml. Failures to open or write are only
 * printed, and the finally block closes the stream whichever path was taken.
 */
package com.tencent.tms.search.main;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class WebCardSaver implements Runnable {
	final WebCardManager owner;

	WebCardSaver(WebCardManager wcmgr) {
		owner = wcmgr;
	}

	@Override
	public final void run() {
		File dir = new File(owner.context.getFilesDir(), "webcard_file.xml");
		OutputStream os = null;
		try {
			os = new FileOutputStream(dir);
			try {
				owner.writeXml(os);
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (null != os) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
