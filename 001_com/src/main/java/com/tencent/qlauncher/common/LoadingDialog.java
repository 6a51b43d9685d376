/*
 * Creates a dialog with no title and a transparent window background, and loads a layout only when
 * the custom-view bit is set in the components mask.
 */
package com.tencent.qlauncher.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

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
        // A window feature must be requested before any content is set, which the constructor
        // ensures by doing it before setContentLayout can run.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public static LoadingDialog create(Context context, int components) {
        return new LoadingDialog(context, components);
    }

    /** Puts the layout in as the dialog's content, so its views can be looked up at once. */
    public void setContentLayout(int layoutId) {
        // Without bit 32 the call does nothing and the dialog stays empty.
        if ((components & COMPONENT_CUSTOM_VIEW) != 0) {
            setContentView(layoutId);
        }
    }

    /** The same as setContentLayout (the weather settings page calls it so). */
    public void setLayoutResource(int layoutId) {
        setContentLayout(layoutId);
    }
}
