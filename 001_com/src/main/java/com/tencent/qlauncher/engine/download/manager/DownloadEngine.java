/*
 * Keeps download tasks in step across three places: two in-memory maps keyed by task id, the
 * Halley downloader, and the task database reached through DownloadTaskDao. Control calls (add,
 * delete, pause, resume, restart) look a task up in memory first, fall back to the database, and
 * create and register a downloader task object when one is needed. Downloader callbacks go to
 * dispatchDownloadStatus, which turns the downloader's task back into a DownloadTask, writes its
 * progress or removes it, and passes it to the listener. Lookups check memory, then the
 * downloader's own task list, then the database.
 */
package com.tencent.qlauncher.engine.download.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.halley.downloader.DownloaderFactory;
import com.tencent.halley.downloader.b_2;
import com.tencent.halley.downloader.c_2;
import com.tencent.halley.downloader.e_2;
import com.tencent.qlauncher.engine.download.util.HalleyEngineUtil;
import com.tencent.qlauncher.engine.download.db.DownloadTaskDao;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qube.util.FileUtils;
import com.tencent.tms.remote.util.RemoteEnv;

import java.util.Iterator;
import java.util.List;

import qrom.component.log.QRomLog;

public final class DownloadEngine implements c_2 {
    private Context mContext;
    private DownloadTaskListener mListener;

    private com.tencent.halley.downloader.a_2 mDownloader;

    /**
     * Both maps use the int task id as key, and addTask fills both together. The only removal in
     * this class is the status-7 branch of dispatchDownloadStatus, which clears both.
     */
    private SparseArray mTasks = new SparseArray(); // K:taskid, V:DownloadTask
    private SparseArray mHalleyTasks = new SparseArray(); // K:taskid, V:b_2
    /**
     * Lets restoreTasks do its work only once for each engine instance.
     */
    private boolean mTasksLoaded = false;
    /**
     * 下载SDK初始化是否成功
     */
    private boolean mSdkInited;

