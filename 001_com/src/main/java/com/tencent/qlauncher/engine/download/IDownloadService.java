package com.tencent.qlauncher.engine.download;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the bound DownloadService does for LauncherDownloadManager: tasks travel as the bundles of
 * HalleyEngineUtil.taskToBundle.
 */
public interface IDownloadService extends IInterface {
    void submitTask(Bundle task) throws RemoteException;

    void pauseTask(int taskId) throws RemoteException;

    void resumeTask(int taskId) throws RemoteException;

    void deleteTask(int taskId, boolean deleteFile) throws RemoteException;

    void deleteTasks(int[] taskIds, boolean deleteFile) throws RemoteException;

    void restartTask(Bundle task) throws RemoteException;
}
