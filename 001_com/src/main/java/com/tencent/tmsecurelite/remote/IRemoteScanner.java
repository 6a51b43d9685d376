/*
 * Declares the Binder-style contract for a remote path and item scanning service. Every method can
 * throw RemoteException, so callers must expect the remote side to fail or go away. Scan control
 * and scan methods return nothing and take a callback for their outcome. addEntry, addGroup and
 * addRule return an int instead. Many members are marked deprecated, and the collections are raw
 * ArrayList or List types, so these signatures do not fix their element types.
 */
package com.tencent.tmsecurelite.remote;

import android.os.IInterface;
import android.os.RemoteException;

import com.tencent.tmsecurelite.commom.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public interface IRemoteScanner extends IInterface {

    /**
     * Returns a status code; this interface defines no constants for its values.
     */
    public int getStatus() throws RemoteException;

    @Deprecated
    public boolean isInitialized() throws RemoteException;

    @Deprecated
    public boolean isBusy() throws RemoteException;

    @Deprecated
    public boolean isSupported() throws RemoteException;

    @Deprecated
    public boolean isEnabled() throws RemoteException;

    public long addRecords(ArrayList records) throws RemoteException;

    @Deprecated
    public boolean checkPath(String strPath, boolean isRealTime) throws RemoteException;

    @Deprecated
    public boolean checkPaths(List paths) throws RemoteException;

    @Deprecated
    public boolean checkPathsStrict(List paths, boolean isRealTime) throws RemoteException;

    @Deprecated
    public boolean isPathAllowed(String path) throws RemoteException;

    /**
     * One of the few non-deprecated synchronous queries, answered with a boolean for a single
     * path.
     */
    public boolean isWhitelisted(String strFilePath) throws RemoteException;

    @Deprecated
    public ArrayList getRecords() throws RemoteException;

    @Deprecated
    public ArrayList getRecordsFiltered(boolean isForRealTime) throws RemoteException;

    @Deprecated
    public ArrayList getItems(boolean isForRealTime) throws RemoteException;

    @Deprecated
    public void clearRecords() throws RemoteException;

    /**
     * Control calls from here on report their outcome through the passed ResultCallback instead of
     * a return value.
     */
    public void setPaused(boolean paused, ResultCallback callback) throws RemoteException;

    public void requestUpdate(ResultCallback callback) throws RemoteException;

    public void cancelScan(ResultCallback callback) throws RemoteException;

    public void startScan(ResultCallback callback) throws RemoteException;

    public void stopScan(ResultCallback callback) throws RemoteException;

    public void pauseScan(ResultCallback callback) throws RemoteException;

    public void resumeScan(ResultCallback callback) throws RemoteException;

    /**
     * Paired with unregisterCallback, which takes the same ResultCallback type.
     */
    public void registerCallback(ResultCallback callback) throws RemoteException;

    public void unregisterCallback(ResultCallback callback) throws RemoteException;

    /**
     * Returns an int, unlike the deprecated removeEntry, which returns nothing.
     */
    public int addEntry(Callback cb) throws RemoteException;

    @Deprecated
    public void removeEntry(Callback cb) throws RemoteException;

    @Deprecated
    public int getVersion() throws RemoteException;

    public void scanPath(String strPath, ResultCallback callback) throws RemoteException;

    /**
     * Reports through a ProgressListener rather than a ResultCallback, and takes defaultSafety as
     * a plain int.
     */
    public void scanItemsLimited(ProgressListener progressCallback, ArrayList items, int defaultSafety) throws RemoteException;

    /**
     * The callback comes first here, while the other scan methods take it last.
     */
    public void scanItems(ResultCallback callback, ArrayList list) throws RemoteException;

    /**
     * The recursive variants add an isRealTime flag that the plain scanPath and scanList do not
     * take.
     */
    public void scanPathRecursive(String strPath, boolean isRealTime, ResultCallback callback) throws RemoteException;

    public void scanList(List scanList, ResultCallback callback) throws RemoteException;

    public void scanListRecursive(List scanList, boolean isRealTime, ResultCallback callback) throws RemoteException;

    public int addGroup(QueryCallback callback) throws RemoteException;

    public int addRule(ScanCallback callback) throws RemoteException;

    public void setAutoScan(boolean enable, ResultCallback callback) throws RemoteException;
}
