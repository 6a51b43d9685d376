/*
 * Runs on the main looper. LOADING_STARTED and CHANGED_COMPLEATE call the adapter's listener when
 * one is set, and TASK_COMPLEATE runs the FutureTask queued by runOnMainAndWait, which releases
 * the waiting thread. Codes without a case, LOADING_FINSH among them, are ignored.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class CalendarHandler extends Handler {
    static final int TASK_COMPLEATE = 3;
    static final int CHANGED_COMPLEATE = 4;
    static final int LOADING_STARTED = 1;
    static final int LOADING_FINSH = 2;
    final CalendarAdapter adapter;

    CalendarHandler(CalendarAdapter adapter, Looper looper) {
        super(looper);
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case LOADING_STARTED:
                if (adapter.listener != null) {
                    adapter.listener.onLoadingStarted();
                }
                break;
            case CHANGED_COMPLEATE:
                if (adapter.listener != null) {
                    adapter.listener.onLoadingFinsh();
                }
                break;
            case TASK_COMPLEATE:
                // The object is the FutureTask, and running it stores the result that task.get()
                // returns.
                Runnable query = (Runnable) message.obj;
                query.run();
                break;
        }
    }
}
