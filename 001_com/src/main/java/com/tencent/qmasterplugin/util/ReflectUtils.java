/*
 * Unlike ReflectHelper, the parameter types are inferred from the arguments' runtime classes.
 */
package com.tencent.qmasterplugin.util;

import java.lang.reflect.Method;

/** Calls a static method by name with arguments of their own classes; null when that fails. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeStatic(Class clazz, String methodName, Object... args) {
        if (clazz == null) {
            return null;
        }
        Class[] types = new Class[args.length];
        for (int i = 0; i < args.length; i++) {
            // Because the runtime class is used, passing an Integer finds only a method declared
            // with Integer, never one taking int.
            types[i] = args[i].getClass();
        }
        try {
            Method method = clazz.getDeclaredMethod(methodName, types);
            method.setAccessible(true);
            return method.invoke(null, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
