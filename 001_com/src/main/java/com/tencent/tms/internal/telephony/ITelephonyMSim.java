package com.tencent.tms.internal.telephony;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the device's hidden multi-SIM telephony interface ("phone_msim" binder), with the
 * calls TelephonyMSimStub serves. The comment on each gives its transaction code; TelephonyMSimStub
 * and TelephonyMSimProxy must keep the same numbering.
 */
public interface ITelephonyMSim extends IInterface {

    /** 1 */ void setCommand(String types, int value) throws RemoteException;

    /** 2 */ void sendCommand(String types, int value) throws RemoteException;

    /** 3 */ boolean isIdle() throws RemoteException;

    /** 4 */ boolean setFlag(boolean enabled) throws RemoteException;

    /** 5 */ boolean startTone(int subscription) throws RemoteException;

    /** 6 */ void acceptCall(int subscription) throws RemoteException;

    /** 7 */ void refreshState() throws RemoteException;

    /** 8 */ boolean isOn(int subscription) throws RemoteException;

    /** 9 */ boolean isLocked(int subscription) throws RemoteException;

    /** 10 */ boolean isBusy(int subscription) throws RemoteException;

    /** 11 */ boolean isActive(int subscription) throws RemoteException;

    /** 12 */ boolean isPresent(int subscription) throws RemoteException;

    /** 13 */ void hangUp(int subscription) throws RemoteException;

    /** 14 */ boolean checkPermission(String argument, int subscription) throws RemoteException;

    /** 15 */ boolean hasPermissionFor(String argument, String secondArgument, int subscription) throws RemoteException;

    /** 16 */ int getValueFor(String argument, int subscription) throws RemoteException;

    /** 17 */ int getValue(String argument, String secondArgument, int subscription) throws RemoteException;

    /** 18 */ boolean matchesNumber(String number, int subscription) throws RemoteException;

    /** 19 */ void toggleMuteFor(int subscription) throws RemoteException;

    /** 20 */ boolean setEnabledFor(boolean isDebug, int subscription) throws RemoteException;

    /** 21 */ void selectSubscription(int subscription) throws RemoteException;

    /** 22 */ int getIntValue(String argument) throws RemoteException;

    /** 23 */ int getIntForName(String argument) throws RemoteException;

    /** 24 */ boolean isReady() throws RemoteException;

    /** 25 */ boolean isConnected() throws RemoteException;

    /** 26 */ boolean isRinging() throws RemoteException;

    /** 27 */ int getState(int type) throws RemoteException;

    /** 28 */ int getCount() throws RemoteException;

    /** 29 */ int getMode() throws RemoteException;

    /** 30 */ int getStatus(int subscription) throws RemoteException;

    /** 31 */ int getType(int subscription) throws RemoteException;

    /** 32 */ int getSlot(int subscription) throws RemoteException;

    /** 33 */ String getName(int subscription) throws RemoteException;

    /** 34 */ boolean isAvailable() throws RemoteException;

    /** 35 */ int getSignal(int subscription) throws RemoteException;

    /** 36 */ int getLevel(int subscription) throws RemoteException;

    /** 37 */ boolean hasCard(int subscription) throws RemoteException;

    /** 38 */ int getCode(int subscription) throws RemoteException;

    /** 39 */ int getIndex(int subscription) throws RemoteException;

    /** 40 */ int getCallCount() throws RemoteException;

    /** 41 */ int getDataState() throws RemoteException;

    /** 42 */ int getNetwork() throws RemoteException;

    /** 43 */ boolean isSupported(int subscription) throws RemoteException;

    /** 44 */ boolean isEnabled(int subscription) throws RemoteException;

    /** 45 */ boolean hasSubscription(int subscription) throws RemoteException;
}
