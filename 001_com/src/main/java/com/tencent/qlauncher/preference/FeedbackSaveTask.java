/*
 * Saves one FeedbackMessage in doInBackground and returns it; onPostExecute then passes it to the
 * manager's listener if that listener is still reachable. Only params[0] is used. FeedbackManager
 * starts this task with the submitted message once the server's time has been set.
 */
package com.tencent.qlauncher.preference;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class FeedbackSaveTask extends AsyncTaskCompat<FeedbackMessage, Void, FeedbackMessage>
{
	final FeedbackManager owner;
	
	FeedbackSaveTask(FeedbackManager owner)
	{
		this.owner = owner;
	}
	
	@Override
	protected final FeedbackMessage doInBackground(FeedbackMessage... params) 
	{
		owner.feedbackDb.saveMessage(params[0]);
		return params[0];
	}
	
	@Override
    protected final void onPostExecute(FeedbackMessage result) 
	{
		super.onPostExecute(result);
		if (owner.listener != null)
		{
			if (owner.listener.get() != null)
				((FeedbackListener)(owner.listener.get())).notifyFeedFinish(result);
		}
    }
}
