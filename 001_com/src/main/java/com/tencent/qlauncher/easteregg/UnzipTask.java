/*
 * Extracts an easter-egg zip archive on a background thread. Given an archive name, it reads the
 * file of that name in the manager's easter-egg directory. It writes the entries into a folder of
 * the same name under the manager's icon directory, skipping any name that ZipUtils.isSafePath
 * rejects. An IOException is printed and ends extraction early, and the task produces no result.
 */
package com.tencent.qlauncher.easteregg;

import com.tencent.qlauncher.utils.ZipUtils;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Internal class for unzipping egg zip file
 */

final class UnzipTask extends AsyncTaskCompat<String, Void, Void> {
    /**
     * Supplies both the archive directory and the icon directory; set once in the constructor.
     */
    final EasterEggManager2 manager;

    UnzipTask(EasterEggManager2 manager) {
        this.manager = manager;
    }

    /**
     * Only parms[0] is read, so callers must pass at least one name. A null array or a rejected
     * name returns at once without touching the disk. For example, the name egg7 reads <egg
     * dir>/egg7 and fills <icon dir>/egg7/.
     */
    private Void unzip(String... parms) {
        if (parms != null) {
            String zipname = parms[0];
            if (!ZipUtils.isSafePath(zipname))
                return null;
            String zipDir = manager.getEasterEggDir() + File.separator + zipname;
            String destDir = manager.getIconDir() + File.separator + zipname;
            FileInputStream in = null;
            ZipInputStream zipIn = null;
            FileOutputStream out = null;
            // The mkdirs result is not checked. If the folder cannot be made, opening an output
            // file later throws, and the catch below handles it.
            try {
                // 先创建目标目录
                new File(destDir).mkdirs();
                in = new FileInputStream(zipDir);
                zipIn = new ZipInputStream(new BufferedInputStream(in));
                ZipEntry entry = null;
                // Entries are copied through a 1024-byte buffer. zipIn.read returns -1 at the end
                // of the current entry, not of the whole archive, so the inner loop stops per
                // file.
                byte data[] = new byte[1024];
                int count = 0;
                while ((entry = zipIn.getNextEntry()) != null) {
                    String entryName = entry.getName();
                    // An unsafe entry name is skipped and extraction continues with the next
                    // entry.
                    if (!ZipUtils.isSafePath(entryName))
                        continue;
                    if (entry.isDirectory()) {
                        new File(destDir + File.separator + entryName).mkdirs();
                        continue;
                    }
                    // The parent folder of a nested file is created here, so this does not rely on
                    // its directory entry coming first in the archive.
                    new File(destDir + File.separator + entryName).getParentFile().mkdirs();
                    // An existing file at this path is overwritten, so re-running the task for the
                    // same archive replaces earlier output.
                    out = new FileOutputStream(destDir + File.separator + entryName);
                    while ((count = zipIn.read(data)) != -1) {
                        out.write(data, 0, count);
                    }
                    out.close();
                    // Clearing out after closing stops the finally block from closing the same
                    // stream again. If a write throws first, out still holds the open stream and
                    // finally closes it.
                    out = null;
                }

            } catch (IOException e) {
                // An IOException stops extraction at the current entry; files already written stay
                // in place.
                e.printStackTrace();
                if (zipIn != null) {
                    try {
                        zipIn.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (zipIn != null) {
                    try {
                        // The current entry is closed before the stream, and any IOException here
                        // is only printed.
                        zipIn.closeEntry();
                        zipIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected final Void doInBackground(String... params) {
        // Always yields null, so the result tells callers nothing about success.
        return unzip(params);
    }
}
