/*
 * Callback fired when all six password digits have been entered.
 */
package com.tencent.qlauncher.folder;

public interface OnPasswordFilledListener {

    void onPasswordFilled();
}
