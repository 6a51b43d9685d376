/*
 * Background task that prepares the online beautify state, then asks the activity to update its
 * views and refresh its state, in that order, all inside doInBackground.
 */
package com.tencent.qlauncher.beautify;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * 用于在线美化数据初次获取的异步任务
 */
final class BeautifyOnlineLoadTask extends AsyncTaskCompat<Void, Void, Void> {

    /** 父容器 - 美化界面 */
    final BeautifyOnlineActivity activity;

    BeautifyOnlineLoadTask(BeautifyOnlineActivity activity) {
        this.activity = activity;
    }

    /**
     * 异步任务的后台执行，在此方法内部执行耗时比较多的操作
     *
     * @param params 这里没有需要的参数
     * @return 始终返回null
     */
    @Override
    protected Void doInBackground(Void... params) {
        return loadOnlineData(params);
    }

    private Void loadOnlineData(Void... params) {
        BeautifyOnlineActivity.prepareOnlineState(activity);
        activity.updateViews();
        activity.refreshState();
        // No result is used, so null is returned.
        return null;
    }
}
