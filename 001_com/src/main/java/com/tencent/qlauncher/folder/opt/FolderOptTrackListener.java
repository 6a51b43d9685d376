/*
 * Feeds tracking callbacks into folder statistics for FolderOptManager. Only onTrackReport acts:
 * it reports the FolderOptMsg stored under "track_key_opt_msg" in the map, using the manager's
 * context. The other callbacks are empty.
 */
package com.tencent.qlauncher.folder.opt;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.folder.opt.util.OptTrackCallback;

import java.util.Map;

final class FolderOptTrackListener implements OptTrackCallback {

    final FolderOptManager manager;

    FolderOptTrackListener(FolderOptManager manager) {
        this.manager = manager;
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void onTrackBegin(String s, Map map) {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void onTrackReport(String s, Map map) {
        // A missing entry, or one of another type, leaves msg null, so nothing is reported.
        FolderOptMsg msg = null;
        if (map != null) {
            Object obj = map.get("track_key_opt_msg");
            if (obj != null && (obj instanceof FolderOptMsg)) {
                msg = (FolderOptMsg) obj;
            }
        }
        if (msg != null) {
            OptStatUtil.reportFolderMsg738(manager.mContext, msg);
        }
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void onTrackFailed(String s, Map map) {
    }

    @Override
    @SuppressWarnings("rawtypes")
    public final void onTrackEnd(String s, Map map) {
    }
}
