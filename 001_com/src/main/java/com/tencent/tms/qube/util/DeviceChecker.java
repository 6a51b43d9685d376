/*
 * Asks a launcher utility class, looked up by name through reflection, to run its device
 * performance check, swallowing any exception from that call.
 */
package com.tencent.tms.qube.util;

import com.tencent.tms.reflect.ReflectFieldSetter;

public final class DeviceChecker {

    public static boolean invokeDevicePerformanceCheck() {

        try {
            ReflectFieldSetter.invokeStatic("com.tencent.qlauncher.utils.DeviceUtils",
                    "checkDevicePerformance", (Class[]) null, (Object[]) null);
        } catch (Exception e) {
            return false;
        }

        return false;
    }
}
