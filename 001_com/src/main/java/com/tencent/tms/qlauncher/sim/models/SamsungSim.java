/*
 * Adapts the shared SIM model to dual-SIM phones whose TelephonyManager class has static
 * getDefault and getSecondary accessors, reached by name, plus "2"-suffixed phone and SMS
 * services. initKeys picks the column names and values and switches the SMS key when a SIM setting
 * reports a non-zero phonetype. selectSimForModel settles SIM selection early for certain device
 * models. Binders and managers are cached in two-element arrays on first use; the readiness,
 * network and subscriber queries read the second manager, while getDeviceId reads the one for the
 * pid.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ISms;
import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimInfo;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;
import com.tencent.tms.qlauncher.sim.SimUris;

/**
 * Samsung dual sims model.
 */
public class SamsungSim extends BaseSim {
	private ITelephony[] phoneInterfaces = null;
	private ISms[] smsManagers = null; 
    private TelephonyManager[] telephonyManagers = null;
    

	public SamsungSim(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		callLogKey = "simnum";
		smsKey = "phonetype";
		callLogFirstValue = "1";
		callLogSecondValue = "2";
		smsFirstValue = "0";
		smsSecondValue = "1";
		
		// Reads the integer "phonetype" setting at SimUris.uri; any non-zero value keys SMS rows
		// by "band" instead, while the values "0" and "1" stay the same.
		int isPlus = SimTypeProvider.getSimIntSetting(context, SimUris.uri, "phonetype");
		if (isPlus != 0) {
			smsKey = "band";
		}			
    }
    
    @Override
    public final SimInfo selectSimForModel(final boolean forHangup, final boolean block) {
    	// 针对i779，w999，i889小黑做特殊处理
    	String model = ImeiProvider.getDeviceModel().toLowerCase();
    	// Matching is by substring of the lower-cased model: "i779" or "w999" selects this model
    	// itself, "i889" yields no SIM info, and every other model defers to the base selection
    	// with the same arguments.
    	if (model.indexOf("i779") >= 0 || model.indexOf("w999") >= 0) {
	    	return this;
	    } else if (model.indexOf("i889") >= 0) {
	    	return null;
	    }
		return super.selectSimForModel(forHangup, block);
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
                // The array is assigned before the lookups, so a failed lookup leaves null entries
                // that are never retried; pid must be 0 or 1.
                phoneInterfaces = new ITelephony[2];
                phoneInterfaces[0] = TelephonyStub.asInterface(
                		ImeiProvider.getService(Context.TELEPHONY_SERVICE));
                phoneInterfaces[1] = TelephonyStub.asInterface(
                		ImeiProvider.getService(Context.TELEPHONY_SERVICE + "2"));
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
        	// Index 0 comes from TelephonyManager.getDefault and index 1 from getSecondary, both
        	// called statically by name; a failure leaves null entries that are never retried.
        	telephonyManagers = new TelephonyManager[2];
        	try {
                telephonyManagers[0] = (TelephonyManager) ImeiProvider.invokeStatic("android.telephony.TelephonyManager", 
                		"getDefault", null, null);
                telephonyManagers[1] = (TelephonyManager) ImeiProvider.invokeStatic("android.telephony.TelephonyManager",
                		"getSecondary", null, null);
            } catch(Exception e) {
                // ignores
            }
        }
        // The array is always allocated by this point, so it needs no null check; a pid outside
        // 0..1 throws ArrayIndexOutOfBoundsException.
        return telephonyManagers[pid];
    }
    
    @Override
	public final boolean isSimReady(final int pid) {
    	boolean ready = false;
        // Slot 1 is checked whatever pid is passed; a missing manager reports not ready.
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
    	// Only the device id follows pid; the network type and subscriber id read slot 1.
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
