/*
 * Adapts the shared SIM model to dual-SIM phones offering a MultiSimTelephonyManager class whose
 * static getDefault takes a slot number, alongside the "phone2" and "isms2" services for the
 * second SIM. Each pair of binders or managers is built once into a two-element array indexed by
 * pid. Readiness, network type and subscriber id are read from slot 1 only, and the device id from
 * the slot given. A missing manager yields false, NETWORK_TYPE_UNKNOWN or null.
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
 * Samsung dual sim model.
 */
public class SamsungSim2 extends BaseSim {
	private ITelephony[] phoneInterfaces = null;
	private ISms[] smsManagers = null; 
    private TelephonyManager[] telephonyManagers = null;
    

	public SamsungSim2(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		// Both tables use zero-based slot values, "0" and "1", under different column names.
		callLogKey = "sim_id";
		smsKey = "sim_slot";
		callLogFirstValue = "0";
		callLogSecondValue = "1";
		smsFirstValue = "0";
		smsSecondValue = "1";
    }

    @Override
	public final Object getPhoneService(final int pid) {
    	return loadPhoneService(pid);
	}
    
    @Override
	public final Object getSmsManager(final int pid) {
    	return loadSmsManager(pid);
    }
    
    @Override
	public final Object getTelephonyManager(final int pid) {
    	return loadTelephonyManager(pid);
    }
    
    private ITelephony loadPhoneService(int pid) {
        if (null == phoneInterfaces) {
            try {
            	phoneInterfaces = new ITelephony[2];
            	// Services are looked up by name for slot 0 ("phone") and slot 1 ("phone2"); a
            	// throw leaves the array with null entries and no retry.
            	phoneInterfaces[0] = TelephonyStub.asInterface(
                		ImeiProvider.getService("phone"));
            	phoneInterfaces[1] = TelephonyStub.asInterface(
                		ImeiProvider.getService("phone2"));
            } catch (Throwable e) {
                // ignores
            }
        }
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
        return null != smsManagers ? smsManagers[pid] : null;
    }
    
    private TelephonyManager loadTelephonyManager(int pid) {
        if (null == telephonyManagers) {
        	telephonyManagers = new TelephonyManager[2];
        	try {
                // getDefault is called by name with slot index 0 or 1; if either call fails, its
                // entry stays null for good.
                telephonyManagers[0] = (TelephonyManager) ImeiProvider.invokeStatic("android.telephony.MultiSimTelephonyManager", 
                		"getDefault", new Class[] { int.class }, new Object[] { 0 });
                telephonyManagers[1] = (TelephonyManager) ImeiProvider.invokeStatic("android.telephony.MultiSimTelephonyManager",
                		"getDefault", new Class[] { int.class }, new Object[] { 1 });
            } catch(Exception e) {
                // ignores
            }
        }
        // pid must be 0 or 1, otherwise ArrayIndexOutOfBoundsException is thrown.
        return telephonyManagers[pid];
    }
    
    @Override
	public final boolean isSimReady(final int pid) {
    	boolean ready = false;
        // Slot 1 is read regardless of pid, as in getNetworkType and getSubscriberId.
        TelephonyManager tm = loadTelephonyManager(1);
        if(tm != null) {
        	ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        return ready;
	}
    
    @Override
    public final int getNetworkType(final int pid) {
    	int nt = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        TelephonyManager tm = loadTelephonyManager(1);
        if(tm != null) {
        	nt = tm.getNetworkType();
        }
        return nt;
    }
    
    @Override
    public final String getDeviceId(final int pid) {
    	String di = null;
    	// The device id follows pid; for example, pid 0 reads the manager returned by
    	// getDefault(0).
    	TelephonyManager tm = loadTelephonyManager(pid);
        if(tm != null) {
            di = tm.getDeviceId();
        }
        return di;
    }
    
    @Override
    public final String getSubscriberId(final int pid) {
    	String si = null;
    	TelephonyManager tm = loadTelephonyManager(1);
    	if(tm != null) {
            si = tm.getSubscriberId();
        }
        return si;
    }
}
