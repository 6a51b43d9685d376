/*
 * Routes download requests by a task's download type either to the in-process engine or to a bound
 * service, keeps per-task caches and weakly held observers, and fans state changes back out.
 * Service-side requests made while no service is connected become DownloadMessage entries in
 * pendingMessages and start a bind; DownloadServiceConnection later sets service, and
 * DownloadHandler replays the queue through dispatchMessage. State changes arrive either from the
 * engine callback onTaskStateChanged on the caller's thread, or from postTaskEvent via the handler
 * thread, and both end in handleTaskStateChanged. The service is unbound once no listeners and no
 * foreground tasks remain.
 */
package com.tencent.qlauncher.engine.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.manager.DownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadServiceListener;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.util.DownloadBroadcasts;
import com.tencent.qlauncher.engine.download.util.HalleyEngineUtil;
import com.tencent.qlauncher.engine.download.db.DownloadTaskDao;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import qrom.component.log.QRomLog;

/**
 * 封装下载引擎管理器，同时支持前台和后台的下载。
 * 后台下载（下载类型为0）直接交给下载引擎处理；
 * 前台下载（下载类型为1）通过绑定的下载服务处理，服务未连接时先缓存请求。
 */
public final class LauncherDownloadManager implements DownloadTaskListener {

    /**
     * Created by whichever of initInstance or getInstance runs first; the engine settings chosen
     * by that first call stay in effect, and later calls return this object unchanged.
     */
    private static LauncherDownloadManager instance;

    /**
     * Background engine obtained in the constructor; this manager registers itself as the engine's
     * listener.
     */
    DownloadManager engine;
    private Context context;
    /**
     * Proxy for the bound download service. It is null until DownloadServiceConnection reports a
     * connection, and null again after a disconnect or after releaseIfIdle. Every service-routed
     * call checks it and queues the request when it is null.
     */
    IDownloadService service;
    /**
     * Cache of tasks by ID, filled by addTask, the restart path and the pause, resume and delete
     * lookups; handleTaskStateChanged prefers the instance stored here.
     */
    private SparseArray tasksById = new SparseArray();
    /**
     * Foreground tasks by ID. While this map is non-empty, releaseIfIdle keeps the service bound,
     * and entries leave it only when a task reaches status 7.
     */
    SparseArray foregroundTasks = new SparseArray();
    /**
     * Maps a task ID to a CopyOnWriteArrayList of WeakReference<DownloadTaskListener>, so
     * registering an observer does not keep it alive; cleared references are pruned during
     * notification.
     */
    private SparseArray observers = new SparseArray();
    @SuppressWarnings("rawtypes")
	ConcurrentLinkedQueue pendingMessages = new ConcurrentLinkedQueue();
    /**
     * DownloadServiceListeners, held in a CopyOnWriteArrayList so connection callbacks can iterate
     * while listeners are added or removed.
     */
    List listeners = new CopyOnWriteArrayList();
    /**
     * Handler on the dedicated thread started in the constructor; posted task events and queue
     * draining both run there.
     */
    MessageHandler handler;

    /**
     * Scratch list reused by handleTaskStateChanged to collect cleared observer references before
     * they are removed.
     */
    private List tmpRefs = new ArrayList(1);
    /**
     * The same connection instance is passed to both bindService and unbindService.
     */
    private ServiceConnection serviceConnection = new DownloadServiceConnection(this);
    /**
     * Registered in the constructor for the DOWNLOAD_STATUS_CHANGED action.
     */
    private BroadcastReceiver receiver = new DownloadManager$2(this);

    /**
     * 构造下载引擎管理类，传入上下文、最大线程数和存储方式。
     *
     * @param context 上下文，一般为应用的Context对象
     * @param maxThread 下载的最大线程数
     * @param storageStyle 下载的存储方式
     * @return 下载引擎管理对象
     */
    public static LauncherDownloadManager initInstance(Context context, int maxThread, int storageStyle) {
        if (instance == null) {
            // 忽略传入的maxThread和storageStyle，固定使用2和2
            instance = new LauncherDownloadManager(context, 2, 2);
        }

        return instance;
    }
    
