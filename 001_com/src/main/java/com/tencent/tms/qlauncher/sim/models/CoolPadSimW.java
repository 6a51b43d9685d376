/*
 * Supports a dual-SIM layout with a separate system service per slot: phone and phone2 binders,
 * isms and isms2 SMS binders, and the TELEPHONY_SERVICE and phone2 system services. Each pair is
 * built on first use into a two-element array indexed by slot. Because of this,
 * BaseSim.selectSimForModel checks a distinct object for each slot. The slot queries then call int
 * overloads on the chosen manager through reflection.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class CoolPadSimW extends BaseSim {

    private ITelephony[] telephonyArray = null;

    private ISms[] smsManagerArray = null;

    private Object[] telephonyManagerArray = null;

    @Override
    final public Object getPhoneService(int slot) {
        return getTelephonyAt(slot);
    }

    @Override
    final public Object getSmsManager(int slot) {
        return getSmsManagerAt(slot);
    }

    public CoolPadSimW(Context context) {
        super(context);
    }

    @Override
    final protected void initKeys() {
        callLogKey = "sim_id";
        smsKey = "slot";
        smsFirstValue = "1";
        callLogFirstValue = "1";
        smsSecondValue = "2";
        callLogSecondValue = "2";
    }

    private ITelephony getTelephonyAt(int idx) {
        if (null == telephonyArray) {
            try {
                // The array is assigned before the lookups, so if either lookup throws, the array
                // keeps its null entries and is never rebuilt. A failure on the first service also
                // leaves the second entry null.
                telephonyArray = new ITelephony[2];
                telephonyArray[0] = TelephonyStub.asInterface(ImeiProvider
                        .getService("phone"));
                telephonyArray[1] = TelephonyStub.asInterface(ImeiProvider
                        .getService("phone2"));
            } catch (Throwable e) {
            }
        }
        // idx must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        return null != telephonyArray ? telephonyArray[idx] : null;
    }

    private ISms getSmsManagerAt(int idx) {
        if (null == smsManagerArray) {
            try {
                smsManagerArray = new ISms[2];
                smsManagerArray[0] = SmsStub.asInterface(ImeiProvider
                        .getService("isms"));
                smsManagerArray[1] = SmsStub.asInterface(ImeiProvider
                        .getService("isms2"));
            } catch (Throwable e) {
            }
        }
        // The same rules apply as in getTelephonyAt: idx is 0 or 1, and entries left null by a
        // failed lookup stay null.
        return null != smsManagerArray ? smsManagerArray[idx] : null;
    }

	@Override
	final public Object getTelephonyManager(int slot) {
		if (null == telephonyManagerArray) {
			// Allocated outside the try, so the array exists even when getSystemService fails, and
			// the lookup is not retried.
			telephonyManagerArray = new Object[2];
			try {
				telephonyManagerArray[0] = context
						.getSystemService(Context.TELEPHONY_SERVICE);
				telephonyManagerArray[1] = context
						.getSystemService("phone2");
			} catch (Exception e) {
			}
		}
		// slot must be 0 or 1. getDeviceId passes its sim argument straight here, so any other
		// value throws.
		return telephonyManagerArray[slot];
	}

	@Override
	final public boolean isSimReady(int sim) {
		// Uses the second manager and asks for index 1 regardless of sim; a null manager yields
		// false.
		Object manager = getTelephonyManager(1);
		if (manager != null) {
			try {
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
