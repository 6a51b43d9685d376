package com.tencent.settings.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

import com.tencent.qlauncher.utils.ActivityLauncher;

final class CopyrightSpan
extends ClickableSpan {
    final SettingVersionUpdateView settingView;

    CopyrightSpan(SettingVersionUpdateView settingVersionUpdateView) {
        this.settingView = settingVersionUpdateView;
    }

    @Override
    public final void onClick(View view) {
        ActivityLauncher.openWebUrl(this.settingView.getContext(), "http://portal.example/qa/copyright.html");
    }
}