    private LauncherDownloadManager(Context context, int maxThread, int storageStyle) {
        this.context = context;
        engine = DownloadManager.getInstance(this.context, maxThread, storageStyle);
        // From here on, engine state changes call onTaskStateChanged on whichever thread the
        // engine uses.
        engine.setListener(this);
        this.context.registerReceiver(receiver, new IntentFilter("com.tencent.qlauncher.engine.download.DOWNLOAD_STATUS_CHANGED"));
        
        // getLooper waits until the started thread has prepared its looper, so the thread must be
        // started before the handler is built.
        HandlerThread handlerThread = new HandlerThread("LauncherDownloadManager");
        handlerThread.start();
        this.handler = new DownloadHandler(this, handlerThread.getLooper());
    }

    /**
     * 获取下载引擎管理对象
     *
     * @param context 应用上下文，一般为Context对象
     * @return 下载引擎管理对象
     */
    public static LauncherDownloadManager getInstance(Context context) {
        // If initInstance was never called, the engine is built with the values below, and a later
        // initInstance returns this same object.
        if (instance == null) {
            // 固定使用1和1
            instance = new LauncherDownloadManager(context, 1, 1);
        }
        
        return instance;
    }

    /**
     * Central state fan-out. It first finds the task object to report: the tasksById entry,
     * otherwise the engine's copy; if neither exists the event is dropped.
     * DownloadBroadcasts.copyTaskState receives both the stored and the incoming object, and
     * observers then get the stored object, not the incoming one.
     */
    void handleTaskStateChanged(DownloadTask task) {
        int taskId = task.getTaskId();
        DownloadTask dst = (DownloadTask)tasksById.get(taskId);
        if (dst == null) {
            dst = engine.getTaskById(taskId);
            if (dst == null) {
                return;
            }
        }
        
        DownloadBroadcasts.copyTaskState(dst, task);
        
        List list = (List) observers.get(taskId);
        if (list != null) {
            // tmpRefs is shared between calls, so it is cleared first. References whose observer
            // has been collected are gathered and removed after the loop rather than during
            // iteration.
            tmpRefs.clear();
            Iterator iterator = list.iterator();
            WeakReference reference = null;
            while (iterator.hasNext()) {
                reference = (WeakReference) iterator.next();
                DownloadTaskListener observer = (DownloadTaskListener)reference.get();
                if (observer != null) {
                    observer.onTaskStateChanged(dst);
                } else {
                    tmpRefs.add(reference);
                }
            }
            if (tmpRefs.size() > 0) {
                list.removeAll(tmpRefs);
            }
        }
        
        // Statuses 4, 5 and 7 trigger releaseIfIdle. Removing the foregroundTasks entry on status
        // 7 is what lets releaseIfIdle unbind once the last foreground task is gone.
        if (dst.getStatus() == 4
                || dst.getStatus() == 5
                || dst.getStatus() == 7) {
            // 状态7时任务已删除，清理相关记录
            if (dst.getStatus() == 7) {
                observers.remove(taskId);
                tasksById.remove(taskId);
                foregroundTasks.remove(taskId);
            }
            releaseIfIdle();
        }
    }

