/*
 * Runs the delayed second pass of an app card's button text and icon update on the handler's
 * thread, reached through a weak reference to the card.
 */
package com.tencent.tms.search.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler for asynchronously updating card state.
 */
final class CardHandler extends Handler {
    /**
     * Weak, so a message still waiting in the queue does not keep a discarded card alive.
     */
    private WeakReference itemRef;

    CardHandler(SearchAppCardItem item) {
        itemRef = new WeakReference(item);
    }

    @Override
    public final void handleMessage(final Message msg) {
        SearchAppCardItem item = (SearchAppCardItem) itemRef.get();
        // If the card was collected before the message ran, the message is dropped.
        if (null == item) {
            return;
        }
        switch (msg.what) {

            // Scheduled 5000 ms after the first pass with true in CardLoadTask; this pass uses
            // false.
            case 100051: {

                item.setButtonText(false);

                break;
            }
            case 100052: {
                item.loadIconImage(false);
                break;
            }

            default:
                break;
        }
        super.handleMessage(msg);
    }
}
