/*
 * Passes every click on the view it is set on to the owning activity's openDefault, whichever view
 * was clicked.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

    /**
     * The activity that receives the close action; it is fixed at construction.
     */
    final OptWebViewActivity owner;

    CloseClickListener(OptWebViewActivity owner){
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.openDefault();
    }

}
