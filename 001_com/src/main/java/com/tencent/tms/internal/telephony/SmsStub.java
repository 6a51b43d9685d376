/*
 * Turns a raw "isms" binder into an ISms so callers can hold it as an interface without sending
 * any transaction.
 */
package com.tencent.tms.internal.telephony;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Stand-in for the device's hidden SMS service stub: wraps an "isms" binder as an ISms.
 */
public abstract class SmsStub extends Binder implements ISms {

    /**
     * The token looked up with queryLocalInterface to find an ISms living in this process.
     */
    private static final String DESCRIPTOR = "com.android.internal.telephony.ISms";

    /**
     * A null binder gives null; a local ISms in this process is returned as is, any other binder
     * is wrapped.
     */
    public static ISms asInterface(final IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
        if (iface instanceof ISms) {
            return (ISms) iface;
        }
        // The wrapper only implements asBinder, because ISms declares no calls; it hands back the
        // same binder it was given.
        return new ISms() {
            @Override
            public IBinder asBinder() {
                return obj;
            }
        };
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
