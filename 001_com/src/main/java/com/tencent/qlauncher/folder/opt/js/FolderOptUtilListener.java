/*
 * Passes install-tracking events for queued installs to the bridge: a report counts as a finished
 * install, a failure answers the waiting page callback, and the end rechecks exit; begin is
 * ignored.
 */
package com.tencent.qlauncher.folder.opt.js;

import com.tencent.qlauncher.folder.opt.util.OptTrackCallback;

import java.util.Map;

final class FolderOptUtilListener implements OptTrackCallback {

    final FolderOptJsBridge owner;

    FolderOptUtilListener(FolderOptJsBridge owner){
        this.owner = owner;
    }
    @Override
    public final void onTrackBegin(String packageName, Map map) {
    }

    @Override
    public final void onTrackReport(String packageName, Map map) {
        owner.onDownloadFinished(packageName);
    }

    @Override
    public final void onTrackFailed(String packageName, Map map) {
        // pendingCallbackId is -1 when no install call is waiting.
        owner.notifyCallback(owner.pendingCallbackId, 0);
    }

    @Override
    public final void onTrackEnd(String packageName, Map map) {
        owner.checkAndExit();
    }
}
