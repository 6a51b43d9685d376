/*
 * Turns each IPluginManager method into one synchronous binder transaction on the remote object. A
 * call writes the interface token and then the arguments in order through call(), which picks how
 * to write each one from its runtime type. One of run, string, parcelable or an inline read then
 * takes the typed result from the reply. Every Parcel is obtained here and recycled here, whether
 * the call succeeds or fails. Transaction codes run 1 to 22 in interface order, and each must
 * match the receiving side.
 */
package com.tencent.qmasterplugin.pm;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.qmasterplugin.content.PluginComponmentInfo;
import com.tencent.qmasterplugin.content.PluginPackageInfo;

/**
 * IPluginManager in a process other than the plugin service's: each call goes to
 * PluginManagerStub.onTransact under the same code, with the arguments in the order it reads.
 */
final class PluginManagerProxy implements IPluginManager {
    /**
     * Written first in every request as the interface token, so the receiving side can check that
     * the request is meant for this interface.
     */
    private static final String DESCRIPTOR = "com.tencent.qmasterplugin.pm.IPluginManager";
    private final IBinder remote;

    PluginManagerProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /** Writes the arguments, sends, and hands back the reply positioned after the exception. */
    private Parcel call(int code, Object... args) throws RemoteException {
        // Both parcels come from a pool, so each must be recycled exactly once: data in finally,
        // reply by the caller or in the catch.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            // Argument order is wire order. registerCallback(0, observer), for example, writes the
            // token, then int 0, then the observer's binder.
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    data.writeInt((Integer) arg);
                } else if (arg instanceof Boolean) {
                    // Booleans travel as int 1 or 0, and are read back as readInt() != 0.
                    data.writeInt((Boolean) arg ? 1 : 0);
                } else if (arg instanceof IBinder) {
                    data.writeStrongBinder((IBinder) arg);
                } else if (arg instanceof NoBinder) {
                    // A bare null matches no instanceof test and would fall into the String
                    // branch, so a missing binder is passed as a NoBinder marker and written as a
                    // null binder.
                    data.writeStrongBinder(null);
                } else if (arg instanceof Intent) {
                    // A presence flag of 1 comes first, then the Intent's fields, so the reader
                    // knows an Intent follows.
                    data.writeInt(1);
                    ((Intent) arg).writeToParcel(data, 0);
                } else if (arg instanceof NullIntent) {
                    // A null Intent is only the flag 0, with no fields after it.
                    data.writeInt(0);
                } else {
                    // Every other argument is cast to String. A null String lands here and is
                    // written as a null string. Any type not listed, such as a Long, would throw
                    // ClassCastException.
                    data.writeString((String) arg);
                }
            }
            // Flags 0 makes the call synchronous: it blocks until the remote side has written its
            // reply.
            remote.transact(code, data, reply, 0);
            // If the remote side wrote an exception into the reply, it is rethrown here, so a
            // successful return means the reply holds the result.
            reply.readException();
            // Ownership of the reply passes to the caller, who must recycle it after reading.
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the caller never gets the reply, so it is recycled before rethrowing.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Marker objects that stand for a null Intent and a null binder, so call() can tell them apart
     * from a null String.
     */
    private static final class NullIntent {
    }

    private static final class NoBinder {
    }

    /**
     * Wraps a possibly null Intent, so a null Intent is still written with the 0 presence flag
     * rather than as a string.
     */
    private static Object intent(Intent intent) {
        return intent != null ? intent : new NullIntent();
    }

    /**
     * For void methods the reply carries nothing past the exception header, so it is recycled at
     * once.
     */
    private void run(int code, Object... args) throws RemoteException {
        call(code, args).recycle();
    }

    private String string(int code, Object... args) throws RemoteException {
        Parcel reply = call(code, args);
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    /**
     * Reads the presence int first: 0 means the remote side returned null, and anything else means
     * the creator rebuilds the object from the rest of the reply.
     */
    private Object parcelable(Parcelable.Creator creator, int code, Object... args) throws RemoteException {
        Parcel reply = call(code, args);
        try {
            return reply.readInt() != 0 ? creator.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void registerCallback(int mode, PluginObserver observer) throws RemoteException {
        // A null observer becomes a NoBinder, so the remote side receives a null binder.
        run(1, mode, observer != null ? observer.asBinder() : new NoBinder());
    }

    @Override
    public void installPlugin(int mode, String downloadPath, String packageName, boolean override)
            throws RemoteException {
        run(2, mode, downloadPath, packageName, override);
    }

    @Override
    public boolean isPluginInstalled(String packageName) throws RemoteException {
        Parcel reply = call(3, packageName);
        try {
            // The boolean result travels as an int, where any nonzero value is true.
            return reply.readInt() != 0;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public void notifyLoaded(int mode) throws RemoteException {
        run(4, mode);
    }

    @Override
    public void notifyPluginState(int mode, String packageName, boolean installation) throws RemoteException {
        run(5, mode, packageName, installation);
    }

    @Override
    public String getInstalledPath(String packageName) throws RemoteException {
        return string(6, packageName);
    }

    @Override
    public long getPluginVersion(String packageName) throws RemoteException {
        Parcel reply = call(7, packageName);
        try {
            // The version comes back as a 64-bit long, not an int.
            return reply.readLong();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public PluginPackageInfo getPackageInfo(String packageName) throws RemoteException {
        return (PluginPackageInfo) parcelable(PluginPackageInfo.CREATOR, 8, packageName);
    }

    @Override
    public PluginPackageInfo getPackageInfoByName(String name) throws RemoteException {
        return (PluginPackageInfo) parcelable(PluginPackageInfo.CREATOR, 9, name);
    }

    @Override
    public PluginPackageInfo getPackageInfoByVersion(String packageName, int version) throws RemoteException {
        // The version is written after the package name as a plain int.
        return (PluginPackageInfo) parcelable(PluginPackageInfo.CREATOR, 10, packageName, version);
    }

    @Override
    public PluginPackageInfo getDefaultPackageInfo() throws RemoteException {
        // No arguments: the request carries only the interface token.
        return (PluginPackageInfo) parcelable(PluginPackageInfo.CREATOR, 11);
    }

    @Override
    public void setPluginEnabled(String packageName, boolean enable) throws RemoteException {
        run(12, packageName, enable);
    }

    @Override
    public int getIntentMatchType(Intent intent) throws RemoteException {
        // The Intent may be null. The remote side gets presence flag 0 in that case.
        Parcel reply = call(13, intent(intent));
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    @Override
    public String resolvePluginClassName(Intent intent, int fromPid) throws RemoteException {
        return string(14, intent(intent), fromPid);
    }

    @Override
    public String resolveComponentName(String componmentName, int fromPid) throws RemoteException {
        return string(15, componmentName, fromPid);
    }

    @Override
    public String resolveServiceName(String serviceName, int fromPid) throws RemoteException {
        return string(16, serviceName, fromPid);
    }

    @Override
    public String resolveReceiverName(String receiverName, int fromPid) throws RemoteException {
        return string(17, receiverName, fromPid);
    }

    @Override
    public String getPluginClassName(String packageName, String name) throws RemoteException {
        return string(18, packageName, name);
    }

    @Override
    public String getAssistantName(String packageName) throws RemoteException {
        return string(19, packageName);
    }

    @Override
    public PluginComponmentInfo getActivityComponentInfo(String packageName, String componmentName)
            throws RemoteException {
        return (PluginComponmentInfo) parcelable(PluginComponmentInfo.CREATOR, 20, packageName, componmentName);
    }

    @Override
    public PluginComponmentInfo getComponentInfo(String packageName) throws RemoteException {
        return (PluginComponmentInfo) parcelable(PluginComponmentInfo.CREATOR, 21, packageName);
    }

    @Override
    public void refreshPlugins(String toolIds) throws RemoteException {
        run(22, toolIds);
    }
}
