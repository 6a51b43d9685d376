/*
 * Click handler for one message row. It passes the bound message to the holder's message listener
 * when one is set, then reports the click for statistics using the clicked view's context.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.view.View;

import com.tencent.qlauncher.folder.opt.model.FolderOptMsg;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;

/**
 * notify the listener and report the click of a message
 *
 */
final class OptMsgClickListener implements View.OnClickListener
{
    final OptRecommHolder holder;
    final FolderOptMsg message;
    
    OptMsgClickListener(OptRecommHolder holder, FolderOptMsg message)
    {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void onClick(View v)
    {
        if (holder.msgListener != null)
        {
            holder.msgListener.onOptMsg( message );
        }
        OptStatUtil.reportFolderMsg736(v.getContext(), message);
    }
}
