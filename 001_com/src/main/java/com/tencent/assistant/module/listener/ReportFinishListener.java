/*
 * Callback with a single method, which receives the seq of the finished report request and its
 * error code.
 */
package com.tencent.assistant.module.listener;

import com.tencent.assistant.module.callback.ActionCallback;

/**
 * Told when a stat report request finished; errorCode 0 is success.
 */
public interface ReportFinishListener extends ActionCallback {
    void onReportFinish(int seq, int errorCode);
}
