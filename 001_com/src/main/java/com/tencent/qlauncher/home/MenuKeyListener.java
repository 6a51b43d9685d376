/*
 * Consumes the search key for the dialog it is attached to by returning true; for any other key it
 * returns false, so that key is not consumed.
 */
package com.tencent.qlauncher.home;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MenuKeyListener implements DialogInterface.OnKeyListener {
    final Launcher launcher;

    MenuKeyListener(Launcher launcher) {
        this.launcher = launcher;
    }

    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
