package com.tencent.tms.internal.telephony;

import android.os.IInterface;

/**
 * Stand-in for the device's hidden SMS service interface ("isms" binder). The dual-SIM models
 * only look the binder up to see that the service exists; they call no method on it.
 */
public interface ISms extends IInterface {
}
