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
        // Hands the stored position and this item view to the download manager.
        view.downloadManager.handleItemAction(position, view);
    }
}
