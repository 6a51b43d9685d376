/*
 * Maps the BaseSim contract onto multi-SIM services. SMS uses sub_id "0"/"1", and the call-log
 * column is sim_slot_type unless the device model string contains "a660e". The phone binder comes
 * from "phone_msim", and the SMS and telephony managers from the multi-SIM classes' no-argument
 * getDefault. Each is cached after the first successful fetch and retried while null. Queries go
 * to the telephony manager by method name with an int argument and collapse failures to false,
 * NETWORK_TYPE_UNKNOWN or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.internal.telephony.TelephonyMSimStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class LenovoSim2 extends BaseSim {
    private ITelephonyMSim phone = null;
    private Object smsManager = null;
    private Object telephonyManager = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    public LenovoSim2(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // The call log defaults to sim_slot_type with "0"/"1", matching the SMS values.
        this.callLogKey = "sim_slot_type";
        this.smsKey = "sub_id";
        this.smsFirstValue = "0";
        this.callLogFirstValue = "0";
        this.smsSecondValue = "1";
        this.callLogSecondValue = "1";
        // The match is case-insensitive and by substring: a model "XA660E-1" lowercases to
        // "xa660e-1", indexOf finds "a660e" at 1, and the call-log key becomes sub_id. The values
        // stay "0"/"1".
        if (ImeiProvider.getDeviceModel().toLowerCase().indexOf("a660e") >= 0) {
            this.callLogKey = "sub_id";
        }
    }

    private ITelephonyMSim loadPhone(int i) {
        if (this.phone == null) {
            try {
                // Throwable from the lookup is caught and phone stays null for a retry. The slot
                // argument is unused.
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
                // One shared manager for all slots, from getDefault with no arguments; null on
                // failure.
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
                // A cached multi-SIM manager serves every slot, so i is ignored.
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
                // Slot 1 is always queried. A null result fails on unboxing and gives false.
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
                // Slot 1 again; on any exception the result is NETWORK_TYPE_UNKNOWN.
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
                // The caller's i goes to getDeviceId unchanged, so each slot is asked separately.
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
                // Uses 1 whatever i is; it returns null when no manager exists or the call throws.
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
