package com.tencent.qlauncher.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.tencent.qqlauncher.R;

/**
 * A small modal "please wait" dialog: no title, a see-through window and the caller's content
 * layout (usually launcher_process_dialog: a turning picture and a line of text).
 */
public class LoadingDialog extends Dialog {
    private final int flags;

    protected LoadingDialog(Context context, int flags) {
        super(context, R.style.custom_dialog);
        this.flags = flags;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    /** A loading dialog for the given screen; the flags are the parts the caller builds (32: its own content). */
    public static LoadingDialog create(Context context, int flags) {
        return new LoadingDialog(context, flags);
    }

    public final int getFlags() {
        return flags;
    }

    /** Sets the dialog's content from a layout. */
    public final void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    /** The same as {@link #setContentLayout}. */
    public final void setLayoutResource(int layoutId) {
        setContentView(layoutId);
    }
}
