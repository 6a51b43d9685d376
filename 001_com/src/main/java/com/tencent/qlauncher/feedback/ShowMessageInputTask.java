/*
 * Delayed task posted from the main fragment's onActivityCreated that asks the host activity to
 * show the soft keyboard for the message field when callbacks are attached.
 */
package com.tencent.qlauncher.feedback;

final class ShowMessageInputTask implements Runnable
{
    final FeedbackMainFragment fragment;
    
    ShowMessageInputTask(final FeedbackMainFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public final void run()
    {
        if (fragment.callbacks != null)
        {
            fragment.callbacks.onShowInputMethod(fragment.messageEdit);
        }
    }
}
