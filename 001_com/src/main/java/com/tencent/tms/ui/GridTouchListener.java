/*
 * Fixed switches for how the flashlight camera is driven; all are constants settled when the class
 * loads, and the class cannot be instantiated.
 */
package com.tencent.tms.ui;

import android.os.Build;

/**
 * How the camera flashlight (flashlight.FlashLightCamera) has to be driven on this device: whether
 * the preview starts after the flash mode is set, whether the preview needs a window of its own,
 * and whether the platform is Honeycomb or later (no push-buffer surfaces needed).
 */
public final class GridTouchListener {

    /**
     * True on API level 11 and later.
     */
    public static final boolean IS_HONEYCOMB_OR_ABOVE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    public static final boolean PREVIEW_AFTER_PARAMS = false;

    public static final boolean NEEDS_PREVIEW_WINDOW = false;

    private GridTouchListener() {
    }
}
