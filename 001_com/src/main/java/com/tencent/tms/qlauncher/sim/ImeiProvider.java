/*
 * Reads device identity and telephony state. Each getter turns a missing value or a thrown
 * exception into a fixed fallback (empty string, null, false or NETWORK_TYPE_UNKNOWN), so callers
 * never see the failure. The last three methods are thin wrappers over ReflectFieldSetter, used to
 * reach platform classes such as ServiceManager by name.
 */
package com.tencent.tms.qlauncher.sim;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.tencent.tms.reflect.ReflectFieldSetter;

/**
 * 设备与电话信息：机型、IMEI、SIM状态，以及双卡机型所需的系统服务和反射调用
 */
public final class ImeiProvider {

    public static String getManufacturer() {
        // The empty-string fallback spares callers a null check.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getHardware() {
        return Build.HARDWARE == null ? "" : Build.HARDWARE;
    }

    /**
     * 主卡IMEI，取不到（无权限或无电话模块）时返回null
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getDeviceId() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 主卡是否已就绪
     */
    public static boolean hasSim(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Every other SIM state, such as absent, locked or unknown, reads as no SIM.
            return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 主卡当前的网络类型（TelephonyManager.NETWORK_TYPE_*），取不到时为0
     */
    public static int getSimType(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm != null ? tm.getNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN;
        } catch (Exception e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    /**
     * 通过ServiceManager取系统服务的Binder，没有该服务时为null
     */
    public static IBinder getService(String name) throws Exception {
        // ServiceManager is not public API, so it is reached by reflection; turning the returned
        // Binder into an interface is left to the caller.
        return (IBinder) ReflectFieldSetter.invokeStatic("android.os.ServiceManager", "getService",
                new Class[] { String.class }, new Object[] { name });
    }

    public static Object invokeMethod(Object target, String methodName, Class[] types, Object[] args)
            throws Exception {
        // Looks the method up on the runtime class of target and its superclasses, so target must
        // not be null.
        return ReflectFieldSetter.invoke(target, target.getClass().getName(), methodName, types, args);
    }

    public static Object invokeStatic(String className, String methodName, Class[] types, Object[] args)
            throws Exception {
        return ReflectFieldSetter.invokeStatic(className, methodName, types, args);
    }
}
