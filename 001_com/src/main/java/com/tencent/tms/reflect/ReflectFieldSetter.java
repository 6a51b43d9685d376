/*
 * Reflection helpers that find a method or field by class name and open it with
 * setAccessible(true). Method lookup walks from the named class up through its superclasses, and
 * falls back to public methods only when none of them declares it.
 */
package com.tencent.tms.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具：按类名调用方法、设置字段，可访问非公开成员
 */
public final class ReflectFieldSetter {

    /**
     * 调用className类（或其父类）声明的静态方法
     */
    public static Object invokeStatic(String className, String methodName, Class[] types, Object[] args)
            throws Exception {
        return findMethod(Class.forName(className), methodName, types).invoke(null, args);
    }

    /**
     * 调用target上由className类声明的实例方法
     */
    public static Object invoke(Object target, String className, String methodName, Class[] types,
            Object[] args) throws Exception {
        // The method is looked up on className, not on the class of target, so target must be an
        // instance of that class unless the method is static.
        return findMethod(Class.forName(className), methodName, types).invoke(target, args);
    }

    /**
     * 设置target上由className类声明的字段，失败时返回false
     */
    public static boolean setField(Object target, String className, String fieldName, Object value) {
        try {
            // getDeclaredField sees only fields declared by that exact class, not inherited ones.
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(target, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Method findMethod(Class cls, String methodName, Class[] types) throws NoSuchMethodException {
        for (Class c = cls; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(methodName, types);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException e) {
                // 继续在父类中查找
            }
        }
        // Last resort once no class in the chain declares the method. It can still find public
        // methods inherited from interfaces; otherwise it throws NoSuchMethodException.
        return cls.getMethod(methodName, types);
    }
}
