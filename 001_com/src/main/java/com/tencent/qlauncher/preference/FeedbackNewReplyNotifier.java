/*
 * Posted to the FeedbackManager handler so that notifyNewReply runs there rather than on the
 * processing thread.
 */
package com.tencent.qlauncher.preference;

final class FeedbackNewReplyNotifier implements Runnable
{
	final FeedbackListProcessor processor;
	
	FeedbackNewReplyNotifier(FeedbackListProcessor processor)
	{
		this.processor = processor;
	}
	
    public final void run()
    {
    	processor.owner.notifyNewReply();
    }
}
