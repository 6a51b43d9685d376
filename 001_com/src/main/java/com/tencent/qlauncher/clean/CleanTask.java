/*
 * Runs a clean of the scanned paths on a background thread and takes the remote service's progress
 * callbacks. doInBackground arms a 15-second timeout message and hands a copy of the manager's
 * collected paths to the scanner. onStart marks the manager as cleaning, onProgress keeps the
 * latest cleaned size, and onFinished passes that size to finishClean. The paths in cleanResult
 * must be filled by a scan before execute.
 */
package com.tencent.qlauncher.clean;

import android.os.RemoteException;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tmsecurelite.remote.ProgressListener;

import java.util.ArrayList;

final class CleanTask extends AsyncTaskCompat
    implements ProgressListener
{

    CleanTask(CleanOptimizeManager cleanoptimizemanager)
    {
        super();
        manager = cleanoptimizemanager;
    }

    private Boolean cleanInBackground(Void avoid[])
    {
        try
        {
            // The timeout is armed before the remote call: if no result comes within 15 s, message
            // 2 makes the handler report a zero-byte finish.
            manager.handler.sendEmptyMessageDelayed(2, 15000L);
            if(manager.scanner != null)
            {
                // The scanner gets a new list holding the current paths, separate from
                // cleanResult.paths.
                ArrayList arraylist = new ArrayList(manager.cleanResult.paths);
                manager.scanner.scanItemsLimited(this, arraylist, 0);
                // True only means the request was sent. False means the scanner was null or the
                // call threw a RemoteException.
                return Boolean.valueOf(true);
            }
        }
        catch(RemoteException remoteexception)
        {
            remoteexception.printStackTrace();
        }
        return Boolean.valueOf(false);
    }

    @Override
    protected final Object doInBackground(Object[] aobj)
    {
        return cleanInBackground((Void[])aobj);
    }

    @Override
    protected final void onPostExecute(Object obj)
    {
    }

    @Override
    public final void onProgress(long l, int i)
    {
        (new StringBuilder("onCleanProgressChanged  currentCleanSize:")).append(l).append("  progress:").append(i);
        // Each update replaces the stored size rather than adding to it, so the last reported
        // total wins.
        cleanedSize = l;
    }

    @Override
    public final void onFinished()
    {
        (new StringBuilder("onCleanFinished 耗时")).append(System.currentTimeMillis() - startTime).append("ms");
        long l = cleanedSize;
        CleanOptimizeManager cleanoptimizemanager = manager;
        // Sizes of zero or below are sent as 0; for example, -5 becomes 0.
        if(l <= 0L)
            l = 0L;
        cleanoptimizemanager.finishClean(l);
    }

    @Override
    public final void onStart()
    {
        manager.cleaning = true;
        startTime = System.currentTimeMillis();
        if(manager.cleanListener != null)
            manager.cleanListener.onCleanStart();
    }

    private final CleanOptimizeManager manager;
    private long startTime;
    private long cleanedSize;
}
