/*
 * Callback for the two buttons of a launcher dialog.
 */
package com.tencent.qlauncher.widget.dialog;

/**
 * Answer of a launcher dialog: onConfirm for its positive button, onCancel for its negative one.
 * A listener overrides the buttons it handles.
 */
public interface DialogListener {
    /**
     * Both methods do nothing by default, so an unhandled button press is ignored.
     */
    default void onConfirm() {
    }

    default void onCancel() {
    }
}
