/*
 * Relays clean-service events to the rubbish icon. Each callback logs, updates the icon's drawable
 * with the reported size, and then picks a path based on whether the drawable's animation is
 * running. While an animation runs, results and errors are posted as runnables to the view's main
 * handler so the animation can finish first. Otherwise the drawable is changed directly or the
 * result is posted at once. Errors from a manual (non-auto) operation also move the view back to a
 * state.
 */
package com.tencent.qlauncher.clean;

import com.tencent.qlauncher.engine.statistics.Statistics;

final class CleanCallback
    implements CleanListener
{

    CleanCallback(CleanRubbishIconView cleanrubbishiconview)
    {
        view = cleanrubbishiconview;
    }

    @Override
    public final void onCleanFinished(long l)
    {
        RubbishViewDrawable.logd("onCleanFinished rubbishSize=" + l);
        // The size is stored before branching so either posted runnable can read it;
        // setRubbishFileSize turns any value at or below 1024 into 0.
        view.drawable.setRubbishFileSize(l);
        if(view.drawable.isRunning())
        {
            // While the drawable animates, the finished result waits 2000 ms instead of being
            // shown at once.
            CleanRubbishIconView.mainHandler.postDelayed(new CleanFinishedRunnable(this), 2000L);
            return;
        } else
        {
            CleanRubbishIconView.mainHandler.post(new ShowCleanResultRunnable(this, l));
            return;
        }
    }

    @Override
    public final void onCleanStart()
    {
        RubbishViewDrawable.logd("onCleanStart");
    }

    @Override
    public final void onError(boolean flag, int i)
    {
    	RubbishViewDrawable.logd((new StringBuilder("onError autoClean=")).append(flag).append(", onError ").append(i).toString());
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1130");
        if(view.drawable.isRunning())
            CleanRubbishIconView.mainHandler.post(new ScanErrorRunnable(this));
        // Only manual errors change the view state. Code -2 returns it to scanning and -1 to
        // start; any other code leaves it alone. CleanMessageHandler sends -2 when the network is
        // connected and -1 otherwise.
        if(!flag)
            if(i == -2)
                view.onCleanStateChanged(CleanRubbishIconView.STATE_SCANNING, 0L);
            else
            if(i == -1)
            {
                view.onCleanStateChanged(CleanRubbishIconView.STATE_START, 0L);
                return;
            }
    }

    @Override
    public final void onScanFinished(boolean autoScan, long scanedRubbishSize)
    {
    	RubbishViewDrawable.logd("onScanFinished autoScan=" + autoScan + ", scanedRubbishSize=" + scanedRubbishSize + ",mRubbishViewDrawable.isRunning()=" + view.drawable.isRunning());
        // Results from manual scans make no change here.
        if(autoScan)
        {
            if(view.drawable.isRunning())
            {
                CleanRubbishIconView.mainHandler.post(new ScanFinishedRunnable(this));
                return;
            }
            // Text mode is used only when the size exceeds MIN_CLEAN_SIZE; a smaller result leaves
            // the drawable as it is.
            if(scanedRubbishSize > CleanRubbishIconView.MIN_CLEAN_SIZE)
            {
                view.drawable.setRubbishFileSize(scanedRubbishSize);
                view.drawable.setDrawMode(1);
                return;
            }
        }
    }

    @Override
    public final void onScanStart(boolean flag)
    {
        RubbishViewDrawable.logd((new StringBuilder("onScanStart autoScan=")).append(flag).toString());
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1129");
    }

    final CleanRubbishIconView view;
}
