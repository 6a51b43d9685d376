/*
 * Runs on the looper it is given and handles two message codes from LauncherDownloadManager; any
 * other code is ignored. A service-connected message drains the manager's pending queue in FIFO
 * order through dispatchMessage. A task-state message passes its DownloadTask to
 * handleTaskStateChanged, so posted events reach observers on this looper.
 */
package com.tencent.qlauncher.engine.download;

import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

final class DownloadHandler extends MessageHandler {

    public static final int DS_TASK_STATE_CHANGED = 0;

    public static final int DS_ON_SERVICE_CONNECTED = 1;

    final LauncherDownloadManager manager;

    DownloadHandler(LauncherDownloadManager manager, Looper loop) {
        super(loop);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case DS_ON_SERVICE_CONNECTED: {
                // 服务连接后依次发出缓存的请求
                while (manager.pendingMessages.peek() != null) {
                    DownloadMessage message = (DownloadMessage) manager.pendingMessages.poll();
                    this.manager.dispatchMessage(message);
                }
                break;
            }

            case DS_TASK_STATE_CHANGED: {
                DownloadTask task = (DownloadTask) msg.obj;
                manager.handleTaskStateChanged(task);
                break;
            }
        }
    }
    
}
