/*
 * Asks the input method manager to show the soft keyboard for a view, and does nothing when either
 * is missing.
 */
package com.tencent.tms.qube.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows the soft keyboard for a view that has the focus.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system
            // may decline to show the keyboard.
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
