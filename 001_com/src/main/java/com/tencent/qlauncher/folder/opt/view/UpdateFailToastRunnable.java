/*
 * Shows a short toast with the update-check failure text. It uses the application instance as the
 * context, so no activity is needed.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

/**
 * failed msg
 *
 */
final class UpdateFailToastRunnable implements Runnable
{
    final OptRecommItemView view;
    final int messageRes;
    
    UpdateFailToastRunnable(OptRecommItemView view, int messageRes)
    {
        this.view = view;
        this.messageRes = R.string.update_check_faild;
    }
    
    @Override
    public final void run()
    {
        Toast.makeText(LauncherApp.getInstance(), messageRes, Toast.LENGTH_SHORT).show();
    }
}
