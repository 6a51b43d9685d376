package com.tencent.qlauncher.allapps.ui;

import android.view.View;

final class HideIconRunnable implements Runnable {
    final AllAppContentView contentView;
    
    HideIconRunnable(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void run() {
        // The image gives up its layout space as well as being hidden.
        this.contentView.optImageView.setVisibility(View.GONE);
    }
}
