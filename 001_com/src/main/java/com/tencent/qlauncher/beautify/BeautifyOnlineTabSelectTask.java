/*
 * Runnable that selects the activity's currentPage, reading the field when it runs rather than
 * when it was created.
 */
package com.tencent.qlauncher.beautify;

/**
 * 选中当前分页的任务
 */
final class BeautifyOnlineTabSelectTask implements Runnable {

    /** 父容器 - 美化界面 */
    final BeautifyOnlineActivity activity;

    BeautifyOnlineTabSelectTask(BeautifyOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.selectPage(activity.currentPage);
    }
}
