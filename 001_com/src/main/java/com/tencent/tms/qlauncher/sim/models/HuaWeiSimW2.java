/*
 * Gives the BaseSim contract a layout built on the single-SIM services. The phone binder comes
 * from the "phone" service, the SMS interface from "isms", and the telephony manager is the
 * context's "phone" system service. Each is fetched on first use and cached, and a failed fetch
 * leaves null for a later retry. The slot-dependent queries call int-taking methods on that
 * manager by name and collapse any failure to false, NETWORK_TYPE_UNKNOWN or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class HuaWeiSimW2 extends BaseSim {
    /**
     * Cached phone interface from the plain "phone" service, not a multi-SIM one.
     */
    private ITelephony phone = null;
    private Object smsManager = null;
    private Object telephonyManager = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    public HuaWeiSimW2(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // The call log is keyed by subscription and SMS by sub_id, with "0" and "1" marking the
        // first and second card in both.
        this.callLogKey = "subscription";
        this.smsKey = "sub_id";
        this.smsFirstValue = "0";
        this.callLogFirstValue = "0";
        this.smsSecondValue = "1";
        this.callLogSecondValue = "1";
    }

    private ITelephony loadPhone(int i) {
        if (this.phone == null) {
            try {
                // Throwable is caught, so even linkage errors leave phone null instead of
                // propagating. The argument i plays no part.
                this.phone = TelephonyStub.asInterface(ImeiProvider.getService("phone"));
            } catch (Throwable th) {
            }
        }
        return this.phone;
    }

    @Override
    public final Object getSmsManager(int i) {
        if (this.smsManager == null) {
            try {
                // Catches Throwable, unlike the telephony getter below, which catches only
                // Exception. A failure leaves smsManager null for a retry.
                this.smsManager = SmsStub.asInterface(ImeiProvider.getService("isms"));
            } catch (Throwable th) {
            }
        }
        return this.smsManager;
    }

    @Override
    public final Object getTelephonyManager(int i) {
        if (this.telephonyManager == null) {
            try {
                // One system-service instance is shared by every slot, so i is ignored.
                this.telephonyManager = this.context.getSystemService("phone");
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
                // Slot 1 is passed regardless of i. A null, non-Integer or throwing result ends in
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
                // Reports slot 1 only; on failure it returns NETWORK_TYPE_UNKNOWN.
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
                // Only this query forwards i, so getDeviceId(0) and getDeviceId(1) reach the
                // manager as different int arguments.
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
                // Always passes 1. The method returns null when there is no manager or the call
                // throws.
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
