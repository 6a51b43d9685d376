/*
 * Base class for per-request message callbacks. Subclasses decide for each message and receive
 * lifecycle events, and cancellation is a one-way flag.
 */
package com.tencent.qlauncher.folder.opt;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;

import java.util.List;

/**
 * What a folder hands to FolderOptManager.requestFolderMsgs: it picks the messages it wants
 * (shouldShow) and hears when the load starts, what it brought and whether it failed. A folder
 * that closes cancels it; the manager still calls it, and the filter ignores the result.
 */
public abstract class OptMsgFilter {
    /**
     * volatile, so a cancel made on one thread is seen by isCancelled on any other thread.
     */
    private volatile boolean cancelled = false;

    public final void cancel() {
        // Nothing ever clears it: once cancelled, a filter stays cancelled.
        this.cancelled = true;
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    /**
     * addList is passed along, so a subclass can judge a message against those already picked.
     */
    public abstract boolean shouldShow(FolderOptMsg msg, List addList);

    public abstract void onStart(int folderId, int folderType, int folderInnerType);

    public abstract void onResult(int folderId, int folderType, int folderInnerType, List addList, int index);

    public abstract void onError(int folderId, int folderType, int folderInnerType);
}
