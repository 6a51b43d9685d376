/*
 * Reports the progress of one operation-message request: start, success with its data, or failure.
 */
package com.tencent.wehome.component.opt.wup;

import java.util.List;

/**
 * The outcome of one message pull (OptRequestHandler): started, the converted messages with the
 * data's MD5, the total the server holds and its diff answer, or failed.
 */
public interface WupCallback {
    void onStart(OptRequestInfo request);

    void onSuccess(OptRequestInfo request, List result, String md5, int total, byte[] diffResp);

    void onFailed(OptRequestInfo request);
}
