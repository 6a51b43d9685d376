/*
 * Click handler for the digit boxes that focuses the input field and asks for the soft keyboard.
 */
package com.tencent.qlauncher.folder;

import android.view.View;

final class PasswordClickListener implements View.OnClickListener {

    final SixNumberPasswordView view;

    PasswordClickListener(SixNumberPasswordView _view) {
        view = _view;
    }

    @Override
    public final void onClick(final View v) {
        view.showKeyboard();
    }
}
