/*
 * A themed dialog whose content is the given layout.
 */
package com.tencent.tms.search.view;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog of the given theme that shows the given layout; callers find its buttons by id.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int theme, int layoutId) {
        super(context, theme);
        // The content is set in the constructor, so findViewById works on the dialog as soon as it
        // is built.
        setContentView(layoutId);
    }
}
