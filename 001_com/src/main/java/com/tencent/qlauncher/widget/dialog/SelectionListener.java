package com.tencent.qlauncher.widget.dialog;

/**
 * Callbacks from ListDialog for confirm clicks and row selection.
 */
public interface SelectionListener {
    /**
     * called when confirmed button is clicked
     */
    void onConfirm();

    /**
     * called when item is selected
     */
    void onSelect(int selectItem);
}
