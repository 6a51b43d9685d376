/*
 * Combines the run-time call-log key choice with multi-SIM services. initKeys defaults the call
 * log to the simtype column with "1"/"2" and falls back to sub_id with "0"/"1" when
 * SimTypeProvider.match on the call-log URI returns non-zero; SMS always uses sub_id "0"/"1". The
 * phone binder comes from the "phone_msim" service, and the SMS and telephony managers come from
 * the multi-SIM classes' static getDefault. Every handle is cached after its first successful
 * fetch and retried while null. Queries fail quietly to false, NETWORK_TYPE_UNKNOWN or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.internal.telephony.TelephonyMSimStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;

public class KTouchSimV2 extends BaseSim {
    private ITelephonyMSim phone = null;
    private Object smsManager = null;
    private Object telephonyManager = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    public KTouchSimV2(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // In this default, simtype counts cards from "1", whereas sub_id in SMS counts from "0".
        this.callLogKey = "simtype";
        this.smsKey = "sub_id";
        this.callLogFirstValue = "1";
        this.callLogSecondValue = "2";
        this.smsFirstValue = "0";
        this.smsSecondValue = "1";
        // A non-zero match swaps the call log to sub_id and shifts both values down by one:
        // "1"→"0" and "2"→"1". The SMS settings are untouched.
        if (SimTypeProvider.match(this.context, CallLog.Calls.CONTENT_URI, "simtype") != 0) {
            this.callLogKey = "sub_id";
            this.callLogFirstValue = "0";
            this.callLogSecondValue = "1";
        }
    }

    private ITelephonyMSim loadPhone(int i) {
        if (this.phone == null) {
            try {
                // Any Throwable is caught, so phone stays null and is fetched again next time. i
                // is unused.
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
                // getDefault is called with no arguments, giving one manager for both slots; a
                // failure returns null now and retries later.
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
                // The same multi-SIM manager object answers for every slot, so i is ignored here.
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
                // The query always targets slot 1; a null or failing result gives false.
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
                // Also pinned to slot 1; any exception yields NETWORK_TYPE_UNKNOWN.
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
                // Forwards the caller's i, so each slot's device id can be asked for separately.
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
                // Passes 1 regardless of i; it returns null if the manager is absent or the call
                // throws.
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
