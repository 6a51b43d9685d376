/*
 * Runnable that shows the short feedback-failure toast in the application context; FeedbackManager
 * posts it when a submit of type 207 returns no result.
 */
package com.tencent.qlauncher.preference;

import android.widget.Toast;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qqlauncher.R;

final class FeedbackFailToast implements Runnable
{
	final FeedbackManager owner;
	
	FeedbackFailToast(FeedbackManager owner)
	{
		this.owner = owner;
	}
	
    public final void run()
    {
    	Toast.makeText(LauncherApp.getInstance().getApplicationContext(), 
                R.string.user_feedback_failed, Toast.LENGTH_SHORT).show();
    }
}
