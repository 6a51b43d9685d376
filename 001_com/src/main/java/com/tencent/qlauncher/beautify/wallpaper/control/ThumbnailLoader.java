/*
 * Singleton that sends wallpaper requests to a bound thumbnail service from its own worker thread
 * and reports the results on the main thread. Each public load call starts binding and posts a
 * task to the worker as message 3. If the service is not connected yet, the task goes into a
 * queue. The connection drains that queue with message 1 once the service connects. Each service
 * answer goes to the main handler as message 2, which runs the task's callback and unbinds the
 * service once nothing is pending or queued. The task type chooses between the path, bitmap and
 * file requests.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.qlauncher.beautify.wallpaper.cache.WallpaperHelper;
import com.tencent.qlauncher.common.MessageHandler;

import java.util.concurrent.ConcurrentLinkedQueue;

public class ThumbnailLoader implements Handler.Callback {
    private static ThumbnailLoader instance = null;
    /**
     * Tasks started through message 3 and not yet finished. acquireTask raises it and releaseTask
     * lowers it, never below zero; unbinding waits for it to reach zero.
     */
    private int pendingCount;
    /**
     * Proxy of the connected thumbnail service, or null while unbound. It is written under
     * serviceLock by the connection and by unbindIfIdle, and a null value makes the task handlers
     * queue their task.
     */
    WallpaperRequest service;
    /**
     * Empty array used only as the lock for writes to service.
     */
    byte[] serviceLock = new byte[0];
    /**
     * A single connection object is reused so the same instance reaches both bindService and
     * unbindService.
     */
    private ServiceConnection serviceConnection = new ThumbnailServiceConnection(this);
    private Context context;
    private MessageHandler mainHandler;
    /**
     * Handler of the worker thread; ThumbnailServiceConnection also uses it to start draining the
     * queue.
     */
    MessageHandler workerHandler;
    /**
     * Tasks waiting for the service to connect. It is a concurrent queue because the worker thread
     * adds and drains tasks while unbindIfIdle reads its size on the main thread.
     */
    private ConcurrentLinkedQueue<ThumbnailTask> taskQueue;

    private ThumbnailLoader(Context context) {
        this.context = context;
        // Results are handled on the main looper, while requests run on a separate HandlerThread
        // so the synchronous binder calls stay off the UI thread.
        this.mainHandler = new MessageHandler(Looper.getMainLooper(), this);
        HandlerThread thread = new HandlerThread("wallpaperThumbnailThread");
        thread.start();
        this.workerHandler = new MessageHandler(thread.getLooper(), this);
        this.taskQueue = new ConcurrentLinkedQueue();
    }

    public static ThumbnailLoader getInstance(Context context) {
        // Once created, the instance keeps the first context it was given, and later contexts are
        // ignored.
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                instance = new ThumbnailLoader(context);
            }
        }
        return instance;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 arrives after the service connects and runs every queued task in
                // order, choosing the handler by type.
                while (this.taskQueue.peek() != null) {
                    ThumbnailTask task = this.taskQueue.poll();
                    if (task.type == 0) {
                        handlePathTask(task);
                    } else if (task.type == 1) {
                        handleBitmapTask(task);
                    } else if (task.type == 2) {
                        handleFileTask(task);
                    }
                }
                break;
            case 2:
                // Message 2 carries the service result in arg1 and the finished task in obj.
                int result = msg.arg1;
                if (msg.obj != null && (msg.obj instanceof ThumbnailTask)) {
                    onTaskFinished(result, (ThumbnailTask) msg.obj);
                }
                break;
            case 3:
                if (msg.obj != null && (msg.obj instanceof ThumbnailTask)) {
                    ThumbnailTask task = (ThumbnailTask) msg.obj;
                    // Message 3 is a new request; it is counted as pending before it runs, so
                    // unbindIfIdle cannot unbind while it is in flight.
                    acquireTask();
                    switch (task.type) {
                        case 0:
                            handlePathTask(task);
                            break;
                        case 1:
                            handleBitmapTask(task);
                            break;
                        case 2:
                            handleFileTask(task);
                            break;
                    }
                }
                break;
        }
        return false;
    }

    private void bindThumbnailService() {
        // Binds only while no proxy is held. The flag 1 is Context.BIND_AUTO_CREATE, which creates
        // the service if it is not running.
        if (this.context != null && this.service == null) {
            Intent intent = new Intent(this.context, WallpaperThumbnailService.class);
            this.context.bindService(intent, this.serviceConnection, 1);
        }
    }

    private void unbindIfIdle() {
        // Example: with two requests in flight, pendingCount is 2; the first result leaves 1 and
        // keeps the binding, and the second drops it to 0 and unbinds, as long as the queue is
        // also empty.
        if (this.pendingCount <= 0 && this.taskQueue.size() <= 0 && this.service != null) {
            unbindThumbnailService();
            // The count is reset and the proxy cleared, so the next request binds again.
            resetTaskCount();
            synchronized (this.serviceLock) {
                this.service = null;
            }
        }
    }

    private void unbindThumbnailService() {
        if (this.context != null) {
            this.context.unbindService(this.serviceConnection);
        }
    }

    /**
     * Binding is started before the task is posted; if the connection is not ready when the worker
     * runs the task, the task is queued until it is.
     */
    public final void loadThumbnail(int source, String path, boolean crop, boolean shouldRotate, ThumbnailCallback callback) {
        bindThumbnailService();
        ThumbnailTask task = new ThumbnailTask(this, source, path, crop, shouldRotate, callback);
        Message msg = this.workerHandler.obtainMessage(3);
        msg.obj = task;
        this.workerHandler.sendMessage(msg);
    }

    public final void loadThumbnailFromBitmap(boolean sampleInSize, Bitmap bitmap, boolean shouldRotate, ThumbnailCallback callback) {
        bindThumbnailService();
        ThumbnailTask task = new ThumbnailTask(this, false, true, bitmap, null);
        Message msg = this.workerHandler.obtainMessage(3);
        msg.obj = task;
        this.workerHandler.sendMessage(msg);
    }

    @Deprecated
    public final void loadThumbnailFromPath(String path, ThumbnailCallback listener) {
        bindThumbnailService();
        ThumbnailTask task = new ThumbnailTask(this, path, listener);
        Message msg = this.workerHandler.obtainMessage(3);
        msg.obj = task;
        this.workerHandler.sendMessage(msg);
    }

    /**
     * Runs on the worker thread. An empty path skips the service and reports 0, which means
     * failure. With no service yet, a copy of the task is queued and no result is sent now.
     */
    private void handlePathTask(ThumbnailTask task) {
        if (task != null) {
            int r = 0;
            if (!TextUtils.isEmpty(task.path)) {
                if (this.service == null) {
                    queueThumbnail(task.sourceType, task.path, task.isCrop, task.autoRotate, task.callback);
                    return;
                } else {
                    try {
                        // An exception from the service leaves r at 0, so the callback is told the
                        // request failed.
                        r = this.service.requestWallpaper(task.sourceType, task.path, task.isCrop);
                    } catch (Exception e) {
                    }
                }
            }
            Message msg = this.mainHandler.obtainMessage(2);
            msg.arg1 = r;
            msg.obj = task;
            this.mainHandler.sendMessage(msg);
        }
    }

    /**
     * Same flow as handlePathTask for bitmaps: a null or recycled bitmap reports 0 without calling
     * the service.
     */
    private void handleBitmapTask(ThumbnailTask task) {
        if (task != null) {
            int r = 0;
            if (!(task.bitmap == null || task.bitmap.isRecycled())) {
                if (this.service == null) {
                    queueBitmap(task.sampleInSize, task.autoRotate, task.bitmap, task.callback);
                    return;
                } else {
                    try {
                        r = this.service.setWallpaperBitmap(task.bitmap, task.sampleInSize);
                    } catch (Exception e) {
                    }
                }
            }
            Message msg = this.mainHandler.obtainMessage(2);
            msg.arg1 = r;
            msg.obj = task;
            this.mainHandler.sendMessage(msg);
        }
    }

    /**
     * Same flow for a plain file path, sent through requestWallpaperByPath.
     */
    private void handleFileTask(ThumbnailTask task) {
        if (task != null) {
            int r = 0;
            if (!TextUtils.isEmpty(task.path)) {
                if (this.service == null) {
                    queueFile(task.path, task.callback);
                    return;
                } else {
                    try {
                        r = this.service.requestWallpaperByPath(task.path);
                    } catch (Exception e) {
                    }
                }
            }
            Message msg = this.mainHandler.obtainMessage(2);
            msg.arg1 = r;
            msg.obj = task;
            this.mainHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread. A result of -1 is ignored completely: there is no callback and no
     * release, and the binding stays. Any other nonzero value counts as success and 0 as failure.
     */
    private void onTaskFinished(int r, ThumbnailTask task) {
        if (r != -1) {
            boolean success = r != 0;
            if (task != null) {
                if (task.callback != null) {
                    task.callback.onResult(success);
                }
                // Tasks flagged autoRotate also clear the repeat-play state in WallpaperHelper.
                if (task.autoRotate) {
                    WallpaperHelper.clearRepeatPlay();
                }
            }
            // The release must come before unbindIfIdle, so the finished task no longer counts
            // toward pendingCount.
            releaseTask();
            unbindIfIdle();
        }
    }

    /**
     * Rebuilds the task from its fields and asks to bind again, so an unbound service gets
     * connected and drains the queue.
     */
    private void queueThumbnail(int sourceType, String path, boolean isCrop, boolean autoRefresh, ThumbnailCallback listener) {
        this.taskQueue.add(new ThumbnailTask(this, sourceType, path, isCrop, autoRefresh, listener));
        bindThumbnailService();
    }

    private void queueBitmap(boolean isSampleInSize, boolean autoRefresh, Bitmap bitmap, ThumbnailCallback listener) {
        this.taskQueue.add(new ThumbnailTask(this, isSampleInSize, autoRefresh, bitmap, listener));
        bindThumbnailService();
    }

    private void queueFile(String filePath, ThumbnailCallback listener) {
        this.taskQueue.add(new ThumbnailTask(this, filePath, listener));
        bindThumbnailService();
    }

    /**
     * Synchronized because the worker thread raises the count while the main thread lowers it; the
     * value before the increment is returned and handleMessage does not use it.
     */
    private synchronized int acquireTask() {
        int i;
        i = this.pendingCount;
        this.pendingCount = i + 1;
        return i;
    }

    /**
     * Clamps at zero so that extra releases cannot make the count negative.
     */
    private synchronized void releaseTask() {
        this.pendingCount--;
        if (this.pendingCount < 0) {
            this.pendingCount = 0;
        }
    }

    private synchronized void resetTaskCount() {
        this.pendingCount = 0;
    }
}
