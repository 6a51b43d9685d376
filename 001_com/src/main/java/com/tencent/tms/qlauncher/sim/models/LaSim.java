/*
 * Maps the BaseSim contract onto multi-SIM services, with both the call log and SMS keyed by
 * sub_id. The phone binder is taken from the "phone_msim" service, and the SMS and telephony
 * managers from the static getDefault of the multi-SIM classes. All three are fetched on demand
 * and cached; a failed fetch leaves null and is retried on the next call. The slot queries invoke
 * the telephony manager's int-taking methods by name and turn any exception into false,
 * NETWORK_TYPE_UNKNOWN or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.internal.telephony.TelephonyMSimStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class LaSim extends BaseSim {
    private ITelephonyMSim phone = null;
    private Object smsManager = null;
    private Object telephonyManager = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    public LaSim(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // Both stores use the same sub_id column, with "0" for the first card and "1" for the
        // second.
        this.smsKey = "sub_id";
        this.callLogKey = "sub_id";
        this.smsFirstValue = "0";
        this.callLogFirstValue = "0";
        this.smsSecondValue = "1";
        this.callLogSecondValue = "1";
    }

    private ITelephonyMSim loadPhone(int i) {
        if (this.phone == null) {
            try {
                // A Throwable during lookup is swallowed, keeping phone null for a later retry.
                // The slot number is not used.
                this.phone = TelephonyMSimStub.asInterface(ImeiProvider.getService("phone_msim"));
            } catch (Throwable th) {
            }
        }
        return this.phone;
    }

    @Override
    public final Object getSmsManager(int i) {
        if (this.smsManager == null) {
            try {
                // One manager from the no-argument getDefault covers both slots. On failure this
                // returns null.
                this.smsManager = ImeiProvider.invokeStatic("android.telephony.MSimSmsManager", "getDefault", null, null);
            } catch (Exception e) {
            }
        }
        return this.smsManager;
    }

    @Override
    public final Object getTelephonyManager(int i) {
        if (this.telephonyManager == null) {
            try {
                // The cached multi-SIM manager is shared by all slots; i has no effect.
                this.telephonyManager = ImeiProvider.invokeStatic("android.telephony.MSimTelephonyManager", "getDefault", null, null);
            } catch (Exception e) {
            }
        }
        return this.telephonyManager;
    }

    @Override
    public final boolean isSimReady(int i) {
        Object telephonyManager = getTelephonyManager(1);
        if (telephonyManager != null) {
            try {
                // Always checks slot 1. A null return fails on unboxing, is caught, and gives
                // false.
                if (((Integer) ImeiProvider.invokeMethod(telephonyManager, "getSimState", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)})).intValue() == TelephonyManager.SIM_STATE_READY) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    @Override
    public final int getNetworkType(int i) {
        Object telephonyManager = getTelephonyManager(1);
        if (telephonyManager != null) {
            try {
                // Queries slot 1 only and returns NETWORK_TYPE_UNKNOWN on error.
                return ((Integer) ImeiProvider.invokeMethod(telephonyManager, "getNetworkType", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)})).intValue();
            } catch (Exception e) {
            }
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public final String getDeviceId(int i) {
        Object telephonyManager = getTelephonyManager(i);
        if (telephonyManager != null) {
            try {
                // Passes i straight through; for example, i = 0 becomes getDeviceId(0).
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getDeviceId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(i)});
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public final String getSubscriberId(int i) {
        Object telephonyManager = getTelephonyManager(1);
        if (telephonyManager != null) {
            try {
                // Fixed to slot 1; the result is null when the manager is missing or the call
                // fails.
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
