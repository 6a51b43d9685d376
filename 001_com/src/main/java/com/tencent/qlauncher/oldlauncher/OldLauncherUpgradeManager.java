/*
 * Picks a download URL for a replacement launcher package based on which old launcher the user
 * came from, then drives that download through the shared LauncherDownloadManager singleton.
 * handleUpdate looks up any existing task for the URL and, depending on its status, submits a new
 * task, resumes it, restarts it, or installs the finished file. A finished file is installed only
 * if its signatures match this app's own; otherwise the task is restarted. The instance registers
 * itself as the task listener, but its callback is empty.
 */
package com.tencent.qlauncher.oldlauncher;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qmasterplugin.util.SignatureUtils;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.StringUtils;

import java.io.File;

public class OldLauncherUpgradeManager implements DownloadTaskListener {

    /**
     * Set once by the constructor; used to read package signatures and to launch the install.
     */
    private Context context = null;
    
    public OldLauncherUpgradeManager(Context c) {
        this.context = c;
    }

    /**
     * 处理更新
     */
    public final void handleUpdate(String fromLauncher) {
        // Both stay -1 when no task exists for the URL, which routes the call to startDownload.
        int status = -1;
        int taskId = -1;
        String url;
        // 根据旧桌面的包名选择下载地址
        if ("com.tencent.qlauncher".equals(fromLauncher)) {
            url = "http://download.example/17661/bf4cf40befd6e0d01b047dda61b3571a.apk?fsname=1484031055354_qlauncher.lite_1.5.6_10011_3175.apk";
        } else if ("com.tencent.qqlauncher".equals(fromLauncher)) {
            url = "http://download.example/17661/32480d57bec58665e93b88e1cbf43342.apk?fsname=1484031055943_qlauncher.lite_1.5.6_10012_3175.apk";
        } else {
            url = "http://download.example/17661/72578e0d5b1c44366766ed2697c1f90b.apk?fsname=1484031056606_qlauncher.lite_1.5.6_10013_3175.apk";
        }
        LauncherDownloadManager downloadManager = LauncherDownloadManager.getInstance(LauncherApp.getInstance());
        DownloadTask downloadTask = downloadManager.getTaskByUrl(url);
        if (downloadTask != null) {
            status = downloadTask.getStatus();
            taskId = downloadTask.getTaskId();
        }
        // A status other than -1, 4, 5, 6 or 7 matches no branch, so the call does nothing.
        if (status == -1) {
            startDownload(url, downloadManager, downloadTask, taskId);
        } else if (status == 6) {
            downloadManager.startTask(taskId, this);
        } else if (status == 7 || status == 5) {
            downloadManager.restartTaskWithListener(downloadTask, this);
        } else if (status == 4) {
            String path = downloadTask.getDirPath();
            String fileName = downloadTask.getFileName();
            File file = new File(path, fileName);
            // A package not signed like this app is downloaded again rather than installed.
            if (file.exists() && isSignedLikeThisApp(file.getPath())) {
                // The path is rebuilt from the same directory and file name as the file checked
                // above.
                FileUtils.installApk(context, path + File.separator + fileName);
            } else {
                downloadManager.restartTaskWithListener(downloadTask, this);
            }
        }
    }

    private void startDownload(String url, LauncherDownloadManager downloadManager, DownloadTask downloadTask, int taskId) {
        DownloadTask task = new DownloadTask();
        // 设置下载参数
        task.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
        task.setUrl(url);
        task.setTitle("微桌面");
        // Naming the file after the URL's MD5 hex ties each URL to one fixed local file, which is
        // why a stale copy can be found and deleted below.
        task.setFileName(StringUtils.md5Hex(url) + ".apk");
        task.setIconUrl(null);
        task.setPackageName("com.tencent.qlauncher.lite");
        task.setDownloadType(1);
        task.setDownloadedSize(0L);
        // 先删除本地已有的同名文件
        File file = new File(task.getDirPath(), task.getFileName());
        if (file.exists()) {
            file.delete();
        }
        downloadManager.submitTask(task, this);
    }

    /**
     * Returns false if either package info is null or this app's own package cannot be found.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        try {
            PackageInfo apk = PackageManagerUtils.getArchivePackageInfo(context, apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo own = PackageManagerUtils.getPackageInfo(context, context.getPackageName(), PackageManager.GET_SIGNATURES);
            return apk != null && own != null && SignatureUtils.signaturesMatch(own.signatures, apk.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Does nothing on state changes, so a finished download is installed only by a later
     * handleUpdate call.
     */
    @Override
    public void onTaskStateChanged(DownloadTask downloadTask) {
    }
    
}
