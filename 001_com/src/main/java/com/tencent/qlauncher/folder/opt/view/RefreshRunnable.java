/*
 * Runnable that starts the download task of the item view it holds.
 */
package com.tencent.qlauncher.folder.opt.view;

final class RefreshRunnable implements Runnable{
    final OptRecommItemView view;
    
    RefreshRunnable( OptRecommItemView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        view.startDownloadTask();
    }
}
