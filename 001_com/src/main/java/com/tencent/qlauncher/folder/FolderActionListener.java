/*
 * Callback pair reporting that an action was confirmed or cancelled.
 */
package com.tencent.qlauncher.folder;

public interface FolderActionListener {

    void onConfirm();

    void onCancel();
}
