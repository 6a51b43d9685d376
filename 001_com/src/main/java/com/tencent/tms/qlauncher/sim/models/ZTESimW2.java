/*
 * Adapts a dual-SIM handset to BaseSim through the standard "phone" and "isms" services and a
 * reflectively obtained TelephonyManager default instance. Handles are created on first use and
 * cached in fields; a failed lookup stays null and is retried on the next call. Each query calls a
 * slot-taking method on the cached manager and maps failures to a neutral default.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.SmsStub;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class ZTESimW2 extends BaseSim {
    /**
     * Each cached handle serves both slots, since none of the accessors keys its cache by
     * targetSim.
     */
    private ITelephony phone = null;
    private Object smsManager = null;
    private Object telephonyManager = null;

    @Override
    public final Object getPhoneService(int targetSim) {
        return getPhone(targetSim);
    }

    public ZTESimW2(Context context) {
        super(context);
    }

    /**
     * SMS slot values start at 0 while call-log values start at 1.
     */
    @Override
    protected final void initKeys() {
        callLogKey = "mode_id";
        smsKey = "sub_id";
        callLogFirstValue = "1";
        callLogSecondValue = "2";
        smsFirstValue = "0";
        smsSecondValue = "1";
    }

    /**
     * Any Throwable is swallowed, leaving phone null so the next call retries the lookup.
     */
    private ITelephony getPhone(int targetSim) {
        if (null == phone) {
            try {
                phone = TelephonyStub.asInterface(ImeiProvider.getService("phone"));
            } catch (Throwable e) {}
        }
        return phone;
    }

    @Override
    public final Object getSmsManager(int targetSim) {
        // The isms binder is wrapped by SmsStub; targetSim does not affect which object is
        // returned.
        if (null == smsManager) {
            try {
                smsManager = SmsStub.asInterface(ImeiProvider.getService("isms"));
            } catch (Throwable e) {}
        }
        return smsManager;
    }

    @Override
    public final Object getTelephonyManager(int targetSim) {
        // getDefault is reached through invokeStatic; the single instance is then asked per slot
        // with an int argument.
        if (null == telephonyManager) {
            try {
                telephonyManager = ImeiProvider.invokeStatic("android.telephony.TelephonyManager", "getDefault", null, null);
            } catch (Exception e) {}
        }
        return telephonyManager;
    }

    // Always queries the state of the second SIM slot
    @Override
    public final boolean isSimReady(int targetSim) {
        int index = 1;
        Object manager = getTelephonyManager(index);
        if (null != manager) {
            try {
                // A null or non-Integer result throws inside the try and is turned into false.
                int status = Integer.class.cast(
                    ImeiProvider.invokeMethod(manager, "getSimState", new Class[]{int.class}, new Object[]{index}));
                return status == TelephonyManager.SIM_STATE_READY;
            } catch (Exception e) {}
        }
        return false;
    }

    @Override
    public final int getNetworkType(int targetSim) {
        int index = 1;
        Object manager = getTelephonyManager(index);
        if (null != manager) {
            try {
                // The fixed index 1 is used here as in isSimReady, so targetSim changes nothing.
                return Integer.class.cast(
                    ImeiProvider.invokeMethod(manager, "getNetworkType", new Class[]{int.class}, new Object[]{index}));
            } catch (Exception e) {}
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public final String getDeviceId(int targetSim) {
        Object manager = getTelephonyManager(targetSim);
        if(null != manager){
            try {
                // Only this query forwards targetSim; a null result comes back as null.
                return String.class.cast(ImeiProvider.invokeMethod(manager, "getDeviceId", new Class[]{int.class},new Object[]{targetSim}));
            } catch (Exception e) {}
        }
        return null;
    }

    @Override
    public final String getSubscriberId(int targetSim) {
        // Slot 1 is used for the call whatever targetSim is.
        Object manager = getTelephonyManager(1);
        if(null != manager){
            try {
                return String.class.cast(ImeiProvider.invokeMethod(manager, "getSubscriberId", new Class[]{int.class},new Object[]{1}));
            } catch (Exception e) {}
        }
        return null;
    }
}