    /**
     * BIND_AUTO_CREATE starts the service if needed; the connection result arrives later through
     * serviceConnection, not from this call.
     */
    private void bindDownloadService() {
        if (context != null) {
            Intent intent = new Intent(context, DownloadService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
    
    private void unbindDownloadService() {
        if (context != null) {
            context.unbindService(serviceConnection);
        }
    }

    /**
     * 根据url获取下载任务
     *
     * @param url 资源的下载地址
     * @return 对应的下载任务对象
     */
    public final DownloadTask getTaskByUrl(String url) {
        // Asks only the engine, not tasksById or the database. It returns null when engine is null
        // or the lookup throws, and the exception is printed and swallowed.
        DownloadTask downloadTask = null;

        if (engine != null) {
            try {
                downloadTask = engine.getTaskByUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return downloadTask;
    }
    
    /**
     * 根据taskId获取下载任务
     *
     * @param taskId 下载任务的ID
     * @return 对应的下载任务对象
     */
    public final DownloadTask getTask(int taskId) {
        // Same engine-only lookup and error handling as getTaskByUrl, keyed by ID.
        DownloadTask downloadTask = null;

        if (engine != null) {
            try {
                downloadTask = engine.getTaskById(taskId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return downloadTask;
    }
    
    /**
     * 根据column获取下载任务
     *
     * @param column 关键字
     * @param value  关键值
     * @return 对应的下载任务list
     */
    @SuppressWarnings("rawtypes")
    public final List queryTasks(String column, String value) {
        List list = null;

        if (engine != null) {
            try {
                list = engine.queryTasks(column, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    /**
     * 添加下载任务，先挂载监听，后提交下载。
     *
     * @param task 待添加的下载任务对象
     * @param observer 下载的
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadTaskListener}
     * @return 添加成功的下载任务的ID
     */
    public final int addTask(DownloadTask task, DownloadTaskListener observer) {
        // Returns 0 for a null task; otherwise it returns the ID chosen by resolveTaskId.
        int ret = 0;
        if (task != null) {
            QRomLog.i("LauncherDownloadManager", "addTask() title: " + task.getTitle() + ", url: " + task.getUrl());
            // Must run before the observer and cache entries are keyed, because it may replace the
            // task's ID with the ID already stored for this URL or with a newly inserted record's
            // ID.
            resolveTaskId(task);
            addObserver(task.getTaskId(), observer);
            tasksById.put(task.getTaskId(), task);
            if (task.getDownloadType() == 0) {
                if (engine != null) {
                    try {
                        engine.submitTask(task);
                        // Sits inside the try, so an initial state event is posted to the handler
                        // thread only if submitTask did not throw; observers then hear the task's
                        // state asynchronously.
                        postTaskEvent(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Recorded before the service call, so releaseIfIdle keeps the binding until this
                // task reaches status 7.
                foregroundTasks.put(task.getTaskId(), task);
                if (service != null) {
                    try {
                        service.submitTask(HalleyEngineUtil.taskToBundle(task));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Queued as a submit. The whole task travels with the message because it is
                    // turned into a Bundle only when the message is replayed.
                    enqueueMessage(new DownloadMessage(0, task.getTaskId(), task));
                }
            }
            ret = task.getTaskId();
        }
        return ret;
    }
    
    /**
     * 根据taskId暂停下载任务。
     *
     * @param taskId 下载任务ID
     */
    public final void pauseTask(int taskId) {
        // Lookup order is tasksById, then the engine, then the database row whose task_id equals
        // the ID. The first hit is cached, and a foreground task is also added to foregroundTasks
        // so it holds the service binding. An ID found nowhere is ignored silently.
        DownloadTask dst = (DownloadTask) tasksById.get(taskId);
        if (dst == null) {
            dst = engine.getTaskById(taskId);
            if (dst == null) {
                List list = DownloadTaskDao.queryTasksByColumn(context, "task_id", String.valueOf(taskId));
                if (list != null && list.size() > 0) {
                    dst = (DownloadTask) list.get(0);
                }
                if (dst == null) {
                    return;
                }
            }

            tasksById.put(taskId, dst);
            if (dst.getDownloadType() == 1) {
                foregroundTasks.put(taskId, dst);
            }
        }
        
        QRomLog.i("LauncherDownloadManager", "pauseTask() " + dst.getTitle());
        if (dst.getDownloadType() == 0) {
            if (engine != null) {
                try {
                    engine.pauseTask(taskId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (service != null) {
                try {
                    service.pauseTask(taskId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // Queued as what 1, a pause. The same lookup and routing pattern repeats in
                // resumeTask (what 2) and deleteTask (what 3).
                enqueueMessage(new DownloadMessage(1, dst.getTaskId(), dst));
            }
        }
    }

    /**
     * 根据taskId继续下载任务，先挂载其监听，后提交下载。
     *
     * @param taskId 下载任务ID
     * @param observer 启动的
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadTaskListener}
     */
    public final void startTask(int taskId, DownloadTaskListener observer) {
        // The observer is attached first so it is in place for any state change the resume causes.
        addObserver(taskId, observer);
        resumeTask(taskId);
    }
    
    /**
     * 根据taskId继续下载任务。
     *
     * @param taskId 下载任务ID
     */
    public final void resumeTask(int taskId) {
        DownloadTask dst = (DownloadTask) tasksById.get(taskId);
        if (dst == null) {
            dst = engine.getTaskById(taskId);
            if (dst == null) {
                List list = DownloadTaskDao.queryTasksByColumn(context, "task_id", String.valueOf(taskId));
                if (list != null && list.size() > 0) {
                    dst = (DownloadTask) list.get(0);
                }
                if (dst == null) {
                    return;
                }
            }

            tasksById.put(taskId, dst);
            if (dst.getDownloadType() == 1) {
                foregroundTasks.put(taskId, dst);
            }
        }
        
        QRomLog.i("LauncherDownloadManager", "resumeTask() " + dst.getTitle());
        if (dst.getDownloadType() == 0) {
            if (engine != null) {
                try {
                    // Background resume goes through the engine by ID, unlike
                    // restartTaskWithListener, which hands the engine the task object.
                    engine.resumeTaskById(taskId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (service != null) {
                try {
                    service.resumeTask(taskId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                enqueueMessage(new DownloadMessage(2, dst.getTaskId(), dst));
            }
        }
    }

    /**
     * 根据taskId删除下载任务。
     *
     * @param taskId 下载任务ID
     * @param deleteFile 是否同时删除本地的文件
     */
    public final void deleteTask(int taskId, boolean deleteFile) {
        DownloadTask dst = (DownloadTask) tasksById.get(taskId);
        if (dst == null) {
            dst = engine.getTaskById(taskId);
            if (dst == null) {
                List list = DownloadTaskDao.queryTasksByColumn(context, "task_id", String.valueOf(taskId));
                if (list != null && list.size() > 0) {
                    dst = (DownloadTask) list.get(0);
                }
                if (dst == null) {
                    return;
                }
            }
            tasksById.put(taskId, dst);
            if (dst.getDownloadType() == 1) {
                foregroundTasks.put(taskId, dst);
            }
        }
        
        QRomLog.i("LauncherDownloadManager", "deleteTask() " + dst.getTitle());
        if (dst.getDownloadType() == 0) {
            if (engine != null) {
                try {
                    engine.deleteTask(taskId, deleteFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (service != null) {
                try {
                    service.deleteTask(taskId, deleteFile);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // deleteFile travels in params slot 0; dispatchMessage reads it back and falls
                // back to true if the slot holds no Boolean.
                DownloadMessage message = new DownloadMessage(3, dst.getTaskId(), dst);
                message.params.put(0, Boolean.valueOf(deleteFile));
                enqueueMessage(message);
            }
        }
    }

    /**
     * 根据taskIds删除下载任务，本地文件总会一并删除。
     *
     * @param taskIds 下载任务taskID数组
     * @param deleteFile 未使用
     */
    public final void deleteTasks(int[] taskIds, boolean deleteFile) {
        // An empty array returns at once. IDs that resolve nowhere are skipped, and the rest are
        // split by download type so each side receives one batch call. Example: IDs {3, 7, 9},
        // where 3 is background, 7 is foreground and 9 is unknown, give the engine {3} and the
        // service {7}.
        if (taskIds.length <= 0) {
            return;
        }
        
        List backTasks = new ArrayList();
        List frontTasks = new ArrayList();
        
        for (int i=0; i<taskIds.length; i++) {
            DownloadTask dst = (DownloadTask) tasksById.get(taskIds[i]);
            if (dst == null) {
                dst = engine.getTaskById(taskIds[i]);
                if (dst == null) {
                    List list = DownloadTaskDao.queryTasksByColumn(context, "task_id", String.valueOf(taskIds[i]));
                    if (list != null && list.size() > 0) {
                        dst = (DownloadTask) list.get(0);
                    }
                    if (dst == null) {
                        continue;
                    }
                }
            }
            
            // Every resolved task is cached before the split, including tasks that were already in
            // tasksById.
            tasksById.put(taskIds[i], dst);
            if (dst.getDownloadType() == 1) {
                foregroundTasks.put(taskIds[i], dst);
                frontTasks.add(Integer.valueOf(taskIds[i]));
            } else {
                backTasks.add(Integer.valueOf(taskIds[i]));
            }
        }
        
        QRomLog.i("LauncherDownloadManager", "deleteTasks() backTasks size: " + backTasks.size() + ", frontTasks size: " + frontTasks.size());
        if (backTasks.size() > 0) {
            if (engine != null) {
                try {
                    int[] taskIdsBack = new int[backTasks.size()];
                    for (int i=0; i<backTasks.size(); i++) {
                        taskIdsBack[i] = ((Integer) backTasks.get(i)).intValue();
                    }
                    engine.deleteTasks(taskIdsBack, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        
        if (frontTasks.size() > 0) {
            if (service != null) {
                try {
                    int[] taskIdsFront = new int[frontTasks.size()];
                    for (int i=0; i<frontTasks.size(); i++) {
                        taskIdsFront[i] = ((Integer) frontTasks.get(i)).intValue();
                    }
                    service.deleteTasks(taskIdsFront, true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // A queued batch delete carries no single task: it has task ID 0 and a null task.
                // The file flag sits in slot 0 and the List of Integer IDs in slot 1, which
                // dispatchMessage converts back to an int array.
                DownloadMessage message = new DownloadMessage(5, 0, null);
                message.params.put(0, Boolean.valueOf(true));
                message.params.put(1, frontTasks);
                enqueueMessage(message);
            }
        }
    }

    /**
     * 重新下载任务。
     *
     * @param task 待下载的任务
     */
    public final void restartTask(DownloadTask task) {
        restartTaskWithListener(task, null);
    }

    /**
     * 重新下载任务，先挂载监听，后提交下载。
     *
     * @param task 待下载的任务
     * @param observer 下载的
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadTaskListener}
     */
    public final void restartTaskWithListener(DownloadTask task, DownloadTaskListener observer) {
        if (task != null) {
            QRomLog.i("LauncherDownloadManager", "restartTask() " + task.getTitle());
            // A task without a positive ID is never sent anywhere. Its status is set to 5, an
            // event is posted, and the given observer is not attached; handleTaskStateChanged
            // reports it only if tasksById or the engine knows that ID.
            if (task.getTaskId() <= 0) {
                task.setStatus(5);
                postTaskEvent(task);
            } else {
                addObserver(task.getTaskId(), observer);
                tasksById.put(task.getTaskId(), task);
                if (task.getDownloadType() == 0) {
                    if (engine != null) {
                        try {
                            // Here the engine receives the task object rather than an ID.
                            engine.resumeTask(task);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    foregroundTasks.put(task.getTaskId(), task);
                    if (service != null) {
                        try {
                            service.restartTask(HalleyEngineUtil.taskToBundle(task));
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Queued as a restart; as with submit, the task is carried whole and
                        // bundled at replay time.
                        enqueueMessage(new DownloadMessage(4, task.getTaskId(), task));
                    }
                }
            }
        }
    }
    
    /**
     * 添加下载任务，同{@link #addTask}。
     *
     * @param task 待下载的任务
     * @param observer 下载的
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadTaskListener}
     */
    public final void submitTask(DownloadTask task, DownloadTaskListener observer) {
        addTask(task, observer);
    }

    /**
     * 添加下载监听，根据taskId定位到下载任务。
     *
     * @param taskId 下载任务ID
     * @param observer 下载的
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadTaskListener}
     */
    public final void addObserver(int taskId, final DownloadTaskListener observer) {
        // A null observer is ignored. The lock on observers guards creation of the per-task list.
        // Duplicates are detected by identity against each reference's current referent, so an
        // observer that is already registered is not added twice.
        if (observer != null) {
            synchronized (observers) {
                List list = (List) observers.get(taskId);
                if (list == null) {
                    list = new CopyOnWriteArrayList();
                    observers.put(taskId, list);
                }
                boolean exist = false;
                Iterator iterator = list.iterator();
                WeakReference reference = null;
                while (iterator.hasNext()) {
                    reference = (WeakReference) iterator.next();
                    if (reference.get() == observer) {
                        exist = true;
                        break;
                    }
                }
                if (!exist) {
                    WeakReference<DownloadTaskListener> weakReference = new WeakReference<DownloadTaskListener>(observer);
                    list.add(weakReference);
                }
            }
        }
    }

    /**
     * 删除下载监听，根据taskId定位到下载任务。
     *
     * @param taskId 下载任务ID
     * @param observer 下载的
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadTaskListener}
     */
    public final void removeObserver(int taskId, DownloadTaskListener observer) {
        // Removes at most the first reference whose referent is this observer, compared by
        // identity; passing null matches the first cleared reference instead. An emptied list
        // drops its task ID from observers.
        synchronized (observers) {
            List list = (List) observers.get(taskId);
            if (list != null) {
                Iterator iterator = list.iterator();
                WeakReference reference = null;
                while (iterator.hasNext()) {
                    reference = (WeakReference) iterator.next();
                    if (reference.get() == observer) {
                        list.remove(reference);
                        break;
                    }
                }

                if (list.isEmpty()) {
                    observers.remove(taskId);
                }
            }
        }
    }

    /**
     * A task whose URL already has a database record takes that record's ID. Otherwise the task is
     * reset and inserted as a new record, and the ID comes from the insert, so adding the same URL
     * twice reuses one ID.
     */
    private void resolveTaskId(DownloadTask task) {

        DownloadTask dt = DownloadTaskDao.getTaskByUrl(context, task.getUrl());

        if (dt != null) {
            task.setTaskId(dt.getTaskId());
        } else {
            insertTaskRecord(task);
        }
    }

    private void insertTaskRecord(DownloadTask task) {
        task.reset();
        int taskId = DownloadTaskDao.insertTask(context, task);
        task.setTaskId(taskId);
    }

    /**
     * Runs synchronously on the caller's thread, unlike postTaskEvent.
     */
    final void dispatchTaskEvent(DownloadTask task) {
        QRomLog.i("LauncherDownloadManager", "fireObserverEvent() " + task.getTitle() + ", status: " + task.getStatus()
                + ", percent: " + task.getPercent() + ", speed: " + task.getAvgSpeed()
                + ", url: " + task.getUrl());
        handleTaskStateChanged(task);
    }

    /**
     * Defers the state change to the handler thread by sending DS_TASK_STATE_CHANGED with the task
     * as the message object.
     */
    private void postTaskEvent(DownloadTask task) {
        QRomLog.i("LauncherDownloadManager", "fireObserverEventPosted() " + task.getTitle() + ", status: " + task.getStatus() + ", percent: " + task.getPercent() + ", speed: " + task.getAvgSpeed());
        Message message = handler.obtainMessage(DownloadHandler.DS_TASK_STATE_CHANGED);
        message.obj = task;
        handler.sendMessage(message);
    }

    /**
     * Iterates a snapshot of listeners, so additions or removals made during the callbacks do not
     * affect this pass.
     */
    final void notifyListeners(DownloadTask task) {
        DownloadServiceListener listener;
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); listener.onTaskStateChanged(task)) {
            listener = (DownloadServiceListener)iterator.next();
        }
    }

    /**
     * Engine callback registered in the constructor; null tasks are dropped.
     */
    public final void onTaskStateChanged(final DownloadTask task) {
        if (task != null) {
            dispatchTaskEvent(task);
        }
    }

    /**
     * 挂载下载引擎服务监听事件，服务未连接时会自动进行服务绑定。
     *
     * @param listener 下载引擎服务
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadServiceListener}
     */
    public final void addListener(DownloadServiceListener listener) {
        // Duplicates are not added. If the service is not yet connected, the listener is told
        // later by DownloadServiceConnection; if it is connected, the listener is told at once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (service == null) {
            bindDownloadService();
        } else {
            listener.onServiceConnected();
        }
    }

    /**
     * 删除下载引擎服务监听事件，空闲时会自动进行服务解绑。
     *
     * @param listener 下载引擎服务
     * {@link com.tencent.qlauncher.engine.download.manager.DownloadServiceListener}
     */
    public final void removeListener(DownloadServiceListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        // The idle check runs even when the listener was never registered.
        releaseIfIdle();
    }
    
    private void releaseIfIdle() {
        // Unbinds only when all three conditions hold: no listeners, no foreground tasks and a
        // connected service. Clearing service matters because unbinding does not deliver
        // onServiceDisconnected, so later requests queue and rebind instead of calling the
        // released proxy.
        if (listeners.size() <= 0 && foregroundTasks.size() <= 0 && service != null) {
            unbindDownloadService();
            service = null;
        }
    }

    /**
     * The request is queued first, then a bind is started so DownloadServiceConnection will
     * trigger the replay.
     */
    private void enqueueMessage(DownloadMessage msg) {
        pendingMessages.add(msg);
        bindDownloadService();
    }

    void dispatchMessage(DownloadMessage msg) {
        // Needs a connected service. With service null or a null message nothing is sent, and
        // since DownloadHandler has already polled the message, it is not retried. Each case makes
        // the same service call the matching public method would have made had service been
        // non-null.
        if (service != null && msg != null) {
            switch (msg.what) {
                case 0: { // 提交任务
                    try {
                        service.submitTask(HalleyEngineUtil.taskToBundle(msg.task));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                
                case 1: { // 暂停任务
                    try {
                        service.pauseTask(msg.taskId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
    
                case 2: { // 继续任务
                    try {
                        service.resumeTask(msg.taskId);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
    
                case 3: { // 删除任务
                    try {
                        boolean deleteFile = true;
                        Object param = msg.params.get(0);
                        if (param instanceof Boolean) {
                            deleteFile = ((Boolean) param).booleanValue();
                        }
                        service.deleteTask(msg.taskId, deleteFile);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            
                case 4: { // 重新下载任务
                    try {
                        service.restartTask(HalleyEngineUtil.taskToBundle(msg.task));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                
                case 5: { // 批量删除任务
                    try {
                        boolean deleteFile = true;
                        Object param = msg.params.get(0);
                        if (param != null && param instanceof Boolean) {
                            deleteFile = ((Boolean) param).booleanValue();
                        }
                        
                        param = msg.params.get(1);
                        // If slot 1 is missing or is not a List, nothing is sent; each element
                        // must be an Integer for the unboxing cast.
                        if (param != null && param instanceof List) {
                            List list = (List) param;
                            int[] taskIds = new int[list.size()];
                            for (int i=0; i<list.size(); i++) {
                                taskIds[i] = ((Integer) list.get(i)).intValue();
                            }

                            service.deleteTasks(taskIds, deleteFile);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            
                default:
                    break;
            }
        }
    }

}
