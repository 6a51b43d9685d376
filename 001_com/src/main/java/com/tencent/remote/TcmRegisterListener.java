/*
 * Relays each pushed message from the push manager to forwardPushMessage on the init task's owner.
 * The registration result arrives but is not acted on.
 */
package com.tencent.remote;

import qrom.component.push.TCMManager;

/** Takes the launcher's push token and hands each pushed message on to the push handler. */
final class TcmRegisterListener implements TCMManager.Listener {

    final InitTask owner;

    TcmRegisterListener(InitTask owner) {
        this.owner = owner;
    }

    @Override
    public void onRegisterResult(String token, int errCode) {
    }

    @Override
    public void onMessage(int msgId, int msgType, byte[] data, boolean resent) {
        // All four values pass on unchanged, the resent flag included.
        owner.owner.forwardPushMessage(msgId, msgType, data, resent);
    }
}
