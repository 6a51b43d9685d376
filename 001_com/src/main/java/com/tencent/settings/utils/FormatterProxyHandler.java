/*
 * Backs a dynamic proxy. A one-argument format call is zero-padded to two digits in the US locale,
 * toString returns a fixed name, and every other method returns null.
 */
package com.tencent.settings.utils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Locale;

/**
 * The two-digit formatter for pickers reached by reflection: answers the formatter's format(int)
 * call.
 */
final class FormatterProxyHandler implements InvocationHandler {
    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if ("format".equals(method.getName()) && args != null && args.length == 1) {
            // 5 gives "05" and 123 gives "123", because the width is only a minimum.
            return String.format(Locale.US, "%02d", (Integer) args[0]);
        }
        if ("toString".equals(method.getName())) {
            return "FormatterProxyHandler";
        }
        return null;
    }
}
