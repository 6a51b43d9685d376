/*
 * Server side of the ITelephony binder protocol: concrete subclasses supply the 38 operations, and
 * onTransact unpacks each incoming call, runs the matching method and packs its result into the
 * reply. asInterface is the client-side entry point. It returns the local object when the binder
 * lives in this process and otherwise wraps it in a TelephonyProxy. Both sides share the
 * descriptor string and the mapping of codes 1 to 38 onto methods, so a caller must write
 * arguments in the order each case reads them, and renumbering a case breaks callers built against
 * the old number.
 */
package com.tencent.tms.internal.telephony;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public abstract class TelephonyStub
		extends
			Binder
		implements
			ITelephony
{
	/**
	 * A null binder yields null. queryLocalInterface returns an object only when this process owns
	 * the binder under the same descriptor. The instanceof check covers an object registered under
	 * that descriptor that does not implement this ITelephony; such a binder is proxied like a
	 * remote one.
	 */
	public static ITelephony asInterface(IBinder obj)
	{
		ITelephony impl = null;
		if (obj == null)
			impl = null;
		else
		{
			IInterface iface = obj
					.queryLocalInterface("com.android.internal.telephony.ITelephony");

			if ((iface != null) && ((iface instanceof ITelephony)))
			{
				impl = (ITelephony) iface;
			}
			else
				impl = new TelephonyProxy(obj);
		}
		return impl;
	}

	/**
	 * Returns true for every code handled below, and for any other code returns whatever Binder's
	 * own handling returns. Exceptions thrown by the implementation methods are not caught here.
	 */
	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
	{
		boolean result = true;

		switch (code)
		{
			case 1 :
			{
				// Every numbered case first checks the interface token the caller wrote at the
				// head of the parcel, before reading any argument. A call sent under another
				// descriptor fails at this step, and skipping the check would leave the token in
				// front of the argument reads that follow.
				data.enforceInterface("com.android.internal.telephony.ITelephony");

				String number = data.readString();
				callNumber(number);
				// writeNoException always precedes any result value, because the client reads the
				// exception header before the payload. Void methods send only this header.
				reply.writeNoException();
				break;
			}
			case 2 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				String number = data.readString();
				dialNumber(number);
				reply.writeNoException();
				break;
			}
			case 3 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = endCall();
				reply.writeNoException();
				// Booleans go back as int 1 or 0. For example, endCall returning true makes the
				// reply hold the no-exception header followed by the int 1.
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 4 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				// Incoming booleans are ints in which any nonzero value means true, so 2 and -1
				// both pass true to setRadioPower.
				boolean on = 0 != data.readInt();
				boolean rel = setRadioPower(on);
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 5 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isIdle();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 6 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				silenceRinger();
				reply.writeNoException();
				break;
			}
			case 7 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				answerRingingCall();
				reply.writeNoException();
				break;
			}
			case 8 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isDataConnected();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 9 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isRinging();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 10 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = hasIccCard();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 11 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isSimReady();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 12 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isVoiceMailAvailable();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 13 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				hangUpAll();
				reply.writeNoException();
				break;
			}
			case 14 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				String permission = data.readString();
				boolean rel = hasPermission(permission);
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 15 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				String address = data.readString();
				boolean rel = isCallingTo(address);
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 16 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				toggleMute();
				reply.writeNoException();
				break;
			}
			case 17 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean enable = 0 != data.readInt();
				boolean rel = setDataEnabled(enable);
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 18 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				enableLocationUpdates();
				reply.writeNoException();
				break;
			}
			case 19 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				disableLocationUpdates();
				reply.writeNoException();
				break;
			}
			case 20 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				startDtmf();
				reply.writeNoException();
				break;
			}
			case 21 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");

				String owner = data.readString();

				// Code 21 maps to getIntByName and 22 to getIntForNumber. The codes do not follow
				// the declaration order in ITelephony, so this table, not the interface, defines
				// the wire numbering.
				int rel = getIntByName(owner);
				reply.writeNoException();
				reply.writeInt(rel);
				break;
			}
			case 22 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				String owner = data.readString();
				int rel = getIntForNumber(owner);
				reply.writeNoException();
				reply.writeInt(rel);
				break;
			}
			case 23 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isOffhookState();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 24 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isFeatureOn();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 25 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean rel = isDeviceIdle();
				reply.writeNoException();
				reply.writeInt(rel ? 1 : 0);
				break;
			}
			case 26 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				Bundle loc = getCellLocationBundle();
				reply.writeNoException();
				// Presence flag: 1 followed by the flattened bundle, or just 0 for null. The
				// reader must check this int before unparcelling.
				if (loc != null)
				{
					reply.writeInt(1);
					loc.writeToParcel(reply, 1);
				}
				else
				{
					reply.writeInt(0);
				}
				break;
			}
			case 27 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				List cellInfo = getAllCellInfo();
				reply.writeNoException();
				// Because the list goes out with writeTypedList, the reader must use the matching
				// typed-list read with a creator for the element type.
				reply.writeTypedList(cellInfo);
				break;
			}
			case 28 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int callState = getCallState();
				reply.writeNoException();
				reply.writeInt(callState);
				break;
			}
			case 29 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int networkType = getNetworkType();
				reply.writeNoException();
				reply.writeInt(networkType);
				break;
			}
			case 30 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int dataType = getDataState();
				reply.writeNoException();
				reply.writeInt(dataType);
				break;
			}
			case 31 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int simState = getSimState();
				reply.writeNoException();
				reply.writeInt(simState);
				break;
			}
			case 32 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int voiceCallState = getVoiceState();
				reply.writeNoException();
				reply.writeInt(voiceCallState);
				break;
			}
			case 33 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int serviceState = getServiceState();
				reply.writeNoException();
				reply.writeInt(serviceState);
				break;
			}
			case 34 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				String subscribeId = getSubscriberId();
				reply.writeNoException();
				reply.writeString(subscribeId);
				break;
			}
			case 35 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean airplane = isAirplaneMode();
				reply.writeNoException();
				reply.writeInt(airplane ? 1 : 0);
				break;
			}
			case 36 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int neighbor = getNeighboringCellCount();
				reply.writeNoException();
				reply.writeInt(neighbor);
				break;
			}
			case 37 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				int cdmaIcon = getCdmaEriIconIndex();
				reply.writeNoException();
				reply.writeInt(cdmaIcon);
				break;
			}
			case 38 :
			{
				data.enforceInterface("com.android.internal.telephony.ITelephony");
				boolean casRadioOff = isRadioOff();
				reply.writeNoException();
				reply.writeInt(casRadioOff ? 1 : 0);
				break;
			}
			// This is the only code that skips the interface check and reads nothing from data. It
			// answers with the descriptor string alone, without a no-exception header.
			case 1598968902 :
			{
				reply.writeString("com.android.internal.telephony.ITelephony");
				break;
			}
			default :
				result = super.onTransact(code, data, reply, flags);
		}

		return result;
	}
}
