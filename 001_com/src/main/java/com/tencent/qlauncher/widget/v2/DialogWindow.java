/*
 * Dialog window for the alert dialog that hides the navigation bar on its decor view before the
 * standard creation runs. It cancels itself when a touch begins outside its bounds, if the owning
 * dialog allows cancel on outside touch and is cancelable.
 */
package com.tencent.qlauncher.widget.v2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;

import com.tencent.tms.eventbus.DecorViewHelper;

final class DialogWindow extends Dialog {
    final QubeAlertDialogV2 dialog;

    public DialogWindow(QubeAlertDialogV2 dialog, Context context, int i) {
        super(context, i);
        this.dialog = dialog;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        DecorViewHelper.hideNavigationBar(this.getWindow().getDecorView());
        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Only the first touch of a gesture (ACTION_DOWN) can cancel; all four
        // conditions must hold.
        if (dialog.cancelOnTouchOutside && this.isShowing() && dialog.isCancelable() && event.getAction() == MotionEvent.ACTION_DOWN
                && dialog.isOutOfBounds(dialog.context, event)) {
            this.cancel();
            // Returning true consumes the touch; in every other case the default Dialog touch
            // handling decides the result.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
