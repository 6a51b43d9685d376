/*
 * Plain record of one tracked package: when, which, whom to call, and with what holder.
 */
package com.tencent.wehome.component.opt.utils;

import java.util.Map;

/** One package that PackageWatchManager waits for, and whom to tell. */
final class TrackEntry {
    long timestamp;
    String packageName;
    OptResultCallback callback;
    Map holder;
}
