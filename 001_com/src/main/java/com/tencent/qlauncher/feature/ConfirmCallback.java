/*
 * Receives the user's answer to the network-use confirmation dialog.
 */
package com.tencent.qlauncher.feature;

public interface ConfirmCallback {

    void onConfirm();
    
    void onCancel();
}
