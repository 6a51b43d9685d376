/*
 * Forwards a tap to the owning bubble view's listener, with the message this handler was built
 * for; the listener is read at click time, and when it is null the tap does nothing.
 */
package com.tencent.qlauncher.optbubble;

import android.view.View;

/**
 * A tap on the bubble or on the item it points at: the owner runs the message (BubbleListener.show).
 */
final class BubbleClickListener implements View.OnClickListener {
    final BubbleView bubbleView;
    final OptBubbleMsg msg;

    BubbleClickListener(BubbleView bubbleView, OptBubbleMsg msg) {
        this.bubbleView = bubbleView;
        this.msg = msg;
    }

    @Override
    public final void onClick(View v) {
        if (bubbleView.listener != null) {
            bubbleView.listener.show(msg);
        }
    }
}
