/*
 * Runs on the looper passed in. Each message carries an Intent in obj and the start id in arg1.
 * After the intent is handled, stopSelf(startId) is called only when the service's pendingCount is
 * zero or less. By the Service contract, that call does nothing if a newer start has arrived
 * since.
 */
package com.tencent.qlauncher.hdicons;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * HDIconUpdateService 的后台消息处理：逐个处理 onStartCommand 收到的 intent，
 * 没有等待中的请求时停止服务
 */
final class ServiceHandler extends Handler {
    private final HDIconUpdateService service;

    ServiceHandler(HDIconUpdateService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.handleIntent((Intent) msg.obj);
        if (service.pendingCount <= 0) {
            service.stopSelf(msg.arg1);
        }
    }
}
