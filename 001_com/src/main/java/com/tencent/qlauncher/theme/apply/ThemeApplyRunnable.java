/*
 * Posted by ThemeApplier.showApplyResult to hand the apply outcome to the home view on the
 * handler's thread.
 */
package com.tencent.qlauncher.theme.apply;

import com.tencent.qlauncher.home.HomeViewCallback;

final class ThemeApplyRunnable implements Runnable {
    final ThemeApplier owner;
    final HomeViewCallback callback;
    final boolean success;
    ThemeApplyRunnable(ThemeApplier themeApplier, HomeViewCallback callback, boolean result){
        this.owner = themeApplier;
        this.callback = callback;
        this.success = result;
    }
    
    @Override
    public final void run(){
        // A null callback makes the post a no-op.
        if(this.callback != null) {
            this.callback.setInteractive(this.success, false);
        }
    }
}
