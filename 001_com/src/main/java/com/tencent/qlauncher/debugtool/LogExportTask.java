/*
 * Collects the app's trace files and a fresh logcat dump into a zip on external storage, then
 * hands the zip to a share screen. While a clear is running, the background step shows a toast and
 * returns null. Otherwise it sets the exporting flag, which stays set until onPostExecute shares
 * the returned zip.
 */
package com.tencent.qlauncher.debugtool;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.qlauncher.utils.GuideRouter;
import com.tencent.tms.qube.util.FileUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.util.List;

final class LogExportTask extends AsyncTask {
    final DebugtoolDialog dialog;

    LogExportTask(DebugtoolDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return exportLogInBackground(params);
    }

    @Override
    protected final void onPostExecute(Object result) {
        showExportResult((File) result);
    }

    private File exportLogInBackground(Object... ctx) {
        File logZipF;
        Context context = (Context) ctx[0];
        if (this.dialog.clearing) {
            DebugtoolDialog.uiHandler.postTask(new ClearToastRunnable(this));
            // Returning null makes onPostExecute skip sharing and leaves the exporting flag
            // unchanged.
            logZipF = null;
        } else {
            if (!FileUtils.isExternalStorageMounted()) {
                this.dialog.appendLog("SD卡不存在，请检查SD卡...");
            }
            this.dialog.exporting = true;
            String packageName = context.getPackageName();
            this.dialog.appendLog("开始创建本次的工作目录...");
            File destRootDir = FileUtils.getAppExternalDir(this.dialog.context, "debug");
            this.dialog.appendLog(destRootDir.getAbsolutePath());
            this.dialog.appendLog("获取微桌面trace文件...");
            // Trace files are the direct children of <external root>/Android/data/<package>/log; a
            // missing folder adds no entries.
            File f = new File(FileUtils.getExternalStorageRoot().getAbsolutePath() + "/Android/data/" + packageName + "/log");
            List logFiles = DebugtoolDialog.listFileEntries(f);
            this.dialog.appendLog("导出logcat日志...");
            String logPath = destRootDir.getAbsoluteFile() + "/logcat.txt";
            File logF = new File(logPath);
            BufferedReader br = null;
            OutputStreamWriter oos = null;
            try {
                // Deleting and recreating the file means each export holds only the current logcat
                // output.
                if (logF.exists()) {
                    logF.delete();
                }
                logF.getParentFile().mkdirs();
                logF.createNewFile();
                // logcat -d dumps the current buffer and exits, so the read loop below ends when
                // readLine returns null; -v time prefixes each line with a timestamp.
                String[] command = {"logcat", "-d", "-v", "time"};
                Runtime runtime = Runtime.getRuntime();
                Process p = runtime.exec(command);
                // The process's stdin is closed at once, since logcat needs no input.
                PrintStream stdin = new PrintStream(new BufferedOutputStream(p.getOutputStream(), 128));
                stdin.flush();
                stdin.close();
                br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                oos = new OutputStreamWriter(new FileOutputStream(logF, false));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    oos.write(String.valueOf(line) + "\n");
                }
                // logcat.txt joins the zip list only when the whole copy finished without an
                // IOException; otherwise the zip holds only the trace files.
                logFiles.add(new String[]{destRootDir.getAbsolutePath(), logF.getName()});
            } catch (IOException e) {
                this.dialog.appendLog("导出过程中出现问题：" + e.getMessage());
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.dialog.appendLog("打包zip...");
            // The zip sits next to logcat.txt and is replaced on each export; logFiles was built
            // beforehand, so the archive never contains itself.
            String zipPath = String.valueOf(destRootDir.getAbsoluteFile()) + "/log.zip";
            logZipF = new File(zipPath);
            if (logZipF.exists()) {
                logZipF.delete();
            }
            logZipF.getParentFile().mkdirs();
            try {
                logZipF.createNewFile();
                this.dialog.zipFiles(zipPath, logFiles);
                this.dialog.appendLog("打包zip完成...");
            } catch (Exception e) {
                this.dialog.appendLog("打包zip中出现问题：" + e.getMessage());
            }
        }
        return logZipF;
    }

    /**
     * Runs on the main thread and is the only place exporting is reset, after the file is passed
     * to GuideRouter.share with a title.
     */
    private void showExportResult(File log) {
        if (log != null) {
            GuideRouter.share("分享Log", log);
            this.dialog.exporting = false;
        }
    }
}
