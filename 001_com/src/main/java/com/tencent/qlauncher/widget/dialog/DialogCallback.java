package com.tencent.qlauncher.widget.dialog;

/**
 * The same two-button answer as {@link DialogListener}, under the name the negative-button
 * setters and most callers use; either kind fits either button.
 */
public interface DialogCallback extends DialogListener {
}
