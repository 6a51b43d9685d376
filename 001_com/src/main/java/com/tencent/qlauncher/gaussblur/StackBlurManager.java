/*
 * Gates use of the native blur. Constructing an instance tries to load the library and records
 * whether that worked. The static blurBitmap checks its input and delegates to NativeBlurProcess.
 */
package com.tencent.qlauncher.gaussblur;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StackBlurManager
{
    /**
     * A single worker thread is shared by every blur, so blur tasks from all callers run one after
     * another.
     */
    static final ExecutorService executor = Executors.newFixedThreadPool(1);

    private boolean initialized;
    private NativeBlurProcess nativeProcess;

    public StackBlurManager(Context context)
    {
        try
        {
            nativeProcess = new NativeBlurProcess(context);
            
            initialized = true;
        } catch (UnsatisfiedLinkError e)
        {
        } catch (Exception e)
        {
        }
    }

    public final boolean isAvailable()
    {
        return initialized;
    }

    /**
     * This does not consult isAvailable, so callers check that on an instance first. A
     * non-positive radius falls back to 20.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, int blurRadius)
    {
        if (bitmap == null || bitmap.isRecycled())
            return null;
        if (blurRadius <= 0)
            blurRadius = 20;
        return NativeBlurProcess.blurBitmap(bitmap, blurRadius);
    }
}
