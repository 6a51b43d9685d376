/*
 * Links a clean animation to a LauncherMemoryView: drawable updates invalidate the view, and the
 * start and end notices are forwarded to it.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.drawable.Drawable;

final class MemoryViewCleanCallback implements CleanAnimCallback2
{
    public final void onDrawableUpdate(final Drawable drawable) {
        this.memoryView.invalidate();
    }
    
    public final void onAnimEnd() {
        // The reset runnable is posted 500 ms later only while the view has a parent, but
        // onCleanAnimEnd still runs immediately in either case.
        if (this.memoryView.getParent() != null) {
            this.memoryView.postDelayed(new MemoryCleanEndRunnable(this), 500L);
        }
        this.memoryView.onCleanAnimEnd();
    }
    
    public final void onAnimStart() {
        this.memoryView.onCleanAnimStart();
    }
    
    MemoryViewCleanCallback(final LauncherMemoryView memoryView) {
        super();
        this.memoryView = memoryView;
    }
    
    final LauncherMemoryView memoryView;
}
