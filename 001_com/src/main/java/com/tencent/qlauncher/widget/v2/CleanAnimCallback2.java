/*
 * Callback contract for a clean animation: one start notice, drawable updates while it runs, and
 * one end notice.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.drawable.Drawable;

public abstract interface CleanAnimCallback2
{
    public abstract void onDrawableUpdate(final Drawable drawable);
    
    public abstract void onAnimStart();
    
    public abstract void onAnimEnd();
}
