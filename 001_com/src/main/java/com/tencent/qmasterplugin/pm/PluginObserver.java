/*
 * Declares the callbacks as a binder interface, so they can be made from one process into another.
 * Every method may throw RemoteException when the call cannot reach the other process or fails
 * there.
 */
package com.tencent.qmasterplugin.pm;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * What the plugin service (PluginPackageManagerNative) tells a process that registered with it
 * (PluginPackageManagerClient): install results, install progress and errors, a plugin started
 * or stopped, and that the installed plugins are loaded.
 */
public interface PluginObserver extends IInterface {
    void onPluginInstall(String packageName, String version, String launcher, boolean succ, boolean async)
            throws RemoteException;

    void onPluginDownloading(String packageName, int progress) throws RemoteException;

    void onPluginFailure(String packageName, int errorCode) throws RemoteException;

    void onPluginRunning(String packageName) throws RemoteException;

    void onPluginStopped(String packageName) throws RemoteException;

    void onIdle() throws RemoteException;
}
