/*
 * Adapts the shared download list for the restore screen with three section headers, silent
 * install turned off, and a main-thread handler. initIconLoader schedules message 134 to arrive
 * after 2500 ms and replaces any pending copy. When the message arrives, handleHeaderOper(1)
 * cancels any copy still queued and then delegates to the base class.
 */
package com.tencent.qlauncher.backup.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.download.LauncherDownloadListAdapter;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RestoreDownloadAdapter extends LauncherDownloadListAdapter
        implements Handler.Callback {
    private MessageHandler messageHandler;

    public RestoreDownloadAdapter(Context context) {
        super(context);
        headerTitles = new int[] {
                R.string.launcher_download_doing_header,
                R.string.launcher_downloaded_waiting_installed,
                R.string.launcher_download_header,
        };
        messageHandler = new MessageHandler(Looper.getMainLooper(), this);
    }

    public final void initIconLoader() {
        messageHandler.removeMessage(134);
        messageHandler.sendMessageDelayed(134, 2500);
    }

    public final List getDownloadingItems() {
        List items = new ArrayList();
        if (this.items != null) {
            // Keeps tasks with a non-negative status whose download type is not 4, and skips null
            // slots.
            for (DownloadTask item : (CopyOnWriteArrayList<DownloadTask>) this.items) {
                if (item != null
                        && item.getStatus() >= 0
                        && item.getDownloadType() != 4) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    public final void addDownloadingSection(List infoIds) {
        // Every element must be an Integer, or the cast throws; all ids go to the download manager
        // in a single delete call.
        int[] ids = new int[infoIds.size()];
        for (int i = 0; i < infoIds.size(); ++i) {
            ids[i] = (Integer) infoIds.get(i);
        }
        downloadManager.deleteTasks(ids, true);
    }

    public final boolean createDefaultIcon() {
        if (this.items != null && this.items.size() != 0) {
            DownloadTask item = (DownloadTask) this.items.get(0);
            // True only when the first task's status is -4; a null or empty list gives false.
            return item != null && -4 == item.getStatus();
        }
        return false;
    }

    /** Drops the pending header refresh when the restore screen goes away. */
    public final void releaseResources() {
        messageHandler.removeMessage(134);
    }

    @Override
    protected final boolean canSilentInstall() {
        return false;
    }

    public final void removeDownload(DownloadTask item) {
        // Acts only on a task currently in the list, then redraws the list.
        if (this.items != null && this.items.contains(item)) {
            removeTask(item);
            refreshList();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (134 == msg.what) {
            handleHeaderOper(1);
        }
        return false;
    }

    @Override
    protected final void handleHeaderOper(int type) {
        if (type == 1) {
            messageHandler.removeMessage(134);
        }
        super.handleHeaderOper(type);
    }
}
