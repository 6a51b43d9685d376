// Stand-in for the maker's crash-report SDK (com.tencent.feedback), which no registry serves: it
// doesn't watch for ANRs.
package com.tencent.feedback.anr;

import android.content.Context;

public final class ANRReport {

    private ANRReport() {
    }

    public static void startANRMonitor(Context context) {
    }

    public static void stopANRMonitor() {
    }
}
