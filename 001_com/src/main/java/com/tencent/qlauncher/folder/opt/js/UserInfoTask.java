/*
 * Works in two phases: a background step that may fill the guid of the activity's extra data, then
 * a step that runs the activity's reload runnable.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.text.TextUtils;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Fills in the user fields the page is loaded with (off the main thread), then loads the page.
 */
final class UserInfoTask extends AsyncTaskCompat {
    final OptWebViewActivity activity;

    UserInfoTask(OptWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        // Only an empty guid is replaced. A guid already set is kept, and with no extra data
        // nothing is fetched.
        if (this.activity.extraData != null && TextUtils.isEmpty(this.activity.extraData.guid)) {
            this.activity.extraData.guid = this.activity.getGuid();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The background work can outlast the activity, so the reload runs only if it is still
        // alive.
        if (this.activity.alive) {
            this.activity.reloadRunnable.run();
        }
    }
}
