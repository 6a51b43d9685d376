/*
 * Supports dual-SIM phones that ship the multi-SIM framework. It uses the phone_msim binder
 * through TelephonyMSimStub, plus MSimSmsManager and MSimTelephonyManager singletons obtained by
 * reflection. Each is cached on first use and shared by all slots. As a result, the inherited
 * selectSimForModel passes its service checks whenever the binder and the SMS manager resolve. The
 * slot queries call int overloads on the MSim telephony manager through ImeiProvider.invokeMethod.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.internal.telephony.TelephonyMSimStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class HisenseSimW extends BaseSim {
	private ITelephonyMSim telephony = null;
	private Object smsManager = null, telephonyManager = null;

	@Override
	final public Object getPhoneService(int slot) {
		return getTelephony(slot);
	}

	public HisenseSimW(Context context) {
		super(context);
	}

	@Override
	final protected void initKeys() {
		// Uses the same column keys and values as the single-manager Hisense model: subtype for
		// call logs, sub_id for SMS, and 0 and 1 for the two SIMs.
		callLogKey = "subtype";
		smsKey = "sub_id";
		smsFirstValue = "0";
		callLogFirstValue = "0";
		smsSecondValue = "1";
		callLogSecondValue = "1";
	}

	private ITelephonyMSim getTelephony(int sim) {
		// A null field is retried on every call, so an absent phone_msim service is looked up
		// again each time.
		if (null == telephony) {
			try {
				telephony = TelephonyMSimStub.asInterface(ImeiProvider
						.getService("phone_msim"));
			} catch (Throwable e) {
			}
		}
		return telephony;
	}

	@Override
	final public Object getSmsManager(int slot) {
		if (null == smsManager) {
			try {
				smsManager = ImeiProvider.invokeStatic("android.telephony.MSimSmsManager", "getDefault", null, null);
			} catch (Exception e) {
			}
		}
		return smsManager;
	}

	@Override
	final public Object getTelephonyManager(int slot) {
		if (null == telephonyManager) {
			try {
				telephonyManager = ImeiProvider.invokeStatic("android.telephony.MSimTelephonyManager", "getDefault", null, null);
			} catch (Exception e) {
			}
		}
		return telephonyManager;
	}
	
	@Override
	final public boolean isSimReady(int sim) {
		Object manager = getTelephonyManager(1);
		if (manager != null) {
			try {
				// Queries index 1 whatever sim is; a missing method or a null result gives false.
				return (Integer) ImeiProvider.invokeMethod(manager, "getSimState", new Class[] { int.class }, new Object[]{1}) == TelephonyManager.SIM_STATE_READY ? true : false;
			} catch (Exception e) {
			}
		}
		return false;
	}
	
	@Override
	final public int getNetworkType(int sim) {		
		Object manager = getTelephonyManager(1);
		if (manager != null) {
			try {
				return (Integer) ImeiProvider.invokeMethod(manager, "getNetworkType", new Class[] { int.class }, new Object[]{1});
			} catch (Exception e) {
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
	}
	
	@Override
	final public String getDeviceId(int sim) {			
		Object manager = getTelephonyManager(sim);
		if (manager != null) {
			try {
				// sim is passed through unchanged as the slot index.
				return (String)ImeiProvider.invokeMethod(manager, "getDeviceId", new Class[] { int.class }, new Object[]{sim});
			} catch (Exception e) {
			}
		}
		return null;
	}
	
	@Override
	final public String getSubscriberId(int sim) {			
		Object manager = getTelephonyManager(1);
		if (manager != null) {
			try {
				// Ignores sim and always reads the subscriber ID for index 1.
				return (String) ImeiProvider.invokeMethod(manager, "getSubscriberId", new Class[] { int.class }, new Object[]{1});
			} catch (Exception e) {
			}
		}
		return null;
	}
}
