/*
 * Dismisses the owning config's engine popup; show attaches this to the popup's content view.
 */
package com.tencent.tms.search.util;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final SearchEngineConfig config;

    DismissClickListener(SearchEngineConfig searchEngineConfig) {
        this.config = searchEngineConfig;
    }

    @Override
    public final void onClick(View view) {
        this.config.popupWindow.dismiss();
    }
}
