/*
 * Worker-thread body for the detail screen's commit button: it requests a message fetch from
 * FeedbackManager, then sends the reply with the activity's category URL, reporting a failed
 * result when sendFeedback returns a negative value.
 */
package com.tencent.qlauncher.feedback;

import com.tencent.qlauncher.preference.FeedbackManager;
import com.tencent.qlauncher.preference.FeedbackMessage;

final class SubmitFeedbackTask implements Runnable 
{
    final FeedbackDetailFragment fragment;
    final FeedbackMessage feedbackItem;
    
    SubmitFeedbackTask(FeedbackDetailFragment fragment, FeedbackMessage message)
    {
        this.fragment = fragment;
        this.feedbackItem = message;
    }
    
    @Override
    public final void run() 
    {
        FeedbackManager.getInstance().requestMessages(null, false);
        
        if (FeedbackManager.getInstance().sendFeedback(feedbackItem, fragment.getCategoryUrl()) < 0)
        {
            FeedbackManager.getInstance().postWupResult(false, null, 207, null);
        }
    }
}
