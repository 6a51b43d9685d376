/*
 * Adapts the shared SIM model to phones whose dual-SIM calls are methods ending in "Gemini" that
 * take a slot argument, invoked by name on one system telephony object. initKeys fills in the
 * call-log and SMS column names and each slot's value, resolving the value from the card serial
 * through getSimSerialNumber and SimTypeProvider. The phone service, the SMS binders and the
 * telephony object are each looked up on first use and cached in fields. The telephony lookups and
 * calls catch their exceptions, so callers get null, false or NETWORK_TYPE_UNKNOWN instead of an
 * error.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;

/**
 * MediaTek Sim model
 */
public class MTKSim extends BaseSim {
	/**
	 * One telephony binder serves both slots, so getPhoneService ignores pid; while the lookup
	 * yields null or throws, the field stays null and the lookup is tried again on the next call.
	 */
	private Object phoneService = null;
	private ISms[] smsManagers = null; 
    private Object telephonyManager = null;

	public MTKSim(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		callLogKey = "simid";
		smsKey = "sim_id";
		
		// A negative id means neither the serial nor the slot lookup matched, so the slot index is
		// used instead: if resolveSimId(0) returns -1 the first values become "0", and if it
		// returns 5 they become "5".
		int simid = resolveSimId(0);
		String pid = simid < 0 ? "0" : String.valueOf(simid);
		callLogFirstValue = pid;
		smsFirstValue = pid;
		
		simid = resolveSimId(1);
		pid = simid < 0 ? "1" : String.valueOf(simid);
		callLogSecondValue = pid;
		smsSecondValue = pid;
    }

	@Override
	public final Object getPhoneService(final int pid) {
		if (null == phoneService) {
			try {
                phoneService = TelephonyStub.asInterface(
                		ImeiProvider.getService(Context.TELEPHONY_SERVICE));
			} catch (Throwable e) {
				// ignores
			}
		}
		return phoneService;
	}
	
	@Override
	public final Object getSmsManager(final int pid) {
		return loadSmsManager(pid);
	}

    private ISms loadSmsManager(int pid) {
        if (null == smsManagers) {
            try {
                // The array is assigned before the lookups, so if one throws, the array stays
                // non-null with null entries and is never rebuilt.
                smsManagers = new ISms[2];
                smsManagers[0] = SmsStub.asInterface(ImeiProvider.getService("isms"));
                smsManagers[1] = SmsStub.asInterface(ImeiProvider.getService("isms2"));
            } catch (Throwable e) {
                // ignores
            }
        }
        // pid must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
        return null != smsManagers ? smsManagers[pid] : null;
    }
    
    @Override
	public final Object getTelephonyManager(final int pid) {
        if (null == telephonyManager) {
        	try {
            	telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception e) {
            	// ignores
            }
        }
        return telephonyManager;
    }
    
    @Override
	public final boolean isSimReady(final int pid) {
	    // Slot 1 is queried whatever pid is passed, as in getNetworkType and getSubscriberId.
	    Object tm = getTelephonyManager(1);
	    if (null != tm) {
	        try {
	            // A null or non-Integer result fails the cast or the unboxing, and the catch turns
	            // that into false.
	            return (Integer) ImeiProvider.invokeMethod(tm, "getSimStateGemini", new Class[] { int.class },
	            		new Object[] { 1 }) == TelephonyManager.SIM_STATE_READY;
	        } catch (Exception e) {
	            // ignores
	        }
	    }
	    return false;
	}
    
    @Override
    public final int getNetworkType(final int pid) {
        Object tm = getTelephonyManager(1);
        if (tm != null) {
            try {
                return (Integer) ImeiProvider.invokeMethod(tm, "getNetworkTypeGemini", new Class[] { int.class },
                		new Object[] { 1 });
            } catch (Exception e) {
                // ignores
            }
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
    
    @Override
    public final String getDeviceId(final int pid) {
        Object tm = getTelephonyManager(pid);
        if (tm != null) {
            try {
                // Unlike the slot-1 queries, this reads the device id for the pid given.
                return (String) ImeiProvider.invokeMethod(tm, "getDeviceIdGemini", new Class[] { int.class },
                		new Object[] { pid });
            } catch (Exception e) {
                // ignores
            }
        }
        return null;
    }
    
    @Override
    public final String getSubscriberId(final int pid) {
        Object tm = getTelephonyManager(1);
        if (tm != null) {
            try {
                return (String) ImeiProvider.invokeMethod(tm, "getSubscriberIdGemini", new Class[] { int.class },
                		new Object[] {1});
            } catch (Exception e) {
                // ignores
            }
        }
        return null;
    }
    
    private String getSimSerialNumber(final int pid) {
    	Object tm = getTelephonyManager(pid);
        if (tm != null) {
            try {
                return (String) ImeiProvider.invokeMethod(tm, "getSimSerialNumberGemini", 
                		new Class[] { int.class }, new Object[] { pid });
            } catch (Exception e) {
                // ignores
            }
        }
        return null;
    }
    
    /**
     * Tries the card serial first and uses the slot lookup only when the serial is missing or maps
     * to a negative id; returns -1 when both fail.
     */
    private int resolveSimId(int pid) {
        int id = -1;
        String sn = getSimSerialNumber(pid);
        if (null != sn) {
            id = SimTypeProvider.getSimIdBySerial(context, sn);
        }
        if (id < 0) {
        	id = SimTypeProvider.getSimIdBySlot(context, pid);
        }
        return id;
    }
}
