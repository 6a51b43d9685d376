/*
 * Opens an app-browsing page when the toast is tapped, then dismisses the toast. It first builds a
 * custom-scheme link and keeps it only if the matching app package is installed and some activity
 * can resolve the intent. Otherwise it falls back to the in-app web view activity with a web
 * address. Each path counts its own statistics event.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity;
import com.tencent.qlauncher.folder.opt.js.OptWebViewActivity$ExtraData;
import com.tencent.qlauncher.folder.opt.util.OptStatUtil;
import com.tencent.qlauncher.folder.opt.util.OptUtil;

/**
 * handle the click
 *
 */
final class OptToastClickListener implements View.OnClickListener
{
    final OptToastPopup popup;
    
    OptToastClickListener(OptToastPopup popup)
    {
        this.popup = popup;
    }
    
    @Override
    public final void onClick( View v )
    {
        Intent intent = null;
        if ( OptUtil.isPackageInstalled( popup.context, "com.tencent.android.qqdownloader" ) ) // MyApp包名
        {
            // open 应用宝
             intent = new Intent( Intent.ACTION_VIEW, Uri.parse( "tmast://found?via=ANDROIDQLIFANGJJ.YYB.FOLDER" ) );
            // Starting an activity from a context that is not an activity requires
            // FLAG_ACTIVITY_NEW_TASK, and the popup's context is not guaranteed to be one.
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            if ( OptUtil.canResolveIntent( popup.context, intent ) )
            {
                OptStatUtil.countEvent741( popup.context );
            }
            else
            {
                // Resetting to null sends control into the web-view fallback below.
                intent = null;
            }
        }
        
        if ( intent == null )
        {
            intent = new Intent( popup.context, OptWebViewActivity.class );
            OptWebViewActivity$ExtraData data = new OptWebViewActivity$ExtraData();
            data.loadType = 0;
            data.loadUrl = "http://app.qq.com/#rootvia=ANDROIDQLIFANGJJ.YYB.FOLDER";
            // The load settings travel under the 'extra_parcel' key, so the receiving activity
            // must read that same key.
            intent.putExtra( "extra_parcel", data );
            intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
            OptStatUtil.countEvent742( popup.context );
        }
        
        popup.context.startActivity( intent );
        popup.dismiss();
    }
}
