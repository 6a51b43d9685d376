/*
 * Click listener that, whatever view is clicked, asks the shared PopupManager singleton to dismiss
 * its current popup; it also keeps the ResolverWindowManager it was built with.
 */
package com.tencent.qlauncher.resolver;

import android.view.View;

import com.tencent.qlauncher.lite.touchtools.ui.PopupManager;

final class DismissClickListener implements View.OnClickListener {
    final ResolverWindowManager windowManager;

    DismissClickListener(ResolverWindowManager manager) {
        this.windowManager = manager;
    }

    @Override
    public final void onClick(View view) {
        PopupManager.getInstance().dismissPopup();
    }
}
