/*
 * Holds static calls only. onYiyaShow hides the soft keyboard that belongs to whichever view holds
 * focus in the running Launcher activity.
 */
package com.tencent.qlauncher;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.qlauncher.home.Launcher;

/** What the desktop does when other parts of the launcher come over it. */
public final class LauncherHelper {
    private LauncherHelper() {
    }

    /** The voice assistant panel opened over the desktop: the desktop's keyboard goes away. */
    public static void onYiyaShow() {
        Launcher launcher = Launcher.getInstance();
        // With no Launcher instance, or no focused view, there is no window token to hide a
        // keyboard from, so nothing is done.
        if (launcher != null) {
            View focus = launcher.getCurrentFocus();
            if (focus != null) {
                ((InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }
}
