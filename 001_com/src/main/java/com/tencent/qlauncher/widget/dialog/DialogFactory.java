/*
 * Static helpers that build either a two-button title-and-message dialog or a progress dialog with
 * no title bar and no buttons.
 */
package com.tencent.qlauncher.widget.dialog;

import android.content.Context;

public final class DialogFactory {
    public static TitleMessageDialog createTextDialog(Context context, String title, String message, boolean themed) {
        return new TitleMessageDialog(context, title, message, true);
    }

    public static ProgressDialog createProgressDialog(Context context, String message, boolean themed) {
        return new ProgressDialog(context, message, false);
    }
}
