package com.tencent.qlauncher.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Runs one queued work intent of the BackgroundWorker, then lets the service stop once it has no later start. */
final class WorkerHandler extends Handler {
    private final BackgroundWorker service;

    WorkerHandler(BackgroundWorker service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        service.handleIntent((Intent) msg.obj);
        service.stopSelf(msg.arg1);
    }
}
