/*
 * Adapts the dual-SIM queries to phones that expose their dual-SIM managers as CPSmsManager and
 * CPTelephonyManager singletons, reached by reflection. Each manager is created on first use and
 * cached in a field. A failed lookup leaves the field null, so the next call tries again. The slot
 * queries go through ImeiProvider.invokeMethod on the cached telephony manager. Most of them
 * ignore the sim argument and pass 2.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;
import com.tencent.tms.qlauncher.sim.SmsConstants;

public class CoolPadSim extends BaseSim {
	private ITelephony telephony = null;
	private Object dualSmsManager = null, dualTelephonyManager = null;

	
	@Override
	final public Object getPhoneService(int slot) {
		// Every slot shares one cached phone binder.
		return getTelephony(slot);
	}

	public CoolPadSim(Context context) {
		super(context);
	}

	@Override
	final protected void initKeys() {
		callLogKey = "moduletype";
		smsKey = "itemInfoid";
		smsFirstValue = "1";
		callLogFirstValue = "1";
		smsSecondValue = "2";
		callLogSecondValue = "2";
		// Probes the SMS store with the key alone; any result other than 0 switches the SMS key to
		// network_type. This runs inside the BaseSim constructor, which sets context beforehand.
		int isSim1 = SimTypeProvider.match(context, SmsConstants.SMS_URI, smsKey);
		if (isSim1 != 0) {
			smsKey = "network_type";
		}
	}

	private ITelephony getTelephony(int simIndex) {
		if (null == telephony)
			try {
				telephony = TelephonyStub.asInterface(ImeiProvider
						.getService("phone"));
			} catch (Throwable e) {
			}
		return telephony;
	}

	
	@Override
	final public Object getSmsManager(int slot) {
		if (null == dualSmsManager) {
			try {
				dualSmsManager = ImeiProvider.invokeStatic("com.yulong.android.telephony.CPSmsManager", "getDefault", null, null);
			} catch (Exception e) {
			}
		}
		return dualSmsManager;
	}

	
	@Override
	final public Object getTelephonyManager(int slot) {
		if (null == dualTelephonyManager) {
			try {
				dualTelephonyManager = ImeiProvider.invokeStatic("com.yulong.android.telephony.CPTelephonyManager", "getDefault", null, null);
			} catch (Exception e) {
			}
		}
		return dualTelephonyManager;
	}
	
	@Override
	final public boolean isSimReady(int sim) {
		Object manager = getTelephonyManager(1);
		if (manager != null) {
			try {
				// The sim argument is not used. A null result unboxes to a NullPointerException
				// inside the try, which also ends in false.
				return (Integer) ImeiProvider.invokeMethod(manager, "getDualSimState", new Class[] { int.class }, new Object[]{2}) == TelephonyManager.SIM_STATE_READY ? true : false;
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
				return (Integer) ImeiProvider.invokeMethod(manager, "getDualNetworkType", new Class[] { int.class }, new Object[]{2});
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
				// Slots are shifted by one for the dual API, so sim 0 asks for 1 and sim 1 asks
				// for 2.
				return (String)ImeiProvider.invokeMethod(manager, "getDualDeviceId", new Class[] { int.class }, new Object[]{sim+1});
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
				return (String) ImeiProvider.invokeMethod(manager, "getDualSubscriberId", new Class[] { int.class }, new Object[]{2});
			} catch (Exception e) {
			}
		}
		return null;
	}
}
