package com.tencent.qlauncher.folder.opt.view;

final class ItemActionRunnable implements Runnable
{
    final OptRecommItemView view;
    final int position;
    
    ItemActionRunnable(OptRecommItemView view, int position)
    {
        this.view = view;
        this.position = position;
    }
    
    @Override
    public final void run()
    {
        // Starts the stored task again, with this item view told of its progress.
        view.downloadManager.startTask(position, view);
    }
}
