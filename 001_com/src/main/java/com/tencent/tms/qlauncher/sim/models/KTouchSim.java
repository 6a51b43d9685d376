/*
 * Gives the BaseSim contract a layout that uses the plain single-SIM services. initKeys picks the
 * call-log column at run time: it defaults to simtype with "1"/"2" and switches to sub_id with
 * "0"/"1" depending on SimTypeProvider.match against the call-log URI. The phone binder,
 * SmsManager.getDefault() and the context's "phone" system service are fetched on first use and
 * cached; a failed fetch leaves null so a later call retries. Queries go to the telephony manager
 * by method name with an int argument and fall back to false, NETWORK_TYPE_UNKNOWN or null.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;
import com.tencent.tms.qlauncher.sim.SimTypeProvider;

public class KTouchSim extends BaseSim {
    private ITelephony phone = null;
    private Object telephonyManager = null;
    private Object smsManager = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    public KTouchSim(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // Defaults for the call log: the simtype column numbers cards from "1", while SMS uses
        // sub_id from "0".
        this.callLogKey = "simtype";
        this.smsKey = "sub_id";
        this.callLogFirstValue = "1";
        this.callLogSecondValue = "2";
        this.smsFirstValue = "0";
        this.smsSecondValue = "1";
        // When match returns non-zero for the simtype column, only the call-log settings change.
        // Example: simtype "1"/"2" becomes sub_id "0"/"1", while smsKey stays sub_id "0"/"1". A
        // zero result keeps the defaults.
        if (SimTypeProvider.match(this.context, CallLog.Calls.CONTENT_URI, "simtype") != 0) {
            this.callLogKey = "sub_id";
            this.callLogFirstValue = "0";
            this.callLogSecondValue = "1";
        }
    }

    private ITelephony loadPhone(int i) {
        if (this.phone == null) {
            try {
                // Throwable is swallowed and phone stays null. The slot argument is ignored.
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
                // The platform default SmsManager serves both slots. An exception leaves the field
                // null for the next call.
                this.smsManager = SmsManager.getDefault();
            } catch (Exception e) {
            }
        }
        return this.smsManager;
    }

    @Override
    public final Object getTelephonyManager(int i) {
        if (this.telephonyManager == null) {
            try {
                // A single telephony service object is shared across slots; i is not consulted.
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
                // Hard-wired to slot 1. Unboxing a null result throws inside the try, so the
                // answer is false.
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
                // Uses slot 1 as well; errors map to NETWORK_TYPE_UNKNOWN.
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
                // The caller's i is forwarded unchanged, e.g. i = 1 becomes getDeviceId(1).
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
                // Slot 1 whatever i is; the method yields null on a missing manager or a failed
                // call.
                return (String) ImeiProvider.invokeMethod(telephonyManager, "getSubscriberId", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
