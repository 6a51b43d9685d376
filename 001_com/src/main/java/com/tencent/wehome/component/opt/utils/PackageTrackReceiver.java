/*
 * Receives package added or removed broadcasts and passes the package name on to the watch
 * manager.
 */
package com.tencent.wehome.component.opt.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Hands each added or removed package on to PackageWatchManager.deliver. */
final class PackageTrackReceiver extends BroadcastReceiver {
    final PackageWatchManager manager;

    PackageTrackReceiver(PackageWatchManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Uri data = intent != null ? intent.getData() : null;
        // A package broadcast carries a package: URI whose scheme-specific part is the package
        // name.
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        // A null intent, a missing URI or a URI without a name is dropped without calling the
        // manager.
        if (packageName != null) {
            manager.deliver(packageName);
        }
    }
}
