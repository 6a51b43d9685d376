/*
 * Background check, run on its own thread by the main fragment, that reads the feedback database
 * and posts messages 13 and 15 to the fragment's main-looper handler, which reveal the
 * message-list entry.
 */
package com.tencent.qlauncher.feedback;

import android.view.View;

final class CheckFeedbackStatusTask implements Runnable
{
    final FeedbackMainFragment fragment;
    
    CheckFeedbackStatusTask(final FeedbackMainFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
        if (fragment.messageListLayout.getVisibility() != View.VISIBLE) {
        //查询发件箱里是否有发生过信件，如果有发送使views可见，发送消息，通过handler确认更改消息
        if (fragment.feedbackDatabase.hasSentMessage())
        {
            // 13 and 15 are handled in posting order, so the button ends with the text set for 15.
            fragment.handler.sendEmptyMessage(13);
            fragment.handler.sendEmptyMessage(15);
        }
        }
        boolean unsentMessage = fragment.feedbackDatabase.getUnsentMessageCount() > 0;
        if (unsentMessage)
            fragment.handler.sendEmptyMessage(15);
    }                    
}
