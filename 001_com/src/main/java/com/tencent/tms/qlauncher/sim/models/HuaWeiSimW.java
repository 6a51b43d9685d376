/*
 * Gives one dual-SIM telephony layout the BaseSim shape. initKeys fixes the call-log and SMS
 * column names, and the per-slot values that tell the two cards apart. The getters hand out a
 * multi-SIM phone binder and multi-SIM SMS and telephony managers, which ImeiProvider fetches by
 * name. Each handle is fetched on first use and cached in a field; a failed fetch leaves the field
 * null, so the next call tries again. The query methods call the telephony manager's int-taking
 * methods by name and turn any failure into a fixed default: false, unknown network type or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.internal.telephony.TelephonyMSimStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class HuaWeiSimW extends BaseSim {
    /**
     * Cached multi-SIM phone interface; it stays null until loadPhone succeeds.
     */
    private ITelephonyMSim phone = null;
    private Object smsManager = null;
    private Object telephonyManager = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    public HuaWeiSimW(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // Call-log rows are split by the subscription column and SMS rows by sub_id, with "0" for
        // the first card and "1" for the second in both.
        this.callLogKey = "subscription";
        this.smsKey = "sub_id";
        this.smsFirstValue = "0";
        this.callLogFirstValue = "0";
        this.smsSecondValue = "1";
        this.callLogSecondValue = "1";
    }

    private ITelephonyMSim loadPhone(int i) {
        if (this.phone == null) {
            try {
                // Any Throwable from the lookup or the interface conversion is swallowed, so phone
                // stays null and a later call retries. The slot argument is not used, so both
                // slots get the same binder.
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
                // getDefault is called with no arguments, so one manager serves every slot. On
                // failure the field stays null and null is returned.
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
                // The result is unboxed from Integer, so a null result throws, is caught, and
                // yields false. The argument i is not used; slot 1 is always queried.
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
                // Uses the same fixed slot 1 as isSimReady. Any failure falls through to
                // NETWORK_TYPE_UNKNOWN.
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
                // Unlike the other queries, this passes the caller's i through; for example, i = 0
                // becomes getDeviceId(0) on the shared manager.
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
                // Always asks for slot 1 whatever i is. It returns null when the manager is
                // missing or the call fails.
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
