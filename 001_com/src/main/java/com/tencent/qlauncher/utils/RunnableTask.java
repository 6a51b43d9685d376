/*
 * Wraps a Runnable so an AsyncTaskCompat runs it from doInBackground; with all three type
 * parameters Void, it takes no input and returns null.
 */
package com.tencent.qlauncher.utils;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class RunnableTask extends AsyncTaskCompat<Void, Void, Void> {
    final Runnable action;

    RunnableTask(Runnable action) {
        super();
        this.action = action;
    }

    @Override
    protected final Void doInBackground(Void[] params) {
        action.run();
        return null;
    }
}
