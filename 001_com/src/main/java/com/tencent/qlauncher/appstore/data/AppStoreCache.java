/*
 * Static fields are shared by every store screen, while each instance serves one screen and maps
 * each package name to the row position last bound. Binding reads a row's state and starts
 * observing its download; a click reads the state again and then chooses an action. startDownload
 * replaces any task with the same address and observes the new one. Download changes are
 * snapshotted on the reporting thread and posted to the main looper, where the map finds the row
 * to redraw and a local broadcast tells the other screens. No row is reached until setCallback is
 * called.
 */
package com.tencent.qlauncher.appstore.data;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.appstore.AppStoreBroadcast;
import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.qlauncher.appstore.model.AppStoreItemHolder;
import com.tencent.qlauncher.engine.download.LauncherDownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import qrom.component.download.DownloadTaskInfo;
import qrom.component.download.DownloadUtils;

/**
 * What the app store screens share: the installed packages, the update list and its state, and how
 * many store screens are open. An instance serves one screen's rows: it reads each bound row's
 * install state and download, acts on its download button (start, pause, go on, install, open) and
 * tells the screen (its AppStoreSearchCallback) and the other store screens
 * (AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED) when a row's download changes.
 */
public class AppStoreCache implements DownloadTaskListener {
    /** App store activities open now. */
    public static int activityCount;
    /** Apps with a newer version found by the last check. */
    public static int updateCount;
    /** The update items (AppUpdateItemData) not shown yet. */
    public static final List updateList = new ArrayList();
    /** 0: no check finished yet, 1: the check found no update, 2: the check failed. */
    public static int updateState;
    /** The installed packages (PackageInfo), read when the store is first used. */
    public static List installedPackages = readInstalledPackages();

