package com.tencent.qlauncher.allapps.ui;

final class HideIconRunnable implements Runnable {
    final AllAppContentView contentView;
    
    HideIconRunnable(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void run() {
        // 8 is View.GONE, so the image gives up its layout space as well as being hidden.
        this.contentView.optImageView.setVisibility(8);
    }
}
