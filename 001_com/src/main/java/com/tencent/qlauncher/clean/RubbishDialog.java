/*
 * Dialog for the rubbish icon that shows or dismisses only while its host Activity is not
 * finishing. It sets the window animation and background just before showing. Both show and
 * dismiss check isShowing first, so repeated calls do nothing, and exceptions thrown by the window
 * are caught here.
 */
package com.tencent.qlauncher.clean;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.tencent.qqlauncher.R;

final class RubbishDialog extends Dialog
{

    public RubbishDialog(CleanRubbishIconView cleanrubbishiconview, Context context)
    {
        super(context, R.style.SplashDialogTheme);
        view = cleanrubbishiconview;
    }

    // True when the host is not an Activity or the Activity is finishing.
    private boolean isHostFinishing()
    {
    	return view.context instanceof Activity ? ((Activity) view.context).isFinishing() :
    		true;
    }

    @Override
    public final void dismiss()
    {
        if(isShowing())
        {
            try
            {
                // Nothing happens if the host is finishing or is not an Activity. Any exception is
                // dropped without logging.
                if(!isHostFinishing())
                    super.dismiss();
            }
            catch(Exception exception) { }
        }
    }

    @Override
    public final void show()
    {
        if(!isShowing())
        {
            try
            {
                if(!isHostFinishing())
                {
                    // The window style is applied before super.show() so it takes effect for this
                    // showing.
                    Window window = getWindow();
                    window.setWindowAnimations(R.style.WeLauncherDialogAnim);
                    window.setBackgroundDrawableResource(R.color.vifrification);
                    super.show();
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    final CleanRubbishIconView view;
}
