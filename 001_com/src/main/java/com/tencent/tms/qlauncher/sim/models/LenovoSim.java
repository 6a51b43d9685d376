/*
 * Gives the BaseSim contract a layout with one service object per slot instead of one shared
 * multi-SIM object. Two-element arrays hold a phone binder from "phone0"/"phone1" and an
 * SmsManager and TelephonyManager from getDefault(0)/getDefault(1). Each array is filled once on
 * first access, and the slot argument indexes into it. The call log is keyed by phoneid and SMS by
 * phone_id, both using "0" and "1". The queries call ordinary TelephonyManager methods on the
 * per-slot instance.
 */
package com.tencent.tms.qlauncher.sim.models;

import android.content.Context;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.tms.internal.telephony.ITelephony;
import com.tencent.tms.internal.telephony.TelephonyStub;
import com.tencent.tms.qlauncher.sim.ImeiProvider;

public class LenovoSim extends BaseSim {
    /**
     * Arrays indexed by slot, 0 or 1. Any other index throws ArrayIndexOutOfBoundsException once
     * the array exists.
     */
    private ITelephony[] phones = null;
    private SmsManager[] smsManagers = null;
    private TelephonyManager[] telephonyManagers = null;

    @Override
    public final Object getPhoneService(int i) {
        return loadPhone(i);
    }

    @Override
    public final Object getSmsManager(int i) {
        return loadSmsManager(i);
    }

    @Override
    public final Object getTelephonyManager(int i) {
        return loadTelephonyManager(i);
    }

    public LenovoSim(Context context) {
        super(context);
    }

    @Override
    protected final void initKeys() {
        // The two stores use different spellings, phoneid for the call log and phone_id for SMS,
        // with the same "0"/"1" values.
        this.callLogKey = "phoneid";
        this.smsKey = "phone_id";
        this.callLogFirstValue = "0";
        this.callLogSecondValue = "1";
        this.smsFirstValue = "0";
        this.smsSecondValue = "1";
    }

    private ITelephony loadPhone(int i) {
        if (this.phones == null) {
            try {
                // The array is assigned before either lookup, so if "phone0" fails, both entries
                // stay null. Because the array is then non-null, the lookups are never repeated.
                this.phones = new ITelephony[2];
                this.phones[0] = TelephonyStub.asInterface(ImeiProvider.getService("phone0"));
                this.phones[1] = TelephonyStub.asInterface(ImeiProvider.getService("phone1"));
            } catch (Throwable th) {
            }
        }
        // The null check only matters if allocation itself failed; otherwise this indexes directly
        // by i.
        return this.phones != null ? this.phones[i] : null;
    }

    private SmsManager loadSmsManager(int i) {
        if (this.smsManagers == null) {
            // Allocated outside the try, so a failed lookup leaves null entries that are never
            // retried. A later call returns null for that slot.
            this.smsManagers = new SmsManager[2];
            try {
                // Slot 0 is filled before slot 1; if it throws, slot 1 is never attempted.
                this.smsManagers[0] = (SmsManager) ImeiProvider.invokeStatic("android.telephony.SmsManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(0)});
                this.smsManagers[1] = (SmsManager) ImeiProvider.invokeStatic("android.telephony.SmsManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        // i must be 0 or 1; this is reached only after the array is allocated.
        return this.smsManagers[i];
    }

    private TelephonyManager loadTelephonyManager(int i) {
        if (this.telephonyManagers == null) {
            this.telephonyManagers = new TelephonyManager[2];
            try {
                // Each slot gets its own manager from getDefault(int). A wrong return type throws
                // ClassCastException, which is caught like any other Exception.
                this.telephonyManagers[0] = (TelephonyManager) ImeiProvider.invokeStatic("android.telephony.TelephonyManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(0)});
                this.telephonyManagers[1] = (TelephonyManager) ImeiProvider.invokeStatic("android.telephony.TelephonyManager", "getDefault", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(1)});
            } catch (Exception e) {
            }
        }
        // The caller must pass 0 or 1. A slot whose lookup failed returns null here.
        return this.telephonyManagers[i];
    }

    @Override
    public final boolean isSimReady(int i) {
        TelephonyManager loadTelephonyManager = loadTelephonyManager(1);
        // Always reads the slot-1 manager's no-argument getSimState; i is not used.
        return loadTelephonyManager != null ? loadTelephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY : false;
    }

    @Override
    public final int getNetworkType(int i) {
        TelephonyManager loadTelephonyManager = loadTelephonyManager(1);
        // Also reads slot 1. A null manager gives NETWORK_TYPE_UNKNOWN.
        return loadTelephonyManager != null ? loadTelephonyManager.getNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
    }

    @Override
    public final String getDeviceId(int i) {
        TelephonyManager loadTelephonyManager = loadTelephonyManager(i);
        // The slot is chosen by indexing with i, e.g. i = 0 reads telephonyManagers[0], and
        // nothing is passed to getDeviceId.
        return loadTelephonyManager != null ? loadTelephonyManager.getDeviceId() : null;
    }

    @Override
    public final String getSubscriberId(int i) {
        TelephonyManager loadTelephonyManager = loadTelephonyManager(1);
        // Reads slot 1's manager whatever i is, or returns null if that slot's manager is missing.
        return loadTelephonyManager != null ? loadTelephonyManager.getSubscriberId() : null;
    }
}
