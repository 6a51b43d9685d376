/*
 * Handler callback that dismisses the toast popup when a message with code 32 arrives. It reports
 * every message as handled, including codes it does not act on.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.os.Handler;
import android.os.Message;

/**
 * time out. cancel the toast
 *
 */
final class ToastDismissCallback implements Handler.Callback
{
    final OptToastPopup popup;
    
    ToastDismissCallback(OptToastPopup popup)
    {
        this.popup = popup;
    }
    
    @Override
    public final boolean handleMessage( Message msg )
    {
        if ( 32 == msg.what )
        {
            popup.dismiss();
        }
        return true;
    }
}
