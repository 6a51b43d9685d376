/*
 * Sends the prepared request and stores the returned int as the owner's requestId, which
 * classifyItems reads after joining this thread.
 */
package com.tencent.qlauncher.preference.classify;

import com.tencent.qlauncher.remote.RemoteWupHandler;

final class ClassifyRequestTask implements Runnable {
    final AppClassifier2 owner;
    final RemoteWupHandler service;
    final com.qq.jce.wup.UniPacket request;

    ClassifyRequestTask(AppClassifier2 owner, RemoteWupHandler service, com.qq.jce.wup.UniPacket request) {
        this.owner = owner;
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run() {
        // Uses the same 10000 ms limit as the join in classifyItems.
        int result = service.send(101, request, 10000L, false);
        owner.requestId = result;
    }
}
