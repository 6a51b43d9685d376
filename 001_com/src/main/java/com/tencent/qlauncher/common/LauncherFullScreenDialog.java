/*
 * Alert dialog variant built with the full-screen dialog style, whose window gets navigation bar
 * flags once its activity is created.
 */
package com.tencent.qlauncher.common;

import android.content.Context;
import android.os.Bundle;

import com.tencent.qlauncher.utils.NavigationBarManager;
import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;

public class LauncherFullScreenDialog extends QubeAlertDialogV2 {

    public LauncherFullScreenDialog() {
        super();
    }

    /**
     * Style and cancelable are fixed here; the themeResourceId and cancelable arguments are not
     * read.
     */
    private LauncherFullScreenDialog(Context context, int themeResourceId, boolean cancelable) {
        super(context, R.style.dialog_fullscreen, true);
    }

    /**
     * Always builds the full-screen styled dialog; theme, flags and cancelable do not change the
     * result.
     */
    public static LauncherFullScreenDialog create(Context context, int theme, int flags, boolean cancelable) {
      final LauncherFullScreenDialog dlg = new LauncherFullScreenDialog(context, R.style.dialog_fullscreen, true);
      dlg.buildComponents(32);
      return dlg;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guarded because getDialog may return null at this point.
        if (getDialog() != null) {
            NavigationBarManager.getInstance().applyBarFlags(getDialog().getWindow(), 1);
        }
    }

}
