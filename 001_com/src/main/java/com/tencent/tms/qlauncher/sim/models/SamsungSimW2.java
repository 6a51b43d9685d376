/*
 * Adapts the shared SIM model to dual-SIM phones that register one TelephonyManager per card under
 * the system service names "phone1" and "phone2", alongside "phone1"/"phone2" binders and
 * "isms"/"isms2" SMS binders. Each pair is fetched once into a two-element array indexed by pid.
 * The query methods call the standard TelephonyManager methods on the chosen manager. Readiness,
 * network type and subscriber id come from slot 1 only, while the device id follows pid.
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
public class SamsungSimW2 extends BaseSim {
	private ITelephony[] phoneInterfaces = null;
	private ISms[] smsManagers = null; 
    private TelephonyManager[] telephonyManagers = null;

    
	public SamsungSimW2(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		// SMS and call logs use the same "sim_id" column with zero-based values.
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
            	// The first binder comes from "phone1", not "phone"; a throw leaves null entries
            	// that are not retried.
            	phoneInterfaces[0] = TelephonyStub.asInterface(
                		ImeiProvider.getService("phone1"));
            	phoneInterfaces[1] = TelephonyStub.asInterface(
                		ImeiProvider.getService("phone2"));
            } catch (Throwable e) {
                // ignores
            }
        }
        // pid must be 0 or 1.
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
                // If a service is not a TelephonyManager, the cast fails and the catch absorbs it,
                // leaving that entry and any later one null.
                telephonyManagers[0] = (TelephonyManager) context.getSystemService("phone1");
                telephonyManagers[1] = (TelephonyManager) context.getSystemService("phone2");
            } catch(Exception e) {
                // ignores
            }
        }
        // pid must be 0 or 1; the array is non-null here because it is allocated before the try.
        return telephonyManagers[pid];
    }
    
    @Override
	public final boolean isSimReady(final int pid) {
    	boolean ready = false;
        // Slot 1 is read whatever pid is; a null manager means not ready.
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
    	// The device id follows pid; for example, pid 0 reads the "phone1" manager.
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
