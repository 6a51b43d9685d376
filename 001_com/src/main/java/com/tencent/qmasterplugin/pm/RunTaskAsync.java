/*
 * doInBackground calls the task held by the given HostTaskRunnable once and returns null, so no
 * result or progress is ever published.
 */
package com.tencent.qmasterplugin.pm;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * 线程池运行任务
 *
 */
final class RunTaskAsync extends AsyncTaskCompat<Void, Integer, Void> {
    /**
     * 任务管理类
     */
    final HostTaskRunnable outer;

    /**
     * constructor
     * @param r runnable
     */
    RunTaskAsync(HostTaskRunnable r) {
        super();
        outer = r;
    }

    @Override
    protected Void doInBackground(Void... params) {
        outer.task.run();
        return null;
    }
}
