/*
 * A second clock icon class that behaves exactly like LauncherClockView and keeps its mIconType.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;

/**
 * The clock icon of theme clock template 1; it draws and refreshes as LauncherClockView does.
 */
public class LauncherClockView2 extends LauncherClockView {

    public LauncherClockView2(Context context) {
        super(context);
    }
}
