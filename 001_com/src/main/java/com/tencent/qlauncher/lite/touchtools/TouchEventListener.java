/*
 * Observer that TouchFloatView hands each touch event it intercepts or handles.
 */
package com.tencent.qlauncher.lite.touchtools;

import android.view.MotionEvent;

public abstract interface TouchEventListener {
    public abstract void onTouchEvent(MotionEvent event);
}
