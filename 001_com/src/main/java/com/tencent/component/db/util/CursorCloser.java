/*
 * Close-and-ignore helpers for cursors and streams, plus copying one file into an open zip stream.
 */
package com.tencent.component.db.util;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Closing cursors and streams without a throw, and adding a file to a zip. */
public final class CursorCloser {
    private CursorCloser() {
    }

    /** Closes a cursor or stream; null and a failing close are ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    /** Writes the file at path into the zip as an entry under its own name; false when it can't be read. */
    public static boolean writeEntry(ZipOutputStream zip, String path) {
        File file = new File(path);
        // Directories and missing paths are rejected before any entry is opened.
        if (!file.isFile()) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The entry is named by the file name alone, without its directory; adding a second
            // file with the same name makes ZipOutputStream throw a ZipException, which is an
            // IOException, so the result is false.
            zip.putNextEntry(new ZipEntry(file.getName()));
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at end of file.
            while ((n = in.read(buffer)) > 0) {
                zip.write(buffer, 0, n);
            }
            zip.closeEntry();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Only the input file is closed; the zip stream stays open and belongs to the caller.
            closeQuietly(in);
        }
    }
}
