/*
 * Makes tapped text retry loading. It shows the owning activity's progress bar, calls
 * hideBadNetwork, then calls requestOnline, in that order.
 */
package com.tencent.qlauncher.beautify.topic.ui;

import android.text.style.ClickableSpan;
import android.view.View;

final class TopicLinkSpan extends ClickableSpan {

    final BeautifyTopActivity activity;

    TopicLinkSpan(BeautifyTopActivity beautifyTopActivity) {
        this.activity = beautifyTopActivity;
    }

    @Override
    public final void onClick(View widget) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.hideBadNetwork();

        activity.requestOnline();
    }
}
