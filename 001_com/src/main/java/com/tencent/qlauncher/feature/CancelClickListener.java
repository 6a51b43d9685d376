/*
 * Handles a click on the cancel button of the network-use dialog that FeatureConfig builds. It
 * closes the dialog if that is still possible, then reports onCancel to the caller's callback.
 */
package com.tencent.qlauncher.feature;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class CancelClickListener implements android.view.View.OnClickListener {
    final FeatureConfig owner;
    final Context context;
    final Dialog dialog;
    final ConfirmCallback callback;
    
    CancelClickListener(FeatureConfig featureconfig, Context context, Dialog dialog, ConfirmCallback callback) {
        owner = featureconfig;
        this.context = context;
        this.dialog = dialog;
        this.callback = callback;
    }

    public final void onClick(View view) {
        try {
            // The cast assumes the context is an Activity. Any exception here is swallowed, so the
            // callback below still runs.
            if(!((Activity) context).isFinishing() && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch(Exception exception) {
        }
        if(callback != null) {
            callback.onCancel();
        }
    }
}
