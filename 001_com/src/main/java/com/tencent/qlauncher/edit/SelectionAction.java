/*
 * Two outcomes in onSelectionChanged: clear the home frame's selection, or keep it.
 */
package com.tencent.qlauncher.edit;

enum SelectionAction {
    CLEAR_SELECTED,
    SAVE_SELECTED
}
