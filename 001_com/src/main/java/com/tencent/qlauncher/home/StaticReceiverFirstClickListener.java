/*
 * Click handler that calls StaticReceiver.openWallpaperBeautify; the clicked view plays no part.
 */
package com.tencent.qlauncher.home;

import android.view.View;

final class StaticReceiverFirstClickListener implements View.OnClickListener {
    final StaticReceiver receiver;

    StaticReceiverFirstClickListener(StaticReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View v) {
        StaticReceiver.openWallpaperBeautify();
    }
}
