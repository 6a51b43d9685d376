package com.tencent.qlauncher.allapps.ui;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class WaitTask extends AsyncTaskCompat {
    final AllAppContentView contentView;
    
    WaitTask(AllAppContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    protected final Object doInBackground(Object... arrobject) {
        return pauseBeforeShow((Void[])arrobject);
    }

    private Void pauseBeforeShow(Void ... arrvoid) {
        // Blocks this background thread for up to 1000 ms until the theme icon manager is idle; it
        // never touches views, so it is safe off the UI thread.
        contentView.themeIconManager.waitForIdle(1000);
        return null;
    }
}
