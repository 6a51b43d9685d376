/*
 * Background step for PluginAsyncRunnable: doInBackground runs the wrapper's task and always
 * yields null as its result.
 */
package com.tencent.qlauncher.plugin;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class PluginAsyncTask extends AsyncTaskCompat {
    final PluginAsyncRunnable wrapper;

    PluginAsyncTask(PluginAsyncRunnable pluginAsyncRunnable) {
        wrapper = pluginAsyncRunnable;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The cast needs params to be a Void array, which PluginAsyncRunnable supplies with an
        // empty one.
        return runTask((Void[]) params);
    }

    private Void runTask(Void... params) {
        wrapper.task.run();
        return null;
    }
}
