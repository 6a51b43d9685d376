/*
 * Stores a fetched list of feedback replies and announces the new ones; FeedbackManager runs it on
 * its own thread. Each non-null entry is wrapped, saved and passed to notifyDetailRefresh, and
 * entries newer than the latest stored time are counted. If any are new, notifyNewReply is posted
 * to the manager's handler, and lists fetched from push (requestType 1) also raise a notification.
 */
package com.tencent.qlauncher.preference;

import OPT.FeedBackMsg;

import java.util.List;

final class FeedbackListProcessor implements Runnable
{
	final FeedbackManager owner;
	final int count;
	final List messages;
	final int requestType;
	
	FeedbackListProcessor(FeedbackManager owner, int count, List messages, int requestType)
	{
		this.owner = owner;
		this.count = count;
		this.messages = messages;
		this.requestType = requestType;
	}
	
    public final void run()
    {
    	// The latest time is read before the loop, so messages saved in this run do not move the
    	// baseline; for example, with latest 100, times 90, 120 and 150 give newCount 2.
    	long latestTime = owner.feedbackDb.getLatestMessageTime();
    	int newCount = 0;
    	for (int i = 0; i < count; i ++)
    	{
    		FeedBackMsg msg = (FeedBackMsg)messages.get(i);
    		if (msg != null)
    		{
    			FeedbackMessage m = new FeedbackMessage(msg);
    			if (m.time > latestTime)
				{
					newCount ++;
				}
    			owner.feedbackDb.saveMessage(m);
    			owner.notifyDetailRefresh(m);
    		}
    	}
    	
    	if (newCount > 0)
		{
    		owner.handler.post(new FeedbackNewReplyNotifier(this));
    		if (requestType == 1)
    			owner.notifyFeedbackList(messages);
		}
    }
}
