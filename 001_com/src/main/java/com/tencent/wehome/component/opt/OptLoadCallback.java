/*
 * Receives WUP load results on behalf of OptManager and forwards them to the OptMsgListener
 * registered under the request's service id. Loaded messages are persisted through the manager's
 * OptDBManager unless the listener intercepts them. When no listener is registered for the id,
 * every callback does nothing, so nothing is stored either.
 */
package com.tencent.wehome.component.opt;

import com.tencent.wehome.component.opt.wup.OptRequestInfo;
import com.tencent.wehome.component.opt.wup.WupCallback;

import java.util.List;

final class OptLoadCallback implements WupCallback {

    final OptManager manager;

    OptLoadCallback(OptManager optManager) {
        this.manager = optManager;
    }

    @Override
    public final void onSuccess(OptRequestInfo request, List result,
        String Md5, int total, byte[] diffResp) {
        // The int serviceId is boxed for the lookup, which matches the Integer keys that
        // OptManager.register puts into listenerMap.
        final OptMsgListener listener = (OptMsgListener) manager.listenerMap.get(request.serviceId);
        if (listener != null) {
            if (result != null && !result.isEmpty()) {
                // 业务可拦截加载到的消息
                if (listener.onInterceptLoadedOptMsgs(result, Md5, diffResp)) {
                    // 消息不进行持久化
                    return;
                }

                // 持久化wup得到的data
                if (result != null && !result.isEmpty()) {
                    manager.dbManager.bulkInsertOptMsgs(result);
                }
            }

            // 调用业务通知
            listener.onLoadSuccess(result, Md5, diffResp, request.extras);
        }
    }

    @Override
    public final void onStart(OptRequestInfo request) {
        final OptMsgListener listener = (OptMsgListener) manager.listenerMap.get(request.serviceId);
        if (listener != null) {
            listener.onLoadStart(request.extras);
        }
    }

    @Override
    public final void onFailed(OptRequestInfo request) {
        final OptMsgListener listener = (OptMsgListener) manager.listenerMap.get(request.serviceId);
        if (listener != null) {
            listener.onLoadFailed(request.extras);
        }
    }
}
