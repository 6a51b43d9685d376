/*
 * Background step of the bubble flow: fetches type 208 messages with clicked < 1 in ascending
 * priority, and hands a non-null list to the manager's pickBubble on the worker thread.
 */
package com.tencent.qlauncher.optbubble;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

final class LoadUnclickedTask extends AsyncTaskCompat {
    final OptBubbleManager owner;

    LoadUnclickedTask(OptBubbleManager bubbleManager) {
        owner = bubbleManager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        List unclickedMsgs = owner.optMsgManager.queryMsgs(208,
                "clicked < 1", null,
                "priority ASC");
        if (unclickedMsgs != null) {
            owner.pickBubble(unclickedMsgs);
        }
        return unclickedMsgs;
    }
}
