/*
 * Handles a click on the confirm button of the network-use dialog. It turns networking on through
 * NetworkConfigurator, closes the dialog and reports onConfirm to the caller's callback.
 */
package com.tencent.qlauncher.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.remote.NetworkConfigurator;

final class ConfirmClickListener implements android.view.View.OnClickListener {

    final FeatureConfig owner;
    final Context context;
    final Dialog dialog;
    final ConfirmCallback callback;

    ConfirmClickListener(FeatureConfig featureconfig, Context context, Dialog dialog, ConfirmCallback callback) {
        owner = featureconfig;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View view) {
        // Networking is enabled before the dialog is touched, so it happens even if dismissing the
        // dialog fails.
        NetworkConfigurator.getInstance(LauncherApp.getInstance()).enableNetwork(true);
        try {
            // The cast assumes an Activity context, and any exception from it or from dismiss is
            // swallowed.
            if(!((Activity) context).isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch(Exception exception) {
        }
        // A null callback is allowed, and in that case the dialog still closes and networking
        // stays enabled.
        if(callback != null) {
            callback.onConfirm();
        }
    }
}
