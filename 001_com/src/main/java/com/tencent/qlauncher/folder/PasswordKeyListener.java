/*
 * Key listener for the password field that acts on Delete and Enter only when the key is released.
 */
package com.tencent.qlauncher.folder;

import android.view.KeyEvent;
import android.view.View;

final class PasswordKeyListener implements View.OnKeyListener {
    
    final SixNumberPasswordView view;

    PasswordKeyListener(SixNumberPasswordView _view) {
        view = _view;
    }

    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        boolean isOk = true;
        // Delete removes the last digit; Enter calls the enter listener if one is set.
        if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_UP)) {
            view.deleteLast();
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
            if (view.enterListener != null) {
                view.enterListener.onEnter();
            }
        } else {
            // Returning false for other keys, and for the key-down events of Delete and Enter,
            // leaves them unconsumed so the field handles them normally.
            isOk = false;
        }
        return isOk;
    }
}
