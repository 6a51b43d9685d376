/*
 * One callback per button; each gets the YiyaCancelView that was pressed.
 */
package com.tencent.yiya.view;

/** Told which button of a YiyaCancelView (an action about to run) was pressed. */
public interface CancelListener {
    void onConfirm(YiyaCancelView view);

    void onCancel(YiyaCancelView view);
}
