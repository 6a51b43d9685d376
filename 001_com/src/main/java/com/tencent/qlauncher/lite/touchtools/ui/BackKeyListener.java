/*
 * Dismisses the held CustomPopupWindow when onKeyEvent receives the code 4; every other code
 * leaves the window open.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener implements KeyEventListener
{
    final CustomPopupWindow window;

    BackKeyListener(CustomPopupWindow outer)
    {
        window = outer;
    }

    @Override
    public final void onKeyEvent(View view, int event, KeyEvent key){
        if ((event == 4))
            window.dismiss();
    }
}
