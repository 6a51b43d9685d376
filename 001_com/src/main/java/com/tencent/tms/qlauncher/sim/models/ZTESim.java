/*
 * Adapts the shared SIM model to dual-SIM phones whose primary TelephonyManager carries extra
 * methods that take a SIM number, with 2 passed for the second card. The first binder comes from
 * the "phone" service and the second from getITelephonyExtend. SMS binders come from "isms" and
 * "isms2"; both binders and SMS binders are cached in two-element arrays on first use. No
 * telephony manager is cached: each query fetches the "phone" system service again and returns
 * null or NETWORK_TYPE_UNKNOWN when the extra method fails.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

/**
 * ZTE Sim model
 */
public class ZTESim extends BaseSim {
	private ITelephony[] phoneInterfaces = null;
	private ISms[] smsManagers = null; 
    

	public ZTESim(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		// Call logs and SMS use different column names but the same one-based values "1" and "2".
		callLogKey = "mode_id";
		smsKey = "mode";
		smsFirstValue = "1";
		callLogFirstValue = "1";
		smsSecondValue = "2";
		callLogSecondValue = "2";
    }

    @Override
	public final Object getPhoneService(final int pid) {
    	return loadPhoneService(pid);
	}
    
    @Override
	public final Object getSmsManager(final int pid) {
    	return loadSmsManager(pid);
    }
    
    private ITelephony loadPhoneService(int pid) {
        if (null == phoneInterfaces) {
            try {
            	phoneInterfaces = new ITelephony[2];
            	phoneInterfaces[0] = TelephonyStub.asInterface(
                		ImeiProvider.getService("phone"));
            	// the second slot is reached through the telephony manager's extension
            	phoneInterfaces[1] = (ITelephony)ImeiProvider.invokeMethod(context.getSystemService("phone"),
                		"getITelephonyExtend", new Class[] { int.class }, new Object[] { 2 });
            } catch (Throwable e) {
                // ignores
            }
        }
        // pid must be 0 or 1; a failed lookup leaves null entries, and the array is never rebuilt.
        return null != phoneInterfaces ? phoneInterfaces[pid] : null;
    }
    
    private ISms loadSmsManager(int pid) {
        if (null == smsManagers) {
            try {
                smsManagers = new ISms[2];
                smsManagers[0] = SmsStub.asInterface(ImeiProvider.getService("isms"));
                smsManagers[1] = SmsStub.asInterface(ImeiProvider.getService("isms2"));
            } catch (Throwable e) {
                // ignores
            }
        }
        // The SMS array follows the same rules: built once, with null entries after a failure,
        // indexed by raw pid.
        return null != smsManagers ? smsManagers[pid] : null;
    }
    
    @Override
	public final boolean isSimReady(final int pid) {
    	// the second SIM counts as ready when its subscriber id can be read
    	return getSubscriberId(1) != null;
	}
    
    @Override
    public final int getNetworkType(final int pid) {
    	// pid is ignored: the network type is always that of SIM number 2.
    	TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
    	try {
    		return (Integer) ImeiProvider.invokeMethod(tm, "getNetworkType", new Class[] { int.class },
            		new Object[] { 2 });
    	} catch (Exception e) {
    		return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    	}    	
    }
    
    @Override
    public final String getDeviceId(final int pid) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
    	String di = null;
    	// A zero or negative pid reads the plain device id; any other pid maps to SIM number 2, so
    	// pid 1 reads getDeviceId(2).
    	if (pid <= 0) {
    		di = tm.getDeviceId();
    	} else {
    		try {
        		di = (String) ImeiProvider.invokeMethod(tm, "getDeviceId", new Class[] { int.class },
                		new Object[] { 2 });
        	} catch (Exception e) {
        		// ignores
        	}
    	}
    	return di;
    }
    
    @Override
    public final String getSubscriberId(final int pid) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
    	String si = null;
    	try {
    		// Only SIM number 2's subscriber id is read, whatever pid is, and isSimReady depends
    		// on this returning non-null.
    		si = (String) ImeiProvider.invokeMethod(tm, "getSubscriberId", new Class[] { int.class },
            		new Object[] { 2 });
        } catch (Exception e) {
       		/* ignores */
        }
        return si;
    }
}
