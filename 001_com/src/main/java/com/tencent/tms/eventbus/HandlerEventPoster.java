/*
 * Runs main-thread events on a background HandlerThread that is started on demand, and retires
 * that thread when it goes idle. Message 1 carries a PooledEvent, which releases itself after
 * dispatch. When no event messages remain, message 0 is queued a minute later. If it arrives and
 * the queue is still empty, the looper quits and the handler is dropped, so the next post starts a
 * new thread with the next counter number.
 */
package com.tencent.tms.eventbus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

final class HandlerEventPoster implements Handler.Callback, EventPoster {
	private Handler handler;
	private static int threadCounter;

	// Events posted from the main thread go to a background handler thread;
	// the delay argument is not used.
	public final void post(Object target, Object[] args, long delay) {
		if (Looper.getMainLooper() == Looper.myLooper()) {
			postOnHandlerThread(target, args, 0L);
			return;
		}
		PooledEvent.dispatch(target, args);
	}

	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			synchronized (this) {
				if ((this.handler != null) && (!this.handler.hasMessages(1))) {
					this.handler.getLooper().quit();
					this.handler = null;
				}
				return true;
			}
		case 1:
			PooledEvent pooledEvent = (PooledEvent) msg.obj;
			pooledEvent.run();
			synchronized (this) {
				if ((this.handler != null) && (!this.handler.hasMessages(1)))
					this.handler.sendEmptyMessageDelayed(0, 60000L);
			}
		}
		return true;
	}

	private void postOnHandlerThread(Object target, Object[] args, long delay) {
		synchronized (this) {
			if (this.handler == null) {
				HandlerThread handlerThread = new HandlerThread(
						"EventBus-handlerthread-" + ++threadCounter);
				handlerThread.start();
				this.handler = new Handler(handlerThread.getLooper(), this);
			}
			// Cancels any pending quit so the thread lives on for this event. The handler field is
			// read and changed only under this lock, because both the main thread and the handler
			// thread touch it.
			this.handler.removeMessages(0);
			Message message = Message.obtain(this.handler, 1,
					PooledEvent.obtain(target, args));
			this.handler.sendMessageDelayed(message, 0L);
		}
	}
}
