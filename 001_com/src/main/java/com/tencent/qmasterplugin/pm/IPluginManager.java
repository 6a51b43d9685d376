/*
 * Declares the cross-process contract of the plugin manager: callers register a PluginObserver per
 * mode, request plugin installs, query installed plugins and their package and component info, and
 * map intents or component names to plugin classes. Every method throws RemoteException because
 * the caller may hold a binder proxy into another process. PluginManagerStub turns each method
 * into a numbered transaction, and PluginPackageManagerNative implements them.
 */
package com.tencent.qmasterplugin.pm;

import android.content.Intent;
import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.qmasterplugin.content.PluginComponmentInfo;
import com.tencent.qmasterplugin.content.PluginPackageInfo;

public abstract interface IPluginManager extends IInterface {
    public abstract void registerCallback(int mode, PluginObserver obsever) throws RemoteException;

    /**
     * The implementation returns as soon as the install is queued, so the outcome arrives later
     * through the observer registered for the same mode, not through a return value.
     */
    public abstract void installPlugin(int mode, String downloadPath, String packageName, boolean override) throws RemoteException;

    public abstract boolean isPluginInstalled(String packageName) throws RemoteException;

    public abstract void notifyLoaded(int mode) throws RemoteException;

    /**
     * The implementation sends observer callbacks only when installation is false.
     */
    public abstract void notifyPluginState(int mode, String packageName, boolean installation) throws RemoteException;

    public abstract String getInstalledPath(String packageName) throws RemoteException;

    public abstract long getPluginVersion(String packageName) throws RemoteException;

    public abstract PluginPackageInfo getPackageInfo(String packageName) throws RemoteException;

    public abstract PluginPackageInfo getPackageInfoByName(String name) throws RemoteException;

    /**
     * The implementation passes secondArg straight to the repository's getDescriptorWithFlags
     * lookup.
     */
    public abstract PluginPackageInfo getPackageInfoByVersion(String firstArg, int secondArg) throws RemoteException;

    public abstract PluginPackageInfo getDefaultPackageInfo() throws RemoteException;

    public abstract void setPluginEnabled(String packageName, boolean enable) throws RemoteException;

    public abstract String resolvePluginClassName(Intent intent, int fromPid) throws RemoteException;

    public abstract int getIntentMatchType(Intent intent) throws RemoteException;

    public abstract String resolveComponentName(String componmentName, int fromPid) throws RemoteException;

    public abstract String resolveServiceName(String serviceName, int fromPid) throws RemoteException;

    public abstract String resolveReceiverName(String receiverName, int fromPid) throws RemoteException;

    public abstract String getPluginClassName(String packageName, String name) throws RemoteException;

    public abstract String getAssistantName(String packageName) throws RemoteException;

    public abstract PluginComponmentInfo getActivityComponentInfo(String packageName, String componmentName) throws RemoteException;

    public abstract PluginComponmentInfo getComponentInfo(String packageName) throws RemoteException;

    public abstract void refreshPlugins(String toolIds) throws RemoteException;
}
