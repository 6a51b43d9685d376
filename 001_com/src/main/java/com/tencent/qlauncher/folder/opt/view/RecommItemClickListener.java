/*
 * Click handler that forwards a click on a recommended item to the item view's button handling.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.view.View;

final class RecommItemClickListener implements View.OnClickListener
{
    final OptRecommItemView view;
    
    RecommItemClickListener(OptRecommItemView view)
    {
        this.view = view;
    }
    
    @Override
    public final void onClick(View v)
    {
        view.onButtonClick();
        if (view.recommHelper != null)
        {
            OptRecommListener listener = view.recommHelper;
        }
    }
}
