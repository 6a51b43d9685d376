package com.tencent.qlauncher.feedback;

import OPT.FeedBackMsg;

import java.util.Comparator;

/**
 * Orders replies newest first, so the notification is built from the latest one.
 */
final class FeedbackMsgComparator implements Comparator {
    final FeedbackNotifier notifier;

    FeedbackMsgComparator(FeedbackNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final int compare(Object first, Object second) {
        long firstTime = ((FeedBackMsg) first).getIMsgTime();
        long secondTime = ((FeedBackMsg) second).getIMsgTime();
        return firstTime > secondTime ? -1 : (firstTime < secondTime ? 1 : 0);
    }
}
