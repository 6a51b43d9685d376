/*
 * A long press on the about header shows the user info view anchored at the stored view. Returning
 * true consumes the long press, so no ordinary click follows it.
 */
package com.tencent.settings.fragment;

import android.view.View;

final class UserInfoLongClickListener
implements View.OnLongClickListener {
    final SettingVersionUpdateView settingView;
    final View anchorView;

    UserInfoLongClickListener(SettingVersionUpdateView settingVersionUpdateView, View view) {
        this.settingView = settingVersionUpdateView;
        this.anchorView = view;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.settingView.userInfoView.show(this.anchorView);
        return true;
    }
}
