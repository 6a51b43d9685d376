/*
 * Writes the current SearchSdkConfig.pid as text to ".pid" in the app files directory, doing
 * nothing when pid is null; setPid queues it after storing a new pid.
 */
package com.tencent.assistant.search.sdk;

import com.tencent.assistant.search.SearchSdk;
import com.tencent.assistant.storage.StorageUtils;

final class PidSaveJob implements Runnable {
    @Override
    public final void run() {
        if (SearchSdkConfig.pid == null) {
            return;
        }
        StorageUtils.writeTextFile(SearchSdk.getInstance().getContext()
                .getFilesDir().getAbsolutePath()
                + "/.pid", SearchSdkConfig.pid);
    }
}
