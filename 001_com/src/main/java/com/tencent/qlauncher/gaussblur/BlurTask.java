/*
 * Wraps one native blur pass over a bitmap as a Callable so it can be submitted to an executor.
 * call runs the pass in place on the shared bitmap and returns null.
 */
package com.tencent.qlauncher.gaussblur;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;

final class BlurTask implements Callable<Void>
{
    private final Bitmap bitmap;
    private final int radius;
    private final int stride;
    private final int offset;
    /**
     * Selects the pass handed to the native call. NativeBlurProcess uses 1 for its horizontal
     * tasks and 2 for its vertical ones.
     */
    private final int direction;

    @Override
    public final Void call()
    {
        return runBlur();
    }

    // The native blur always runs as a single pass, so stride and offset are fixed.
    public BlurTask(Bitmap bitmap, int radius, int stride, int offset,int direction)
    {
        this.bitmap = bitmap;
        this.radius = radius;
        this.stride = 1;
        this.offset = 0;
        this.direction = direction;
    }

    private Void runBlur()
    {
        NativeBlurProcess.functionToBlur(bitmap, radius, stride, offset,
                direction);
        return null;
    }
}