    /**
     * If HalleyEngineUtil.startDownload throws the caught SDK exception, the error is logged and
     * mDownloader and mListener are left unassigned.
     */
    public DownloadEngine(Context context, DownloadTaskListener listener, int qubeId, int buss_id) {
        mContext = context;

        try {
            if (!mSdkInited) {
                // When RemoteEnv returns an empty string, the fixed fallback strings are used in
                // its place.
                String appKey = RemoteEnv.getLanguageCode();
                if (TextUtils.isEmpty(appKey)) {
                    appKey = "YOUR_HALLEY_APP_KEY";
                }
                String appID = RemoteEnv.getGuid();
                if (TextUtils.isEmpty(appID)) {
                    appID = "YOUR_HALLEY_APP_ID";
                }
                HalleyEngineUtil.startDownload(mContext, appKey, appID, "", null, qubeId, buss_id);
                QRomLog.e("DownloadEngine", "SDK初始化成功");
                mSdkInited = true;

                // The downloader, its a(1000) setting and the listener are assigned only after
                // startDownload returns without throwing.
                mDownloader = DownloaderFactory.getDownloader();
                mDownloader.a(1000);
                mListener = listener;
            }
        } catch (com.tencent.halley.common.a_2 e) {
            QRomLog.e("DownloadEngine", "SDK初始化失败：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Creates the downloader-side object first, so an exception thrown by createHalleyTask leaves
     * both maps unchanged. SparseArray.append replaces any entry that already exists for the same
     * id, so re-adding an id overwrites the old pair.
     */
    public final void addTask(DownloadTask downloadTask) {
        try {
            b_2 halleyTask = HalleyEngineUtil.createHalleyTask(downloadTask, mDownloader, this);
            mTasks.append(downloadTask.getTaskId(), downloadTask);
            mHalleyTasks.append(downloadTask.getTaskId(), halleyTask);
            mDownloader.a(halleyTask);
        } catch (com.tencent.halley.downloader.e.a_2 e) {
            e.printStackTrace();
        }
    }

    /**
     * If the task is not in memory, it is loaded from the database. If the downloader has no
     * object for it and the task is neither status 4 nor 7, one is built so the downloader can
     * remove it. Otherwise, the file is deleted directly when delFile is set. Any exception is
     * caught and only printed.
     */
    public final void deleteTask(int taskId, boolean delFile) {
        try {
            b_2 halleyTask = (b_2) mHalleyTasks.get(taskId);
            DownloadTask task = (DownloadTask) mTasks.get(taskId);
            if (task == null) {
                task = DownloadTaskDao.getTaskById(mContext, taskId);
            }
            
            if (halleyTask == null) {
                if (task != null) {
                    if (task.getStatus() != 4
                            && task.getStatus() != 7) {
                        halleyTask = HalleyEngineUtil.createHalleyTask(task, mDownloader, this);
                    }
                } else {
                    QRomLog.e("DownloadEngine", "deleteTask task, 没有找到对应的下载任务！");
                }
            }
            if (task != null) {
                if (halleyTask != null) {
                    mDownloader.a(halleyTask, delFile);
                } else {
                    if (delFile) {
                        FileUtils.deleteFileIn(task.getDirPath(), task.getFileName());
                    }
                }

                // The database row is deleted before the background TaskDeletedRunnable starts,
                // and this step is skipped when the task was found in neither memory nor the
                // database.
                DownloadTaskDao.deleteTask(mContext, taskId);
                new Thread(new TaskDeletedRunnable(this, task)).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the task is not registered, it is loaded from the database and registered through
     * addTask, which also hands it to the downloader, and then a_6 is called on it. A stored
     * status of 4 returns before any of this happens.
     */
    public final void pauseTask(int taskId) {
        try {
            b_2 halleyTask = (b_2) mHalleyTasks.get(taskId);

            if (halleyTask == null) {
                DownloadTask task = DownloadTaskDao.getTaskById(mContext, taskId);
                if (task != null) {
                    if (task.getStatus() == 4) {
                        return;
                    }

                    addTask(task);

                    halleyTask = (b_2) mHalleyTasks.get(taskId);
                } else {
                    QRomLog.e("DownloadEngine", "pauseTask task, 没有找到对应的下载任务！");
                }
            }

            if (halleyTask != null) {
                halleyTask.a_6();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A registered task only gets b_6 called on it. An unregistered task is reloaded from the
     * database and passed to addTask, and a task with status 4 is ignored.
     */
    public final void resumeTaskById(int taskId) {
        try {
            b_2 halleyTask = (b_2) mHalleyTasks.get(taskId);
            if (halleyTask == null) {
                DownloadTask task = DownloadTaskDao.getTaskById(mContext, taskId);
                if (task != null) {
                    if (task.getStatus() == 4) {
                        return;
                    }

                    addTask(task);

                } else {
                    QRomLog.e("DownloadEngine", "resume task, 没有找到对应的下载任务！");
                }
            } else {
                halleyTask.b_6();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status 2 or 3 is first sent through pauseTask, which may register the task, so the lookup
     * below runs after it. The old task is then removed through the downloader with its file, or
     * its file is deleted directly, before addTask registers it again.
     */
    public final void restartTask(DownloadTask task) {
        int taskId = task.getTaskId();
        switch (task.getStatus()) {
            case 2:
            case 3:
                pauseTask(taskId);
                break;
        }

        b_2 halleyTask = (b_2) mHalleyTasks.get(taskId);
        if (halleyTask == null && task.getStatus() != 4
                && task.getStatus() != 7) {
            halleyTask = HalleyEngineUtil.createHalleyTask(task, mDownloader, this);
        }
        if (task != null) {
            if (halleyTask != null) {
                mDownloader.a(halleyTask, true);
            } else {
                FileUtils.deleteFileIn(task.getDirPath(), task.getFileName());
            }
        }
        addTask(task);
    }

    /**
     * Callbacks a through g each forward to dispatchDownloadStatus. The only exception is d, which
     * drops the COMPLETE state.
     */
    @Override
    public final void a(b_2 halleyTask) {
        dispatchDownloadStatus(halleyTask);
    }

    @Override
    public final void b(b_2 halleyTask) {
        dispatchDownloadStatus(halleyTask);
    }

    @Override
    public final void c(b_2 halleyTask) {
        dispatchDownloadStatus(halleyTask);
    }

    @Override
    public final void d(b_2 halleyTask) {
        if (halleyTask.a_4() != e_2.COMPLETE) {
            // 不向上分发COMPLETE状态
            dispatchDownloadStatus(halleyTask);
        }
    }

    @Override
    public final void e(b_2 halleyTask) {
        dispatchDownloadStatus(halleyTask);
    }

    @Override
    public final void f(b_2 halleyTask) {
        dispatchDownloadStatus(halleyTask);
    }

    @Override
    public final void g(b_2 halleyTask) {
        dispatchDownloadStatus(halleyTask);
    }

    /**
     * The h, i and j callbacks are ignored.
     */
    @Override
    public final void h(b_2 task) {
        // do nothing
    }

    @Override
    public final void i(b_2 task) {
        // do nothing
    }

    @Override
    public final void j(b_2 task) {
        // do nothing
    }

    /**
     * The map key comes from Integer.parseInt on a_5(), so an a_5 value that is not numeric throws
     * NumberFormatException here. When a COMPLETE report arrives for a task already held in memory
     * with status 4, it returns early, so progress is not written and the listener is not called a
     * second time.
     */
    private void dispatchDownloadStatus(b_2 halleyTask) {
        DownloadTask downLoadTask = (DownloadTask) mTasks.get(Integer.parseInt(halleyTask.a_5()));
        if (halleyTask.a_4() == e_2.COMPLETE && downLoadTask != null && downLoadTask.getStatus() == 4) {
            QRomLog.d("DownloadEngine", "dispatchDownloadStatus() downloadTask duplicate COMPLETE status, return.");
            return;
        }

        DownloadTask downloadTask = HalleyEngineUtil.fromHalleyTask(halleyTask, downLoadTask);
        if (downloadTask == null) {
            QRomLog.d("DownloadEngine", "dispatchDownloadStatus() downloadTask is  null");
            return;
        }

        // Statuses 1 to 6 save progress. Status 7 removes the task from memory and from the
        // database, but the listener is still notified. Any other status only notifies.
        switch (downloadTask.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                DownloadTaskDao.updateTaskProgress(mContext, downloadTask);
                break;
            case 7:
                int taskId = Integer.parseInt(halleyTask.a_5());
                mHalleyTasks.remove(taskId);
                mTasks.remove(taskId);
                DownloadTaskDao.deleteTask(mContext, taskId);
                break;
        }

        notifyStateChanged(downloadTask);
    }

    public final void notifyStateChanged(DownloadTask task) {
        mListener.onTaskStateChanged(task);
    }

    /**
     * Returns null for an empty or null url. Otherwise, the first match in memory order wins, then
     * the first match in the downloader's list compared on b_4(), and finally the database.
     */
    public final DownloadTask findTask(String url) {
        if (!TextUtils.isEmpty(url)) {
            // 查内存
            DownloadTask task = null;
            for (int index = 0; index < mTasks.size(); index++) {
                task = (DownloadTask)mTasks.valueAt(index);
                if (url.equals(task.getUrl())) {
                    break;
                }
                task = null;
            }
            
            if (task == null) {
                // 查下载引擎任务列表
                List list = mDownloader.a();
                b_2 halleyTask = null;
                if (list != null && list.size() > 0) {
                    for (Object item : list) {
                        halleyTask = (b_2) item;
                        if (url.equals(halleyTask.b_4())) {
                            break;
                        }
                        halleyTask = null;
                    }
                }
                if (halleyTask != null) {
                    // 转换为我们的DownloadTask
                    task = HalleyEngineUtil.fromHalleyTask(halleyTask, task);
                } else {
                    // 查数据库
                    task = DownloadTaskDao.getTaskByUrl(mContext, url); 
                }
            }

            return task;
        }
        return null;
    }

    /**
     * Uses the same three-step lookup as findTask, but matches the downloader's tasks on the
     * parsed a_5() id instead of the url.
     */
    public final DownloadTask findTaskById(int taskId) {
        // 查内存
        DownloadTask task = (DownloadTask) mTasks.get(taskId);
        if (task == null) {
            task = null;
        }

        if (task == null) {
            // 查下载引擎任务列表
            List list = mDownloader.a();
            b_2 halleyTask = null;
            if (list != null && list.size() > 0) {
                for (Object item : list) {
                    halleyTask = (b_2) item;
                    if (taskId == Integer.parseInt(halleyTask.a_5())) {
                        break;
                    }
                    halleyTask = null;
                }
            }
            if (halleyTask != null) {
                // 转换为我们的DownloadTask
                task = HalleyEngineUtil.fromHalleyTask(halleyTask, task);
            } else {
                // 查数据库
                task = DownloadTaskDao.getTaskById(mContext, taskId); 
            }
        }
        return task;
    }

    /**
     * These queries read the database only and never consult the in-memory maps.
     */
    public final List queryTasks(String columnName, String value) {
        return DownloadTaskDao.queryTasksByColumn(mContext, columnName, value);
    }

    public final List getAllTasks() {
        return DownloadTaskDao.getAllTasks(mContext);
    }

    public final List getDownloadingTasks() {
         return DownloadTaskDao.getUnfinishedTasks(mContext);
    }

    public final List getCompletedTasks() {
         return DownloadTaskDao.getFinishedTasks(mContext);
    }

    /**
     * Only unfinished tasks of type 1 are loaded. Statuses 1 and 2 become 5, and 3 becomes 6. For
     * example, a row saved with status 3 is rewritten as 6 and sent to the listener, while other
     * statuses are left untouched and are not announced.
     */
    public final void restoreTasks() {
        if (!mTasksLoaded) {
            mTasksLoaded = true;

            List tasks = DownloadTaskDao.getUnfinishedTasksByType(mContext, 1);
            DownloadTask task = null;
            if (tasks != null && tasks.size() > 0) {
                Iterator iterator = tasks.iterator();
                int status = 0;
                boolean dirty = false;
                while (iterator.hasNext()) {
                    task = (DownloadTask) iterator.next();
                    status = task.getStatus();
                    switch (status) {
                        case 1:
                        case 2:
                            task.setStatus(5);
                            dirty = true;
                            break;
                        case 3:
                            task.setStatus(6);
                            dirty = true;
                            break;
                        default:
                            break;
                    }
                    if (dirty) {
                        // 恢复下载状态到数据库
                        DownloadTaskDao.updateTaskProgress(mContext, task);
                        // 广播状态
                        notifyStateChanged(task);
                    }
                    // Resetting the flag for each task keeps one changed task from causing later,
                    // unchanged tasks to be written and broadcast.
                    dirty = false;
                }
            }
        }
    }
}
