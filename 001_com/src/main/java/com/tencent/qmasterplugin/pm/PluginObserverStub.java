/*
 * Serves PluginObserver calls over binder in both directions. In the registering process, a
 * subclass implements the callbacks and onTransact dispatches incoming transactions to them.
 * asInterface gives the plugin service's process a Proxy that writes each call as a transaction
 * with codes 1 to 6. Proxy.call and onTransact must agree on the argument order and encoding for
 * each code.
 */
package com.tencent.qmasterplugin.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder of a PluginObserver (as PluginManagerStub is IPluginManager's): the local object in
 * the registering process, a proxy in the plugin service's.
 */
public abstract class PluginObserverStub extends Binder implements PluginObserver {
    /**
     * Shared by Proxy, which writes it as the interface token, and onTransact, which checks it.
     * Both sides must use the same string.
     */
    static final String DESCRIPTOR = "com.tencent.qmasterplugin.pm.PluginObserver";

    public PluginObserverStub() {
        // Registers this object under the descriptor, so queryLocalInterface in the same process
        // returns it directly.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * In the same process this returns the object itself, and calls skip parceling. Elsewhere it
     * wraps the binder in a Proxy. A null binder gives null.
     */
    public static PluginObserver asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface local = obj.queryLocalInterface(DESCRIPTOR);
        if (local instanceof PluginObserver) {
            return (PluginObserver) local;
        }
        return new Proxy(obj);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The framework's interface query is answered with the descriptor and needs no token
        // check.
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // Codes outside 1..6 go to Binder's default handling.
        if (code < 1 || code > 6) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws if the caller's interface token does not match the descriptor, before any
        // argument is read.
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1:
                // Java evaluates arguments left to right, so the reads happen in the order
                // Proxy.call wrote them: three strings, then two ints for the booleans.
                onPluginInstall(data.readString(), data.readString(), data.readString(),
                        data.readInt() != 0, data.readInt() != 0);
                break;
            case 2:
                onPluginDownloading(data.readString(), data.readInt());
                break;
            case 3:
                onPluginFailure(data.readString(), data.readInt());
                break;
            case 4:
                onPluginRunning(data.readString());
                break;
            case 5:
                onPluginStopped(data.readString());
                break;
            // Only code 6 can reach this branch, because the range check above has already
            // excluded everything else.
            default:
                onIdle();
                break;
        }
        // An empty exception header lets the caller's readException return normally.
        reply.writeNoException();
        return true;
    }

    private static final class Proxy implements PluginObserver {
        private final IBinder remote;

        Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        /**
         * Unlike the manager proxy, no result is read, so both parcels are recycled in finally.
         */
        private void call(int code, Object... args) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                for (Object arg : args) {
                    if (arg instanceof Integer) {
                        data.writeInt((Integer) arg);
                    } else if (arg instanceof Boolean) {
                        data.writeInt((Boolean) arg ? 1 : 0);
                    } else {
                        // Strings, including null, fall through to writeString. No callback
                        // argument has another type.
                        data.writeString((String) arg);
                    }
                }
                remote.transact(code, data, reply, 0);
                // Rethrows an exception the callback side wrote into the reply.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        @Override
        public void onPluginInstall(String packageName, String version, String launcher, boolean succ,
                boolean async) throws RemoteException {
            call(1, packageName, version, launcher, succ, async);
        }

        @Override
        public void onPluginDownloading(String packageName, int progress) throws RemoteException {
            call(2, packageName, progress);
        }

        @Override
        public void onPluginFailure(String packageName, int errorCode) throws RemoteException {
            call(3, packageName, errorCode);
        }

        @Override
        public void onPluginRunning(String packageName) throws RemoteException {
            call(4, packageName);
        }

        @Override
        public void onPluginStopped(String packageName) throws RemoteException {
            call(5, packageName);
        }

        @Override
        public void onIdle() throws RemoteException {
            call(6);
        }
    }
}
