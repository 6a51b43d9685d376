/*
 * Gives a Handler a fixed dispatch chain, handleMessage to processMessage to onHandleMessage,
 * which does nothing by default, and many short aliases that each call one plain Handler method.
 */
package com.tencent.qlauncher.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The launcher's Handler: a message either goes to the callback given at construction, or to
 * {@link #processMessage} (subclasses override handleMessage or processMessage). The short forms
 * below are the names its callers use for the plain Handler calls.
 */
public class MessageHandler extends Handler {
    public MessageHandler() {
        // Uses the calling thread's looper, or the main looper when the thread has none, so
        // building one on a looper-less thread does not throw but its messages then run on the
        // main thread.
        super(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper());
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler(Handler.Callback callback) {
        // With a callback, Handler offers each message to it first; only when it returns false do
        // handleMessage and the chain below run.
        this(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper(), callback);
    }

    public MessageHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    @Override
    public void handleMessage(Message msg) {
        // A subclass overriding handleMessage without calling super cuts off processMessage and
        // onHandleMessage, as DialogHandler does.
        processMessage(msg);
    }

    public void processMessage(Message msg) {
        onHandleMessage(msg);
    }

    public void onHandleMessage(Message msg) {
    }

    public final Looper getHandlerLooper() {
        return getLooper();
    }

    /**
     * Messages come from the global pool; one that has been sent must not be changed or sent
     * again.
     */
    public final Message obtain() {
        return obtainMessage();
    }

    public final Message obtain(int what) {
        return obtainMessage(what);
    }

    public final Message newMessage() {
        return obtainMessage();
    }

    public final Message createMessage(int what, Object obj) {
        return obtainMessage(what, obj);
    }

    /**
     * The send and post aliases return false when the looper has quit and nothing was queued.
     */
    public final boolean send(int what) {
        return sendEmptyMessage(what);
    }

    public final boolean send(Message msg) {
        return sendMessage(msg);
    }

    public final boolean sendMsg(int what) {
        return sendEmptyMessage(what);
    }

    public final boolean sendEmpty(int what) {
        return sendEmptyMessage(what);
    }

    public final boolean sendAction(int what) {
        return sendEmptyMessage(what);
    }

    public final boolean postMessage(int what) {
        return sendEmptyMessage(what);
    }

    public final boolean sendDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMsgDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageLater(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendDelayedMessage(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean postMessageDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessageLater(Message msg, long delayMillis) {
        return sendMessageDelayed(msg, delayMillis);
    }

    public final boolean postTask(Runnable task) {
        return post(task);
    }

    public final boolean postTask(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    public final boolean postTaskDelayed(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    public final boolean scheduleTask(int what) {
        return sendEmptyMessage(what);
    }

    /**
     * An overload of Handler.sendMessage(Message) taking a what code; it sends an empty message
     * like send(int).
     */
    public final boolean sendMessage(int what) {
        return sendEmptyMessage(what);
    }

    public final boolean sendMessageDelayed(int what, long delayMillis) {
        return sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean postDelayedTask(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    public final boolean postDelayedRunnable(Runnable task, long delayMillis) {
        return postDelayed(task, delayMillis);
    }

    public final boolean execute(Runnable task) {
        return post(task);
    }

    /**
     * The task jumps ahead of everything queued, so it can delay messages that were sent earlier.
     */
    public final boolean postAtFront(Runnable task) {
        return postAtFrontOfQueue(task);
    }

    public final boolean hasMessage(int what) {
        return hasMessages(what);
    }

    /**
     * obj is matched by identity, not equals, and a null obj matches any message with that what.
     */
    public final boolean hasMessage(int what, Object obj) {
        return hasMessages(what, obj);
    }

    /**
     * The remove and cancel aliases drop only messages still queued; one already being handled
     * finishes.
     */
    public final void removeMessage(int what) {
        removeMessages(what);
    }

    public final void removeMsg(int what) {
        removeMessages(what);
    }

    public final void removeTask(int what) {
        removeMessages(what);
    }

    public final void cancel(int what) {
        removeMessages(what);
    }

    public final void cancelMessage(int what) {
        removeMessages(what);
    }

    public final void cancelMessages(int what) {
        removeMessages(what);
    }

    public final void cancelAction(int what) {
        removeMessages(what);
    }

    public final void removeAllMessages(Object token) {
        // A null token removes every pending callback and message on this handler.
        removeCallbacksAndMessages(token);
    }

    public final void clearTasks(Object token) {
        removeCallbacksAndMessages(token);
    }
}
