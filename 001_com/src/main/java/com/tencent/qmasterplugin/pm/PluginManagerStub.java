/*
 * Serves the IPluginManager binder protocol: onTransact unpacks each incoming transaction,
 * dispatches it to the abstract IPluginManager method a subclass supplies, and writes the result
 * to the reply parcel. asInterface is the client entry point; it returns the local object when the
 * binder lives in the same process and a PluginManagerProxy otherwise. The descriptor string used
 * in attachInterface, queryLocalInterface, enforceInterface and INTERFACE_TRANSACTION must stay
 * identical. Each case must read its arguments in exactly the order the sender writes them.
 */
package com.tencent.qmasterplugin.pm;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.tencent.qmasterplugin.content.PluginComponmentInfo;
import com.tencent.qmasterplugin.content.PluginPackageInfo;

public abstract class PluginManagerStub extends Binder
        implements IPluginManager {
    public PluginManagerStub() {
        // Registering this object under the descriptor lets queryLocalInterface in asInterface
        // find it when caller and service share a process, so those calls skip parcels entirely.
        attachInterface(this, "com.tencent.qmasterplugin.pm.IPluginManager");
    }

    /**
     * Returns null for a null binder. Otherwise it returns either a direct reference to an
     * in-process implementation or a proxy that sends transactions, so callers use the same
     * interface in both cases.
     */
    public static IPluginManager asInterface(IBinder obj) {
        if (obj == null)
            return null;
        IInterface iin = obj
                .queryLocalInterface("com.tencent.qmasterplugin.pm.IPluginManager");
        if ((iin != null)
                && ((iin instanceof IPluginManager)))
            return (IPluginManager) iin;
        return new PluginManagerProxy(obj);
    }

    public IBinder asBinder() {
        return this;
    }

    /**
     * Every numbered case checks the interface token first, then reads its arguments and calls the
     * implementation. It writes writeNoException before any result, so the reader can check the
     * exception header before unpacking values. Breaking out of the switch returns true, which
     * marks the code as handled.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        switch (code) {

            // Answers the standard descriptor query without an interface check or a reply header.
            case INTERFACE_TRANSACTION:
                reply.writeString("com.tencent.qmasterplugin.pm.IPluginManager");
                return true;


            case 1: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                int mode = data.readInt();
                // The observer arrives as a strong binder and is wrapped by
                // PluginObserverStub.asInterface, yielding a local object or a proxy just as
                // asInterface does here.
                PluginObserver observer = PluginObserverStub
                        .asInterface(data.readStrongBinder());
                registerCallback(mode, observer);
                reply.writeNoException();
                break;
            }

            case 2: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                int mode = data.readInt();
                String downloadPath = data.readString();
                String packageName = data.readString();
                // Booleans travel as ints, and any non-zero value reads as true.
                boolean override = data.readInt() != 0;
                installPlugin(mode, downloadPath, packageName, override);
                reply.writeNoException();
                break;
            }

            case 3: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                boolean installed = isPluginInstalled(data.readString());
                reply.writeNoException();
                // The boolean result goes back as 1 or 0.
                reply.writeInt(installed ? 1 : 0);
                break;
            }

            case 4: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                int mode = data.readInt();
                notifyLoaded(mode);
                reply.writeNoException();
                break;
            }

            case 5: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                int mode = data.readInt();
                String packageName = data.readString();
                boolean result = data.readInt() != 0;
                notifyPluginState(mode, packageName, result);
                reply.writeNoException();
                break;
            }
            case 6: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                String path = getInstalledPath(data.readString());
                reply.writeNoException();
                reply.writeString(path);
                break;
            }
            case 7: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                long version = getPluginVersion(data.readString());
                reply.writeNoException();
                reply.writeLong(version);
                break;
            }
            case 8: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                PluginPackageInfo info = getPackageInfo(data.readString());
                reply.writeNoException();
                // Parcelable results carry a presence marker. A 1 is followed by the object's
                // fields, and a 0 stands alone for null, so the reader must check the int before
                // reading an object. Cases 9, 10, 11, 20 and 21 follow the same pattern.
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                break;
            }
            case 9: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                PluginPackageInfo info = getPackageInfoByName(data.readString());
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                break;
            }
            case 10: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                // Java evaluates arguments left to right, so the string is read before the int,
                // matching the order in which they were written.
                PluginPackageInfo info = getPackageInfoByVersion(data.readString(),
                        data.readInt());
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                break;
            }
            case 11: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                PluginPackageInfo info = getDefaultPackageInfo();
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                break;
            }
            case 12: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");

                String packageName = data.readString();
                boolean enable = data.readInt() != 0;
                setPluginEnabled(packageName, enable);
                reply.writeNoException();
                break;
            }
            // Code 13 is getIntentMatchType and code 14 is resolvePluginClassName, the reverse of
            // their declaration order in IPluginManager. Match codes by case body, not by position
            // in the interface.
            case 13: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                Intent intent = null;
                // A leading int says whether an Intent follows. A 0 leaves intent null, and the
                // implementation is then called with null.
                if (data.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(data);
                }
                int matchType = getIntentMatchType(intent);
                reply.writeNoException();
                reply.writeInt(matchType);
                break;
            }
            case 14: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                Intent intent = null;
                if (data.readInt() != 0) {
                    intent = Intent.CREATOR.createFromParcel(data);
                }
                // fromPid sits after the Intent's fields, so the Intent must be fully consumed
                // before this read.
                int fromPid = data.readInt();
                String className = resolvePluginClassName(intent, fromPid);
                reply.writeNoException();
                reply.writeString(className);
                break;
            }
            case 15: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                String componentName = data.readString();
                int fromPid = data.readInt();
                String activityName = resolveComponentName(componentName,
                        fromPid);
                reply.writeNoException();
                reply.writeString(activityName);
                break;
            }
            case 16: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                String serviceName = data.readString();
                int fromPid = data.readInt();
                String componentName = resolveServiceName(serviceName,
                        fromPid);
                reply.writeNoException();
                reply.writeString(componentName);
                break;
            }
            case 17: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                String receiverName = data.readString();
                int fromPid = data.readInt();
                String name = resolveReceiverName(receiverName,
                        fromPid);
                reply.writeNoException();
                reply.writeString(name);
                break;
            }
            case 18: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                // With left-to-right evaluation, the first string becomes packageName and the
                // second becomes name.
                String className = getPluginClassName(data.readString(),
                        data.readString());
                reply.writeNoException();
                reply.writeString(className);
                break;
            }
            case 19: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                String packageName = getAssistantName(data.readString());
                reply.writeNoException();
                reply.writeString(packageName);
                break;
            }
            case 20: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                PluginComponmentInfo info = getActivityComponentInfo(data.readString(),
                        data.readString());
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                break;
            }
            case 21: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                PluginComponmentInfo info = getComponentInfo(data.readString());
                reply.writeNoException();
                if (info != null) {
                    reply.writeInt(1);
                    info.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                break;
            }
            case 22: {
                data.enforceInterface("com.tencent.qmasterplugin.pm.IPluginManager");
                // The reply carries no value, only the exception header.
                refreshPlugins(data.readString());
                reply.writeNoException();
                break;
            }
            // Unknown codes fall back to Binder.onTransact, which handles the platform's built-in
            // codes and returns false for anything else.
            default:
                return super.onTransact(code, data, reply, flags);
        }

        return true;
    }
}
