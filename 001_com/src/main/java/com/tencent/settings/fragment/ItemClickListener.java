/*
 * Passes a click on the page header's back button to the page's settings listener; when no
 * listener is set, the click does nothing.
 */
package com.tencent.settings.fragment;

import android.view.View;

/**
 * The back button in a settings page header: goes back to the previous page.
 */
final class ItemClickListener implements View.OnClickListener {
    final BaseSettingView settingView;

    ItemClickListener(BaseSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public final void onClick(View view) {
        if (settingView.settingsListener != null) {
            settingView.settingsListener.backToPreviousPage();
        }
    }
}
