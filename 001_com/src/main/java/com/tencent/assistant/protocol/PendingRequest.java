/*
 * Pairs a RequestTask with the ResponseCallback its outcome is reported to.
 */
package com.tencent.assistant.protocol;

/**
 * A request package on its way: the task that sends it and whom to tell.
 */
final class PendingRequest {
    ResponseCallback callback;
    RequestTask task;
}