    /**
     * While null, clicks do nothing and download changes redraw no row, though the broadcast still
     * goes out.
     */
    private AppStoreSearchCallback callback;
    /** The position each package's row was last bound at. */
    private final HashMap<String, Integer> positions = new HashMap<String, Integer>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs once, from the static field's initializer. With no app instance or a null answer it
     * returns an empty list; otherwise it returns a copy, so edits to the field do not touch the
     * package manager's list.
     */
    static List readInstalledPackages() {
        LauncherApp app = LauncherApp.getInstance();
        if (app == null) {
            return new ArrayList();
        }
        List<PackageInfo> list = app.getPackageManager().getInstalledPackages(0);
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    public final void setCallback(AppStoreSearchCallback callback) {
        this.callback = callback;
    }

    /** A row was bound at position: its state is read and its download followed. */
    public final void onBind(AppItem item, int position) {
        String pkg = item == null ? null : item.getPackageName();
        if (pkg == null) {
            return;
        }
        // A package bound again at another position replaces its old entry, so only the row bound
        // last gets download updates.
        synchronized (positions) {
            positions.put(pkg, position);
        }
        updateItemState(item);
    }

    /**
     * After this, the package's download changes still broadcast but redraw no row.
     */
    public final void remove(String packageName) {
        synchronized (positions) {
            positions.remove(packageName);
        }
    }

    /**
     * Forgets all positions; it does not remove this instance as a download observer.
     */
    public final void clear() {
        synchronized (positions) {
            positions.clear();
        }
    }

    /**
     * Not installed: none. Installed older than offered, or an update row: update. Else installed.
     * The row's download is the manager's task for its address, if any.
     */
    public final void updateItemState(AppItem item) {
        String pkg = item == null ? null : item.getPackageName();
        if (pkg == null) {
            return;
        }
        PackageInfo installed = null;
        // A package that is not installed lands in the catch below and makes the row STATE_NONE,
        // whatever its data says.
        try {
            installed = LauncherApp.getInstance().getPackageManager().getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        // Example: with versionCode 10 installed, an offered 12 gives STATE_UPDATE and an offered
        // 10 gives STATE_INSTALLED. A row with updateData is STATE_UPDATE even at equal versions.
        if (installed == null) {
            item.state = AppItem.STATE_NONE;
        } else if (item.updateData != null
                || (item.appInfo != null && item.appInfo.versionCode > installed.versionCode)) {
            item.state = AppItem.STATE_UPDATE;
        } else {
            item.state = AppItem.STATE_INSTALLED;
        }
        String url = item.getDownloadUrl();
        // With no address, or no task for it, downloadInfo keeps whatever it held before; it is
        // not reset here.
        if (!TextUtils.isEmpty(url)) {
            DownloadTask task = manager().getTaskByUrl(url);
            if (task != null) {
                item.downloadInfo = toInfo(task);
                // Observing from bind lets onTaskStateChanged redraw rows whose download this
                // screen did not start.
                manager().addObserver(task.getTaskId(), this);
            }
        }
    }

    /** The download button of the row at position: open, pause, go on, install or download. */
    public final void onDownloadClick(Context context, int position, AppStoreItemHolder holder) {
        AppItem item = callback == null ? null : callback.getItem(position);
        if (item == null) {
            return;
        }
        // Read again before acting, because installs and downloads may have changed since the row
        // was bound.
        updateItemState(item);
        DownloadTaskInfo download = item.downloadInfo;
        if (item.state == AppItem.STATE_INSTALLED) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(item.getPackageName());
            if (launch != null) {
                // Needed to start an activity from a context that may not be an activity.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        } else if (download.taskId > 0 && download.status >= 1 && download.status <= 3) {
            manager().pauseTask(download.taskId);
        } else if (download.taskId > 0 && (download.status == 5 || download.status == 6)) {
            manager().resumeTask(download.taskId);
        } else if (download.taskId > 0 && download.status == 4
                && new File(download.savePath, download.fileName).exists()) {
            FileUtils.installApk(context, new File(download.savePath, download.fileName).getPath());
        } else {
            startDownload(context, item, position, holder);
        }
    }

    /** Fetches the row's app through the launcher's download manager (it shows in its list). */
    public final void startDownload(Context context, AppItem item, int position, AppStoreItemHolder holder) {
        String url = item.getDownloadUrl();
        String pkg = item.getPackageName();
        if (TextUtils.isEmpty(url) || pkg == null) {
            return;
        }
        // A task with the same address is deleted first, which leaves one task for that address.
        DownloadTask old = manager().getTaskByUrl(url);
        if (old != null) {
            manager().deleteTask(old.getTaskId(), true);
        }
        DownloadTask task = new DownloadTask();
        task.setUrl(url);
        task.setTitle(item.getName());
        task.setPackageName(pkg);
        // Example: package p.q is saved as p.q.apk in the shared download folder.
        task.setFileName(pkg + ".apk");
        task.setDirPath(FileUtils.getDownloadDir().getAbsolutePath());
        task.setDownloadType(1);
        // Stored before addTask, so a change reported as soon as the task is added can already
        // find the row.
        synchronized (positions) {
            positions.put(pkg, position);
        }
        int taskId = manager().addTask(task, this);
        item.downloadInfo = toInfo(task);
        // The id returned by addTask replaces the one toInfo read from the task.
        item.downloadInfo.taskId = taskId;
        if (holder != null) {
            holder.update(item);
        }
    }

    @Override
    public final void onTaskStateChanged(DownloadTask task) {
        // The snapshot is taken on the reporting thread, so the row gets the state as of this
        // call, not as of the post.
        final String pkg = task.getPackageName();
        final DownloadTaskInfo info = toInfo(task);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Integer position;
                synchronized (positions) {
                    position = positions.get(pkg);
                }
                AppItem item = callback == null || position == null ? null : callback.getItem(position);
                // The package check skips a position that now holds a different app, for instance
                // after the list changed.
                if (item != null && pkg != null && pkg.equals(item.getPackageName())) {
                    item.downloadInfo = info;
                    callback.updateDownloadUI(position, item);
                }
                Intent intent = new Intent(AppStoreBroadcast.ACTION_DOWNLOAD_CHANGED);
                intent.putExtra("KEY_PACKAGE_NAME", pkg);
                intent.putExtra("KEY_DOWNLOAD_DATA", DownloadUtils.toBundle(info));
                LocalBroadcastManager.getInstance(LauncherApp.getInstance()).sendBroadcast(intent);
            }
        });
    }

    private static DownloadTaskInfo toInfo(DownloadTask task) {
        DownloadTaskInfo info = new DownloadTaskInfo();
        info.taskId = task.getTaskId();
        info.status = task.getStatus();
        info.progress = task.getPercent();
        info.setUrl(task.getUrl());
        info.setTitle(task.getTitle());
        info.setFileName(task.getFileName());
        info.setSavePath(task.getDirPath());
        return info;
    }

    private static LauncherDownloadManager manager() {
        return LauncherDownloadManager.getInstance(LauncherApp.getInstance());
    }
}
