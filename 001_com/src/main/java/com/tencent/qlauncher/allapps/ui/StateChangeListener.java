package com.tencent.qlauncher.allapps.ui;

final class StateChangeListener implements OnStateChangedListener {
    final AllAppContentView contentView;
    
    StateChangeListener(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public final void onStateChanged(boolean onLoading) {
        // The flag passed in is ignored, and loading is always cleared.
        this.contentView.setLoadingState(false);
    }
}
