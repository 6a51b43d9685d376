package com.tencent.qlauncher.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

<<<<<<< HEAD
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
=======
/**
 * A wait dialog without title or buttons: its window shows only the custom view that
 * setContentLayout puts in (the callers build it with QubeAlertDialogV2's custom-view component
 * flag, 32).
 */
public class LoadingDialog extends Dialog {
    /** QubeAlertDialogV2.DIALOG_COMPONENT_CUSTOM_VIEW */
    private static final int COMPONENT_CUSTOM_VIEW = 1 << 5;
    private final int components;

    private LoadingDialog(Context context, int components) {
        super(context);
        this.components = components;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public static LoadingDialog create(Context context, int components) {
        return new LoadingDialog(context, components);
    }

    /** Puts the layout in as the dialog's content, so its views can be looked up at once. */
    public void setContentLayout(int layoutId) {
        if ((components & COMPONENT_CUSTOM_VIEW) != 0) {
            setContentView(layoutId);
        }
    }
>>>>>>> main
}
