/*
 * Answers SIM questions per slot number using the platform TelephonyManager and SmsManager. Every
 * slot other than 0 gives fixed answers.
 */
package com.tencent.qlauncher.module;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.tencent.qlauncher.LauncherApp;

/**
 * The phone's SIM modules (slots). Slot 0 is the phone's own SIM, served by the platform; a further
 * slot exists only on dual-SIM ROMs, and this build knows no such ROM interface, so every slot past
 * 0 reports no SIM, no contacts URI and an idle state, and texts for it go out through the default
 * SIM.
 */
public final class ModuleManager {
    private static ModuleManager instance;

    private final Context context;

    private ModuleManager(Context context) {
        this.context = context;
    }

    /**
     * The one instance is built with the application context from LauncherApp, so it never holds
     * an activity.
     */
    public static synchronized ModuleManager getInstance() {
        if (instance == null) {
            instance = new ModuleManager(LauncherApp.getInstance());
        }
        return instance;
    }

    /** The manager; create is kept for the callers that pass it (the instance always exists). */
    public static ModuleManager get(boolean create) {
        return getInstance();
    }

    private TelephonyManager telephony() {
        // Looked up on every call; nothing is cached.
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /** Whether the slot's data connection may be used. */
    public boolean isEnabled(int slot) {
        // True only for slot 0 with a SIM in SIM_STATE_READY; a missing telephony service gives
        // false.
        return slot == 0 && telephony() != null && telephony().getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public boolean isSimReady(int slot) {
        // Same rule as isEnabled: for example, slot 1 is false, and slot 0 is false while the SIM
        // is still locked.
        return isEnabled(slot);
    }

    /** The call state of the slot (TelephonyManager.CALL_STATE_*). */
    public int getModuleState(int slot) {
        // Slots past 0 and a missing telephony service report CALL_STATE_IDLE, so callers see no
        // call in progress.
        if (slot != 0 || telephony() == null) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
        return telephony().getCallState();
    }

    /** The contacts of the slot's SIM; null where the slot has none. */
    public Uri getSimContactsUri(int slot) {
        // Slot 0 gets the SIM contacts provider; every other slot gets null.
        return slot == 0 ? ContactsUris.SIM_CONTACTS_URI : null;
    }

    /** The contacts the slot's module adds to the phone's own; null where it adds none. */
    public Uri getModuleUri(int slot) {
        // Always null, for every slot.
        return null;
    }

    public void sendTextFallback(int slot, String destination, String serviceCenter, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        // The slot argument is not used; the message goes out through SmsManager.getDefault() with
        // the given intents.
        SmsManager.getDefault().sendTextMessage(destination, serviceCenter, text, sentIntent, deliveryIntent);
    }
}
