/*
 * Clickable span for the retry link that restarts loading on the fragment.
 */
package com.tencent.qlauncher.beautify.opt;

import android.text.style.ClickableSpan;
import android.view.View;

final class RetrySpan extends ClickableSpan {
    final HomeOptFragment fragment;

    RetrySpan(HomeOptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View widget) {
        // Hides the error view and shows progress before refreshing, restoring the loading state.
        fragment.hideBadNetwork();
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.presenter.refresh();
    }
}
