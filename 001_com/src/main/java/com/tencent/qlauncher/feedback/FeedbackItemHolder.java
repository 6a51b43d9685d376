package com.tencent.qlauncher.feedback;

import android.widget.TextView;

/**
 * The views of one message row of the feedback conversation.
 */
final class FeedbackItemHolder {
    final FeedbackDetailAdapter adapter;
    TextView contentView;
    TextView dateView;

    FeedbackItemHolder(FeedbackDetailAdapter adapter) {
        this.adapter = adapter;
    }
}
