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
        // Releases the icons the list loaded (kept under 1000 by loadPendingIcon) off the UI
        // thread, once the list has been let go.
        contentView.themeIconManager.recycleIcons(1000);
        return null;
    }
}
