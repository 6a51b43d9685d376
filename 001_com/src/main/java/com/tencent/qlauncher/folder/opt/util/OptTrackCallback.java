/*
 * Each request first gets onTrackBegin, sent when it is submitted. When the request closes it gets
 * onTrackReport or onTrackFailed, then onTrackEnd. Every call carries the request's key and its
 * data map, which is never null.
 */
package com.tencent.qlauncher.folder.opt.util;

import java.util.Map;

/**
 * Told by PendingRequestManager what became of a tracked request (a recommended app to be
 * downloaded and installed): it began, it succeeded (the package is installed), it failed, and
 * in either case that it ended. The map is the data handed in with the request.
 */
public interface OptTrackCallback {
    void onTrackBegin(String key, Map data);

    void onTrackReport(String key, Map data);

    void onTrackFailed(String key, Map data);

    void onTrackEnd(String key, Map data);
}
