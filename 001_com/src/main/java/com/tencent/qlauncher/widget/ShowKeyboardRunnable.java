/*
 * Opens the soft keyboard for the fragment's search field, but only while the fragment's destroyed
 * flag is still false.
 */
package com.tencent.qlauncher.widget;

import com.tencent.tms.qube.util.KeyboardUtils;

/** 
 * just post this after one 200ms since request focus
 */
final class ShowKeyboardRunnable implements Runnable {
    final FocusRequestRunnable focusRequest;
    
    ShowKeyboardRunnable(FocusRequestRunnable focusRequest) {
        this.focusRequest = focusRequest;
    }
    
    @Override
    public void run() {
        // The 200 ms delay means the fragment may have been torn down in the meantime, so the
        // activity and view are used only if it is still alive.
        if (!this.focusRequest.fragment.destroyed) {
            KeyboardUtils.showKeyboard(this.focusRequest.fragment.activity, this.focusRequest.fragment.searchInput);
        }
    }        
}
