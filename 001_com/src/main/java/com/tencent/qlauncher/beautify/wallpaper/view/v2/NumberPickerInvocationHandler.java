/*
 * Reflective InvocationHandler that keeps the minute picker in step with the hour picker through
 * stored Method objects. Any call on the proxy, whatever its method and arguments, reads the hour
 * picker. At 24 it sets the minutes to 0 and disables them, any other value enables them, and null
 * is returned.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.widget.NumberPicker;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class NumberPickerInvocationHandler implements InvocationHandler {
    final SetRollingTimeView view;
    final Method get;
    final NumberPicker hourPicker;
    final Method set;
    final NumberPicker minutePicker;
    final Method setEnabled;
    
    NumberPickerInvocationHandler(SetRollingTimeView view, Method get, NumberPicker hourPicker,
            Method set, NumberPicker minutePicker, Method setEnabled) {
        this.view = view;
        this.get = get;
        this.hourPicker = hourPicker;
        this.set = set;
        this.minutePicker = minutePicker;
        this.setEnabled = setEnabled;
    }
    
    @Override
    public final Object invoke(Object proxy, Method method,
            Object[] args) throws IllegalAccessException, InvocationTargetException {
        
        // The result is cast to Integer, so get must return one; reflection failures propagate to
        // the caller.
        if ((Integer) get.invoke(hourPicker) == 24) {
            set.invoke(minutePicker, 0);
            setEnabled.invoke(minutePicker, false);
        } else {
            setEnabled.invoke(minutePicker, true);
        }
            
        return null;
    }
}
