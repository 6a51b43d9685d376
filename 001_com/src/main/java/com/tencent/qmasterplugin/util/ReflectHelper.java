/*
 * Reflection helpers that find a method or field declared by a class, make it accessible, and call
 * or read or write it. Every failure, from a missing class or member to an exception thrown by the
 * invoked method, is swallowed and becomes null, or no change for setFieldValue. Callers therefore
 * cannot tell "returned null" apart from "failed".
 */
package com.tencent.qmasterplugin.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Calls hidden framework methods and reads hidden fields by name, as declared by the named class;
 * each gives null when the member is missing or the call fails.
 */
public final class ReflectHelper {
    private ReflectHelper() {
    }

    /** A static method of the named class. */
    public static Object invokeMethod(String className, String methodName, Class[] types, Object[] args) {
        try {
            // A missing class gives null here, and every other failure gives null in invoke.
            return invokeMethod(Class.forName(className), methodName, types, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** A static method of the class. */
    public static Object invokeMethod(Class clazz, String methodName, Class[] types, Object[] args) {
        return invoke(clazz, null, methodName, types, args);
    }

    /** A method the named class declares, called on the target. */
    public static Object invokeMethod(Object target, String className, String methodName, Class[] types,
            Object[] args) {
        try {
            return invoke(Class.forName(className), target, methodName, types, args);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A null target means a static call. Calling an instance method with a null target fails and
     * gives null.
     */
    private static Object invoke(Class clazz, Object target, String methodName, Class[] types, Object[] args) {
        try {
            // getDeclaredMethod finds only methods the class itself declares, of any visibility,
            // not inherited ones. The parameter types must match exactly: int.class and
            // Integer.class are different.
            Method method = clazz.getDeclaredMethod(methodName, types);
            // Lifts the Java access check, so private and package-private methods can be called.
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static Object getFieldValue(Object target, String className, String fieldName) {
        try {
            // Only fields declared by the named class are found. A null target reads a static
            // field.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public static void setFieldValue(Object target, String className, String fieldName, Object value) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            // A value of the wrong type makes set throw, and the field stays unchanged.
            field.set(target, value);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the field stays as it was
        }
    }
}
