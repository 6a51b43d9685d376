/*
 * Adapts the shared SIM model to dual-SIM phones where a single multi-SIM object serves both cards
 * and each call carries the slot as an int argument. The "phone_msim" binder, the MSimSmsManager
 * and the MSimTelephonyManager are each fetched once and cached in a field, ignoring pid. Queries
 * invoke getSimState, getNetworkType, getDeviceId or getSubscriberId by name on that manager.
 * Failures become false, NETWORK_TYPE_UNKNOWN or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

/**
 * Samsung dual sim model.
 */
public class SamsungSimW extends BaseSim {
	/**
	 * These are single objects rather than per-slot arrays; each stays null while its lookup
	 * fails, so the lookup is repeated on the next call.
	 */
	private ITelephony phoneInterface = null;
	private Object smsManager = null; 
    private Object telephonyManager = null;

	public SamsungSimW(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		// SMS and call-log rows share one column name and the zero-based values "0" and "1".
		smsKey = "sim_id";
		callLogKey = "sim_id";
		smsFirstValue = "0";
		callLogFirstValue = "0";
		smsSecondValue = "1";
		callLogSecondValue = "1";
    }

    @Override
	public final Object getPhoneService(final int pid) {
    	return loadPhoneService(pid);
	}
    
    private ITelephony loadPhoneService(int pid) {
        if (null == phoneInterface) {
            try {
            	phoneInterface = TelephonyStub.asInterface(
                		ImeiProvider.getService("phone_msim"));
            } catch (Throwable e) {
                // ignores
            }
        }
        return phoneInterface;
    }
    
    @Override
	public final Object getSmsManager(final int pid) {
        if (null == smsManager) {
            try {
            	// getDefault is called statically by name with no arguments; pid plays no part, as
            	// the slot is chosen later per call.
            	smsManager = ImeiProvider.invokeStatic("android.telephony.MSimSmsManager",
            			"getDefault", null, null);
            } catch (Exception e) {
                // ignores
            }
        }
        return smsManager;
    }
    
    @Override
	public final Object getTelephonyManager(final int pid) {
    	if (null == telephonyManager) {
    		try {
    			telephonyManager = ImeiProvider.invokeStatic("android.telephony.MSimTelephonyManager", 
    					"getDefault", null, null);
    		} catch (Exception e) {
    			// ignores
    		}
    	}
    	return telephonyManager;
	}
    
    @Override
	public final boolean isSimReady(final int pid) {
    	Object tm = getTelephonyManager(1);
	    if (null != tm) {
	        try {
	            // Slot 1 is passed whatever pid is; a null result fails the unboxing and is caught
	            // as false.
	            return (Integer) ImeiProvider.invokeMethod(tm, "getSimState", new Class[] { int.class },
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
		if (null != tm) {
			try {
				return (Integer) ImeiProvider.invokeMethod(tm, "getNetworkType", new Class[] { int.class },
						new Object[] { 1 });
			} catch (Exception e) {
				// ignores
			}
		}
		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }
    
    @Override
    public final String getDeviceId(final int pid) {
    	// Here pid is passed through, so pid 0 asks the manager for getDeviceId(0).
    	Object tm = getTelephonyManager(pid);
        if (tm != null) {
            try {
                return (String) ImeiProvider.invokeMethod(tm, "getDeviceId", new Class[] { int.class },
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
                return (String) ImeiProvider.invokeMethod(tm, "getSubscriberId", new Class[] { int.class },
                		new Object[] {1});
            } catch (Exception e) {
                // ignores
            }
        }
        return null;
    }
}
