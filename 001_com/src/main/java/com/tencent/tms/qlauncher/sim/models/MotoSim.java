/*
 * Adapts the shared SIM model to phones that expose the second SIM as separate services with a "2"
 * suffix, such as "phone2" and "isms2", next to the primary ones. The primary TelephonyManager is
 * read directly, and its state decides routing: when it holds a ready GSM card, requests for slot
 * 1 go to index 0, otherwise to the second service. Binders and managers are cached in two-element
 * arrays filled on first use. Calls on the second service catch their failures, so callers get
 * null, false or 0.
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
 * Moto sim model
 */
public class MotoSim extends BaseSim {
	private final String phoneServiceName = Context.TELEPHONY_SERVICE;
	private ITelephony[] phoneInterfaces = null;
	private ISms[] smsManagers = null; 
	private Object[] telephonyManagers = null;
	

	public MotoSim(Context context) {
		super(context);
	}
	
	@Override
	protected final void initKeys() {
		callLogKey = "network";
		smsKey = "mode";
		
		// SMS values run opposite to the call-log values: the first SIM is "1" in call logs but
		// "2" in SMS rows.
		callLogFirstValue = "1";
		callLogSecondValue = "2";
		smsFirstValue = "2";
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

    private ITelephony loadPhoneService(int pid) {
        if (null == phoneInterfaces) {
            try {
            	phoneInterfaces = new ITelephony[2];
            	// Index 0 comes from the plain telephony service name and index 1 from the same
            	// name with "2" appended; these are indexed by raw pid, without resolveSlot.
            	phoneInterfaces[0] = TelephonyStub.asInterface(
                		ImeiProvider.getService(phoneServiceName));
            	phoneInterfaces[1] = TelephonyStub.asInterface(
                		ImeiProvider.getService(phoneServiceName + "2"));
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
        // Unlike loadPhoneService, the index goes through resolveSlot, so when the primary phone
        // holds a ready GSM card, pid 1 returns the "isms" binder.
        return null != smsManagers ? smsManagers[resolveSlot(pid)] : null;
    }
    
    @Override
	public final Object getTelephonyManager(final int pid) {
        if (null == telephonyManagers) {
        	// The array is allocated outside the try, so a failed lookup leaves null entries that
        	// are never looked up again.
        	telephonyManagers = new Object[2];
        	try {
        		telephonyManagers[0] = context.getSystemService("phone");
        		telephonyManagers[1] = context.getSystemService("phone2");
            } catch (Exception e) {
            	// ignores
            }
        }
        return null != telephonyManagers ? telephonyManagers[resolveSlot(pid)] : null;
    }
    
    @Override
	public final boolean isSimReady(final int pid) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
    	// The primary phone counts only if it is ready and GSM; otherwise the state of "phone2" is
    	// read by name, and any failure leaves false.
    	boolean ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY &&
    			tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM;
    	if (!ready) {
    		try {
    			Object tm2 = context.getSystemService("phone2");
    			if (null != tm2) {
    				ready = (Integer) ImeiProvider.invokeMethod(tm2, "getSimState", 
    						null, null) == TelephonyManager.SIM_STATE_READY;
    			}
    		} catch (Exception e) {
    			// ignores
    		}
    	}
		return ready;
	}
    
    @Override
    public final int getNetworkType(final int pid) {
    	// 0 equals TelephonyManager.NETWORK_TYPE_UNKNOWN and is returned when "phone2" is absent
    	// or the call fails; pid is not used.
    	int nt = 0;
    	try {
    		Object tm2 = context.getSystemService("phone2");
    		if (null != tm2) {
    			nt = (Integer) ImeiProvider.invokeMethod(tm2, "getNetworkType", null, null);
    		}
    	} catch (Exception e) {
    		// ignores
    	}
		return nt;
    }
    
    @Override
    public final String getDeviceId(final int pid) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
    	// The primary phone answers pid 0 only when it is a ready CDMA phone, and pid 1 only when
    	// it is a ready GSM phone. For example, pid 0 on a ready GSM primary fails the test and,
    	// since pid is not 1, returns null, while pid 1 on a CDMA primary falls through to
    	// "phone2".
    	if (tm.getSimState() == TelephonyManager.SIM_STATE_READY
    			&& tm.getPhoneType() == (pid <= 0 ? 
    					TelephonyManager.PHONE_TYPE_CDMA : TelephonyManager.PHONE_TYPE_GSM)) {
    		return tm.getDeviceId();
    	} else {
    		if (pid == 1) {
    			try {
    				Object tm2 = context.getSystemService("phone2");
    				if (null != tm2) {
    					return (String) ImeiProvider.invokeMethod(tm2, "getDeviceId", null, null);
    				}
    			} catch (Exception e) {
    				// ignores
    			}
    		}
    	}
    	return null;
    }
    
    @Override
    public final String getSubscriberId(final int pid) {
    	TelephonyManager tm = (TelephonyManager)context.getSystemService("phone");
		// pid is ignored: a ready GSM primary is preferred, and "phone2" is the fallback.
		if (tm.getSimState() == TelephonyManager.SIM_STATE_READY
				&& tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			return tm.getSubscriberId();
		} else {
			try {
				Object tm2 = context.getSystemService("phone2");
				if (null != tm2) {
					return (String) ImeiProvider.invokeMethod(tm2, "getSubscriberId", null, null);
				}
			} catch (Exception e) {
				// ignores
			}
		}
        return null;
    }
    
    private int resolveSlot(int slot) {
    	// Slot 0 and negative values map to index 0. For slot 1, index 0 is chosen when the
    	// primary phone holds a ready GSM card, otherwise index 1; for example, a CDMA primary
    	// sends slot 1 to the "phone2" or "isms2" entry.
    	if (slot <= 0) {
    		return 0;
    	}
    	
    	TelephonyManager tm = (TelephonyManager)this.context.getSystemService("phone");
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY
        		&& tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM ? 0 : 1;
    }
}
