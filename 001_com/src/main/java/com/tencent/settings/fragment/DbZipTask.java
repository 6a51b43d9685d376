/*
 * Background task that packs each file in the app's databases directory into database.zip under
 * DbExportHelper.exportDir. The background step returns that file, and onPostExecute receives it
 * to share it and show a toast with its path. The zip is rebuilt from scratch on every run.
 */
package com.tencent.settings.fragment;

import android.widget.Toast;

import com.tencent.component.db.util.CursorCloser;
import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipOutputStream;

final class DbZipTask extends AsyncTaskCompat {
    @Override
    protected final Object doInBackground(Object[] arrvoid) {
        return createDbZip((Void[]) arrvoid);
    }

    @Override
    protected final void onPostExecute(Object object) {
        shareDbZip((File) object);
    }

    // Zips every database file of the app into the export directory.
    private static File createDbZip(Void... arrvoid) {
        ZipOutputStream zipOutputStream = null;
        File zipFile = null;
        try {
            // listFiles yields null when the directory is missing or unreadable, and the null
            // check further down covers that case.
            File[] dbFiles = new File(LauncherApp.getInstance().getApplicationInfo().dataDir, "databases").listFiles();
            File exportDir = new File(DbExportHelper.exportDir);
            if (!exportDir.exists()) {
                exportDir.mkdirs();
            }
            zipFile = new File(exportDir, "database.zip");
            // Any earlier zip is deleted and a new empty file is created, so entries from a
            // previous export never carry over.
            if (zipFile.exists()) {
                zipFile.delete();
            }
            zipFile.createNewFile();
            // With no database files, the new file stays empty and is still returned to be shared.
            if (dbFiles != null && dbFiles.length > 0) {
                try {
                    zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024));
                    for (File dbFile : dbFiles) {
                        CursorCloser.writeEntry(zipOutputStream, dbFile.getAbsolutePath());
                    }
                } catch (Exception exception) {
                    // After a failed write, the partly written file is still returned; the finally
                    // block closes the stream before the return completes.
                    return zipFile;
                } finally {
                    CursorCloser.closeQuietly(zipOutputStream);
                }
            }
        } catch (Exception exception) {
        }
        // zipFile is null only when an exception came before it was assigned, and shareDbZip skips
        // a null file.
        return zipFile;
    }

    private static void shareDbZip(File file) {
        // A null or missing file means nothing is shared and no toast appears.
        if (file != null && file.exists()) {
            GuideRouter.shareFile("\u5206\u4eabDB", file);
            Toast.makeText(LauncherApp.getInstance(), "DB\u4fdd\u5b58\u5230" + DbExportHelper.exportDir + File.separator + "database.zip", Toast.LENGTH_SHORT).show();
        }
    }
}
