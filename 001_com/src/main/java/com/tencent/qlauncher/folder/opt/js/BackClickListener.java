/*
 * Passes every click on the view it is set on to the owning activity's handleBack, whichever view
 * was clicked.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    /**
     * The activity that receives the back action; it is fixed at construction.
     */
    final OptWebViewActivity owner;

    BackClickListener(OptWebViewActivity owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.handleBack();
    }
}
