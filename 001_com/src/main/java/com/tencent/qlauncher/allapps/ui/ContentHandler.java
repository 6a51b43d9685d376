/*
 * Handler that forwards messages to an AllAppContentView held only through a weak reference.
 * Message 1 passes arg1 and arg2 to updateFilterSelection, and message 2 calls refreshApps. Any
 * other code, or a cleared reference, does nothing.
 */
package com.tencent.qlauncher.allapps.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ContentHandler extends Handler {
    private WeakReference viewRef;
    
    public ContentHandler(WeakReference viewRef) {
        this.viewRef = viewRef;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (this.viewRef != null && this.viewRef.get() != null) {
                ((AllAppContentView)this.viewRef.get()).updateFilterSelection(message.arg1, message.arg2);
            }
        } else if (message.what == 2 && this.viewRef != null && this.viewRef.get() != null) {
            ((AllAppContentView)this.viewRef.get()).refreshApps();
        }
    }
}
