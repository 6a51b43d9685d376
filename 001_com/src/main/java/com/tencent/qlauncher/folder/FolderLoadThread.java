/*
 * Thread that loads the folder's message into optMsg, then posts the given task to the folder's
 * handler so the task sees that value.
 */
package com.tencent.qlauncher.folder;

final class FolderLoadThread extends Thread {

    final VOperateFolder folder;
    final Runnable task;

    FolderLoadThread(VOperateFolder _folder, String name, Runnable _task) {
        super(name);
        folder = _folder;
        task = _task;
    }

    @Override
    public final void run() {
        folder.optMsg = folder.getMsgForFolder();
        folder.handler.post(task);
    }
}
