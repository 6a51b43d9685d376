/*
 * Long-click handler for the settings header; it shows the owner's current user info view anchored
 * to the stored root and consumes the event.
 */
package com.tencent.settings.fragment;

import android.view.View;

final class UserInfoLongClickListener2 implements View.OnLongClickListener {

	UserInfoLongClickListener2(MainSettingView owner, View root) {
		this.owner = owner;
		this.targetView = root;
	}

	@Override
	public final boolean onLongClick(View view) {

		this.owner.userInfoView.show(this.targetView);

		return true;
	}

	final MainSettingView owner;
	final View targetView;
}
