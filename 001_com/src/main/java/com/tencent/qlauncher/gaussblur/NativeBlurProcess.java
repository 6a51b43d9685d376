/*
 * Loads the native blur library and blurs a mutable ARGB_8888 copy of the input in two passes
 * through StackBlurManager's shared executor. All horizontal tasks run first, then all vertical
 * tasks. The input bitmap itself is not written to.
 */
package com.tencent.qlauncher.gaussblur;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.qlauncher.LibraryLoader;

import java.util.ArrayList;

class NativeBlurProcess
{
    public NativeBlurProcess(Context context)
    {
        LibraryLoader.loadLibraryOnce(context, "libblur.so");
    }

    public static Bitmap blurBitmap(Bitmap bitmap, float blurRadius)
    {
        // The copy gives the native code a writable 32-bit buffer, so the caller may recycle its
        // source once this returns.
        Bitmap blurred = bitmap.copy(Bitmap.Config.ARGB_8888, true);

        final int poolSize = 1;

        final ArrayList<BlurTask> horizontal = new ArrayList<BlurTask>(1);
        final ArrayList<BlurTask> vertical = new ArrayList<BlurTask>(1);
        
        for (int i = 0; i < poolSize; i++)
        {
            // The radius is truncated to an int, and with poolSize 1 there is exactly one task per
            // direction.
            horizontal.add(new BlurTask(blurred, (int)blurRadius, poolSize, i, 1));
            vertical.add(new BlurTask(blurred, (int)blurRadius, poolSize, i, 2));
        }
        
        try
        {
            // invokeAll blocks until every task in the list finishes, so the vertical pass starts
            // only after the horizontal pass is done.
            StackBlurManager.executor.invokeAll(horizontal);
            StackBlurManager.executor.invokeAll(vertical);
        } catch (InterruptedException e)
        {
        }

        bitmap = blurred;
        return bitmap;
    }

    static native void functionToBlur(Bitmap bitmap, int blurRadius, int stride, int channel, int method);

}
