/*
 * Receives the drawable from an image load task and puts it into the icon of the item view it was
 * built with. The entity and bitmap info passed by the loader are ignored.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tencent.tms.qube.memory.BitmapInfo;

/**
 * sets the loaded icon
 *
 */
final class ImageLoadCallback implements com.tencent.tms.qube.memory.ImageLoadCallback {
    
    final OptRecommItemView view;

    ImageLoadCallback( OptRecommItemView view )
    {
        this.view = view;
    }
    @Override
    public final void onExecuteTaskEnd(BitmapInfo info, ImageView entity, BitmapDrawable drawable)
    {
        view.icon.setImageDrawable(drawable);
    }
}
