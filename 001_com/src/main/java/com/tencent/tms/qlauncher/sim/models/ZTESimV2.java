/*
 * Adapts one dual-SIM handset to BaseSim by reaching its multi-SIM phone service and the
 * MSimSmsManager and MSimTelephonyManager classes through reflection. Each accessor looks up its
 * handle on first use and caches it. A failed lookup leaves the field null, so the next call tries
 * again. The queries fetch the telephony manager and call a slot-taking method, turning reflection
 * or cast failures into a neutral default.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephonyMSim;
import com.tencent.tms.internal.telephony.TelephonyMSimStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class ZTESimV2 extends BaseSim{

    private static final String msimPhoneInterface = "phone_msim";
    
    /**
     * One cached object of each kind serves both slots; the slot is chosen per call by the int
     * argument.
     */
    private ITelephonyMSim msimPhone = null;
    private Object msimSmsManager = null;
    private Object msimTelephonyManager = null;
    
    @Override
    public final Object getPhoneService(int targetSim) {
        return getMsimPhone(targetSim);
    }

    public ZTESimV2(Context context) {
        super(context);
    }
    
    /**
     * Call-log rows are told apart by mode_id with one-based values 1 and 2, SMS rows by sub_id
     * with zero-based values 0 and 1.
     */
    @Override
    protected final void initKeys(){
        
        callLogKey = "mode_id";
        smsKey = "sub_id";
        callLogFirstValue = "1";
        callLogSecondValue = "2";
        smsFirstValue = "0";
        smsSecondValue = "1";
        
    }
 
    /**
     * Throwable is caught, so even a linkage error from the stub leaves msimPhone null; targetSim
     * is not used.
     */
    private ITelephonyMSim getMsimPhone(int targetSim){
        if(null == msimPhone){
            try {
                msimPhone = TelephonyMSimStub.asInterface(ImeiProvider.getService(msimPhoneInterface));
            } catch(Throwable e) {}
        }
        return msimPhone;
    }
    @Override
    public final Object getSmsManager(int targetSim) {
        // Only Exception is caught here, so an Error from the reflective call reaches the caller.
        if(null == msimSmsManager){
            try {
                msimSmsManager = ImeiProvider.invokeStatic("android.telephony.MSimSmsManager", "getDefault", null, null);
            } catch (Exception e) {
            }
        }
        return msimSmsManager;
    }

    @Override
    public final Object getTelephonyManager(int targetSim) {
        if(null == msimTelephonyManager){
            try {
                msimTelephonyManager = ImeiProvider.invokeStatic("android.telephony.MSimTelephonyManager","getDefault",null,null);
            } catch (Exception e) {
            }
        }
        return msimTelephonyManager;
    }

    // Always queries the state of the second SIM slot
    @Override
    public final boolean isSimReady(int targetSim) {
        int index = 1;
        Object manager = getTelephonyManager(index);
        if (null != manager) {
            try {
                // A null result fails on unboxing and a non-Integer one fails the cast; the catch
                // turns both into false.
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
        if(null != manager){
            try {
                // Slot 1 is asked whatever targetSim is; a null or non-Integer result ends as
                // NETWORK_TYPE_UNKNOWN.
                return Integer.class.cast(ImeiProvider.invokeMethod(manager, "getNetworkType", new Class[]{int.class},new Object[]{index}));
            } catch (Exception e) {}
        }
        return TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public final String getDeviceId(int targetSim) {
        Object manager = getTelephonyManager(targetSim);
        if(null != manager){
            try {
                // Here targetSim is passed through, so getDeviceId(0) reads slot 0.
                return String.class.cast(ImeiProvider.invokeMethod(manager, "getDeviceId", new Class[]{int.class},new Object[]{targetSim}));
            } catch (Exception e) {}
        }
        return null;
    }

    @Override
    public final String getSubscriberId(int targetSim) {
        // Both the lookup and the call use 1, so every targetSim gives the subscriber id of index
        // 1.
        Object manager = getTelephonyManager(1);
        if(null != manager){
            try {
                return String.class.cast(ImeiProvider.invokeMethod(manager, "getSubscriberId", new Class[]{int.class},new Object[]{1}));
            } catch (Exception e) {}
        }
        return null;
    }
}
