/*
 * Closes the private folder modify activity when its view is clicked, passing 0, 0 to
 * overridePendingTransition so no enter or exit animation plays.
 */
package com.tencent.settings.fragment;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener {
    final SettingPrivateFolderModifyActivity activity;

    ActivityCloseListener(SettingPrivateFolderModifyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);

    }
}
