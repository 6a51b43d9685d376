/*
 * Callback for a key event on a view, receiving the view, the key code and the event itself.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.KeyEvent;
import android.view.View;

public interface KeyEventListener {
    void onKeyEvent(View view, int keyCode, KeyEvent keyEvent);
}
