/*
 * Wraps a Runnable in an AsyncTaskCompat so that it runs in doInBackground; the task takes no
 * parameters and reports no progress or result.
 */
package com.tencent.qlauncher.home;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * 用异步的方式执行代码
 */
final class RunnableAsyncTask extends AsyncTaskCompat<Void, Void, Void>
{
    final LauncherManagerRefined launcherManager;
    final Runnable action;

    RunnableAsyncTask(LauncherManagerRefined launcherManagerRef, Runnable actionRef)
    {
        this.launcherManager = launcherManagerRef;
        this.action = actionRef;
    }

    // 代码在后台执行
    @Override
    protected Void doInBackground(Void... params)
    {
        // The action runs on the background thread chosen by AsyncTaskCompat, not on the caller's
        // thread.
        action.run();
        return null;
    }
}
