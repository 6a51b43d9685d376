/*
 * Wraps SecureRequestSender.flushPending as a Runnable, so the resend can be handed to anything
 * that runs a Runnable.
 */
package com.tencent.assistant.protocol.security;

/**
 * Resends the requests that wait for a ticket.
 */
final class PendingFlushTask implements Runnable {
    private final SecureRequestSender sender;

    PendingFlushTask(SecureRequestSender sender) {
        this.sender = sender;
    }

    @Override
    public void run() {
        sender.flushPending();
    }
}
