/*
 * Callback fired when the password field receives an Enter key release.
 */
package com.tencent.qlauncher.folder;

public interface OnEnterListener {
    
    public void onEnter();
}
