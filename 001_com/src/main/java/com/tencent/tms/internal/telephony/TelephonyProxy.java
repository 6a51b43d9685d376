/*
 * Carries out ITelephony calls over a remote binder and holds the shared Parcel plumbing that
 * TelephonyMSimProxy reuses. Every call goes through the static call, which writes the token and
 * the arguments, transacts, checks for a remote exception and hands back the reply. Ownership of
 * that reply passes to the caller, who either recycles it unread or passes it to readInt or
 * readString, which read one value and recycle it. The private helpers bind call to this proxy's
 * remote and descriptor, so each interface method is a single line naming its code.
 */
package com.tencent.tms.internal.telephony;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.telephony.CellInfo;

import java.util.List;

/**
 * Client side of ITelephony: each call goes to the remote binder as the transaction that
 * TelephonyStub.onTransact reads, with the same codes and argument order.
 */
final class TelephonyProxy implements ITelephony {

    private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

    private final IBinder remote;

    TelephonyProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * Writes the interface token and the arguments (String as a string, Integer and Boolean as an
     * int), sends the transaction and reads the exception header. The caller reads the result from
     * the returned reply and recycles it.
     */
    static Parcel call(IBinder remote, String descriptor, int code, Object... args) throws RemoteException {
        // Both parcels come from the shared Parcel pool; data is always returned in finally, while
        // reply is returned here only on failure.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // The token goes before any argument so the receiving side can check the interface
            // before reading the rest.
            data.writeInterfaceToken(descriptor);
            for (Object arg : args) {
                if (arg instanceof Integer) {
                    // The Integer is unboxed; a null can never reach this branch, because
                    // instanceof is false for null.
                    data.writeInt((Integer) arg);
                } else if (arg instanceof Boolean) {
                    data.writeInt(((Boolean) arg) ? 1 : 0);
                } else {
                    // Anything that is neither Integer nor Boolean is cast to String: null is
                    // written as a null string, and any other type throws ClassCastException,
                    // which the catch below handles.
                    data.writeString((String) arg);
                }
            }
            // Flags 0 make this a synchronous call that blocks until the remote side has filled
            // the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side reported, so the caller never reads a result
            // from a failed call.
            reply.readException();
            return reply;
        } catch (RemoteException | RuntimeException e) {
            // On failure the caller never receives the reply, so it is recycled here before the
            // exception goes on.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    /**
     * Reads one int and recycles the reply even if the read throws; the parcel must not be touched
     * afterwards.
     */
    static int readInt(Parcel reply) {
        try {
            return reply.readInt();
        } finally {
            reply.recycle();
        }
    }

    /**
     * Same contract as readInt, but reads one string, which may be null.
     */
    static String readString(Parcel reply) {
        try {
            return reply.readString();
        } finally {
            reply.recycle();
        }
    }

    private Parcel call(int code, Object... args) throws RemoteException {
        return call(remote, DESCRIPTOR, code, args);
    }

    /**
     * Maps the reply's int to a boolean, any non-zero value counting as true.
     */
    private boolean callBoolean(int code, Object... args) throws RemoteException {
        return readInt(call(code, args)) != 0;
    }

    /**
     * Only for calls without arguments whose reply is one int.
     */
    private int callInt(int code) throws RemoteException {
        return readInt(call(code));
    }

    @Override
    public void callNumber(String number) throws RemoteException {
        // The reply holds nothing to read, so it is recycled at once; a remote error has already
        // been thrown by call.
        call(1, number).recycle();
    }

    @Override
    public void dialNumber(String number) throws RemoteException {
        call(2, number).recycle();
    }

    @Override
    public boolean endCall() throws RemoteException {
        return callBoolean(3);
    }

    @Override
    public boolean setRadioPower(boolean on) throws RemoteException {
        return callBoolean(4, on);
    }

    @Override
    public boolean isIdle() throws RemoteException {
        return callBoolean(5);
    }

    @Override
    public void silenceRinger() throws RemoteException {
        call(6).recycle();
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        call(7).recycle();
    }

    @Override
    public boolean isDataConnected() throws RemoteException {
        return callBoolean(8);
    }

    @Override
    public boolean isRinging() throws RemoteException {
        return callBoolean(9);
    }

    @Override
    public boolean hasIccCard() throws RemoteException {
        return callBoolean(10);
    }

    @Override
    public boolean isSimReady() throws RemoteException {
        return callBoolean(11);
    }

    @Override
    public boolean isVoiceMailAvailable() throws RemoteException {
        return callBoolean(12);
    }

    @Override
    public void hangUpAll() throws RemoteException {
        call(13).recycle();
    }

    @Override
    public boolean hasPermission(String permission) throws RemoteException {
        return callBoolean(14, permission);
    }

    @Override
    public boolean isCallingTo(String address) throws RemoteException {
        return callBoolean(15, address);
    }

    @Override
    public void toggleMute() throws RemoteException {
        call(16).recycle();
    }

    @Override
    public boolean setDataEnabled(boolean enable) throws RemoteException {
        return callBoolean(17, enable);
    }

    @Override
    public void enableLocationUpdates() throws RemoteException {
        call(18).recycle();
    }

    @Override
    public void disableLocationUpdates() throws RemoteException {
        call(19).recycle();
    }

    @Override
    public void startDtmf() throws RemoteException {
        call(20).recycle();
    }

    @Override
    public int getIntByName(String name) throws RemoteException {
        return readInt(call(21, name));
    }

    @Override
    public int getIntForNumber(String number) throws RemoteException {
        return readInt(call(22, number));
    }

    @Override
    public boolean isOffhookState() throws RemoteException {
        return callBoolean(23);
    }

    @Override
    public boolean isFeatureOn() throws RemoteException {
        return callBoolean(24);
    }

    @Override
    public boolean isDeviceIdle() throws RemoteException {
        return callBoolean(25);
    }

    @Override
    public Bundle getCellLocationBundle() throws RemoteException {
        Parcel reply = call(26);
        try {
            // The reply starts with a presence flag: 0 gives null, and any other value means a
            // Bundle follows and is read from the rest of the reply.
            return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
        } finally {
            reply.recycle();
        }
    }

    @Override
    public List getAllCellInfo() throws RemoteException {
        Parcel reply = call(27);
        try {
            // Reads a typed list of CellInfo from the reply; the parcel is recycled only after the
            // whole list has been built.
            return reply.createTypedArrayList(CellInfo.CREATOR);
        } finally {
            reply.recycle();
        }
    }

    @Override
    public int getCallState() throws RemoteException {
        return callInt(28);
    }

    @Override
    public int getNetworkType() throws RemoteException {
        return callInt(29);
    }

    @Override
    public int getDataState() throws RemoteException {
        return callInt(30);
    }

    @Override
    public int getSimState() throws RemoteException {
        return callInt(31);
    }

    @Override
    public int getVoiceState() throws RemoteException {
        return callInt(32);
    }

    @Override
    public int getServiceState() throws RemoteException {
        return callInt(33);
    }

    @Override
    public String getSubscriberId() throws RemoteException {
        // Read as a string, so the result may be null.
        return readString(call(34));
    }

    @Override
    public boolean isAirplaneMode() throws RemoteException {
        return callBoolean(35);
    }

    @Override
    public int getNeighboringCellCount() throws RemoteException {
        return callInt(36);
    }

    @Override
    public int getCdmaEriIconIndex() throws RemoteException {
        return callInt(37);
    }

    @Override
    public boolean isRadioOff() throws RemoteException {
        return callBoolean(38);
    }
}
