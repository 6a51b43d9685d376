/*
 * Turns each ITelephonyMSim call into one binder transaction through TelephonyProxy.call, then
 * decodes the reply with TelephonyProxy.readInt or readString, which also recycle it. The only
 * state is the remote binder, and every method is independent, so calls need no order. Each call
 * blocks until the remote side replies, because call transacts with flags 0. A remote failure
 * surfaces as a RemoteException or a runtime exception after the reply has been recycled, so no
 * method here has to clean up on error.
 */
package com.tencent.tms.internal.telephony;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * Client side of ITelephonyMSim: each call goes to the remote binder as the transaction that
 * TelephonyMSimStub.onTransact reads, with the same codes and argument order.
 */
final class TelephonyMSimProxy implements ITelephonyMSim {

    /**
     * Written as the interface token ahead of every request's arguments, so it must name the
     * interface the serving side expects.
     */
    private static final String DESCRIPTOR = "com.tencent.tms.internal.telephony.ITelephonyMSim";

    /**
     * The binder every call goes to, fixed at construction; the proxy keeps no other state.
     */
    private final IBinder remote;

    TelephonyMSimProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        // Returns the remote binder rather than the proxy, so code comparing binders sees the real
        // service object.
        return remote;
    }

    @Override
    public void setCommand(String types, int value) throws RemoteException {
        // Void calls read nothing back, but call has already run readException, so a remote error
        // still throws; the reply is recycled because no result is wanted. The String goes first
        // and the int second, matching the stub's read order.
        TelephonyProxy.call(remote, DESCRIPTOR, 1, types, value).recycle();
    }

    @Override
    public void sendCommand(String types, int value) throws RemoteException {
        TelephonyProxy.call(remote, DESCRIPTOR, 2, types, value).recycle();
    }

    @Override
    public boolean isIdle() throws RemoteException {
        // Boolean results travel as an int; any non-zero value reads as true, so a reply of 1
        // gives true and 0 gives false.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 3)) != 0;
    }

    @Override
    public boolean setFlag(boolean enabled) throws RemoteException {
        // The boolean argument is sent as the int 1 or 0, since call encodes every Boolean that
        // way.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 4, enabled)) != 0;
    }

    @Override
    public boolean startTone(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 5, subscription)) != 0;
    }

    @Override
    public void acceptCall(int subscription) throws RemoteException {
        // Only the subscription index is sent, as one int; the reply carries no value and is
        // dropped.
        TelephonyProxy.call(remote, DESCRIPTOR, 6, subscription).recycle();
    }

    @Override
    public void refreshState() throws RemoteException {
        // A call with no arguments sends just the interface token.
        TelephonyProxy.call(remote, DESCRIPTOR, 7).recycle();
    }

    @Override
    public boolean isOn(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 8, subscription)) != 0;
    }

    @Override
    public boolean isLocked(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 9, subscription)) != 0;
    }

    @Override
    public boolean isBusy(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 10, subscription)) != 0;
    }

    @Override
    public boolean isActive(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 11, subscription)) != 0;
    }

    @Override
    public boolean isPresent(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 12, subscription)) != 0;
    }

    @Override
    public void hangUp(int subscription) throws RemoteException {
        TelephonyProxy.call(remote, DESCRIPTOR, 13, subscription).recycle();
    }

    @Override
    public boolean checkPermission(String argument, int subscription) throws RemoteException {
        // The argument order on the wire is the String, then the subscription int; swapping them
        // here would mismatch what the other side reads.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 14, argument, subscription)) != 0;
    }

    @Override
    public boolean hasPermissionFor(String argument, String secondArgument, int subscription) throws RemoteException {
        // Two Strings followed by an int, written in exactly this order; a null String is sent as
        // a null string, not as an empty one.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 15, argument, secondArgument, subscription)) != 0;
    }

    @Override
    public int getValueFor(String argument, int subscription) throws RemoteException {
        // Int results are returned unchanged from the reply's first int, with no mapping to
        // booleans.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 16, argument, subscription));
    }

    @Override
    public int getValue(String argument, String secondArgument, int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 17, argument, secondArgument, subscription));
    }

    @Override
    public boolean matchesNumber(String number, int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 18, number, subscription)) != 0;
    }

    @Override
    public void toggleMuteFor(int subscription) throws RemoteException {
        TelephonyProxy.call(remote, DESCRIPTOR, 19, subscription).recycle();
    }

    @Override
    public boolean setEnabledFor(boolean isDebug, int subscription) throws RemoteException {
        // Boolean first, then the int: for true and subscription 2 the body holds the token, 1, 2.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 20, isDebug, subscription)) != 0;
    }

    @Override
    public void selectSubscription(int subscription) throws RemoteException {
        TelephonyProxy.call(remote, DESCRIPTOR, 21, subscription).recycle();
    }

    @Override
    public int getIntValue(String argument) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 22, argument));
    }

    @Override
    public int getIntForName(String argument) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 23, argument));
    }

    @Override
    public boolean isReady() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 24)) != 0;
    }

    @Override
    public boolean isConnected() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 25)) != 0;
    }

    @Override
    public boolean isRinging() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 26)) != 0;
    }

    @Override
    public int getState(int type) throws RemoteException {
        // The single int argument here is named type, not subscription, but it is encoded the same
        // way, as one int.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 27, type));
    }

    @Override
    public int getCount() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 28));
    }

    @Override
    public int getMode() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 29));
    }

    @Override
    public int getStatus(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 30, subscription));
    }

    @Override
    public int getType(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 31, subscription));
    }

    @Override
    public int getSlot(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 32, subscription));
    }

    @Override
    public String getName(int subscription) throws RemoteException {
        // The only call whose reply is read as a string; readString returns null when the remote
        // side wrote a null string.
        return TelephonyProxy.readString(TelephonyProxy.call(remote, DESCRIPTOR, 33, subscription));
    }

    @Override
    public boolean isAvailable() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 34)) != 0;
    }

    @Override
    public int getSignal(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 35, subscription));
    }

    @Override
    public int getLevel(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 36, subscription));
    }

    @Override
    public boolean hasCard(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 37, subscription)) != 0;
    }

    @Override
    public int getCode(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 38, subscription));
    }

    @Override
    public int getIndex(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 39, subscription));
    }

    @Override
    public int getCallCount() throws RemoteException {
        // No-argument int query: the reply's first int is the result and the parcel is recycled
        // before returning.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 40));
    }

    @Override
    public int getDataState() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 41));
    }

    @Override
    public int getNetwork() throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 42));
    }

    @Override
    public boolean isSupported(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 43, subscription)) != 0;
    }

    @Override
    public boolean isEnabled(int subscription) throws RemoteException {
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 44, subscription)) != 0;
    }

    @Override
    public boolean hasSubscription(int subscription) throws RemoteException {
        // The last code, 45; new calls need codes that both this class and the serving side agree
        // on.
        return TelephonyProxy.readInt(TelephonyProxy.call(remote, DESCRIPTOR, 45, subscription)) != 0;
    }
}
