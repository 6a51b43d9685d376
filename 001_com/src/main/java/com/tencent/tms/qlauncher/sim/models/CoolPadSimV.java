/*
 * Covers a dual-SIM variant that uses the standard SmsManager and the system TelephonyManager but
 * calls their int-parameter overloads through ImeiProvider.invokeMethod. Both managers and the
 * phone binder are cached on first use, and a field that is still null is retried on the next
 * call. SMS and call-log rows are told apart by a sub_id column holding 0 or 1.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class CoolPadSimV extends BaseSim {
	private ITelephony telephony = null;
	private Object smsManager = null, telephonyManager = null;

	@Override
	final public Object getPhoneService(int slot) {
		// The slot is ignored; every slot gets the same binder.
		return getTelephony(slot);
	}

	public CoolPadSimV(Context context) {
		super(context);
	}

	@Override
	final protected void initKeys() {
		// Both stores share the sub_id key, so one pair of column values, 0 and 1, drives both
		// BaseSim probes.
		smsKey = "sub_id";
		callLogKey = "sub_id";
		smsFirstValue = "0";
		callLogFirstValue = "0";
		smsSecondValue = "1";
		callLogSecondValue = "1";
	}

	private ITelephony getTelephony(int sim) {
		if (null == telephony) {
			try {
				telephony = TelephonyStub.asInterface(ImeiProvider
						.getService("phone"));
			} catch (Throwable e) {
			}
		}
		return telephony;
	}

	@Override
	final public Object getSmsManager(int slot) {
		if (null == smsManager) {
			try {
				smsManager = SmsManager.getDefault();
			} catch (Exception e) {
			}
		}
		return smsManager;
	}

	@Override
	final public Object getTelephonyManager(int slot) {
		if (null == telephonyManager) {
			try {
				telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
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
				// The ready-state, network-type and subscriber queries all ignore sim and pass 1
				// to the reflected overload. Any exception, including a missing method, yields
				// false here.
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
				// Unlike the other queries, the sim index is passed through unchanged, so sim 0
				// asks for slot 0.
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
				return (String) ImeiProvider.invokeMethod(manager, "getSubscriberId", new Class[] { int.class }, new Object[]{1});
			} catch (Exception e) {
			}
		}
		return null;
	}
}
