/*
 * Declares a Binder interface of 38 telephony operations: call control, radio and data switches,
 * and SIM, cell and network state queries. Every method can throw RemoteException because the
 * implementation may live in another process. TelephonyStub maps each method to a transaction code
 * and decodes arguments for the local implementation. Extending IInterface is what lets
 * TelephonyStub.asInterface hand back a same-process implementation directly.
 */
package com.tencent.tms.internal.telephony;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public abstract interface ITelephony
		extends
			IInterface
{
	/**
	 * Boolean results such as this one cross the binder as an int, 1 for true and 0 for false.
	 */
	public abstract boolean endCall() throws RemoteException;

	public abstract void answerRingingCall() throws RemoteException;

	public abstract void toggleMute() throws RemoteException;

	public abstract void silenceRinger() throws RemoteException;

	public abstract boolean isOffhookState() throws RemoteException;

	public abstract boolean isRinging() throws RemoteException;

	public abstract boolean isIdle() throws RemoteException;

	public abstract boolean isDeviceIdle() throws RemoteException;

	public abstract boolean isRadioOff() throws RemoteException;

	public abstract void hangUpAll() throws RemoteException;

	public abstract void callNumber(String number) throws RemoteException;

	public abstract void dialNumber(String number) throws RemoteException;

	/**
	 * The stub reads this argument as an int, and any nonzero value arrives as true.
	 */
	public abstract boolean setRadioPower(boolean on) throws RemoteException;

	public abstract boolean isCallingTo(String address) throws RemoteException;

	public abstract boolean isDataConnected() throws RemoteException;

	public abstract int getDataState() throws RemoteException;

	public abstract boolean setDataEnabled(boolean enable) throws RemoteException;

	public abstract boolean isSimReady() throws RemoteException;

	public abstract boolean isAirplaneMode() throws RemoteException;

	public abstract boolean isVoiceMailAvailable() throws RemoteException;

	public abstract boolean hasIccCard() throws RemoteException;

	public abstract boolean hasPermission(String permission) throws RemoteException;

	public abstract int getSimState() throws RemoteException;

	/**
	 * May return null. The stub sends a presence flag ahead of the bundle, so callers must handle
	 * the null case.
	 */
	public abstract Bundle getCellLocationBundle() throws RemoteException;

	public abstract void enableLocationUpdates() throws RemoteException;

	public abstract void disableLocationUpdates() throws RemoteException;

	/**
	 * The list is a raw List, and the stub sends it with writeTypedList, so its elements are
	 * written as Parcelable objects.
	 */
	public abstract List getAllCellInfo() throws RemoteException;

	public abstract String getSubscriberId() throws RemoteException;

	public abstract int getCallState() throws RemoteException;

	public abstract int getNetworkType() throws RemoteException;

	public abstract int getVoiceState() throws RemoteException;

	public abstract int getServiceState() throws RemoteException;

	public abstract int getNeighboringCellCount() throws RemoteException;

	public abstract int getCdmaEriIconIndex() throws RemoteException;

	public abstract int getIntForNumber(String number) throws RemoteException;

	public abstract int getIntByName(String name) throws RemoteException;

	public abstract void startDtmf() throws RemoteException;

	public abstract boolean isFeatureOn() throws RemoteException;
}
