/*
 * Click handler that calls StaticReceiver.openBackupRestore; the clicked view plays no part.
 */
package com.tencent.qlauncher.home;

import android.view.View;

final class StaticReceiverSecondClickListener implements View.OnClickListener {
    final StaticReceiver receiver;

    StaticReceiverSecondClickListener(StaticReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onClick(View v) {
        StaticReceiver.openBackupRestore();
    }
}
